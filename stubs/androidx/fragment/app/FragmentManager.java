// Stand-in for AndroidX's FragmentManager: wraps the framework fragment manager.
package androidx.fragment.app;

public class FragmentManager {
    public final android.app.FragmentManager fm;

    public FragmentManager(android.app.FragmentManager fm) {
        this.fm = fm;
    }

    public android.app.Fragment I(String tag) {
        return fm.findFragmentByTag(tag);
    }
}

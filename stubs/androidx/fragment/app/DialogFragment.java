// Stand-in for AndroidX's DialogFragment, built on the framework DialogFragment.
package androidx.fragment.app;

import android.os.Bundle;

public class DialogFragment extends android.app.DialogFragment {
    public void n0(FragmentManager manager, String tag) {
        show(manager.fm, tag);
    }

    public void f0(Bundle args) {
        setArguments(args);
    }

    public final android.app.Activity k() {
        return getActivity();
    }
}

// Stand-in for AppCompat's activity base (obfuscated name e.i_2): fragment manager,
// toolbar/action bar access and the back-press dispatcher over the framework Activity.
package e;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

public class i_2 extends HostActivity {
    public final Back g = new Back() {
        public void b() {
            i_2.super.onBackPressed();
        }
    };

    public final FragmentManager o() {
        return new FragmentManager(getFragmentManager());
    }

    public void u(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public Bar s() {
        return new Bar(getActionBar());
    }

    public static final class Bar {
        private final android.app.ActionBar actionBar;

        Bar(android.app.ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void m(boolean b) {
            if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(b);
        }
    }

    public abstract static class Back {
        public abstract void b();
    }
}

// Stand-in for AppCompat's AlertDialog (obfuscated name e.f_2), built on the framework AlertDialog.
package e;

import android.content.Context;
import android.util.TypedValue;
import androidx.appcompat.app.AlertController;

public class f_2 extends android.app.AlertDialog {
    public final AlertController d;

    public f_2(Context context, int theme) {
        super(context, theme);
        d = new AlertController(this);
    }

    public static int c(Context context, int resid) {
        if (((resid >>> 24) & 0xff) >= 1) return resid;
        TypedValue value = new TypedValue();
        // Uses the framework alertDialogTheme attribute, where AppCompat resolves its own
        // attribute.
        context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }
}

// Stand-in for AppCompat's AlertController and its AlertParams (title, message, buttons).
package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertController {
    public final AlertDialog dialog;

    public AlertController(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static class AlertParams {
        public final Context context;
        public CharSequence d;
        public CharSequence f;
        public CharSequence g;
        public DialogInterface.OnClickListener h;
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        public CharSequence k;
        public DialogInterface.OnClickListener l;
        public DialogInterface.OnKeyListener m;

        public AlertParams(Context context) {
            this.context = context;
        }

        /**
         * Copies only the title, the message and three buttons; AppCompat's own apply also sets
         * the icon, a custom title, list items and a custom view.
         */
        public void a(AlertController controller) {
            AlertDialog dialog = controller.dialog;
            if (d != null) dialog.setTitle(d);
            if (f != null) dialog.setMessage(f);
            if (g != null) dialog.setButton(DialogInterface.BUTTON_POSITIVE, g, h);
            if (i != null) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, i, j);
            if (k != null) dialog.setButton(DialogInterface.BUTTON_NEUTRAL, k, l);
        }
    }
}

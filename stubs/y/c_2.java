// Stand-in for ActivityOptionsCompat (obfuscated name y.c_2), wrapping framework ActivityOptions.
package y;

import android.app.ActivityOptions;
import android.content.Context;
import android.os.Bundle;

public class c_2 {
    private final ActivityOptions options;

    private c_2(ActivityOptions options) {
        this.options = options;
    }

    /**
     * This stub always calls the framework ActivityOptions. ActivityOptionsCompat, by contrast,
     * falls back on platforms without that class to an instance whose bundle is null.
     */
    public static c_2 a(Context context, int enterAnim, int exitAnim) {
        return new c_2(ActivityOptions.makeCustomAnimation(context, enterAnim, exitAnim));
    }

    public Bundle b() {
        return options.toBundle();
    }
}

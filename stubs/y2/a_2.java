// Stand-in for the sign-in client (obfuscated name y2.a_2): keeps what it was built with.
package y2;

import android.content.Context;
import android.os.Looper;

public class a_2 implements k2.a_2.f_2 {
    public static int e = 44;
    public final Context context;
    public final Looper looper;
    public final m2.b_2 settings;
    public final k2.d.a_2 connected;
    public final k2.d.b_2 failed;

    public a_2(Context context, Looper looper, m2.b_2 settings, k2.d.a_2 connected, k2.d.b_2 failed) {
        this.context = context;
        this.looper = looper;
        this.settings = settings;
        this.connected = connected;
        this.failed = failed;
    }
}

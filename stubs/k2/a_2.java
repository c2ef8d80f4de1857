// Stand-in for the Play services API class (obfuscated name k2.a_2): options marker, client and client builder.
package k2;

import android.content.Context;
import android.os.Looper;

public final class a_2 {
    public interface d {}

    public interface f_2 {}

    public abstract static class a_3<T extends f_2, O> {
        public abstract T buildClient(Context context, Looper looper, m2.b_2 clientSettings, O options,
                k2.d.a_2 connectedListener, k2.d.b_2 connectionFailedListener);
    }
}

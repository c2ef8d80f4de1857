package app.signin;

import android.content.Context;
import android.os.Looper;

/**
 * Builds the sign-in client from the settings and listeners it is given.
 */
public final class SignInOptionsClientFactory extends k2.a_2.a_3<y2.a_2, SignInOptions> {

    @Override
    public y2.a_2 buildClient(Context context, Looper looper, m2.b_2 clientSettings, SignInOptions options, k2.d.a_2 connectedListener, k2.d.b_2 connectionFailedListener) {
        return new y2.a_2(context, looper, clientSettings, connectedListener, connectionFailedListener);
    }
}

/*
 * Client factory whose buildClient first casts its untyped options argument to ApiOptions, so
 * options of any other type make it throw ClassCastException.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

public final class SignInClientFactory extends k2.a_2.a_3 {

    @Override
    public final k2.a_2.f_2 buildClient(Context context, Looper looper, m2.b_2 clientSettings, Object apiOptions, k2.d.a_2 connectedListener, k2.d.b_2 connectionFailedListener) {
        ApiOptions options = (ApiOptions) apiOptions;
        int i = y2.a_2.e;
        throw null;
    }
}

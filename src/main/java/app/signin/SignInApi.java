/*
 * Exposes one static factory for clients configured by SignInOptions, created when the class is
 * first loaded.
 */
package app.signin;

import com.google.android.gms.common.api.Scope;

public final class SignInApi {
    public static final k2.a_2.a_3<y2.a_2, SignInOptions> SIGN_IN_CLIENT_FACTORY = new SignInOptionsClientFactory();

    static {
        new SignInClientFactory();
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}

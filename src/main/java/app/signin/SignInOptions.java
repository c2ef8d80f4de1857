/*
 * Options value with no fields, and DEFAULT is a shared instance of it.
 */
package app.signin;

import java.util.Arrays;

import m2.g_2;

public final class SignInOptions implements k2.a_2.d{

    public static final SignInOptions DEFAULT = new SignInOptions();

    @Override
    public final int hashCode() {
        // Hashes a fixed array of constants, so all instances share one hash code.
        return Arrays.hashCode(new Object[] {Boolean.valueOf(false), Boolean.valueOf(false), null, Boolean.valueOf(false), Boolean.valueOf(false), null, null, null, null});
    }

    @Override
    public final boolean equals(Object object) {

        if (object == this) {
            return true;
        }
        // Objects that are not SignInOptions, including null, never compare equal.
        if (!(object instanceof SignInOptions)) {
            return false;
        } else {
            return g_2.a(null, null) &&
                    g_2.a(null, null) &&
                    g_2.a(null, null) &&
                    g_2.a(null, null) &&
                    g_2.a(null, null);

        }
    }
}

/*
 * Options type whose instances the client factory gets by casting its untyped options argument.
 */
package app.signin;

public final class ApiOptions implements k2.a_2.d {

    @Override
    public final int hashCode() {
        throw null;
    }

    @Override
    public final boolean equals(Object object) {
        throw null;
    }
}

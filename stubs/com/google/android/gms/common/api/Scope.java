// Stand-in for the Play services OAuth scope.
package com.google.android.gms.common.api;

public class Scope {
    public final int version;
    public final String uri;

    public Scope(int version, String uri) {
        this.version = version;
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri;
    }
}

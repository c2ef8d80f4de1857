// Stand-in for a string helper of the fragment library (obfuscated name l_2).
package androidx.fragment.app;

public class l_2 {
    public static String f(String a, String b, String c) {
        return a + b + c;
    }
}

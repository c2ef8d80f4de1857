// Stand-in for the Play services Objects helper (obfuscated name m2.g_2).
package m2;

public class g_2 {
    public static boolean a(Object x, Object y) {
        return java.util.Objects.equals(x, y);
    }
}

// Stand-in for a small activity-library helper (obfuscated name b_2): logs a value.
package androidx.activity.result;

public class b_2 {
    public static void b(Object value) {
        android.util.Log.d("b_2", String.valueOf(value));
    }
}

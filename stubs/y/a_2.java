// Stand-in for ActivityCompat (obfuscated name y.a_2): runtime permission requests.
package y;

public class a_2 {
    public static void d(android.app.Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}

// Stand-in for ContextCompat (obfuscated name z.a_2): permission checks and starting activities.
package z;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    public static class a_3 {
        public static void b(Context context, Intent intent, Bundle options) {
            context.startActivity(intent, options);
        }
    }
}

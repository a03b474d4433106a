// Stand-in for the push SDK's registration: registers nothing.
package push;

import android.content.Context;

public class PushRegistry {
    public static void register(Context context) {
    }

    public static void unregister(Context context) {
    }
}

package app.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.common.utils.PrefsStore

/**
 * Hears the launcher's pin confirmation (ACTION_CREATE_WG_ONE): the widget now exists, so the flag
 * is set and this one-shot receiver unregisters itself.
 */
class AppWgBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != ACTION_CREATE_WG_ONE) return
        PrefsStore.set("isCreateWg", true)
        try {
            // Unregistering throws when the receiver was never registered here or is already gone;
            // the flag is set first, so it holds either way.
            context.unregisterReceiver(this)
        } catch (e: Exception) {
        }
        createWpReceiver = null
    }
}

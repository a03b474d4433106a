/*
 * Draws the pinned home-screen widget and records whether any instance of it exists. On each
 * update it builds one RemoteViews whose root click opens SplashActivityZs, keeps it in a field,
 * and pushes it to every widget of this provider through a ComponentName instead of the given ids.
 * When the first widget is added, the "isCreateWg" flag in PrefsStore is set to true, and when the
 * last one is removed it is set to false.
 */
package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.common.utils.PrefsStore
import com.zj.scan.pupil.R
import com.zj.scan.pupil.ui.splash.SplashActivityZs

class PinWidgetProvider : AppWidgetProvider() {
    private var remoteViews: RemoteViews? = null
    override fun onUpdate(
        context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // The views are built only on this instance's first update; later updates reuse the same
        // views and click intent.
        if (remoteViews == null) {
            remoteViews = RemoteViews(context!!.packageName, R.layout.layout_pin_widget)
            val intent = Intent(context, SplashActivityZs::class.java)
            val pendingIntent: PendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            remoteViews!!.setOnClickPendingIntent(R.id.pin_widget_root, pendingIntent)
        }
        val myProvider = context?.let {
            ComponentName(it, PinWidgetProvider::class.java)
        } // 获取 AppWidgetProvider 组件
        appWidgetManager!!.updateAppWidget(
            myProvider,
            remoteViews
        ) // 更新小部件的内容
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        PrefsStore.set("isCreateWg", true)
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        PrefsStore.set("isCreateWg", false)
    }

}

package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/*
* 请求添加  appWidgetID 桌面 id
*/
private var appWidgetManager: AppWidgetManager? = null // 声明一个 AppWidgetManager 对象
/**
 * Stays registered after showApWidget returns, so the pin confirmation broadcast can reach it
 * whenever the launcher sends it.
 */
var createWpReceiver: AppWgBroadcastReceiver? = null
const val ACTION_CREATE_WG_ONE = "creat_wg_one" // 创建微件的 Intent Action

fun showApWidget(context: Context): Boolean {
    var isPin = false
    appWidgetManager = AppWidgetManager.getInstance(context) // 获取 AppWidgetManager 实例
    try {
        val myProvider = ComponentName(
            context,
            PinWidgetProvider::class.java
        ) // 获取 AppWidgetProvider 组件
        // 注册广播接收器
        val intentFilter = IntentFilter() // 创建 IntentFilter 对象
        intentFilter.addAction(ACTION_CREATE_WG_ONE) // 添加要监听的 Action
        // A receiver left by an earlier request is let go first, so only one stays registered.
        try {
            createWpReceiver?.let { context.unregisterReceiver(it) }
        } catch (e: Exception) {
        }
        createWpReceiver = AppWgBroadcastReceiver() // 创建 AppWgBroadcastReceiver 对象
        // Registered before the pin request so a confirmation that arrives right away is not
        // missed.
        context.registerReceiver(createWpReceiver, intentFilter) // 注册广播接收器
        // 创建 Intent 对象，并设置要执行的 Action
        val successCallback = Intent() // 创建 Intent 对象
        successCallback.action = ACTION_CREATE_WG_ONE // 设置要执行的 Action
        // 创建 PendingIntent 对象，并设置要执行的 Intent
        val successPendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            successCallback,
            PendingIntent.FLAG_UPDATE_CURRENT
        ) // 创建 PendingIntent 对象
        // Returns false when the launcher cannot pin widgets; the user may still cancel later, so
        // true only means the request was shown.
        isPin =
            appWidgetManager!!.requestPinAppWidget(myProvider, null, successPendingIntent) // 请求添加小部件
    } catch (e: Exception) {
        // Any failure while registering or requesting is reported as not pinned.
        isPin = false
    }
    return isPin
}

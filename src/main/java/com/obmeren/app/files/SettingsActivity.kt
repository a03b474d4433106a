/*
 * Builds the settings screen. initView binds each row of the layout to an action; most rows use
 * ClickUtils.doubleClick and run their work inside loadInter's callback. The version row sends a
 * VersionQuery through ApiClient in a main-thread coroutine, then either opens a VersionDialog or
 * shows a toast. Two flows end the app: a two-step account cancel (AccountCancelDialog type 0,
 * then type 1) and the PrivacyRevokeDialog. Both show a toast and post mExitAppTask on mHandler
 * after 3000 ms.
 */
package com.obmeren.app.files

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast

import com.androidx.basis.BasisTask
import com.androidx.utils.PlateInsideActivityUtil
import com.app.config.AppConfigPrefs
import com.app.config.PushSettings
import com.garravio.dialog.AccountCancelDialog
import com.garravio.dialog.PrivacyRevokeDialog
import com.garravio.dialog.VersionDialog
import com.network.api.ApiClient
import com.google.gson.Gson
import com.common.utils.AppInfo
import com.common.utils.ChannelUtils
import com.common.utils.ClickUtils
import com.common.utils.PrefsStore
import com.common.utils.StatusBarUtils
import com.common.utils.ToastUtils
import com.common.utils.VersionUtils
import com.obmeren.app.base.BaseActivity
import com.obmeren.app.web.WebUtils
import com.umeng.analytics.MobclickAgent
import com.data.model.VersionConfig
import com.model.response.VersionQuery
import com.common.ext.click
import com.common.ext.loadGGNative
import com.common.ext.loadInter
import com.dralelia.adejkmg.files.AboutActivity
import com.dralelia.adejkmg.files.FeedbackActivity
import com.zj.scan.pupil.R

import kotlinx.android.synthetic.main.slhvjou_jxubh_xogy.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.jetbrains.anko.startActivity

class SettingsActivity : BaseActivity() {
    /**
     * The AccountCancelDialog and PrivacyRevokeDialog fields start null. Each is built on the
     * first tap of its row and then reused, and its listener is set again before every show.
     */
    var unRegistAccountDialogGX: AccountCancelDialog? = null
    private var unRegistAccountDialogTwoGX: AccountCancelDialog? = null
    /**
     * Unlike the other dialogs, a new VersionDialog is assigned here on every check that finds an
     * update.
     */
    var mVersionDialogPSGX: VersionDialog? = null
    var GXDeleteUserDialog: PrivacyRevokeDialog? = null
    var versionCheckJob: Job? = null
    /**
     * Bound to the main looper, so mExitAppTask runs on the UI thread, where it can pop
     * activities.
     */
    var mHandler = Handler(Looper.getMainLooper())

    override fun onPause() {
        super.onPause()
        // Written on every pause, so the key "isFirst" is true from the first time this screen
        // leaves the foreground.
        PrefsStore.set("isFirst", true)

    }

    override fun setLayoutId() = R.layout.slhvjou_jxubh_xogy

    // A version check still under way ends with the screen.
    override fun onDestroy() {
        super.onDestroy()
        versionCheckJob?.cancel()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Like "isFirst" in onPause, this key is only ever set to true in this class.
        PrefsStore.set("isFirstHome", true)
        StatusBarUtils.darkMode(this,false)
        StatusBarUtils.setPaddingSmart(this,stcxakw_bkhyl)
        // cadb is shown only when exeTaskEventResultBoolen(null, 5) returns true; otherwise it is
        // set to GONE, so it takes no space in the layout.
        if (BasisTask.exeTaskEventResultBoolen(null, 5)) {
            cadb.visibility = View.VISIBLE
        } else cadb.visibility = View.GONE
        ClickUtils.doubleClick(cadb, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter {
                    startActivity<AccountActivity>()
                }
            }
        })
        ClickUtils.doubleClick(qqdjwxa_ljbq, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })
        // Shows the installed version name after "V ", e.g. a version name of 2.1.0 becomes "V
        // 2.1.0".
        ngokkl_tbsn.text = "V ${AppInfo.getAppVersionName()}"
        // The switch's selected state mirrors PushSettings.push at start. Each tap flips it and
        // writes the new state back, so the two stay equal.
        slcq_hgbfhpx.isSelected = PushSettings.getInstance().push
        // This row uses the click extension rather than ClickUtils.doubleClick, unlike the other
        // rows.
        slcq_hgbfhpx.click {
            loadInter {
                slcq_hgbfhpx.isSelected = !slcq_hgbfhpx.isSelected
                PushSettings.getInstance().push = slcq_hgbfhpx.isSelected
            }
        }
        ClickUtils.doubleClick(svpt, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter {
                    MobclickAgent.onEvent(this@SettingsActivity, "jcgx")
                    // The query is rebuilt on every tap, with the channel read at that moment.
                    var bean = VersionQuery()
                    bean.appSource = "mtsmC"
                    bean.channelName = ChannelUtils.getChannel(this@SettingsActivity)
                    bean.configKey = "version_message_info"
                    // The job runs on the main dispatcher and its scope is tied to no lifecycle;
                    // the handle is kept in versionCheckJob, which onDestroy cancels.
                    versionCheckJob =CoroutineScope(Dispatchers.Main).launch {
                        try {
                            // Any exception getUpdate throws goes straight to the catch below.
                            var response = ApiClient(1).service.getUpdate(bean)

                            // All three conditions must hold to go on. For example, code 200 with
                            // data present but an empty configValue, or any non-200 code, ends in
                            // the up-to-date toast rather than an error.
                            if (response.code == 200 && response.data != null && response.data.configValue?.isNotEmpty() == true) {
                                var versiondata = Gson().fromJson<VersionConfig>(
                                    response.data.configValue,
                                    VersionConfig::class.java
                                )
                                // configValue is parsed before status is checked, so malformed
                                // JSON throws and is caught even when status is not 1. Status 1 is
                                // the only value that can lead to a dialog.
                                if (response.data.status == 1) {
                                    if (versiondata != null) {
                                        // If Gson yields null or versionId is missing, neither the
                                        // dialog nor any toast appears.
                                        if (versiondata!!.versionId != null) {
                                            // isUpdata receives the installed version name and the
                                            // remote versionId. Only a true result opens the
                                            // dialog; false shows the up-to-date toast.
                                            var update = VersionUtils.isUpdata(
                                                AppInfo.getAppVersionName(),
                                                versiondata!!.versionId!!
                                            )
                                            // When an update exists, versionBody, downloadUrl and
                                            // mustUpdate are force-unwrapped, so a config that
                                            // sets versionId but leaves any of these out throws,
                                            // and the catch below tells the check failed.
                                            if (update) {
                                                mVersionDialogPSGX = VersionDialog(
                                                    this@SettingsActivity,
                                                    versiondata!!.versionId!!,
                                                    versiondata!!.versionBody!!,
                                                    versiondata!!.downloadUrl!!,
                                                    versiondata!!.mustUpdate!!
                                                )
                                                mVersionDialogPSGX!!.show()
                                            } else ToastUtils.showShort("您已是最新版本")
                                        }
                                    }
                                } else ToastUtils.showShort("您已是最新版本")
                            } else ToastUtils.showShort("您已是最新版本")
                        } catch (e: Exception) {
                            // Any failure, from the network call or from parsing configValue, is
                            // told as a failed check; a check cancelled with the screen tells
                            // nothing.
                            if (e !is CancellationException) ToastUtils.showShort("检查更新失败")
                        }
                    }
                }
            }
        })
        ClickUtils.doubleClick(wakbb, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter {
                    MobclickAgent.onEvent(this@SettingsActivity, "xhys")
                    // The agreement pages pass a key such as "user_agreement" and a title to
                    // WebUtils.showWeb, with 0 as the last argument.
                    WebUtils.showWeb(
                        this@SettingsActivity, "user_agreement",
                        "用户协议", 0
                    )
                }
            }
        })
        ClickUtils.doubleClick(vzucs_gtem, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter {
                    MobclickAgent.onEvent(this@SettingsActivity, "gywm")
                    startActivity<AboutActivity>()
                }
            }
        })
        ClickUtils.doubleClick(dsbs_rhgkaq, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter {
                    MobclickAgent.onEvent(this@SettingsActivity, "yjfk")
                    // Opens FeedbackActivity with a plain Intent rather than Anko's startActivity,
                    // so the "title" extra can be attached.
                    startActivity(
                        Intent(this@SettingsActivity, FeedbackActivity::class.java)
                            .putExtra("title", "意见反馈")
                    )
                }
            }
        })
        ClickUtils.doubleClick(rmzl, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter {
                    MobclickAgent.onEvent(this@SettingsActivity, "ysxy")
                    WebUtils.showWeb(
                        this@SettingsActivity, "privacy_agreement",
                        "隐私政策", 0
                    )
                }
            }
        })
        ClickUtils.doubleClick(hzkrrk_ucdkdv, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter{
                    // First step of account cancel: the type-0 dialog is built once. Agreeing in
                    // it opens the type-1 dialog through showUnRegistAccoutTwo.
                    if (unRegistAccountDialogGX == null) {
                        unRegistAccountDialogGX = AccountCancelDialog(this@SettingsActivity, 0)
                    }
                    unRegistAccountDialogGX!!.setSurekListen(object : AccountCancelDialog.OnClickListen {
                        override fun onClickAgree() {
                            showUnRegistAccoutTwo()
                        }
                    })
                    unRegistAccountDialogGX!!.show()
                }
            }
        })
        ClickUtils.doubleClick(fdhcqtw_lpwehwn, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter {
                    if (GXDeleteUserDialog == null) {
                        GXDeleteUserDialog=PrivacyRevokeDialog(this@SettingsActivity)
                    }
                    GXDeleteUserDialog!!.setSureListen(object : PrivacyRevokeDialog.OnClickListen {
                        override fun onClickSure() {
                            // Toast.LENGTH_SHORT is shorter than the 3 s delay, so the message is
                            // gone before the activities close.
                            Toast.makeText(
                                this@SettingsActivity,
                                "已撤销协议，3s后将自动退出应用",
                                Toast.LENGTH_SHORT
                            ).show()
                            // The 3000 ms delay matches the "exit in 3s" toast; mExitAppTask then
                            // closes every activity through PlateInsideActivityUtil.
                            mHandler.postDelayed(mExitAppTask, 3000)
                        }
                    })
                    GXDeleteUserDialog!!.show()
                }
            }
        })
        ClickUtils.doubleClick(retmn, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter{
                    // This row and the next call showWeb without the fourth argument that the
                    // other rows pass.
                    WebUtils.showWeb(
                        this@SettingsActivity, "sdk_list_agreement",
                        "第三方SDK列表"
                    )
                }
            }
        })
        ClickUtils.doubleClick(fgdht_gzldzj, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter {
                    WebUtils.showWeb(
                        this@SettingsActivity, "detailed_list_agreement",
                        "收集个人信息明示清单"
                    )
                }
            }
        })
        // The underline flag is added to the paint's flags, so anti-aliasing and the rest stay.
        vtgbz_ckww.paint.setFlags(vtgbz_ckww.paint.flags or Paint.UNDERLINE_TEXT_FLAG)
        ClickUtils.doubleClick(gcpzp_xyyqy, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter {
                    // The only showWeb call given a full URL instead of a key, and the only one
                    // passing 1 as its last argument.
                    WebUtils.showWeb(
                        this@SettingsActivity, "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                        "备案", 1
                    )
                }
            }
        })
    }


    // Withdraws consent, turns push off and closes every open activity.
    val mExitAppTask: Runnable = Runnable {
        // Clears every pending post on mHandler. If the user confirmed twice within 3 s, the
        // second scheduled exit therefore does not run after this one.
        mHandler?.removeCallbacksAndMessages(null)
        // Both settings are stored before the activities close, whichever of the two flows
        // scheduled this task.
        AppConfigPrefs.saveAgreement(false)
        PushSettings.getInstance().push = false
        PlateInsideActivityUtil.getInstance().popAllActivity()
    }

    /**
     * Second step of account cancel: builds the type-1 dialog on its first call and reuses it
     * afterwards. Agreeing shows a toast and schedules mExitAppTask after 3000 ms, the same path
     * as revoking the privacy agreement.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwoGX == null) {
            unRegistAccountDialogTwoGX = AccountCancelDialog(this@SettingsActivity, 1)
        }
        unRegistAccountDialogTwoGX!!.setSurekListen(object : AccountCancelDialog.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(
                    this@SettingsActivity,
                    "已注销，3s后将自动退出应用",
                    Toast.LENGTH_SHORT
                ).show()
                mHandler.postDelayed(mExitAppTask, 3000)
            }
        })
        unRegistAccountDialogTwoGX!!.show()
    }

    override fun initData() {
        // Hands wfxmn_skwzz to loadGGNative; this one call is the whole of initData.
        loadGGNative(wfxmn_skwzz)
    }
}

/*
 * Builds the home screen: initView wires each entry view to a click handler, and each handler
 * starts its next screen inside a loadInter callback rather than directly. Card-capture entries go
 * through toCamera with a contentType number. The two feature entries go through showPopup, toNext
 * and toFunctionalDisplay, which record a timestamp and then open the photo feature screen.
 * onResume loads native content when the isFirstHome preference reads true.
 */
package com.app.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import com.common.utils.ClickUtils
import com.common.utils.PrefsStore
import com.common.utils.StatusBarUtils
import com.ixletra.app.activity.CardCaptureActivity
import com.dralelia.adejkmg.dbaengs.BaseFragment
import com.dralelia.photo.feature.PhotoFeatureActivity
import com.dralelia.adejkmg.files.HistoryActivity
import com.obmeren.app.web.WebUtils
import com.obmeren.app.files.SettingsActivity
import com.common.ext.checkPermisssion
import com.common.ext.loadGGNative
import com.common.ext.loadInter
import com.common.ext.permissionExternal
import com.zj.scan.pupil.R
import kotlinx.android.synthetic.main.ttmizg_qeanwtg.*
import org.jetbrains.anko.support.v4.startActivity

class HomeFragment : BaseFragment() {
    override fun setLayoutResId(): Int {
        return R.layout.ttmizg_qeanwtg
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.setPadding(requireActivity(), dwnf_ebsk)
        // Written true here; onResume reads this flag to decide whether to load native content
        // into wfxmn_skwzz.
        PrefsStore.set("isFirstHome", true)

        lgqj.setText(getString(R.string.app_name))

        // Opens the history screen; as with the other entries, the navigation runs only from
        // within loadInter's callback.
        ClickUtils.doubleClick(dqkkkbm, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()) {
                    startActivity<HistoryActivity>()
                }
            }
        })
        // each entry opens the capture screen with its own content type
        ClickUtils.doubleClick(bvvvef_oqnxhi, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                toCamera(0)
            }
        })
        ClickUtils.doubleClick(gdqm_jtlpoze, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                toCamera(8)
            }
        })
        ClickUtils.doubleClick(jelkxpr, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                toCamera(4)
            }
        })
        ClickUtils.doubleClick(stybr, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                toCamera(9)
            }
        })
        ClickUtils.doubleClick(wottga_tgvjt, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // The image picker opens only after the external-storage permission check passes
                // (its storage dialog type 5), and then only after the interstitial step.
                requireActivity().checkPermisssion(permissionExternal, 5) {
                    loadInter(requireActivity()) {
                        startActivity<ImagePickerActivity>()
                    }
                }
            }
        })

        ClickUtils.doubleClick(fvxfts, object : ClickUtils.OnEvent {

            @SuppressLint("SetTextI18n")
            override fun onEventClick() {
                // Routes through toNext, so this entry stores a timestamp under home_func_unlk_11
                // and then opens the feature screen with from_statu 11.
                showPopup(11)
            }
        })


        ClickUtils.doubleClick(mhju_zoahz, object : ClickUtils.OnEvent {
            @SuppressLint("SetTextI18n")
            override fun onEventClick() {
                showPopup(23)
            }
        })

        // Adds the underline flag to this text's paint, keeping its other flags.
        vtgbz_ckww.getPaint().setFlags(vtgbz_ckww.getPaint().flags or Paint.UNDERLINE_TEXT_FLAG)
        // the settings entry of the home screen
        ClickUtils.doubleClick(home_settings, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()) {
                    startActivity<SettingsActivity>()
                }
            }
        })
        ClickUtils.doubleClick(gcpzp_xyyqy, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()) {
                    // The web page is opened with the given title string and the flag 1, both
                    // passed through unchanged.
                    WebUtils.showWeb(
                        requireActivity(),
                        "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                        "备案", 1
                    )
                }
            }
        })
    }


    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the native load repeats each time the fragment returns to
        // the foreground while the flag is true; initView is the only place in this file that
        // writes it.
        if (PrefsStore.getBoolean("isFirstHome")) {
            requireActivity().loadGGNative(wfxmn_skwzz)
        }
    }

    private fun toCamera(type: Int) {
        loadInter(requireActivity()) {
            // Explicit intent to the capture screen; the type goes into the contentType extra, so
            // toCamera(8) yields contentType 8.
            val intent = Intent(requireContext(), CardCaptureActivity::class.java)
            intent.putExtra("contentType", type)
            startActivity(intent)
        }
    }

    /**
     * Entry point for the feature buttons; it always passes false for isShowVideo and leaves
     * typePolice at its default of 0.
     */
    fun showPopup(type: Int) {
        toNext(type, false)
    }

    private fun toNext(type: Int, isShowVideo: Boolean, typePolice: Int = 0) {

        loadInter(requireActivity()) {
            // The key joins the prefix with the type, so showPopup(23) stores the current epoch
            // milliseconds under home_func_unlk_23; this write happens before the feature screen
            // is started.
            PrefsStore.set("home_func_unlk_" + type, System.currentTimeMillis())
            toFunctionalDisplay(type)
        }
    }


    /**
     * 跳转功能展示页面
     */
    private fun toFunctionalDisplay(type: Int) {
        // The type travels as the from_statu extra of an explicit intent to PhotoFeatureActivity.
        startActivity(
            Intent(
                requireActivity(),
                PhotoFeatureActivity::class.java
            ).putExtra("from_statu", type)
        )
    }


    /**
     * Empty: this fragment does no separate data loading, and all setup happens in initView.
     */
    override fun initData() {}
}

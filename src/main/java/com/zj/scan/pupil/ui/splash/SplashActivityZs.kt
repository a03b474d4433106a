package com.zj.scan.pupil.ui.splash

import android.content.Intent
import android.os.Bundle
import com.androidx.basis.BasisTask
import com.app.config.AppConfigPrefs
import com.obmeren.app.MainApplication
import com.obmeren.app.base.BaseActivity
import com.obmeren.main.MainActivity
import com.welveto.ui.dialog.AgreementDialog
import com.zj.scan.pupil.R

/**
 * The launcher. On the first run the user is asked to agree to the agreements; agreeing stores
 * it and starts the SDKs that MainApplication holds back until then. Later runs go straight home.
 */
class SplashActivityZs : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        if (AppConfigPrefs.isAgree()) {
            toMain()
            return
        }
        AgreementDialog.showAgreementDialog(this, object : AgreementDialog.AgreementCallBack {
            override fun onAgree() {
                AppConfigPrefs.saveAgreement(true)
                BasisTask.setAgree(true)
                (application as MainApplication).initSDK()
                toMain()
            }

            // not now: the app closes and asks again next time
            override fun onDelay() {
                finish()
            }
        })
    }

    private fun toMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}

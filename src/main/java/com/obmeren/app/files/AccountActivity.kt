package com.obmeren.app.files

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.common.utils.DeviceUtils
import com.common.utils.StatusBarUtils
import com.obmeren.app.base.BaseActivity
import com.zj.scan.pupil.R

/**
 * The account screen of Settings: the user id of this device. Cancelling the account and revoking
 * consent stay in Settings.
 */
class AccountActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_account
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.xrhsm_nbch))
        StatusBarUtils.darkMode(this, false)
        findViewById<ImageView>(R.id.phhwf_pivmloz).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tkye_yhnir).text = "账号管理"
    }

    override fun initData() {
        findViewById<TextView>(R.id.account_id).text = DeviceUtils.getUniqueDeviceId()
    }
}

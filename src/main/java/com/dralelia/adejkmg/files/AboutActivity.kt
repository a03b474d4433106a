/*
 * Shows a static about screen by overriding BaseActivity hooks: the layout ID, a back icon that
 * finishes the activity, header padding below the status bar, a fixed title and a version label.
 */
package com.dralelia.adejkmg.files

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.common.utils.AppInfo
import com.common.utils.StatusBarUtils
import com.obmeren.app.base.BaseActivity
import com.zj.scan.pupil.R

class AboutActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.iuvaqbk_tvclr
    }

    override fun initView(savedInstanceState: Bundle?) {

        //返回
        findViewById<ImageView>(R.id.phhwf_pivmloz).setOnClickListener {

            finish()
        }





    }

    override fun initData() {
        StatusBarUtils.setPaddingSmart(this,findViewById<RelativeLayout>(R.id.xrhsm_nbch))
        StatusBarUtils.darkMode(this,false)
        findViewById<TextView>(R.id.tkye_yhnir).text="关于我们"
        // The version name gets a V prefix, so a version name of 1.2.0 is shown as V1.2.0.
        findViewById<TextView>(R.id.ngokkl_tbsn).text="V"+ AppInfo.getAppVersionName()
    }
}

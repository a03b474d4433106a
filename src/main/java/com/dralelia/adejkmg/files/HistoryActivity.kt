package com.dralelia.adejkmg.files

import android.os.Bundle
import com.obmeren.app.base.BaseActivity
import com.zj.scan.pupil.R

/**
 * Home's history entry: the saved documents, shown by the file list.
 */
class HistoryActivity : BaseActivity() {

    override fun setLayoutId() = R.layout.activity_history

    override fun initView(savedInstanceState: Bundle?) {
        // Only on a fresh start. After a restore, the fragment manager already holds the restored
        // FileListFragment, and adding another would stack a second list.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(R.id.history_container, FileListFragment()).commit()
    }

    override fun initData() {
    }
}

/*
 * Collects a feedback message, a type and an 11-character phone number, and sends them through
 * FeedbackViewModel. initView wires the header, a live character counter for the message, a radio
 * group that sets feedbackType and highlights the chosen option, the submit button and a contact
 * dialog. Submit checks the phone number first, then the trimmed message and contact, builds a
 * FeedbackBean and passes it to mViewModel.getFeedback. startObserve watches the view model's
 * feedback value and, when one arrives, shows it as a toast and closes the screen.
 */
package com.dralelia.adejkmg.files

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.common.utils.AppInfo
import com.common.utils.DeviceUtils
import com.common.utils.StringUtils
import com.common.utils.StatusBarUtils
import com.common.utils.ToastUtils
import com.obmeren.app.base.BaseVmActivity
import com.model.response.FeedbackBean
import com.galtavel.viewmodel.FeedbackViewModel
import com.common.ext.isMobileNO
import com.zj.scan.pupil.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeedbackActivity : BaseVmActivity<FeedbackViewModel>() {
    /**
     * Type code sent with the feedback: 1, 2 or 3 for the first three radio options and 99 for the
     * last; it stays 1 until the group's selection changes.
     */
    var feedbackType = 1
    override fun setLayoutId(): Int {
        return R.layout.pthjkvv_atzv_riagf
    }

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtils.setPaddingSmart(this,findViewById<RelativeLayout>(R.id.xrhsm_nbch))
        StatusBarUtils.darkMode(this,false)
        findViewById<ImageView>(R.id.phhwf_pivmloz).setOnClickListener {

            finish()
        }

        val intent = getIntent()
        if (intent != null) {
            // The header title comes from the launching intent's title extra, and a missing extra
            // passes null to setText.
            val title = intent.getStringExtra("title")
            findViewById<TextView>(R.id.tkye_yhnir).setText(title)
        }

        val contentEdit = findViewById<EditText>(R.id.dkhzml_hrop)
        contentEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // The toast fires on every change while the raw length is 200 or more, so each
                // edit at the limit repeats it; this listener only warns and does not cut the
                // text.
                if (findViewById<EditText>(R.id.dkhzml_hrop).text.length >= 200){
                    ToastUtils.showShort("已达到最大输入限制")
                }
                // The counter counts trimmed text; a cleared field reads "0/200".
                if (findViewById<EditText>(R.id.dkhzml_hrop).text.toString().trim().isNotEmpty()){
                    // Example: input of two spaces, abc and two spaces gives a trimmed length of 3
                    // and shows 3/200, while the limit check above sees the untrimmed length of 7.
                    findViewById<TextView>(R.id.cziv_zfcd).text = findViewById<EditText>(R.id.dkhzml_hrop).text.toString().trim().length.toString() + "/200"
                } else {
                    findViewById<TextView>(R.id.cziv_zfcd).text = "0/200"
                }
            }

            override fun afterTextChanged(editable: Editable) {
            }

        })
        val contactEdit = findViewById<EditText>(R.id.ikzd_hlclrz)
        contactEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
            }

        })
        // Each branch sets feedbackType and recolors all four buttons, giving the checked one
        // zbpum and the other three illsxro_kejjofg; a checked ID outside these four leaves both
        // unchanged.
        findViewById<RadioGroup>(R.id.yhar_ptsgk).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.gpxe -> {
                    feedbackType = 1
                    val firstTypeButton = findViewById<RadioButton>(R.id.gpxe)
                    firstTypeButton.setTextColor(resources.getColor(R.color.zbpum))
                    val secondTypeButton = findViewById<RadioButton>(R.id.rmbtg_vujmw)
                    secondTypeButton.setTextColor(resources.getColor(R.color.illsxro_kejjofg))
                    val thirdTypeButton = findViewById<RadioButton>(R.id.dksm_ozbnike)
                    thirdTypeButton.setTextColor(resources.getColor(R.color.illsxro_kejjofg))
                    val otherTypeButton = findViewById<RadioButton>(R.id.yijxag_ygkk)
                    otherTypeButton.setTextColor(resources.getColor(R.color.illsxro_kejjofg))
                }
                R.id.rmbtg_vujmw -> {
                    feedbackType = 2
                    val firstTypeButton = findViewById<RadioButton>(R.id.gpxe)
                    firstTypeButton.setTextColor(resources.getColor(R.color.illsxro_kejjofg))
                    val secondTypeButton = findViewById<RadioButton>(R.id.rmbtg_vujmw)
                    secondTypeButton.setTextColor(resources.getColor(R.color.zbpum))
                    val thirdTypeButton = findViewById<RadioButton>(R.id.dksm_ozbnike)
                    thirdTypeButton.setTextColor(resources.getColor(R.color.illsxro_kejjofg))
                    val otherTypeButton = findViewById<RadioButton>(R.id.yijxag_ygkk)
                    otherTypeButton.setTextColor(resources.getColor(R.color.illsxro_kejjofg))
                }
                R.id.dksm_ozbnike -> {
                    feedbackType = 3
                    val firstTypeButton = findViewById<RadioButton>(R.id.gpxe)
                    firstTypeButton.setTextColor(resources.getColor(R.color.illsxro_kejjofg))
                    val secondTypeButton = findViewById<RadioButton>(R.id.rmbtg_vujmw)
                    secondTypeButton.setTextColor(resources.getColor(R.color.illsxro_kejjofg))
                    val thirdTypeButton = findViewById<RadioButton>(R.id.dksm_ozbnike)
                    thirdTypeButton.setTextColor(resources.getColor(R.color.zbpum))
                    val otherTypeButton = findViewById<RadioButton>(R.id.yijxag_ygkk)
                    otherTypeButton.setTextColor(resources.getColor(R.color.illsxro_kejjofg))
                }
                R.id.yijxag_ygkk -> {
                    feedbackType = 99
                    val firstTypeButton = findViewById<RadioButton>(R.id.gpxe)
                    firstTypeButton.setTextColor(resources.getColor(R.color.illsxro_kejjofg))
                    val secondTypeButton = findViewById<RadioButton>(R.id.rmbtg_vujmw)
                    secondTypeButton.setTextColor(resources.getColor(R.color.illsxro_kejjofg))
                    val thirdTypeButton = findViewById<RadioButton>(R.id.dksm_ozbnike)
                    thirdTypeButton.setTextColor(resources.getColor(R.color.illsxro_kejjofg))
                    val otherTypeButton = findViewById<RadioButton>(R.id.yijxag_ygkk)
                    otherTypeButton.setTextColor(resources.getColor(R.color.zbpum))
                }
            }
        }
        findViewById<ImageView>(R.id.phhwf_pivmloz).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.rrije).setOnClickListener{
             // The phone check runs first and uses the raw, untrimmed text, which must be exactly
             // 11 characters and pass isMobileNO; on failure only the phone-number toast shows and
             // the message is never checked. Example: 12 characters fails the length test before
             // isMobileNO runs.
             if (findViewById<EditText>(R.id.ikzd_hlclrz).text.toString().length == 11 && findViewById<EditText>(R.id.ikzd_hlclrz).text.toString().isMobileNO()){
                // Trimming makes a whitespace-only message count as empty, so it gets the
                // empty-field toast.
                val content = findViewById<EditText>(R.id.dkhzml_hrop).text.toString().trim()
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showShort("反馈内容或者联系人不能为空")
                } else {
                    // The trimmed contact is what gets sent, while both length checks read the
                    // untrimmed text.
                    val contact =
                        findViewById<EditText>(R.id.ikzd_hlclrz).text.toString().trim()
                    if (StringUtils.isEmpty(contact)) {
                        ToastUtils.showShort("反馈内容或者联系人不能为空")
                    } else {
                        if (findViewById<EditText>(R.id.ikzd_hlclrz).text.toString().length == 11){
                            // The bean carries a fixed app source string, the version name, an ID
                            // from DeviceUtils, the trimmed message, the trimmed contact and the
                            // current feedbackType.
                            var feedback = FeedbackBean()
                            feedback.appSource = "mtsmC"
                            feedback.appVersion = AppInfo.getAppVersionName()
                            feedback.deviceId = DeviceUtils.getUniqueDeviceId()
                            feedback.content = findViewById<EditText>(R.id.dkhzml_hrop).text.toString().trim()
                            feedback.contactInformation = contact
                            feedback.feedbackType = feedbackType
                            // The call's return is not used here; the screen reacts only through
                            // the feedback observer set up in startObserve.
                            mViewModel.getFeedback(feedback)
                        }else{
                            ToastUtils.showShort("反馈内容或者联系人不能为空")
                        }
                    }
                }
            }else{
                 ToastUtils.showShort("请输入正确的手机号码")
             }
        }

        findViewById<TextView>(R.id.icbv_nhaj).setOnClickListener {
            showContact()
        }
    }

    override fun initData() {
    }

    override fun initVM(): FeedbackViewModel {
        // Koin's getViewModel resolves FeedbackViewModel from its module definitions and scopes it
        // to this activity.
        return getViewModel()
    }

    override fun startObserve() {
        // Observing with this activity as owner ties delivery to its lifecycle; any emitted value
        // is shown as a toast and then the activity finishes, so the screen closes after the first
        // value arrives.
        mViewModel.feedback.observe(this, Observer {
            ToastUtils.showShort(it)
            finish()
        })
        }
    /**
     * The dialog is created on the first showContact call and reused after that; each call resets
     * its content view and click listeners before showing it.
     */
    private var mDialog: Dialog? = null
   private fun showContact() {
        if (mDialog == null) {
            mDialog = Dialog(this, R.style.cdfxg)
        }
        // Setting the content view again on every call inflates a fresh layout, so the listeners
        // below have to be attached again each time.
        mDialog!!.setContentView(R.layout.ojgjp_ksqb_pwvtdrw)
        mDialog!!.findViewById<View>(R.id.npnaun).setOnClickListener { v: View? ->
            mDialog!!.dismiss()
        }
        // Copies a fixed plain-text value to the system clipboard under the label Label, replacing
        // whatever the clipboard held, then confirms with a toast using the application context.
        mDialog!!.findViewById<View>(R.id.ojncd_lyxowg).setOnClickListener { v: View? ->
            //获取剪贴板管理器：
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 创建普通字符型ClipData
            val mClipData = ClipData.newPlainText("Label", "123456789")
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData)
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }
        // Tapping outside the dialog also dismisses it, besides the close view wired above.
        mDialog!!.setCanceledOnTouchOutside(true)
        mDialog!!.show()
    }
}

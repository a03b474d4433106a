/*
 * Shows the outcome of one of three recognition kinds, chosen by the "typeResult" intent extra: 2
 * for red wine, 5 for a business license check and 8 for a landmark. initView reads the matching
 * Serializable extra into one of the three result fields and sets the title. It then builds
 * label/value text from that field and puts it in a single TextView. The back button finishes with
 * result code 779, the save button with 778, and a native ad is loaded into a frame last.
 */
package com.ixletra.app.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.common.utils.ToastUtils
import com.common.utils.StatusBarUtils
import com.obmeren.app.base.BaseActivity
import com.model.response.LocationIdentyResponse
import com.model.response.LocationIdentyResult
import com.model.response.ResultResponse
import com.model.response.ResultsResponse
import com.common.ext.loadFull
import com.common.ext.loadGGNative
import com.zj.scan.pupil.R

/**
 *  识别结果
 */
class RecognitionResultActivity : BaseActivity() {


    /**
     * Image source passed as the "image" extra; it is read and handed to Glide only when type is
     * 8.
     */
    private var image: String? = null
    /**
     * 地标识别
     */
    private var locationIdentyResult: LocationIdentyResult? = null

    /**
     * Filled only when type is 2 and stays null otherwise.
     */
    private var redWineResult: ResultResponse? = null
    /**
     * Filled only when type is 5; every entry read from it goes through safe calls, so a missing
     * entry adds no line.
     */
    private var businessLicenseResult: ResultsResponse? = null

    /*******识别结果类型 ********/
    private var type = 0

    override fun setLayoutId(): Int = R.layout.zovz_ybqk_spyywsc

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setPaddingSmart(this, findViewById(R.id.tklgeuk_zshfouk))
        StatusBarUtils.darkMode(this, false)
        if (intent != null) {

            // Defaults to 0 when the extra is absent. That matches no branch, so the title and
            // image view keep their layout state and the result text ends up empty.
            type = intent.getIntExtra("typeResult", 0)
            if (type == 2) {
                redWineResult = intent.getSerializableExtra("redWineResult") as ResultResponse
                findViewById<TextView>(R.id.tkye_yhnir).text = "红酒识别结果"
            } else  if (type == 5) {
                businessLicenseResult = intent.getSerializableExtra("businessLicenseResult") as ResultsResponse
                findViewById<TextView>(R.id.tkye_yhnir).text = "营业执照核验结果"
            } else if (type == 8) {
                // The image view is made visible only in the landmark case.
                findViewById<ImageView>(R.id.rhbwruy).visibility = View.VISIBLE
                // The landmark extra is a response wrapper, and only its result object is kept.
                locationIdentyResult = (intent.getSerializableExtra("locationResult") as LocationIdentyResponse).result
                image = intent.getStringExtra("image")
                image?.let {
                    Glide.with(this).load(it).into(findViewById<ImageView>(R.id.rhbwruy))
                }

                findViewById<TextView>(R.id.tkye_yhnir).text = "地标识别结果"
            }

        }


        findViewById<TextView>(R.id.vcehis_dxjd).text = "保存"
        findViewById<ImageView>(R.id.phhwf_pivmloz).setOnClickListener {
            // Back ends with code 779, distinct from the 778 that the save button sends.
            setResult(779)
            finish()
        }


        findViewById<TextView>(R.id.vcehis_dxjd).setOnClickListener {
            // The toast, result code 778 and finish all run inside the lambda given to loadFull,
            // so they happen only if and when loadFull invokes it.
            loadFull(this) {
                ToastUtils.showShort("保存成功")
                setResult(778)
                finish()
            }
        }


        // Each non-empty field adds one "label：value\n" line in the fixed order below. For a wine
        // with only wineNameCn "A" and countryCn "B", the text becomes "红酒名称：A\n国家：B\n", trailing
        // newline included.
        var result = ""
        /*查询相关信息的结果*/
        if (type == 2) {
            // TextUtils.isEmpty is true for both null and "", so a null result object or a blank
            // field adds no line.
            if (!TextUtils.isEmpty(redWineResult?.wineNameCn)) {
                result += "红酒名称：" + redWineResult?.wineNameCn + "\n"
            }

            if (!TextUtils.isEmpty(redWineResult?.countryCn)) {
                result += "国家：" + redWineResult?.countryCn + "\n"
            }

            if (!TextUtils.isEmpty(redWineResult?.regionCn)) {
                result += "产地：" + redWineResult?.regionCn + "\n"
            }

            if (!TextUtils.isEmpty(redWineResult?.subRegionCn)) {
                result += "子产地：" + redWineResult?.subRegionCn + "\n"
            }

            if (!TextUtils.isEmpty(redWineResult?.wineryCn)) {
                result += "酒庄名：" + redWineResult?.wineryCn + "\n"
            }

            if (!TextUtils.isEmpty(redWineResult?.classifyByColor)) {
                result += "酒类型：" + redWineResult?.classifyByColor + "\n"
            }

            if (!TextUtils.isEmpty(redWineResult?.classifyBySugar)) {
                result += "糖分类型：" + redWineResult?.classifyBySugar + "\n"
            }

            if (!TextUtils.isEmpty(redWineResult?.color)) {
                result += "色泽：" + redWineResult?.color + "\n"
            }

            if (!TextUtils.isEmpty(redWineResult?.grapeCn)) {
                result += "葡萄品种：" + redWineResult?.grapeCn + "\n"
            }

            if (!TextUtils.isEmpty(redWineResult?.tasteTemperature)) {
                result += "品尝温度：" + redWineResult?.tasteTemperature + "\n"
            }

            if (!TextUtils.isEmpty(redWineResult?.description)) {
                result += "酒品描述：" + redWineResult?.description + "\n"
            }
        } else if (type == 5) {

            // Each license entry is an object whose words hold its text. A null entry or null
            // words yields null, and the line is skipped just as for an empty string.
            val creditCode = businessLicenseResult?.`get社会信用代码`()?.getWords()
            if (!TextUtils.isEmpty(creditCode)) {
                result += "社会信用代码：" + creditCode + "\n"
            }

            val group = businessLicenseResult?.`get组成形式`()?.getWords()
            if (!TextUtils.isEmpty(group)) {
                result += "组成形式：" + group + "\n"
            }

            val business = businessLicenseResult?.`get经营范围`()?.getWords()
            if (!TextUtils.isEmpty(business)) {
                result += "经营范围：" + business + "\n"
            }

            val date = businessLicenseResult?.`get成立日期`()?.getWords()
            if (!TextUtils.isEmpty(date)) {
                result += "成立日期：" + date + "\n"
            }

            val person = businessLicenseResult?.`get法人`()?.getWords()
            if (!TextUtils.isEmpty(person)) {
                result += "法人：" + person + "\n"
            }

            val money = businessLicenseResult?.`get注册资本`()?.getWords()
            if (!TextUtils.isEmpty(money)) {
                result += "注册资本：" + money + "\n"
            }

            val number = businessLicenseResult?.`get证件编号`()?.getWords()
            if (!TextUtils.isEmpty(number)) {
                result += "证件编号：" + number + "\n"
            }

            val address = businessLicenseResult?.`get地址`()?.getWords()
            if (!TextUtils.isEmpty(address)) {
                result += "地址：" + address + "\n"
            }

            val unitName = businessLicenseResult?.`get单位名称`()?.getWords()
            if (!TextUtils.isEmpty(unitName)) {
                result += "单位名称：" + unitName + "\n"
            }

            val yxq = businessLicenseResult?.`get有效期`()?.getWords()
            if (!TextUtils.isEmpty(yxq)) {
                result += "有效期：" + yxq + "\n"
            }

            val hznq = businessLicenseResult?.`get核准日期`()?.getWords()
            if (!TextUtils.isEmpty(hznq)) {
                result += "核准日期：" + hznq + "\n"
            }


            // Type is appended last, after approval date, so license lines always follow this code
            // order whatever order the response has.
            val lx = businessLicenseResult?.`get类型`()?.getWords()
            if (!TextUtils.isEmpty(lx)) {
                result += "类型：" + lx + "\n"
            }
        } else if (type == 8) {
            //地标识别
            result = locationIdentyResult!!.landmark
        }



        // For type 8 the text is the landmark name alone, assigned rather than appended.
        findViewById<TextView>(R.id.fnprh_cith).text = result

        //广告
        // The banner is loaded after the result text is set, so the text shows regardless of what
        // loading the banner does.
        loadGGNative(findViewById<FrameLayout>(R.id.inpyok))
    }

    /**
     * Left empty: all state in this screen comes from the intent, read in initView.
     */
    override fun initData() {
    }

}

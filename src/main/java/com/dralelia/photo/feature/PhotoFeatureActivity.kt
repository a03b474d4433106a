/*
 * Shows an intro screen for one photo feature, chosen by the integer "from_statu" extra, and then
 * sends the user to the picture chooser. initView reads the extra into intentType and fills in the
 * title, subtitle and Lottie animation for that type. It also wires the back and start buttons.
 * The start button goes through checkAndRequestPermission. toEditType then runs from that check's
 * callback, or from onActivityResult when permissionExternal is found granted, and it forwards
 * intentType to ChoosePicActivity and closes this page. Two PrefsStore flags are set along the
 * way: "isFirstHome" whenever the view is built and "isFirst" on each pause.
 */
package com.dralelia.photo.feature

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.common.utils.ClickUtils
import com.common.utils.StatusBarUtils
import com.common.utils.PrefsStore
import com.obmeren.app.base.BaseActivity
import com.bramerel.app.feature.gallery.ChoosePicActivity
import com.common.ext.checkPermisssion
import com.common.ext.isGranted
import com.common.ext.loadFull
import com.common.ext.permissionExternal
import com.zj.scan.pupil.R

/**
 * 这个只是来确定是哪个功能，然后加载所需的图片
 */
class PhotoFeatureActivity : BaseActivity() {

    /**
     * Defaults to 1 so the chooser gets a type even when the activity starts with no intent.
     * Otherwise it holds whatever "from_statu" carried, including values the when below does not
     * match.
     */
    private var intentType = 1

    /**
     * Runs on every pause, not just the first one, so "isFirst" is true once this page has ever
     * been left, including by going to the picture chooser.
     */
    override fun onPause() {
        super.onPause()
        PrefsStore["isFirst"] = true
    }

    /**
     * The layout must contain every id looked up in initView (mjuwu, qfnl, bjmg_vcihayq,
     * hhhm_wsxp, agouf and niaycdb_gsnzn), because the findViewById results are used directly with
     * no null checks.
     */
    override fun setLayoutId(): Int {
        return R.layout.bibea_kdmb_ahcua
    }

    override fun initView(savedInstanceState: Bundle?) {
        // This is set every time the view is built, whatever the intent holds, so opening this
        // page at all leaves "isFirstHome" true.
        PrefsStore["isFirstHome"] = true
        // Applies StatusBarUtils' padding to the top LinearLayout before any content is filled in.
        StatusBarUtils.setPaddingSmart(this, findViewById<LinearLayout>(R.id.mjuwu))

        // With a null intent this whole block is skipped, so the layout's own texts stay on screen
        // and intentType keeps its default of 1.
        intent?.let {
            // 未匹配的类型同样会被记录下来并传给编辑页
            val fromStatu = it.getIntExtra("from_statu", 1)
            // Stored before the when, so an unmatched value such as 10 or 26 leaves the layout
            // defaults on screen but is still passed on to the picture chooser.
            intentType = fromStatu
            // The matched values are 1 to 9, 11 and 20 to 25. Each branch sets the title and
            // subtitle, and every branch except 25 loads and starts a Lottie animation from its
            // own assets folder. For example, 23 shows the "图片超分辨率" texts and plays
            // display_tpcfbl/data.json with images from display_tpcfbl/images.
            when (fromStatu) {
                1 -> {
                    findViewById<TextView>(R.id.qfnl).text = "漫画脸"
                    findViewById<TextView>(R.id.bjmg_vcihayq).text = "一键生成专属你的漫画神颜"
                    findViewById<LottieAnimationView>(R.id.hhhm_wsxp).run {
                        // The image folder is set before the animation so the JSON's image
                        // references resolve against display_mhl/images when it loads. Every other
                        // animated branch keeps the same order: folder, then animation, then play.
                        setImageAssetsFolder("display_mhl/images")
                        setAnimation("display_mhl/data.json")
                        playAnimation()
                    }
                }

                2 -> {
                    findViewById<TextView>(R.id.qfnl).text = "老照片修复"
                    findViewById<TextView>(R.id.bjmg_vcihayq).text = "无损修复高清画质，还原你记忆中的色彩"
                    findViewById<LottieAnimationView>(R.id.hhhm_wsxp).run {
                        setImageAssetsFolder("display_lzp/images")
                        setAnimation("display_lzp/data.json")
                        playAnimation()
                    }
                }

                3 -> {
                    findViewById<TextView>(R.id.qfnl).text = "智能变美"
                    findViewById<TextView>(R.id.bjmg_vcihayq).text = "智能匹配美颜数值，质感人像一键get"
                    findViewById<LottieAnimationView>(R.id.hhhm_wsxp).run {
                        setImageAssetsFolder("display_znbm/images")
                        setAnimation("display_znbm/data.json")
                        playAnimation()
                    }
                }

                4 -> {
                    findViewById<TextView>(R.id.qfnl).text = "人像年龄变换"
                    // Types 4, 20 and 22 set an empty subtitle, which clears whatever text the
                    // layout held instead of leaving it in place.
                    findViewById<TextView>(R.id.bjmg_vcihayq).text = ""
                    findViewById<LottieAnimationView>(R.id.hhhm_wsxp).run {
                        setImageAssetsFolder("display_nlbh/images")
                        setAnimation("display_nlbh/data.json")
                        playAnimation()
                    }
                }

                5 -> {
                    findViewById<TextView>(R.id.qfnl).text = "活照片"
                    findViewById<TextView>(R.id.bjmg_vcihayq).text = "智能图片插帧功能，让你的图片“动”起来"
                    findViewById<LottieAnimationView>(R.id.hhhm_wsxp).run {
                        setImageAssetsFolder("display_hzp/images")
                        setAnimation("display_hzp/data.json")
                        playAnimation()
                    }
                }

                6 -> {
                    findViewById<TextView>(R.id.qfnl).text = "人像抠图"
                    findViewById<TextView>(R.id.bjmg_vcihayq).text = "智能抠图，发丝级细节处理"
                    findViewById<LottieAnimationView>(R.id.hhhm_wsxp).run {
                        setImageAssetsFolder("display_rxkt/images")
                        setAnimation("display_rxkt/data.json")
                        playAnimation()
                    }
                }

                7 -> {
                    findViewById<TextView>(R.id.qfnl).text = "人像融合"
                    findViewById<TextView>(R.id.bjmg_vcihayq).text = "趣味玩法 秒变人脸"
                    findViewById<LottieAnimationView>(R.id.hhhm_wsxp).run {
                        setImageAssetsFolder("display_rxrh/images")
                        setAnimation("display_rxrh/data.json")
                        playAnimation()
                    }
                }

                8 -> {
                    findViewById<TextView>(R.id.qfnl).text = "百变发型"
                    findViewById<TextView>(R.id.bjmg_vcihayq).text = "百变造型，超多发型随心换！"
                    findViewById<LottieAnimationView>(R.id.hhhm_wsxp).run {
                        setImageAssetsFolder("display_bbfx/images")
                        setAnimation("display_bbfx/data.json")
                        playAnimation()
                    }
                }

                9 -> {
                    findViewById<TextView>(R.id.qfnl).text = "希区柯克"
                    findViewById<TextView>(R.id.bjmg_vcihayq).text = "电影级希区柯克变焦镜头 一键演绎科幻大片"
                    findViewById<LottieAnimationView>(R.id.hhhm_wsxp).run {
                        setImageAssetsFolder("display_xqkk/images")
                        setAnimation("display_xqkk/data.json")
                        playAnimation()
                    }
                }

                11 -> {
                    findViewById<TextView>(R.id.qfnl).text = "图像拉伸恢复"
                    findViewById<TextView>(R.id.bjmg_vcihayq).text = "自动识别图像，修复过度拉伸"
                    findViewById<LottieAnimationView>(R.id.hhhm_wsxp).run {
                        setImageAssetsFolder("display_lsxf/images")
                        setAnimation("display_lsxf/data.json")
                        playAnimation()
                    }
                }

                21 -> {
                    findViewById<TextView>(R.id.qfnl).text = "图片增强"
                    findViewById<TextView>(R.id.bjmg_vcihayq).text = "提升图片质量，打造大片质感"
                    findViewById<LottieAnimationView>(R.id.hhhm_wsxp).run {
                        setImageAssetsFolder("display_txzq/images")
                        setAnimation("display_txzq/data.json")
                        playAnimation()
                    }
                }

                22 -> {
                    findViewById<TextView>(R.id.qfnl).text = "人像特效"
                    findViewById<TextView>(R.id.bjmg_vcihayq).text = ""
                    findViewById<LottieAnimationView>(R.id.hhhm_wsxp).run {
                        setImageAssetsFolder("display_rxtx/images")
                        setAnimation("display_rxtx/data.json")
                        playAnimation()
                    }
                }

                20 -> {
                    findViewById<TextView>(R.id.qfnl).text = "风格转换"
                    findViewById<TextView>(R.id.bjmg_vcihayq).text = ""
                    findViewById<LottieAnimationView>(R.id.hhhm_wsxp).run {
                        setImageAssetsFolder("display_fgzh/images")
                        setAnimation("display_fgzh/data.json")
                        playAnimation()
                    }
                }

                23 -> {
                    findViewById<TextView>(R.id.qfnl).text = "图片超分辨率"
                    findViewById<TextView>(R.id.bjmg_vcihayq).text = "无损放大优化，图片瞬间清晰"
                    findViewById<LottieAnimationView>(R.id.hhhm_wsxp).run {
                        setImageAssetsFolder("display_tpcfbl/images")
                        setAnimation("display_tpcfbl/data.json")
                        playAnimation()
                    }
                }

                24 -> {
                    findViewById<TextView>(R.id.qfnl).text = "天空分割"
                    findViewById<TextView>(R.id.bjmg_vcihayq).text = "更换图片背景，重现想象世界"
                    findViewById<LottieAnimationView>(R.id.hhhm_wsxp).run {
                        setImageAssetsFolder("display_tkfg/images")
                        setAnimation("display_tkfg/data.json")
                        playAnimation()
                    }
                }

                // Type 25 changes only the two texts, so the animation view keeps whatever the
                // layout gives it and no animation is started here.
                25 -> {
                    findViewById<TextView>(R.id.qfnl).text = "图片评分"
                    findViewById<TextView>(R.id.bjmg_vcihayq).text = "AI智能打分，精确解析图片质量"
                }
            }
        }

        // The back image only finishes the page. Nothing is forwarded to another screen and no
        // permission is requested.
        ClickUtils.doubleClick(findViewById<ImageView>(R.id.agouf), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })

        // The start button only asks for permission. The picture chooser opens from the grant
        // callback or from onActivityResult.
        ClickUtils.doubleClick(findViewById<TextView>(R.id.niaycdb_gsnzn), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                checkAndRequestPermission()
            }
        })
    }

    /**
     * 检查并申请权限
     */
    private fun checkAndRequestPermission() {
        // If the permission is already granted or granted now, the lambda goes straight to the
        // picture chooser. The 5 is passed to checkPermisssion as given.
        checkPermisssion(permissionExternal, 5) {
            toEditType()
        }
    }

    /**
     * 检测权限结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //判断权限结果
        if (requestCode == 0x31f) {
            // The permission is rechecked directly instead of being read from resultCode, so the
            // chooser opens only if permissionExternal is granted at this point. Otherwise the
            // page stays open and the start button can be pressed again.
            if (isGranted(*permissionExternal)) {
                toEditType()
            }
        }
    }

    /**
     * 前往编辑页面并关闭当前页面
     */
    private fun toEditType() {
        // Starting the chooser and finishing this page both sit inside the block handed to
        // loadFull, so they happen only when loadFull runs that block.
        loadFull(this) {
            // intentType is read when the block runs, so it carries the value stored in initView,
            // or 1 if no intent was present.
            startActivity(Intent(this, ChoosePicActivity::class.java).apply {
                // Passes the raw type under the same key it came in with, so the chooser sees the
                // same number this page read.
                putExtra("from_statu", intentType)
                // Tells the chooser this entry did not come from the camera-to-gallery path.
                putExtra("isCameraToGallery", false)
            })
            // Finishes after starting the picture chooser, so Back from it skips this intro page.
            finish()
        }
    }

    /**
     * Left empty. All the state this page uses comes from the intent, read in initView.
     */
    override fun initData() {

    }

}

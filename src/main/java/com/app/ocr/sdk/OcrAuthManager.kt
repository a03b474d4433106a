/*
 * Gets an OCR access token through the Baidu OCR SDK from an access key and a secret key, and
 * reports the outcome to optional listeners. initOcr stores the context and listeners, then reads
 * both keys from PrefsStore. If either key is empty, it fetches them through KeyInfro and caches
 * them before continuing; otherwise it goes straight to the SDK token request. Every path ends by
 * setting AppConfigPrefs.gotTOKEN and calling both listeners, passing an empty token string on
 * failure. The state lives in the singleton, so a later initOcr call replaces the listeners that
 * an earlier pending request will notify.
 */
package com.app.ocr.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.app.config.AppConfigPrefs
import com.common.utils.PrefsStore
import com.common.utils.StringUtils
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro

object OcrAuthManager {
    /**
     * Callbacks read these fields when they fire, not when the request starts.
     */
    private var mListener: InitListener? = null
    private var mTokenListener: TokenListener? = null
    private var mContext: Context? = null
    private var ak: String? = null
    private var sk: String? = null

    fun initOcr(context: Context, listener: InitListener? = null, tokenListener: TokenListener? = null) {
        mContext = context
        mListener = listener
        mTokenListener = tokenListener
        ak = PrefsStore.getString("baidu_ak")
        sk = PrefsStore.getString("baidu_sk")
        // Both keys must be non-empty, so a cached access key with a missing secret key still
        // triggers a fresh fetch.
        if (StringUtils.isEmpty(ak) || StringUtils.isEmpty(sk)) {
            getAccountInfro()
        } else {
            initData()
        }
    }

    private fun initData() {
        // ak and sk are read at call time, so getAccountInfro must assign them before it calls
        // here.
        OCR.getInstance(mContext).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
               Log.e("AK，SK方式获取token成功", "信息")
                AppConfigPrefs.gotTOKEN = true
                mListener?.onResult(true)
                mTokenListener?.onResult(result.accessToken)
            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
                Log.e("AK，SK方式获取token失败", error.message.toString())
                // Only these two codes show a toast, but every error clears gotTOKEN and sends
                // false and an empty token to the listeners.
                when (error.errorCode) {
                    283602 -> toToast(mContext, "请确保不要改变设备的本地时间!")
                    283504 -> toToast(mContext, "请检查网络是否连接!")
                    else -> {}
                }
                AppConfigPrefs.gotTOKEN = false
                mListener?.onResult(false)
                mTokenListener?.onResult("")
            }
        }, mContext, ak, sk)
    }

    private fun getAccountInfro() {
        KeyInfro.getAcccount("mtsmC", false, "lxzjjs", object : AccountCallBack() {
            override fun baiduInfro(accesskey: String, secretkey: String) {
                ak = accesskey
                sk = secretkey
                // Persisting the keys lets the next initOcr skip this fetch and request the token
                // directly.
                PrefsStore.set("baidu_ak", accesskey)
                PrefsStore.set("baidu_sk", secretkey)
                initData()
            }

            // Mirrors the SDK failure path, so listeners see the same false and empty-token
            // result.
            override fun error() {
                AppConfigPrefs.gotTOKEN = false
                mListener?.onResult(false)
                mTokenListener?.onResult("")
            }
        })
    }

    // Toasts from a callback thread are posted to the main thread, so the caller carries on
    private fun toToast(context: Context?, content: String) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show()
        }
    }

    interface InitListener {
        fun onResult(result: Boolean?)
    }

    interface TokenListener {
        fun onResult(accessToken: String?)
    }
}

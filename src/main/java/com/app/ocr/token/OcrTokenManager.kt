/*
 * Requests an OCR access token over HTTP with a client_credentials grant built from an access key
 * and a secret key, then hands the token or an error text to a TokenListener. initOcr reads the
 * keys from PrefsStore and fetches and caches them through KeyInfro when either is empty. initData
 * then launches a coroutine on the main dispatcher that calls getAcessToken on
 * ApiClient(3).service. On failure only onError is called, and gotTOKEN is left unchanged.
 */
package com.app.ocr.token

import android.content.Context
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.app.config.AppConfigPrefs
import com.network.api.ApiClient
import com.google.gson.Gson
import com.common.utils.PrefsStore
import com.common.utils.StringUtils
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

object OcrTokenManager {
    private var mTokenListener: TokenListener? = null
    private var mContext: Context? = null
    private var ak: String? = null
    private var sk: String? = null

    fun initOcr(context: Context, tokenListener: TokenListener? = null) {
        mContext = context
        mTokenListener = tokenListener
        ak = PrefsStore.getString("baidu_ak")
        sk = PrefsStore.getString("baidu_sk")
        if (StringUtils.isEmpty(ak) || StringUtils.isEmpty(sk)) {
            getAccountInfro()
        } else {
            initData()
        }
    }

    private fun initData() {
        // Each call creates its own scope, and listener callbacks from this coroutine run on the
        // main dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val params: HashMap<String, Any> = HashMap()
                params["grant_type"] = "client_credentials"
                // The !! operators throw if a key is null, and the catch below turns that into an
                // onError call.
                params["client_id"] = ak!!
                params["client_secret"] = sk!!
                val service = ApiClient(3).service
                val response = service.getAcessToken(params)
                // Re-serialising the response means a body such as {"access_token":"abc"} gives
                // "abc" here, while a missing field throws JSONException and reaches the catch.
                val responseJson = Gson().toJson(response)
                val accessToken = JSONObject(responseJson).getString("access_token")
                // An empty token is reported with the whole response JSON as the error message.
                if (accessToken.isNotEmpty()) {
                    Log.e("AK，SK方式获取token成功", "信息")
                    AppConfigPrefs.gotTOKEN = true
                    mTokenListener?.onResult(accessToken)
                } else {
                    mTokenListener?.onError(responseJson)
                }
            } catch (e: Exception) {
                mTokenListener?.onError(e.toString())
            }

        }
    }
    private fun getAccountInfro() {
        KeyInfro.getAcccount("mtsmC", false, "lxzjjs", object : AccountCallBack() {
            override fun baiduInfro(accesskey: String, secretkey: String) {
                ak = accesskey
                sk = secretkey
                // Persisting the keys lets later initOcr calls skip the KeyInfro fetch.
                PrefsStore.set("baidu_ak", accesskey)
                PrefsStore.set("baidu_sk", secretkey)
                initData()
            }

            // A failed key fetch skips the token request entirely.
            override fun error() {
                mTokenListener?.onError("get id failed")
            }
        })
    }

    // Toasts from a callback thread need a Looper on that thread
    private fun toToast(context: Context?, content: String) {
        Looper.prepare()
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show()
        Looper.loop()
    }

    interface InitListener {
        fun onResult(result: Boolean?)
    }

    interface TokenListener {
        fun onResult(accessToken: String)
        fun onError(mes: String)
    }
}

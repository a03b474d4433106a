/*
 * Holds app settings as named accessors over the "app_config" key-value store, plus one token flag
 * kept in memory. Each getter and setter asks KeyValueStore for that store on every call, so
 * nothing is cached here and a write is seen by the next read. For keys never written, the getters
 * return true for first launch, the white notice style and both toutiao flags, and false for
 * agreement and showing notices.
 */
package com.app.config

import com.app.storage.KeyValueStore

/**
 * App 配置文件
 */
object AppConfigPrefs {

    /**
     * Every accessor below opens this same store name, so all keys share one store.
     */
    private const val CONFIG_NAME = "app_config"
    private const val IS_FIRST_APP = "is_first_app"
    private const val AGREEMENT_STATUS = "agreement_status"
    private const val NOTICE_STYLE = "notice_style"
    private const val NOTICE_SHOW = "notice_show"
    private const val IS_TOUTIAO_FIRST = "is_toutiao_first"
    private const val IS_TOUTIAO_SCOEND = "is_toutiao_scoend"
    private const val FIRST_TOUTIAO_TIME = "first_toutiao_time"

    /**
     * This flag lives only in memory and is not saved to the store, so it is false again after the
     * process restarts. It can be read and written directly as well as through hasGotToken and
     * setGotToken.
     */
    var gotTOKEN: Boolean = false

    fun hasGotToken(): Boolean {
        return gotTOKEN
    }

    fun setGotToken(gotTOKEN: Boolean) {
        this.gotTOKEN = gotTOKEN
    }

    // 是否首次进入应用，默认为 true
    fun isFirstApp(): Boolean {
        return KeyValueStore.getInstance(CONFIG_NAME)
            .getBoolean(IS_FIRST_APP, true)
    }

    // 保存是否首次进入应用的状态
    fun saveFirstApp(first: Boolean) {
        KeyValueStore.getInstance(CONFIG_NAME)
            .put(IS_FIRST_APP, first)
    }

    // 保存用户的协议同意状态
    fun saveAgreement(agree: Boolean) {
        KeyValueStore.getInstance(CONFIG_NAME)
            .put(AGREEMENT_STATUS, agree)
    }

    // 用户是否同意协议，默认为 false
    fun isAgree(): Boolean {
        return KeyValueStore.getInstance(CONFIG_NAME)
            .getBoolean(AGREEMENT_STATUS, false)
    }

    // 保存通知样式
    fun saveNotice(isWhite: Boolean) {
        KeyValueStore.getInstance(CONFIG_NAME)
            .put(NOTICE_STYLE, isWhite)
    }

    // 获取通知样式，默认为 true
    fun isWhite(): Boolean {
        return KeyValueStore.getInstance(CONFIG_NAME)
            .getBoolean(NOTICE_STYLE, true)
    }

    // 保存是否显示通知
    fun saveNoticeShow(isShow: Boolean) {
        KeyValueStore.getInstance(CONFIG_NAME)
            .put(NOTICE_SHOW, isShow)
    }

    // 获取是否显示通知，默认为 false
    fun isShowNotice(): Boolean {
        return KeyValueStore.getInstance(CONFIG_NAME)
            .getBoolean(NOTICE_SHOW, false)
    }

    // 获取和设置第一次使用头条的状态
    var isToutiaoFirst: Boolean
        get() = KeyValueStore.getInstance(CONFIG_NAME)
            .getBoolean(IS_TOUTIAO_FIRST, true)
        set(agree) = KeyValueStore.getInstance(CONFIG_NAME)
            .put(IS_TOUTIAO_FIRST, agree)

    // 获取和设置第二次使用头条的状态
    var isToutiaoScoend: Boolean
        get() = KeyValueStore.getInstance(CONFIG_NAME)
            .getBoolean(IS_TOUTIAO_SCOEND, true)
        set(agree) = KeyValueStore.getInstance(CONFIG_NAME)
            .put(IS_TOUTIAO_SCOEND, agree)

    // 获取和设置第一次使用头条的时间
    var toutiaoFirstTime: Int
        get() = KeyValueStore.getInstance(CONFIG_NAME)
            .getInt(FIRST_TOUTIAO_TIME)
        set(time) = KeyValueStore.getInstance(CONFIG_NAME)
            .put(FIRST_TOUTIAO_TIME, time)
}

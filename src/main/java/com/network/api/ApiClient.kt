package com.network.api

import com.obmeren.app.MainApplication
import com.zj.scan.pupil.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit client: type 3 talks to the OAuth host, any other type to the API host. Both hosts
 * are the settings R.string.oauth_base_url / R.string.api_base_url.
 */
class ApiClient(type: Int) {

    val service: ApiService = Retrofit.Builder()
        .baseUrl(MainApplication.CONTEXT.getString(if (type == 3) R.string.oauth_base_url else R.string.api_base_url))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}

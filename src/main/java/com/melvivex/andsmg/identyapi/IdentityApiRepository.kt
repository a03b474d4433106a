/*
 * Turns remote calls made through ApiClient(1).service into Outcome values for callers, with no
 * state kept between calls because each call builds its own service. Feedback and the update check
 * run inside safeApiCall and accept only response code 200. The recognition calls (stretch
 * restore, red wine, car, car quality, seal, business license, location) pass an access token and
 * a string map to the service. They wrap whatever comes back in Outcome.Success.
 */
package com.melvivex.andsmg.identyapi

import com.network.api.ApiClient
import com.common.util.safeApiCall
import com.model.response.BusinessLicenseResponse
import com.model.response.CarIdentyResponse
import com.model.response.CarQualityResponse
import com.model.response.StretchRestoreResponse
import com.model.response.UpdateInfo
import com.model.response.FeedbackBean
import com.model.response.LocationIdentyResponse
import com.model.response.RedWineResponse
import com.model.response.SealIdentyResponse
import com.model.response.VersionQuery
import com.obmeren.base.result.Outcome
import java.io.IOException
import java.util.HashMap

class IdentityApiRepository {
    /**
     * Public entry point: the code-200 check happens in requestFeedback, which runs inside
     * safeApiCall.
     */
    suspend fun feedback(beanSup: FeedbackBean): Outcome<String> =
        safeApiCall {
            requestFeedback(beanSup)
        }

    private suspend fun requestFeedback(beanSup: FeedbackBean): Outcome<String> {
        val api = ApiClient(1).service
        val response = api.getFeedResult(beanSup)
        // Any other code becomes an error; e.g. code 500 with message "busy" gives "Failed to get
        // feedbackbusy", since no separator is added.
        return if (response.code == 200) {
            // 返回数据
            Outcome.Success(response.data)
        } else {
            Outcome.Error(IOException("Failed to get feedback" + response.message))
        }
    }
    
    suspend fun getUpdateStatu(body: VersionQuery): Outcome<UpdateInfo> =
        safeApiCall {
            updateStatu(body)
        }
    /**
     * Follows the same pattern as requestFeedback, applied to a version query.
     */
    private suspend fun updateStatu(body: VersionQuery): Outcome<UpdateInfo> {
        val api = ApiClient(1).service
        val response = api.getUpdate(body)
        return if (response.code == 200) {
            Outcome.Success(response.data)
        } else {
            // The server message follows "Failed to " directly, so the error text depends entirely
            // on what the server sends.
            Outcome.Error(IOException("Failed to " + response.message))
        }
    }

    /**
     * There is no code check and no safeApiCall here, so anything the service throws reaches the
     * caller, and callers must inspect the returned object themselves.
     */
    suspend fun stretchRestore(access_token: String, body: HashMap<String, String>): Outcome<StretchRestoreResponse> {
        val api = ApiClient(1).service
        val result = api.stretchRestore(access_token, body)
        return Outcome.Success(result)
    }

    /**
     * Follows the same unchecked pattern as stretchRestore, as do the recognition methods below.
     */
    suspend fun redWine(access_token: String, body: HashMap<String, String>): Outcome<RedWineResponse> {
        val api = ApiClient(1).service
        val response = api.redWine(access_token, body)
        return Outcome.Success(response)
    }

    suspend fun carIdenty(access_token: String, body: HashMap<String, String>): Outcome<CarIdentyResponse> {
        val api = ApiClient(1).service
        val response = api.carIdenty(access_token, body)
        return Outcome.Success(response)
    }

    suspend fun carQuality(access_token: String, body: HashMap<String, String>): Outcome<CarQualityResponse> {
        val api = ApiClient(1).service
        val response = api.carQuality(access_token, body)
        return Outcome.Success(response)
    }

    suspend fun sealIdenty(access_token: String, body: HashMap<String, String>): Outcome<SealIdentyResponse> {
        val api = ApiClient(1).service
        val response = api.sealIdenty(access_token, body)
        return Outcome.Success(response)
    }

    suspend fun businessLicense(access_token: String, body: HashMap<String, String>): Outcome<BusinessLicenseResponse> {
        val api = ApiClient(1).service
        val response = api.businessLicense(access_token, body)
        return Outcome.Success(response)
    }

    suspend fun locationIdenty(access_token: String, body: HashMap<String, String>): Outcome<LocationIdentyResponse> {
        val api = ApiClient(1).service
        val response = api.locationIdenty(access_token, body)
        return Outcome.Success(response)
    }
}

package com.network.api

import com.model.response.BaseResponse
import com.model.response.BusinessLicenseResponse
import com.model.response.CarIdentyResponse
import com.model.response.CarQualityResponse
import com.model.response.FeedbackBean
import com.model.response.LocationIdentyResponse
import com.model.response.RedWineResponse
import com.model.response.SealIdentyResponse
import com.model.response.StretchRestoreResponse
import com.model.response.UpdateInfo
import com.model.response.VersionQuery
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The app backend (feedback, config) and the AI cloud endpoints (token, recognition, image
 * processing). The recognition calls send the Base64 image as the form field "image".
 */
interface ApiService {

    @POST("api/feedback")
    suspend fun getFeedResult(@Body body: FeedbackBean): BaseResponse<String>

    @POST("api/config")
    suspend fun getUpdate(@Body body: VersionQuery): BaseResponse<UpdateInfo>

    @POST("oauth/2.0/token")
    suspend fun getAcessToken(@QueryMap params: HashMap<String, Any>): Any

    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/stretch_restore")
    suspend fun stretchRestore(@Query("access_token") access_token: String, @FieldMap body: HashMap<String, String>): StretchRestoreResponse

    @FormUrlEncoded
    @POST("rest/2.0/image-classify/v1/redwine")
    suspend fun redWine(@Query("access_token") access_token: String, @FieldMap body: HashMap<String, String>): RedWineResponse

    @FormUrlEncoded
    @POST("rest/2.0/image-classify/v1/car")
    suspend fun carIdenty(@Query("access_token") access_token: String, @FieldMap body: HashMap<String, String>): CarIdentyResponse

    @FormUrlEncoded
    @POST("rest/2.0/ocr/v1/vehicle_certificate")
    suspend fun carQuality(@Query("access_token") access_token: String, @FieldMap body: HashMap<String, String>): CarQualityResponse

    @FormUrlEncoded
    @POST("rest/2.0/ocr/v1/seal")
    suspend fun sealIdenty(@Query("access_token") access_token: String, @FieldMap body: HashMap<String, String>): SealIdentyResponse

    @FormUrlEncoded
    @POST("rest/2.0/ocr/v1/business_license")
    suspend fun businessLicense(@Query("access_token") access_token: String, @FieldMap body: HashMap<String, String>): BusinessLicenseResponse

    @FormUrlEncoded
    @POST("rest/2.0/image-classify/v1/landmark")
    suspend fun locationIdenty(@Query("access_token") access_token: String, @FieldMap body: HashMap<String, String>): LocationIdentyResponse
}

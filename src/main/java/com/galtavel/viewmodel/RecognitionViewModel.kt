/*
 * Adds seven recognition calls to FileViewModel's document rows. Each public method passes one
 * IdentityApiRepository call to request, which runs it in launchUI and writes the result into the
 * matching LiveData. A Success outcome yields its data. A non-Success outcome or a thrown
 * exception yields null.
 */
package com.galtavel.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melvivex.andsmg.identyapi.IdentityApiRepository
import com.model.response.BusinessLicenseResponse
import com.model.response.CarIdentyResponse
import com.model.response.CarQualityResponse
import com.model.response.LocationIdentyResponse
import com.model.response.RedWineResponse
import com.model.response.SealIdentyResponse
import com.model.response.StretchRestoreResponse
import com.obmeren.base.result.Outcome
import com.storage.repository.FileRepository

/**
 * The document rows (FileViewModel) plus the cloud recognition calls. Each *Data gets the answer,
 * or null when the call fails, so every observer can close its progress dialog.
 */
class RecognitionViewModel(
    mainRepository: FileRepository,
    private val identityRepository: IdentityApiRepository
) : FileViewModel(mainRepository) {
    val redWineData = MutableLiveData<RedWineResponse?>()
    val businessLicenseData = MutableLiveData<BusinessLicenseResponse?>()
    val carIdentyData = MutableLiveData<CarIdentyResponse?>()
    val carQualityData = MutableLiveData<CarQualityResponse?>()
    val sealIdentyData = MutableLiveData<SealIdentyResponse?>()
    val locationIdentyData = MutableLiveData<LocationIdentyResponse?>()
    /**
     * stretchRestore writes here; the field is not named after its method like the others.
     */
    val GXStretchRestoreData = MutableLiveData<StretchRestoreResponse?>()

    fun redWine(token: String, body: HashMap<String, String>) =
        request(redWineData) { identityRepository.redWine(token, body) }

    fun businessLicense(token: String, body: HashMap<String, String>) =
        request(businessLicenseData) { identityRepository.businessLicense(token, body) }

    fun carIdenty(token: String, body: HashMap<String, String>) =
        request(carIdentyData) { identityRepository.carIdenty(token, body) }

    fun carQuality(token: String, body: HashMap<String, String>) =
        request(carQualityData) { identityRepository.carQuality(token, body) }

    fun sealIdenty(token: String, body: HashMap<String, String>) =
        request(sealIdentyData) { identityRepository.sealIdenty(token, body) }

    fun locationIdenty(token: String, body: HashMap<String, String>) =
        request(locationIdentyData) { identityRepository.locationIdenty(token, body) }

    /**
     * Unlike its siblings, this takes a MutableMap and copies it into a new HashMap for the
     * repository call, so the caller's own map object is not the one handed on.
     */
    fun stretchRestore(token: String, body: MutableMap<String, String>) =
        request(GXStretchRestoreData) { identityRepository.stretchRestore(token, HashMap(body)) }

    /**
     * The T : Any bound keeps T non-null, so a null in data can only mean failure. The catch turns
     * any exception from call into null instead of letting it escape the coroutine.
     */
    private fun <T : Any> request(data: MutableLiveData<T?>, call: suspend () -> Outcome<T>) = launchUI {
        val result = try {
            call()
        } catch (e: Exception) {
            null
        }
        // The safe cast maps a caught exception's null and any non-Success outcome to null. Each
        // call overwrites data, so when two calls on the same LiveData overlap, the one finishing
        // last wins.
        data.value = (result as? Outcome.Success)?.data
    }
}

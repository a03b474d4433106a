package com.obmeren.app

import com.galtavel.viewmodel.FeedbackViewModel
import com.galtavel.viewmodel.RecognitionViewModel
import com.melvivex.andsmg.identyapi.IdentityApiRepository
import com.storage.repository.FileRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin definitions: the repositories and the view models the screens get with getViewModel().
 */
val appModule = module {
    single { FileRepository() }
    single { IdentityApiRepository() }
    viewModel { RecognitionViewModel(get(), get()) }
    viewModel { FeedbackViewModel(get()) }
}

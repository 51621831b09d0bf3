/*
 * Declares the Koin dependency graph for the app. Repositories and a DataSource are registered as
 * single shared instances. Four view models are created through Koin's view model factory, each
 * with its one constructor argument filled in by get() from the loaded definitions. appModule
 * groups both modules so they can be loaded together.
 */
package com.solvetix.camera.dayday.app

import com.solvetix.camera.dayday.model.FeedbackViewModel
import com.solvetix.camera.dayday.model.HsAiViewModel
import com.solvetix.camera.dayday.model.MainViewModel
import com.solvetix.camera.dayday.model.SplashViewModel
import com.solvetix.camera.dayday.model.repository.FeedbackRepository
import com.solvetix.camera.dayday.model.repository.HsRepository
import com.solvetix.camera.dayday.model.repository.MaRepository
import com.solvetix.camera.dayday.model.repository.SplRepository
import com.solvetix.camera.dayday.model.repository.datasource.DataSource
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val viewModelModule = module {
    viewModel {
        FeedbackViewModel(
            get()
        )
    }
    viewModel {
        SplashViewModel(
            get()
        )
    }
    viewModel {
        MainViewModel(
            get()
        )
    }
    viewModel {
        HsAiViewModel(
            get()
        )
    }

}

val repositoryModule = module {
    single { DataSource() }
    single { FeedbackRepository(get()) }
    single { SplRepository(get()) }
    single { MaRepository(get()) }
    single { HsRepository(get()) }

}

/**
 * Both modules need to be loaded together, because any get() whose type has no loaded definition
 * fails when that instance is first resolved.
 */
val appModule: List<Module> = listOf(viewModelModule, repositoryModule)

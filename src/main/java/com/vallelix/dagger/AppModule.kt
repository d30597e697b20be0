package com.vallelix.dagger

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.vallelix.App
import com.vallelix.feature.tasks.sorting.TaskFilterOptionsFragment
import com.vallelix.feature.tasks.tags.SelectTagsActivity
import com.vallelix.storage.DBHandler
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleModel
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository
import com.vallelix.ui.activities.SelectRecipientActivity
import com.vallelix.viewmodel.ViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
abstract class AppModule {
    @Binds
    abstract fun context(app: App): Context

    @Binds
    abstract fun dbHandler(dbHandler: DBHandler): IDBHandler

    @Binds
    abstract fun viewModelsFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    @ContributesAndroidInjector
    abstract fun taskFilterOptionsFragment(): TaskFilterOptionsFragment

    @ContributesAndroidInjector
    abstract fun selectTagsActivity(): SelectTagsActivity

    @ContributesAndroidInjector
    abstract fun selectRecipientActivity(): SelectRecipientActivity

    companion object {
        @Provides
        @IoDispatcher
        fun ioDispatcher(): CoroutineDispatcher = Dispatchers.IO

        @Provides
        @Singleton
        fun taskSortAndFilterRepository(
            dbHandler: IDBHandler,
            dbUpdateTrigger: DBUpdateTrigger,
            @IoDispatcher ioDispatcher: CoroutineDispatcher
        ) = TaskSortAndFilterRepository(dbHandler, dbUpdateTrigger, ioDispatcher)

        @Provides
        fun localFeatureToggles() = LocalFeatureToggleModel()
    }
}

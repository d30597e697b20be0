/*
 * Sets up dependency injection: App creates the generated component, then signs in, which stores a
 * network eid in shared preferences before any activity can read it. AppModule lets the App serve
 * as Context and DBHandler serve as IDBHandler, gives TaskFilterOptionsFragment an injector,
 * offers Dispatchers.IO under IoDispatcher, and supplies the factory that creates view models.
 */
package com.vallelix.dagger

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.vallelix.feature.tasks.sorting.TaskFilterOptionsFragment
import com.vallelix.feature.tasks.sorting.TaskSortAndFilterViewModel
import com.vallelix.storage.DBHandler
import com.vallelix.storage.IDBHandler
import com.vallelix.stubs.signIn
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.android.AndroidInjector
import dagger.android.ContributesAndroidInjector
import dagger.android.DaggerApplication
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Provider
import javax.inject.Qualifier
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers

class App : DaggerApplication() {
    override fun applicationInjector() = DaggerAppComponent.factory().create(this)

    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate, where DaggerApplication performs its injection.
        signIn(this)
    }
}

@Qualifier
annotation class IoDispatcher

@Singleton
@Component(modules = [AndroidSupportInjectionModule::class, AppModule::class])
interface AppComponent : AndroidInjector<App> {
    @Component.Factory
    interface Factory : AndroidInjector.Factory<App>
}

@Module
abstract class AppModule {
    @Binds
    abstract fun context(app: App): Context

    @Binds
    abstract fun dbHandler(dbHandler: DBHandler): IDBHandler

    @ContributesAndroidInjector
    abstract fun taskFilterOptionsFragment(): TaskFilterOptionsFragment

    companion object {
        @Provides
        @IoDispatcher
        fun ioDispatcher() = Dispatchers.IO

        @Provides
        fun viewModelsFactory(viewModel: Provider<TaskSortAndFilterViewModel>) = object : ViewModelProvider.Factory {
            // Serves only TaskSortAndFilterViewModel: each call takes a new one from the Provider,
            // and Class.cast throws ClassCastException for any other requested class.
            override fun <T : ViewModel> create(modelClass: Class<T>) = modelClass.cast(viewModel.get())
        }
    }
}

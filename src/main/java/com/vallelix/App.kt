package com.vallelix

import com.vallelix.dagger.DaggerAppComponent
import com.vallelix.stubs.SignIn
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import javax.inject.Inject

class App : DaggerApplication() {
    @Inject
    lateinit var signIn: SignIn

    override fun applicationInjector(): AndroidInjector<App> = DaggerAppComponent.factory().create(this)

    override fun onCreate() {
        super.onCreate()
        signIn.signIn()
    }
}

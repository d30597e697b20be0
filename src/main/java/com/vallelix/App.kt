package com.vallelix

import com.vallelix.dagger.DaggerAppComponent
import com.vallelix.stubs.SignIn
import dagger.android.DaggerApplication

class App : DaggerApplication() {
    override fun applicationInjector() = DaggerAppComponent.factory().create(this)

    override fun onCreate() {
        super.onCreate()
        SignIn.signIn(this)
    }
}

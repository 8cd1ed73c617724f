/*
 * Process start-up. It starts the Koin graph first, so the schedule task launched at the end can
 * resolve its dependencies. It then registers one ARouter route by hand and starts the schedule
 * task on the main scope.
 */
package com.renroto.secure

import android.app.Application
import app.analytics.AnalyticsTracker
import app.cache.remote.GlobalConfigApi
import app.cache.remote.TimeoutApi
import app.clean.garbage.CleanViewModel
import app.clean.garbage2.CleanRepository
import app.net.crypt.SecureInterceptor
import app.net.manager.ScheduleManager
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.google.firebase.analytics.FirebaseAnalytics
import com.renroto.secure.notice.NotificationImp
import com.google.gson.Gson
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.RetrofitModuleFactory

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@App)
            modules(module {
                // Each single is created lazily on its first get and then shared for the life of
                // the process.
                single { Gson() }
                single { OkHttpClient.Builder().addInterceptor(SecureInterceptor()).build() }
                // Resolves the Gson single above.
                single { GsonConverterFactory.create(get()) }
                single { RxJava2CallAdapterFactory.create() }
                // The two Retrofit singles differ only by qualifier, so an unqualified
                // get<Retrofit>() would not find either of them.
                single(named("rx"), definition = RetrofitModuleFactory.RX_RETROFIT)
                single(named("plain"), definition = RetrofitModuleFactory.PLAIN_RETROFIT)
                single { get<Retrofit>(named("rx")).create(GlobalConfigApi::class.java) }
                // TimeoutApi is built on the plain Retrofit.
                single(named("timeout")) { get<Retrofit>(named("plain")).create(TimeoutApi::class.java) }
                // Re-exposes the named instance without a qualifier, so VpsServersFetch's plain
                // get<TimeoutApi>() gets the same object.
                single { get<TimeoutApi>(named("timeout")) }
                // get() resolves the Context registered by androidContext.
                single { AnalyticsTracker(FirebaseAnalytics.getInstance(get())) }
                single { CleanRepository(get()) }
                // factory creates a new view model on every request, and all of them share the
                // single CleanRepository.
                factory { CleanViewModel(get()) }
            })
        }
        // The routes ARouter's build plugin would register; the VPN engine takes its notification from this one.
        ARouter.init(this)
        ARouter.getInstance().addRouteGroup { routes ->
            routes["/notification/get"] = RouteMeta.build(RouteType.PROVIDER, NotificationImp::class.java,
                "/notification/get", "notification", null, -1, Int.MIN_VALUE)
        }
        // Remote config, server list and location, for the life of the process.
        MainScope().launch { ScheduleManager().startScheduleTask() }
    }

    /**
     * JvmField makes these flags plain static fields that Java screens can use without accessors.
     * They start false in each new process.
     */
    companion object {
        // Set on the way out to the usage-access and overlay settings.
        @JvmField
        var usageAccessRequested = false

        @JvmField
        var overlaySettingsOpened = false
    }
}

/*
 * Supplies the foreground notification to the VPN core module through NotificationInterface,
 * registered under the router path "/notification/get". It builds the notification with the same
 * NotificationBar that CommonService uses and reports ID 1001, matching that service's
 * startForeground call.
 */
package com.renroto.secure.notice;

import android.app.Application;
import android.app.Notification;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.module.vpncore.NotificationInterface;

import app.boost.usage.NotificationBar;
import app.util.CoroutineUtils;

import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

@Route(path = "/notification/get")
public final class NotificationImp implements NotificationInterface, KoinComponent {
    @Override
    public void init(Context applicationContext) {
    }

    @Override
    public int getId() {
        return 1001;
    }

    @Override
    public Notification getNotification() {
        // Fetches the Application from the Koin container through CoroutineUtils.koin() and uses
        // it as the Context for NotificationBar.
        Notification notification = NotificationBar.getInstance((Context) CoroutineUtils.koin().get(Reflection.getOrCreateKotlinClass(Application.class), null, null)).buildNotification();
        return notification;
    }

    @Override
    public Koin getKoin() {
        return CoroutineUtils.koin();
    }
}

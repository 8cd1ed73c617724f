package com.renroto.secure.notice;

import android.app.Application;
import android.app.Notification;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.module.vpncore.NotificationInterface;

import app.boost.usage.NotificationBar;
import app.util.CoroutineUtils;

import kotlin.jvm.internal.Reflection;

import w.b.b.d.a;

@Route(path = "/notification/get")
public final class NotificationImp implements NotificationInterface, a {
    @Override
    public void init(Context applicationContext) {
    }

    @Override
    public int getId() {
        // Must match the id CommonService passes to startForeground.
        return 1001;
    }

    @Override
    public Notification getNotification() {
        // Built by the same NotificationBar builder the service uses.
        Notification notification = NotificationBar.getInstance((Context) CoroutineUtils.koin().a.a().a(Reflection.getOrCreateKotlinClass(Application.class), null, null)).buildNotification();
        return notification;
    }

    @Override
    public w.b.b.a b() {
        return CoroutineUtils.koin();
    }
}

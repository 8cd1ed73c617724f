// Stand-in for the VPN engine's NotificationInterface: the engine takes the notification it shows while
// connected from the app, through ARouter at /notification/get (the app's NotificationImp).
package com.module.vpncore;

import android.app.Notification;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface NotificationInterface extends IProvider {
    @Override
    void init(Context context);

    int getId();

    Notification getNotification();
}

/*
 * Handles the VPN screen's two buttons. Action 1 opens the server list for a result with request
 * code 1000, except while a connection is in progress. Action 0 is a single toggle that checks the
 * status views in order (connected, disconnected, connecting) and acts on the first one visible:
 * disconnect, connect or cancel. When none of them is visible the click does nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.renroto.secure.R;
import com.renroto.secure.vpn.ServerActivity;
import com.renroto.secure.vpn.VpnActivity;
import com.safedk.android.utils.Logger;

import com.module.vpncore.VpnState;

import kotlin.jvm.internal.Intrinsics;

public final class VpnClickListener implements View.OnClickListener {
    public final int action;
    public final Object host;

    public VpnClickListener(int action, Object host) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View it) {
        if (action != 0) {
            if (action != 1) {
                throw null;
            }
            // A server change is refused while connectionState is CONNECTING, so the list cannot
            // open in the middle of a connection attempt.
            if (((VpnActivity)host).connectionState == VpnState.CONNECTING) {
                return;
            }
            // The chosen server comes back to VpnActivity's onActivityResult tagged with 1000.
            startActivityForResult(((VpnActivity)host), new Intent(((VpnActivity)host), ServerActivity.class),  1000);
            return;
        }
        // The order of these visibility checks decides the action; if two views were visible at
        // once, the earlier one wins.
        ImageView view = (LottieAnimationView) ((VpnActivity)host).findCachedView(R.id.status_connected);
        Intrinsics.checkNotNullExpressionValue(view, "status_connected");
        if (view.getVisibility() == View.VISIBLE) {
            ((VpnActivity)host).getViewModel().disconnect();
            // Only a disconnect from the connected state goes on to the extra ad (home screen,
            // "start" ad); cancelling a connect does not.
            VpnActivity.showExtraAd((VpnActivity)host);
            return;
        }

        // The reused variable now holds the disconnect status view; it is a plain ImageView, not
        // an animation.
        view = (ImageView) ((VpnActivity)host).findCachedView(R.id.status_disconnect);
        Intrinsics.checkNotNullExpressionValue(view, "status_disconnect");
        if (view.getVisibility() == View.VISIBLE) {
            ((VpnActivity)host).getViewModel().connect();
            return;
        }

        // Clicking while connecting calls disconnect, which cancels the attempt without the extra
        // ad.
        view = (LottieAnimationView) ((VpnActivity)host).findCachedView(R.id.status_connecting);
        Intrinsics.checkNotNullExpressionValue(view, "status_connecting");
        if (view.getVisibility() == View.VISIBLE) {
            ((VpnActivity)host).getViewModel().disconnect();
            return;
        }
    }

    // Logs the call through SafeDK and skips a null intent.
    public static void startActivityForResult(ComponentActivity activity, Intent intent, int requestCode) {
        // The log line is written before the null check, so it appears even when nothing is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

}

/*
 * Observer that redraws the VPN screen's status area for each VpnState it receives and then
 * records that state on the activity as connectionState. Each handled ordinal makes exactly one of
 * the connected animation, the connecting animation or the disconnect image visible, hides the
 * other two, and sets the status text. While the branches run, connectionState still holds the
 * previous state, so the connected branch can spot a step from CONNECTING and only then upload the
 * port statuses and call VpnActivity.showExtraAd.
 */
package app.vpn.viewmodel;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.renroto.secure.R;
import com.renroto.secure.vpn.VpnActivity;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import com.module.vpncore.VpnStatusManager;
import com.module.vpncore.PortStatus;
import com.module.vpncore.VpnState;

public final class VpnStatusObserver<T> implements Observer {
    public final VpnActivity activity;

    public VpnStatusObserver(VpnActivity vpnActivity) {
        this.activity = vpnActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        VpnState vpnState2 = (VpnState) obj;
        // A null state skips every view update and is never stored, because the not-null check
        // near the end throws first.
        if (vpnState2 != null) {
            // The branches switch on the enum ordinal. Ordinal 3, or any ordinal above 4, matches
            // no branch, so the views keep their previous look, yet that state is still stored.
            int ordinal = vpnState2.ordinal();
            if (ordinal == 0) {
                LottieAnimationView lottieAnimationView = (LottieAnimationView) this.activity.findCachedView(R.id.status_connected);
                Intrinsics.checkNotNullExpressionValue(lottieAnimationView, "status_connected");
                // 0 is View.VISIBLE and 8 is View.GONE, so each hidden view also gives up its
                // layout space.
                lottieAnimationView.setVisibility(0);
                LottieAnimationView lottieAnimationView2 = (LottieAnimationView) this.activity.findCachedView(R.id.status_connecting);
                Intrinsics.checkNotNullExpressionValue(lottieAnimationView2, "status_connecting");
                lottieAnimationView2.setVisibility(8);
                ImageView imageView = (ImageView) this.activity.findCachedView(R.id.status_disconnect);
                Intrinsics.checkNotNullExpressionValue(imageView, "status_disconnect");
                imageView.setVisibility(8);
                TextView textView = (TextView) this.activity.findCachedView(R.id.status_text);
                Intrinsics.checkNotNullExpressionValue(textView, "status_text");
                textView.setText(this.activity.getString(R.string.state_connected));
                // A connection attempt has just succeeded
                if (this.activity.connectionState == VpnState.CONNECTING) {
                    // Port statuses are read from the singleton at this moment and uploaded. The
                    // upload and the extra ad (home screen, "start" ad) run only on the step from
                    // CONNECTING into this state, not on repeated updates of the same state.
                    VpnStatusManager statusManager = VpnStatusManager.Holder.INSTANCE;
                    Intrinsics.checkNotNullExpressionValue(statusManager, "VpnStatusManager.getInstance()");
                    List<PortStatus> list = statusManager.portStatusList;
                    this.activity.getViewModel().uploadConnectStatus(list);
                    VpnActivity.showExtraAd(this.activity);
                }
            } else if (ordinal == 1) {
                LottieAnimationView lottieAnimationView3 = (LottieAnimationView) this.activity.findCachedView(R.id.status_connecting);
                Intrinsics.checkNotNullExpressionValue(lottieAnimationView3, "status_connecting");
                lottieAnimationView3.setVisibility(0);
                ImageView imageView2 = (ImageView) this.activity.findCachedView(R.id.status_disconnect);
                Intrinsics.checkNotNullExpressionValue(imageView2, "status_disconnect");
                imageView2.setVisibility(8);
                LottieAnimationView lottieAnimationView4 = (LottieAnimationView) this.activity.findCachedView(R.id.status_connected);
                Intrinsics.checkNotNullExpressionValue(lottieAnimationView4, "status_connected");
                lottieAnimationView4.setVisibility(8);
                TextView textView2 = (TextView) this.activity.findCachedView(R.id.status_text);
                Intrinsics.checkNotNullExpressionValue(textView2, "status_text");
                textView2.setText(this.activity.getString(R.string.state_connecting));
            } else if (ordinal == 2) {
                ImageView imageView3 = (ImageView) this.activity.findCachedView(R.id.status_disconnect);
                Intrinsics.checkNotNullExpressionValue(imageView3, "status_disconnect");
                imageView3.setVisibility(0);
                LottieAnimationView lottieAnimationView5 = (LottieAnimationView) this.activity.findCachedView(R.id.status_connecting);
                Intrinsics.checkNotNullExpressionValue(lottieAnimationView5, "status_connecting");
                lottieAnimationView5.setVisibility(8);
                LottieAnimationView lottieAnimationView6 = (LottieAnimationView) this.activity.findCachedView(R.id.status_connected);
                Intrinsics.checkNotNullExpressionValue(lottieAnimationView6, "status_connected");
                lottieAnimationView6.setVisibility(8);
                TextView textView3 = (TextView) this.activity.findCachedView(R.id.status_text);
                Intrinsics.checkNotNullExpressionValue(textView3, "status_text");
                textView3.setText(this.activity.getString(R.string.vpn_connect_fail));
            } else if (ordinal == 4) {
                ImageView imageView4 = (ImageView) this.activity.findCachedView(R.id.status_disconnect);
                Intrinsics.checkNotNullExpressionValue(imageView4, "status_disconnect");
                imageView4.setVisibility(0);
                LottieAnimationView lottieAnimationView7 = (LottieAnimationView) this.activity.findCachedView(R.id.status_connecting);
                Intrinsics.checkNotNullExpressionValue(lottieAnimationView7, "status_connecting");
                lottieAnimationView7.setVisibility(8);
                LottieAnimationView lottieAnimationView8 = (LottieAnimationView) this.activity.findCachedView(R.id.status_connected);
                Intrinsics.checkNotNullExpressionValue(lottieAnimationView8, "status_connected");
                lottieAnimationView8.setVisibility(8);
                TextView textView4 = (TextView) this.activity.findCachedView(R.id.status_text);
                Intrinsics.checkNotNullExpressionValue(textView4, "status_text");
                textView4.setText(this.activity.getString(R.string.state_disconnected));
            }
        }
        // The state must be stored last. Storing it before the branches would make the CONNECTING
        // comparison see the new state, so the upload and extra ad would never run.
        VpnActivity vpnActivity = this.activity;
        Intrinsics.checkNotNullExpressionValue(vpnState2, "it");
        Objects.requireNonNull(vpnActivity);
        Intrinsics.checkNotNullParameter(vpnState2, "<set-?>");
        // Example: CONNECTING followed by ordinal 0 triggers one upload and one extra ad; a second
        // ordinal-0 update then finds connectionState no longer CONNECTING and only redraws the
        // views.
        vpnActivity.connectionState = vpnState2;
    }
}

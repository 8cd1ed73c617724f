/*
 * Applies a CleanStatus to CleanActivity's garbage items. Action 1 updates only the cache item.
 * Action 0 sets the same status on the log, apk and ads items, then enables btn_clean only for
 * Complete, where it also shows the scan-finished tip in tv_scanning. Every status change redraws
 * the list through notifyDataSetChanged.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.renroto.secure.R;
import com.renroto.secure.clean.ui.CleanActivity;

import app.clean.adapter.GarbageCategory.CleanStatus;

import kotlin.jvm.internal.Intrinsics;

public final class CleanStateObserver<T> implements Observer<T> {
    public final int action;
    public final Object activity;

    public CleanStateObserver(int action, Object activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onChanged(T it) {
        // Starts true; only the non-Complete branch clears it, so the button state follows the
        // latest status.
        boolean isEnabled = true;
        if (action != 0) {
            if (action != 1) {
                throw null;
            }
            CleanStatus c = (CleanStatus) it;
            ((CleanActivity)activity).cacheGarbageItem.setStatus(c);
            ((CleanActivity)activity).getGarbageAdapter().notifyDataSetChanged();
            return;
        }

        CleanStatus sta = (CleanStatus) it;
        ((CleanActivity)activity).logGarbageItem.setStatus(sta);
        ((CleanActivity)activity).apkGarbageItem.setStatus(sta);
        ((CleanActivity)activity).adsGarbageItem.setStatus(sta);
        ((CleanActivity)activity).getGarbageAdapter().notifyDataSetChanged();
        Button clc;
        // Any status other than Complete, including an intermediate one, disables the button, and
        // tv_scanning keeps whatever text it already had.
        if (sta == CleanStatus.Complete) {
            TextView tvi = (TextView) ((CleanActivity)activity).findViewCached(R.id.tv_scanning);
            tvi.setText(R.string.scan_finish_tip);
            clc = (Button)((CleanActivity)activity).findViewCached(R.id.btn_clean);
            // Throws if the cached view lookup returned null, before setEnabled is reached.
            Intrinsics.checkNotNullExpressionValue(clc, "btn_clean");
        } else {
            clc = (Button)((CleanActivity)activity).findViewCached(R.id.btn_clean);
            Intrinsics.checkNotNullExpressionValue(clc, "btn_clean");
            isEnabled = false;
        }
        clc.setEnabled(isEnabled);


    }
}

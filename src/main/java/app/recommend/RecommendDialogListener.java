/*
 * Handles the two buttons of the OptimizedDialog shown on the recommend page. onAbandon dismisses
 * the dialog and launches RecommendBackAdJob, which goes home and may show an ad. onContinue
 * dismisses it and opens the feature screen that matches the title of the first resultItems entry,
 * in the same way as RecommendCardClickListener.
 */
package app.recommend;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.LifecycleOwnerKt;

import app.dialog.OptimizedDialog;
import app.util.CoroutineUtils;

import com.renroto.secure.R;
import com.renroto.secure.boost.BatteryActivity;
import com.renroto.secure.boost.BoostActivity;
import com.renroto.secure.boost.CpuActivity;
import com.renroto.secure.clean.ui.CleanActivity;
import com.renroto.secure.recommend.RecommendActivity;
import com.renroto.secure.vpn.VpnActivity;
import com.safedk.android.utils.Logger;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * 推荐页弹窗点击
 */
public final class RecommendDialogListener implements OptimizedDialog.OptimizedDialogListener {

    public final RecommendActivity activity;

    public final OptimizedDialog dialog;


    @Override
    public void onAbandon() {
        // Dismissed first, so the dialog is not left on an activity that is about to finish.
        dialog.dismiss();

        // Launched in the activity's lifecycleScope, which is cancelled when the activity is
        // destroyed. RecommendBackAdJob receives this scope through create and starts its two
        // children in it, so those children are cancelled too if the activity is destroyed first.
        CoroutineUtils.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new
                RecommendBackAdJob(activity, null), 3, null);

    }


    @Override
    public void onContinue() {
        dialog.dismiss();

        // An empty resultItems gives null here and leads to VpnActivity without finishing. An
        // unmatched title finishes without opening anything.
        RecommendItem it = CollectionsKt.firstOrNull(activity.resultItems);
        if (it != null) {
            String title = it.title;

            if (Intrinsics.areEqual(title, activity.getString(R.string.clean))) {
                safeStartActivity(activity, new Intent(activity, CleanActivity.class));

            } else if (Intrinsics.areEqual(title, activity.getString(R.string.phone_boost))) {
                safeStartActivity(activity, new Intent(activity, BoostActivity.class));

            } else if (Intrinsics.areEqual(title, activity.getString(R.string.cpu_cooler))) {
                safeStartActivity(activity, new Intent(activity, CpuActivity.class));

            } else if (Intrinsics.areEqual(title, activity.getString(R.string.battery_saver))) {
                safeStartActivity(activity, new Intent(activity, BatteryActivity.class));
            }
            activity.finish();

        } else {
            safeStartActivity(activity, new Intent(activity, VpnActivity.class));
        }
    }


    /**
     * The dialog kept here is the one both buttons dismiss.
     */
    public RecommendDialogListener(OptimizedDialog optimizedDialog, RecommendActivity recommendActivity) {
        this.dialog = optimizedDialog;
        this.activity = recommendActivity;
    }

    // 记录调用日志后启动页面，intent 为空时不启动
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}

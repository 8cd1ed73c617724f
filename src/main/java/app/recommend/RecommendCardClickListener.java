/*
 * Click handler for the recommend page's large card. It reads the first entry of the activity's
 * resultItems and opens the feature screen whose localized title matches it. Titles are compared
 * with the strings for clean, phone boost, CPU cooler and battery saver, in that order.
 */
package app.recommend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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
 * 【推荐页】大卡片点击跳转页面
 */
public final class RecommendCardClickListener implements View.OnClickListener {

    public final RecommendActivity activity;


    @Override
    public final void onClick(View view) {
        // firstOrNull gives null for an empty list, which takes the else branch.
        RecommendItem it = CollectionsKt.firstOrNull(activity.resultItems);
        if (it != null) {
            String title = it.title;

            // areEqual is null-safe, so a null title matches nothing. For example, a title equal
            // to getString(R.string.cpu_cooler) opens CpuActivity.
            if (Intrinsics.areEqual(title, activity.getString(R.string.clean))) {
                safeStartActivity(activity, new Intent(activity, CleanActivity.class));

            } else if (Intrinsics.areEqual(title, activity.getString(R.string.phone_boost))) {
                safeStartActivity(activity, new Intent(activity, BoostActivity.class));

            } else if (Intrinsics.areEqual(title, activity.getString(R.string.cpu_cooler))) {
                safeStartActivity(activity, new Intent(activity, CpuActivity.class));

            } else if (Intrinsics.areEqual(title, activity.getString(R.string.battery_saver))) {
                safeStartActivity(activity, new Intent(activity, BatteryActivity.class));
            }
            // Runs whether or not a title matched, so an unmatched title only closes the page.
            activity.finish();

        } else {
            // The empty-list path opens VpnActivity and leaves the recommend activity open.
            safeStartActivity(activity, new Intent(activity, VpnActivity.class));
        }
    }


    public RecommendCardClickListener(RecommendActivity activity) {
        this.activity = activity;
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

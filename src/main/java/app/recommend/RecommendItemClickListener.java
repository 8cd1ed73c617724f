/*
 * Child-click handler for the small cards in the recommend list. A click on a row's btn_jump opens
 * the feature screen named by that row's title and records a success-page click in analytics. The
 * source page type comes from FileSizeUtils.pageTypeOf applied to the activity's title, and the
 * target is the PageType of the opened feature.
 */
package app.recommend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.analytics.FileSizeUtils;
import app.analytics.PageType;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.renroto.secure.R;
import com.renroto.secure.boost.BatteryActivity;
import com.renroto.secure.boost.BoostActivity;
import com.renroto.secure.boost.CpuActivity;
import com.renroto.secure.clean.ui.CleanActivity;
import com.renroto.secure.recommend.RecommendActivity;
import com.renroto.secure.vpn.VpnActivity;
import com.safedk.android.utils.Logger;

import kotlin.jvm.internal.Intrinsics;

/**
 * 【推荐页】小卡片点击
 */
public final class RecommendItemClickListener implements OnItemChildClickListener {

    public final RecommendActivity activity;


    @Override
    public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The holder is read once; get() is called only in the matching branch, after the screen
        // is started.
        AnalyticsTracker.AnalyticsHolder companion = AnalyticsTracker.holder;
        int viewId = view.getId();
        // Clicks on the row's other child views do nothing, and the finish below is skipped for
        // them as well.
        if (viewId == R.id.btn_jump) {
            // position indexes activity.recommendItems, so that list must hold the adapter's rows
            // in the same order. An index outside it throws IndexOutOfBoundsException.
            String title = activity.recommendItems.get(position).title;

            // Five titles are checked in order. For example, a row titled with
            // getString(R.string.vpn) opens VpnActivity and logs PageType.VPN. areEqual is
            // null-safe, so a null title matches nothing.
            if (Intrinsics.areEqual(title, activity.getString(R.string.clean))) {
                safeStartActivity(activity, new Intent(activity, CleanActivity.class));

                //Success页面统计
                companion.get().logSuccessPageClick(FileSizeUtils.pageTypeOf(activity, activity.title), PageType.CLEAN);

            } else if (Intrinsics.areEqual(title, activity.getString(R.string.phone_boost))) {
                safeStartActivity(activity, new Intent(activity, BoostActivity.class));

                //Success页面统计
                companion.get().logSuccessPageClick(FileSizeUtils.pageTypeOf(activity, activity.title), PageType.SPEEDUP);

            } else if (Intrinsics.areEqual(title, activity.getString(R.string.cpu_cooler))) {
                safeStartActivity(activity, new Intent(activity, CpuActivity.class));

                //Success页面统计
                companion.get().logSuccessPageClick(FileSizeUtils.pageTypeOf(activity, activity.title), PageType.CPU);

            } else if (Intrinsics.areEqual(title, activity.getString(R.string.battery_saver))) {
                safeStartActivity(activity, new Intent(activity, BatteryActivity.class));

                //Success页面统计
                companion.get().logSuccessPageClick(FileSizeUtils.pageTypeOf(activity, activity.title), PageType.BATTERY);

            } else if (Intrinsics.areEqual(title, activity.getString(R.string.vpn))) {
                safeStartActivity(activity, new Intent(activity, VpnActivity.class));

                //Success页面统计
                companion.get().logSuccessPageClick(FileSizeUtils.pageTypeOf(activity, activity.title), PageType.VPN);

            }
            // Runs for every btn_jump click, so an unmatched title closes the page with nothing
            // opened and nothing logged.
            activity.finish();
        }
    }


    public RecommendItemClickListener(RecommendActivity activity) {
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

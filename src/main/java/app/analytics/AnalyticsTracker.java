package app.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import e.i.b.d.g;

import u.p_2;
import u.w.b.l;
import u.w.c.f;
import u.w.c.j;
import u.w.c.v_2;

/**
 * Each log method pairs a fixed event name with one bundle class that fills that event's
 * parameters.
 */
public final class AnalyticsTracker {
    public static final AnalyticsHolder holder = new AnalyticsHolder(null);
    public final FirebaseAnalytics analytics;

    public AnalyticsTracker(FirebaseAnalytics analytics) {
        j.e(analytics, "analytics");
        this.analytics = analytics;
    }

    /**
     * Resolves the tracker through the container returned by b() instead of constructing one, so
     * getInstance yields whatever instance that container holds.
     */
    public static final class AnalyticsHolder implements w.b.b.d.a {

        public AnalyticsHolder(f defaultConstructorMarker) {
        }

        public final AnalyticsTracker get() {
            return (AnalyticsTracker) b().a.a().a(v_2.a(AnalyticsTracker.class), null, null);
        }

        @Override
        public w.b.b.a b() {
            return g.K();
        }
    }

    public static AnalyticsTracker getInstance() {
        return holder.get();
    }

    /**
     * The block fills a fresh, empty Bundle, so the parameters it adds are the only ones sent with
     * the event.
     */
    public final void logEvent(String event, l<? super Bundle, p_2> block) {
        j.e(event, "event");
        Bundle bundle = new Bundle();
        block.invoke(bundle);
        analytics.logEvent(event, bundle);
    }

    public final void logHomeClick(PageType function) {
        j.e(function, "function");
        logEvent("Home_click", new HomeClickBundle(function));
    }

    public final void logPowerPageClick(String name) {
        j.e(name, "name");
        logEvent("PowerPage_Click", new PowerPageClickBundle(name));
    }

    public final void logMenuClick(String menu) {
        j.e(menu, "menu");
        logEvent("Home_click_Menu", new MenuClickBundle(menu));
    }

    public final void logOpenPop(String popName) {
        j.e(popName, "popName");
        logEvent("Popshow_openpop", new OpenPopBundle(popName));
    }

    public final void logPopShow(String popName) {
        j.e(popName, "popName");
        logEvent("Popshow_showpop", new PopShowBundle(popName));
    }

    public final void logFunctioningExit(PageType function) {
        j.e(function, "function");
        logEvent("Home_functioningexit", new FunctioningExitBundle(function));
    }

    /**
     * The from page goes under "pagename" and the to page under "whichpage".
     */
    public final void logSuccessPageClick(PageType from, PageType to) {
        j.e(from, "from");
        j.e(to, "to");
        logEvent("Successpage_click", new SuccessPageClickBundle(from, to));
    }

    public final void logNoticeAlert(String notifyName) {
        j.e(notifyName, "notifyName");
        logEvent("open_noticealert", new NoticeAlertBundle(notifyName));
    }
}

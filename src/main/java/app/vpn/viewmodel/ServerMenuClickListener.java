/*
 * Toolbar menu handler for the server picker: the refresh item asks the server view model to fetch
 * the server list again, unless the swipe-refresh indicator already shows a refresh.
 */
package app.vpn.viewmodel;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renroto.secure.R;
import com.renroto.secure.vpn.ServerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ServerMenuClickListener implements Toolbar.OnMenuItemClickListener {
    public final ServerActivity activity;

    public ServerMenuClickListener(ServerActivity serverActivity) {
        this.activity = serverActivity;
    }

    @Override // androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Intrinsics.checkNotNullExpressionValue(menuItem, "it");
        if (menuItem.getItemId() == R.id.menu_toolbar_refresh) {
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.activity.findViewById(R.id.swipeRefresh);
            Intrinsics.checkNotNullExpressionValue(swipeRefreshLayout, "swipeRefresh");
            // Skips a second fetch while the swipe indicator is still showing a refresh, so
            // repeated taps don't stack requests.
            if (!swipeRefreshLayout.isRefreshing()) {
                this.activity.getServerViewModel().getServersList();
            }
        }
        // Returning true marks every menu click as handled, including items other than refresh,
        // which do nothing here.
        return true;
    }
}

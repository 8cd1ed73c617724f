/*
 * Observer that copies a Boolean loading flag onto the server picker's swipe-refresh indicator,
 * showing the spinner while it is true and hiding it when false. ServerMenuClickListener reads
 * isRefreshing, so this flag also decides whether a refresh tap starts a new fetch.
 */
package app.vpn.viewmodel;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renroto.secure.R;
import com.renroto.secure.vpn.ServerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ServerRefreshObserver<T> implements Observer {
    public final ServerActivity activity;

    public ServerRefreshObserver(ServerActivity serverActivity) {
        this.activity = serverActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        Boolean bool = (Boolean) obj;
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.activity.findViewById(R.id.swipeRefresh);
        Intrinsics.checkNotNullExpressionValue(swipeRefreshLayout, "swipeRefresh");
        // A null value fails this check before setRefreshing is reached.
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        swipeRefreshLayout.setRefreshing(bool.booleanValue());
    }
}

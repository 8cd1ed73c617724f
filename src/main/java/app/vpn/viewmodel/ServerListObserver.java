/*
 * LiveData observer that replaces the server picker's adapter contents with each list it receives;
 * a value that is not a List fails the cast.
 */
package app.vpn.viewmodel;

import androidx.lifecycle.Observer;

import com.renroto.secure.vpn.ServerActivity;

import java.util.List;

public final class ServerListObserver<T> implements Observer {
    public final ServerActivity activity;

    public ServerListObserver(ServerActivity serverActivity) {
        this.activity = serverActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        List list = (List) obj;
        ServerActivity serverActivity = this.activity;
        serverActivity.getServerAdapter().setList(list);
    }
}

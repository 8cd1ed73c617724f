/*
 * Observer that redraws the VPN screen's selected-server header whenever the current server
 * changes. It loads the server's country flag from the app's assets into the icon and shows the
 * server's city in the name label.
 */
package app.vpn.viewmodel;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.renroto.secure.R;
import com.renroto.secure.net.model.VpsModel;
import com.renroto.secure.vpn.VpnActivity;

import kotlin.jvm.internal.Intrinsics;

public final class VpnServerObserver<T> implements Observer {
    public final VpnActivity activity;

    public VpnServerObserver(VpnActivity vpnActivity) {
        this.activity = vpnActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        VpsModel.Server server = (VpsModel.Server) obj;
        RequestManager requestManager = Glide.with(this.activity);
        String country = server.getCountry();
        Intrinsics.checkNotNullParameter(country, "country");
        String str = "flags/" + country + ".webp";
        Uri parse = Uri.parse("file:///android_asset/" + str);
        Intrinsics.checkNotNullExpressionValue(parse, "Uri.parse(\"file:///android_asset/$assetPath\")");
        // The icon is found with findViewById, while the label below goes through the activity's
        // findCachedView.
        requestManager.asDrawable().load(parse).into((ImageView) this.activity.findViewById(R.id.iv_selected_icon));
        TextView textView = (TextView) this.activity.findCachedView(R.id.tv_selected_name);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_selected_name");
        textView.setText(server.getCity());
    }
}

/*
 * List adapter for the server picker that binds each VpsModel.Server to the item_server row. Row 0
 * is drawn as the fast-server entry, with a fixed icon and the fast-server label plus the city;
 * every other row loads a country flag from the app's assets and shows only the city. Each row's
 * check mark follows the server's selected flag.
 */
package app.vpn.viewmodel;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renroto.secure.R;
import com.renroto.secure.net.model.VpsModel;

import kotlin.jvm.internal.Intrinsics;

public final class ServerAdapter extends BaseQuickAdapter {
    public ServerAdapter() {
        // The null list makes the adapter start empty; ServerListObserver and the click handlers
        // fill it with setList.
        super(R.layout.item_server, null);
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    protected void convert(BaseViewHolder baseViewHolder, Object server) {
        VpsModel.Server server2 = (VpsModel.Server) server;
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        Intrinsics.checkNotNullParameter(server2, "item");
        // The choice goes by adapter position, not by the item, so whichever server comes first in
        // the list gets the fast-server look.
        if (baseViewHolder.getAdapterPosition() == 0) {
            baseViewHolder.setText(R.id.item_selected_name, getContext().getString(R.string.fast_server) + "-" + server2.getCity());
            Intrinsics.checkNotNullExpressionValue(Glide.with(getContext()).load(Integer.valueOf(R.drawable.ic_fast_server_black)).into((ImageView) baseViewHolder.getView(R.id.item_selected_icon)), "Glide.with(context).load…R.id.item_selected_icon))");
        } else {
            RequestManager requestManager = Glide.with(getContext());
            String country = server2.getCountry();
            Intrinsics.checkNotNullParameter(country, "country");
            String str = "flags/" + country + ".webp";
            Uri parse = Uri.parse("file:///android_asset/" + str);
            Intrinsics.checkNotNullExpressionValue(parse, "Uri.parse(\"file:///android_asset/$assetPath\")");
            requestManager.asDrawable().load(parse).into((ImageView) baseViewHolder.getView(R.id.item_selected_icon));
            baseViewHolder.setText(R.id.item_selected_name, server2.getCity());
        }
        ((ImageView) baseViewHolder.getView(R.id.item_checked)).setSelected(server2.getSelected());
    }
}

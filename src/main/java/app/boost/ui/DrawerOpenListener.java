package app.boost.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.renroto.secure.R;
import com.renroto.secure.main.HomeActivity;
import com.google.android.material.navigation.NavigationView;

/**
 * Click handler that opens the home screen's navigation drawer. On every click it looks up both
 * the DrawerLayout and the NavigationView through the activity's cached view lookup.
 */
public final class DrawerOpenListener implements View.OnClickListener {
    public final HomeActivity activity;

    public DrawerOpenListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ((DrawerLayout) activity.findCachedView(R.id.drawerLayout))
                .openDrawer((NavigationView) activity.findCachedView(R.id.navigationView));
    }
}

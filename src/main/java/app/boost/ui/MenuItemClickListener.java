/*
 * Toolbar click handler for the home screen. It acts on one menu id only.
 */
package app.boost.ui;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.renroto.secure.R;
import com.renroto.secure.main.HomeActivity;
import com.renroto.secure.setting.PermissionsActivity;

/**
 * Home toolbar's right menu (right_corner_menu): its item opens the permissions screen.
 */
public final class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    public final HomeActivity activity;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_permission) {
            activity.startActivity(new Intent(activity, PermissionsActivity.class));
            // Returning true marks the click as handled.
            return true;
        }
        // Any other item id returns false, so the toolbar's other handling can still take the
        // click.
        return false;
    }

    public MenuItemClickListener(HomeActivity activity) {
        this.activity = activity;
    }
}

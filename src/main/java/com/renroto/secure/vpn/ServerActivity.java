/*
 * Shows the server list in a RecyclerView under a toolbar. The adapter and the ServerViewModel are
 * both created lazily; the view model is built through ViewModelLazy from the activity's store and
 * default factory. setupViews fills the adapter from VpsManager's cached list or asks the view
 * model to load it. It then observes the view model's server and loading LiveData, so later
 * results reach the screen. Menu taps go to ServerMenuClickListener, and the up arrow finishes the
 * activity.
 */
package com.renroto.secure.vpn;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renroto.secure.R;
import com.renroto.secure.net.model.VpsModel;

import app.di.BaseActivity;
import app.net.manager.VpsManager;
import app.vpn.viewmodel.ServerAdapter;
import app.vpn.viewmodel.ServerItemClickListener;
import app.vpn.viewmodel.ServerListObserver;
import app.vpn.viewmodel.ServerMenuClickListener;
import app.vpn.viewmodel.ServerRefreshObserver;
import app.vpn.viewmodel.ServerViewModel;
import app.util.CoroutineUtils;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

public final class ServerActivity extends BaseActivity {
  /**
   * Id-to-view cache; it stays null until the first lookup creates it.
   */
  public HashMap viewCache;
  /**
   * Holds the adapter produced by ServerAdapterFactory; read it through getServerAdapter.
   */
  public final Lazy serverAdapter = CoroutineUtils.lazy(ServerAdapterFactory.INSTANCE);
  public final Lazy viewModel;

  @Override
  public int getLayoutId() {
    return R.layout.activity_server;
  }

  public ServerActivity() {
    DefaultViewModelFactoryGetter factoryGetter = new DefaultViewModelFactoryGetter(this);
    ViewModelStoreGetter storeGetter = new ViewModelStoreGetter(this);
    // ViewModelLazy asks for the store and factory only on its first getValue, so it can be built
    // in the constructor, before the activity has a ViewModelStore.
    this.viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(ServerViewModel.class), storeGetter, factoryGetter);
  }

  @Override
  public void setupViews() {
    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this._$_findCachedViewById(R.id.swipeRefresh);
    // Pulling to refresh is switched off; the color and end offset set below still apply whenever
    // the spinner is shown.
    refreshLayout.setEnabled(false);
    ((SwipeRefreshLayout)this._$_findCachedViewById(R.id.swipeRefresh)).setColorSchemeResources(new int[]{R.color.main_theme_color});
    ((SwipeRefreshLayout)this._$_findCachedViewById(R.id.swipeRefresh)).setProgressViewEndTarget(true, 600);
    RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.recyclerView);
    recyclerView.setAdapter(this.getServerAdapter());
    // This cached list decides whether a load request is needed at all.
    List<VpsModel.Server> servers = VpsManager.serverList;
    // Request the servers only when none are cached yet
    if(servers.isEmpty()) {
      this.getServerViewModel().getServersList();
    } else {
      // Cached servers are shown at once without a request.
      this.getServerAdapter().setList(servers);
    }

    // Both observers follow this activity's lifecycle, so they get updates only while it is active
    // and are removed once it is destroyed.
    this.getServerViewModel().getServerLiveData().observe(this, new ServerListObserver<>(this));
    this.getServerViewModel().getLoadingLiveData().observe(this, new ServerRefreshObserver<>(this));
    ServerAdapter adapter = this.getServerAdapter();
    // The click listener is attached to the same lazily created adapter that was set on the
    // RecyclerView.
    adapter.setOnItemClickListener(new ServerItemClickListener(this));
    this.setSupportActionBar(((Toolbar)this._$_findCachedViewById(R.id.toolbar)));
    ActionBar actionBar = this.getSupportActionBar();
    if(actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    Toolbar toolbar = (Toolbar)this._$_findCachedViewById(R.id.toolbar);
    ServerMenuClickListener menuClickListener = new ServerMenuClickListener(this);
    toolbar.setOnMenuItemClickListener(menuClickListener);
  }

  // Looks a view up once and caches it by id
  public View _$_findCachedViewById(int viewId) {
    if(this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View cached = (View)this.viewCache.get(Integer.valueOf(viewId));
    View view = cached;
    // A stored null reads as a miss, so an unresolved id is looked up again on each call.
    if(cached == null) {
      view = this.findViewById(viewId);
      this.viewCache.put(Integer.valueOf(viewId), view);
    }

    return view;
  }


  public final ServerAdapter getServerAdapter() {
    return (ServerAdapter)this.serverAdapter.getValue();
  }

  public final ServerViewModel getServerViewModel() {
    // The first call creates or fetches the view model; later calls return the same instance.
    return (ServerViewModel)this.viewModel.getValue();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    this.getMenuInflater().inflate(R.menu.toolbar_menu_server, menu);
    // Returning true makes the inflated toolbar_menu_server items show.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;
    if(item.getItemId() != android.R.id.home) {
      handled = super.onOptionsItemSelected(item);
    } else {
      this.finish();
      handled = true;
    }

    return handled;
  }
}

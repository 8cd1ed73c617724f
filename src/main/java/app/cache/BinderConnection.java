/*
 * Service connection that hands the connected service's binder to another thread through a queue
 * holding at most one binder.
 */
package app.cache;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BinderConnection implements ServiceConnection {
  public final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>(1);
  public boolean bound = false;

  public BinderConnection(ServiceToken component) {
  }

  @Override
  public void onServiceConnected(ComponentName className,
      android.os.IBinder obj) {
    try {
      // put waits while a binder is still queued, so a second connection arriving before the first
      // is taken blocks here. An interrupt drops the binder.
      binders.put(obj);
    } catch (InterruptedException ignore) {}
  }
  @Override
  public void onServiceDisconnected(ComponentName className) {
  }
}

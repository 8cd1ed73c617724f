/*
 * Scheduled task that asks the shared NotificationBar to read and show a new temperature each time
 * it runs.
 */
package app.boost.usage;

import app.settings.TaskScheduler;

import com.renroto.secure.notice.CommonService;

public final class TemperatureTask implements TaskScheduler.NamedTask {
  public final CommonService service;

  public TemperatureTask(CommonService service) {
    this.service = service;
  }

  @Override
  public String getName() {
    return "runnableCpu";
  }

  @Override
  public void run() {
    NotificationBar.getInstance(service.getApplicationContext())
        .refreshTemperature();
  }
}

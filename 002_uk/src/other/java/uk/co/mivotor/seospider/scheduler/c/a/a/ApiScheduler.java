/*
 * Scheduler for the general API account. Its config panel is built from the session's API
 * accounts, and its value is a holder around an account created from the API config. Scheduling
 * goes through Schedulers.schedule with the state given at construction. It is always available,
 * and afterCreate does nothing.
 */
package uk.co.mivotor.seospider.scheduler.c.a.a;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.stage.Window;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.api.a.AccountFactory;
import uk.co.mivotor.seospider.api.ApiContext;
import uk.co.mivotor.seospider.scheduler.c.a.SchedulerBase;
import uk.co.mivotor.seospider.scheduler.Scheduler;
import uk.co.mivotor.seospider.scheduler.Schedulers;
import uk.co.mivotor.seospider.ui.crawl_config.c.ScheduleConfig;
import uk.co.mivotor.seospider.ui.crawl_config.c.a.ScheduleConfigImpl;
import uk.co.mivotor.utils.V.TaskFactory;
import uk.co.mivotor.utils.e.b.TaskListener;

public final class ApiScheduler
  extends SchedulerBase
{
  private ApiScheduler(Window owner, Scheduler<ApiAccountHolder> state, TaskListener taskListener, SpiderConfig config, ApiContext context)
  {
    super(owner, state, taskListener, config, context);
  }
  
  public static ApiScheduler create(Window owner, Scheduler<ApiAccountHolder> state, TaskListener taskListener, SpiderConfig config, ApiContext context)
  {
    ApiScheduler scheduler = new ApiScheduler(owner, state, taskListener, config, context);
    // The inherited initializer runs only after the private constructor has returned, so every
    // field is set before it runs.
    scheduler.initializer.call();
    return scheduler;
  }
  
  @Override
  protected final ScheduleConfig createConfig()
  {
    return new ScheduleConfigImpl(session.getApiAccounts(), new SimpleIntegerProperty());
  }
  
  @Override
  protected final TaskFactory<Scheduler<ApiAccountHolder>> createTaskFactory()
  {
    // The state passed in at construction is scheduled, not the lambda's argument, and the API
    // config is read when the task is built.
    return scheduler -> Schedulers.schedule(state, settings.getApiConfig());
  }
  
  @Override
  protected final void afterCreate() {}
  
  @Override
  protected final boolean isAvailable()
  {
    return true;
  }
  
  @Override
  protected final Object getValue()
  {
    // A new holder and account are made on each call, from the API config as it is at that moment.
    return new ApiAccountHolder(AccountFactory.create(settings.getApiConfig()));
  }
}

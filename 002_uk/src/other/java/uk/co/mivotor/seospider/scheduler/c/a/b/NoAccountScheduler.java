/*
 * Scheduler for an account source that needs no account settings. Scheduling is handed to the
 * source along with the shared state and settings, and the scheduler is always available. Both
 * createConfig and getValue throw IllegalStateException naming the source, so any call to either
 * fails.
 */
package uk.co.mivotor.seospider.scheduler.c.a.b;

import javafx.stage.Window;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.api.ai.AccountSource;
import uk.co.mivotor.seospider.api.ApiContext;
import uk.co.mivotor.seospider.scheduler.c.a.SchedulerBase;
import uk.co.mivotor.seospider.scheduler.Scheduler;
import uk.co.mivotor.seospider.ui.crawl_config.c.ScheduleConfig;
import uk.co.mivotor.utils.V.TaskFactory;
import uk.co.mivotor.utils.e.b.TaskListener;

public final class NoAccountScheduler
  extends SchedulerBase
{
  /**
   * The source does the scheduling and supplies the name used in both error messages.
   */
  private final AccountSource<?> source;
  
  private NoAccountScheduler(AccountSource<?> source, Window owner, Scheduler<Void> state, TaskListener taskListener, SpiderConfig config, ApiContext context)
  {
    super(owner, state, taskListener, config, context);
    this.source = source;
  }
  
  public static NoAccountScheduler create(AccountSource<?> source, Window owner, Scheduler<Void> state, TaskListener taskListener, SpiderConfig config, ApiContext context)
  {
    NoAccountScheduler scheduler = new NoAccountScheduler(source, owner, state, taskListener, config, context);
    // The initializer runs only after the constructor has assigned source, so the source is
    // already in place if the initializer needs it.
    scheduler.initializer.call();
    return scheduler;
  }
  
  @Override
  protected final ScheduleConfig createConfig()
  {
    throw new IllegalStateException("No account config for " + this.source.getName());
  }
  
  @Override
  protected final TaskFactory<Scheduler<Void>> createTaskFactory()
  {
    // Passes the state from construction and the current settings straight to the source.
    return scheduler -> this.source.schedule(state, settings);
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
    throw new IllegalStateException("No account config for " + this.source.getName());
  }
}

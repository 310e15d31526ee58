/*
 * Majestic scheduler. Its config panel is a MajesticAccountView over the Majestic session with
 * three new counters, and its value is a holder around an account created from the API config.
 * Scheduling goes through Schedulers.scheduleAlternate with the state given at construction. It is
 * always available, and afterCreate does nothing.
 */
package uk.co.mivotor.seospider.scheduler.c.a.d;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.stage.Window;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.api.ApiContext;
import uk.co.mivotor.seospider.api.majestic.MajesticCounters;
import uk.co.mivotor.seospider.api.majestic.MajesticAccount;
import uk.co.mivotor.seospider.scheduler.c.a.SchedulerBase;
import uk.co.mivotor.seospider.scheduler.Scheduler;
import uk.co.mivotor.seospider.scheduler.Schedulers;
import uk.co.mivotor.seospider.ui.crawl_config.c.ScheduleConfig;
import uk.co.mivotor.seospider.ui.crawl_config.c.c.MajesticAccountView;
import uk.co.mivotor.utils.V.TaskFactory;
import uk.co.mivotor.utils.e.b.TaskListener;

public final class MajesticScheduler
  extends SchedulerBase
{
  private MajesticScheduler(Window owner, Scheduler<MajesticAccountHolder> state, TaskListener taskListener, SpiderConfig config, ApiContext context)
  {
    super(owner, state, taskListener, config, context);
  }
  
  public static MajesticScheduler create(Window owner, Scheduler<MajesticAccountHolder> state, TaskListener taskListener, SpiderConfig config, ApiContext context)
  {
    MajesticScheduler scheduler = new MajesticScheduler(owner, state, taskListener, config, context);
    // The inherited initializer runs only after the constructor has returned, so every field is
    // set before it runs.
    scheduler.initializer.call();
    return scheduler;
  }
  
  @Override
  protected final ScheduleConfig createConfig()
  {
    // The three new integer properties start at zero, so each config built here counts from zero,
    // apart from any earlier panel.
    MajesticCounters counters = new MajesticCounters(new SimpleIntegerProperty(), new SimpleIntegerProperty(), new SimpleIntegerProperty());
    return new MajesticAccountView(session.getMajesticSession(), counters);
  }
  
  @Override
  protected final TaskFactory<Scheduler<MajesticAccountHolder>> createTaskFactory()
  {
    // The state from construction is scheduled, not the lambda's argument, and the API config is
    // read when the task is built.
    return scheduler -> Schedulers.scheduleAlternate(state, settings.getApiConfig());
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
    return new MajesticAccountHolder(MajesticAccount.create(settings.getApiConfig()));
  }
}

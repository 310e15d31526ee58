/*
 * GA4 scheduler built on the account base. It supplies a GA4 account made from the Google config,
 * a GA4 view tied to the GA4 session's counter, and the GA4 session as its config. Scheduling goes
 * through Schedulers.schedule with the Google config and the scheduler that the task factory
 * receives.
 */
package uk.co.mivotor.seospider.scheduler.c.a.c;

import javafx.stage.Window;

import seo.spider.config.SpiderConfig;
import seo.spider.google.b.GoogleAccountBase;
import seo.spider.google.b.GoogleAccountHolder;

import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ga4.GA4Account;
import uk.co.mivotor.seospider.api.AccountSession;
import uk.co.mivotor.seospider.api.ApiContext;
import uk.co.mivotor.seospider.scheduler.Scheduler;
import uk.co.mivotor.seospider.scheduler.Schedulers;
import uk.co.mivotor.seospider.ui.crawl_config.c.b.b.GA4AccountView;
import uk.co.mivotor.seospider.ui.crawl_config.c.b.d.AccountView;
import uk.co.mivotor.utils.V.TaskFactory;
import uk.co.mivotor.utils.e.b.TaskListener;

public final class GA4Scheduler
  extends AbstractAccountScheduler
{
  private GA4Scheduler(Window owner, Scheduler<GA4AccountConfig> state, TaskListener taskListener, SpiderConfig config, ApiContext context)
  {
    super(owner, state, taskListener, config, context);
  }
  
  public static GA4Scheduler create(Window owner, Scheduler<GA4AccountConfig> state, TaskListener taskListener, SpiderConfig config, ApiContext context)
  {
    GA4Scheduler scheduler = new GA4Scheduler(owner, state, taskListener, config, context);
    // The initializer runs only after construction, by which point the base constructor has
    // already made the account.
    scheduler.initializer.call();
    return scheduler;
  }
  
  @Override
  protected final TaskFactory<Scheduler<GA4AccountConfig>> createTaskFactory()
  {
    // Unlike the general API scheduler, the lambda's own argument is what gets scheduled, with the
    // Google config read when the task is built.
    return scheduler -> Schedulers.schedule(settings.getApiConfig().getGoogleConfig(), scheduler);
  }
  
  @Override
  protected final AccountSession createConfig()
  {
    return session.getGa4Session();
  }
  
  @Override
  protected final AccountView createView(GoogleAccountBase account)
  {
    // createAccount always builds a GA4Account, so the cast holds for that account; any other
    // GoogleAccountBase would throw ClassCastException.
    GA4Account ga4Account = (GA4Account) account;
    return new GA4AccountView(ga4Account, session.getGa4Session().getCounter());
  }
  
  @Override
  protected final GoogleAccountBase createAccount()
  {
    // Each account gets its own fresh GoogleAccountHolder, and the base constructor calls this
    // once per instance.
    return new GA4Account(settings.getApiConfig().getGoogleConfig(), new GoogleAccountHolder());
  }
}

/*
 * Search Console scheduler built on GoogleAccountTask. Its account is a GSCSession made from the
 * Google config, its view is a GscAccountView, and its config is the search console object taken
 * from the session's GSC session. Scheduling goes through Schedulers.scheduleAlternate with the
 * Google config and the scheduler that the task factory receives.
 */
package uk.co.mivotor.seospider.scheduler.c.a.c;

import uk.co.mivotor.seospider.scheduler.account.google.GoogleAccountTask;
import javafx.stage.Window;

import seo.spider.config.SpiderConfig;
import seo.spider.google.b.GoogleAccountBase;
import seo.spider.google.b.GoogleAccountHolder;
import seo.spider.google.searchconsole.GSCAccount;
import seo.spider.google.searchconsole.GSCAccountConfig;
import seo.spider.google.searchconsole.GSCSession;

import uk.co.mivotor.seospider.api.AccountSession;
import uk.co.mivotor.seospider.api.ApiContext;
import uk.co.mivotor.seospider.scheduler.Scheduler;
import uk.co.mivotor.seospider.scheduler.Schedulers;
import uk.co.mivotor.seospider.ui.crawl_config.c.b.c.GscAccountView;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountView;
import uk.co.mivotor.utils.V.TaskFactory;
import uk.co.mivotor.utils.e.b.TaskListener;

public final class GscScheduler
  extends GoogleAccountTask
{
  private GscScheduler(Window owner, Scheduler<GSCAccountConfig> state, TaskListener taskListener, SpiderConfig config, ApiContext context)
  {
    super(owner, state, taskListener, config, context);
  }
  
  public static GscScheduler create(Window owner, Scheduler<GSCAccountConfig> state, TaskListener taskListener, SpiderConfig config, ApiContext context)
  {
    GscScheduler scheduler = new GscScheduler(owner, state, taskListener, config, context);
    // The initializer runs only after the private constructor has returned, so the object is fully
    // built first.
    scheduler.initializer.call();
    return scheduler;
  }
  
  @Override
  protected final TaskFactory<Scheduler<GSCAccountConfig>> createTaskFactory()
  {
    // This takes the alternate scheduling path, unlike the GA4 scheduler, with the Google config
    // read when the task is built.
    return scheduler -> Schedulers.scheduleAlternate(settings.getApiConfig().getGoogleConfig(), scheduler);
  }
  
  @Override
  protected final AccountSession createConfig()
  {
    // The config is reached through the GSC session instead of being a session taken directly from
    // the context.
    return session.getGscSession().getSearchConsole();
  }
  
  @Override
  protected final AccountView createView(GoogleAccountBase account)
  {
    // Throws ClassCastException if the account passed in is not a GSCAccount.
    GSCAccount gscAccount = (GSCAccount) account;
    return new GscAccountView(gscAccount);
  }
  
  @Override
  protected final GoogleAccountBase createAccount()
  {
    // Each call makes a new GSCSession with its own empty GoogleAccountHolder.
    return new GSCSession(settings.getApiConfig().getGoogleConfig(), new GoogleAccountHolder());
  }
}

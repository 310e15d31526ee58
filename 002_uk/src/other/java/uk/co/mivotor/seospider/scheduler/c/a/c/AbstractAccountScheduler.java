/*
 * Base for schedulers tied to a Google-style account. It creates the account in its constructor,
 * loads it by the saved account id after creation, and reports availability from the account's
 * enabled flag. The settings panel is an AccountNode that asks for a view through ensureView. Each
 * request rebuilds the view and carries over data already entered, or else the saved state. The
 * scheduler's value is the data held by the current view.
 */
package uk.co.mivotor.seospider.scheduler.c.a.c;

import javafx.beans.property.BooleanProperty;
import javafx.scene.Node;
import javafx.stage.Window;

import seo.spider.config.SpiderConfig;
import seo.spider.google.b.GoogleAccountBase;

import uk.co.mivotor.seospider.api.AccountSession;
import uk.co.mivotor.seospider.api.ApiContext;
import uk.co.mivotor.seospider.scheduler.Scheduler;
import uk.co.mivotor.seospider.scheduler.c.a.ConfigurableScheduler;
import uk.co.mivotor.seospider.ui.crawl_config.c.b.d.AccountView;
import uk.co.mivotor.seospider.ui.crawl_config.c.b.d.AccountNode;
import uk.co.mivotor.utils.e.b.TaskListener;
import uk.co.mivotor.utils.r.a.AccountData;

abstract class AbstractAccountScheduler<T extends AccountData, U extends GoogleAccountBase, V extends AccountView<T>>
  extends ConfigurableScheduler
{
  /**
   * Created once per instance in the constructor and shared by every node and view this scheduler
   * builds.
   */
  private final U config;
  /**
   * Null until ensureView first runs, so getValue and getViewData need the panel to have asked for
   * a view first.
   */
  private V view;
  
  protected AbstractAccountScheduler(Window owner, Scheduler state, TaskListener taskListener, SpiderConfig config, ApiContext context)
  {
    super(owner, state, taskListener, config, context);
    // createAccount runs inside this constructor, before any subclass constructor body, so an
    // override cannot rely on fields the subclass sets itself.
    this.config = createAccount();
  }
  
  @Override
  protected final Node wrapNode(BooleanProperty status)
  {
    // createConfig is called again each time the node is wrapped, so the session object is fetched
    // anew.
    AccountNode node = new AccountNode(this::ensureView, this.config, createConfig(), null);
    return wrapNode(node.getNode(), node.getTitle(), status);
  }
  
  @Override
  protected final void afterCreate()
  {
    // The account id comes from the saved state, and the callback ignores the load result.
    this.config.load(this.state.getData().getAccountId(), s -> {});
  }
  
  @Override
  protected final boolean isAvailable()
  {
    return this.config.isEnabled();
  }
  
  private T getViewData()
  {
    return this.view.getData();
  }
  
  protected abstract AccountSession createConfig();
  
  protected abstract U createAccount();
  
  protected abstract V createView(U account);
  
  // Builds a fresh view, carrying over data from the previous view or the saved state
  private AccountView<T> ensureView()
  {
    AccountData data = null;
    // Live view data wins, so edits survive a rebuild; the saved state is used only when no view
    // exists yet and the state is ready.
    if (this.view != null) {
      data = getViewData();
    } else if (this.state.isReady()) {
      data = this.state.getData();
    }
    this.view = createView(this.config);
    if (data != null) {
      // This is an unchecked cast, so the carried data must really be of the view's type T.
      this.view.setData((T) data);
    }
    return this.view;
  }
  
  @Override
  protected final Object getValue()
  {
    return getViewData();
  }
}

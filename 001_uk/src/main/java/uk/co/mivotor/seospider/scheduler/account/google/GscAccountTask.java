/*
 * Fills in the Google account task for the search console. The session is a SearchConsoleClient
 * built from the internal URL settings directory, the settings themselves and a no-op listener.
 * The account service is the integration of the GSC API from apiNode, and each view is a
 * GscAccountView over that client. Validation passes the directory, the settings and the candidate
 * node to AccountValidator. create runs the inherited initializer before handing the task out.
 */
package uk.co.mivotor.seospider.scheduler.account.google;

import javafx.stage.Window;

import seo.spider.config.SpiderConfig;
import seo.spider.google.common.NoOpSessionListener;
import seo.spider.google.common.SessionSettings;
import seo.spider.google.searchconsole.GSCAccountConfig;
import seo.spider.google.searchconsole.SearchConsoleClient;

import uk.co.mivotor.seospider.api.AbstractAccountService;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.scheduler.AccountValidator;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.ui.crawl_config.gsc.GscAccountView;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountView;
import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.settings.PropertyBinder;

public final class GscAccountTask extends GoogleAccountTask {
    private GscAccountTask(Window owner, ApiTaskData<GSCAccountConfig> accountNode, PropertyBinder settingsProvider, SpiderConfig baseConfig, ApiManager apiManager) {
        super(owner, accountNode, settingsProvider, baseConfig, apiManager);
    }

    public static GscAccountTask create(Window owner, ApiTaskData<GSCAccountConfig> node, PropertyBinder settingsProvider, SpiderConfig baseConfig, ApiManager apiManager) {
        GscAccountTask task = new GscAccountTask(owner, node, settingsProvider, baseConfig, apiManager);
        // Runs after construction, once the superclass has already built the session.
        task.initializer.call();
        return task;
    }

    @Override
    protected final LabelFunction<ApiTaskData<GSCAccountConfig>> getNodeProperty() {
        // Validation also needs the settings store, unlike the GA4 check.
        return node -> AccountValidator.validateGsc(options.getInternalUrlSettings().getDirectory(), options.getInternalUrlSettings(), node);
    }

    @Override
    protected final AbstractAccountService getAccountService() {
        return apiNode.getGscApi().getIntegration();
    }

    @Override
    protected final AccountView createView(SessionSettings session) {
        // The cast holds because createSession here always returns a SearchConsoleClient; any
        // other session type would raise ClassCastException.
        SearchConsoleClient client = (SearchConsoleClient) session;
        return new GscAccountView(client);
    }

    @Override
    protected final SessionSettings createSession() {
        // Runs from GoogleAccountTask's field initializer, right after the ApiNodePanel
        // constructor returns, so the options it reads must already be set by then.
        return new SearchConsoleClient(options.getInternalUrlSettings().getDirectory(), options.getInternalUrlSettings(), new NoOpSessionListener());
    }

}

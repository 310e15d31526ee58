/*
 * Fills in the Google account task for GA4. The session is a GA4Connection on the internal URL
 * settings directory with a no-op listener, and the account service is the GA4 API from apiNode.
 * Each view is an AccountSettingsPane built over that connection and the API's auth session.
 * Validation passes the settings directory and the candidate node to AccountValidator. create runs
 * the inherited initializer before returning the task.
 */
package uk.co.mivotor.seospider.scheduler.account.google;

import javafx.stage.Window;

import seo.spider.config.SpiderConfig;
import seo.spider.google.common.NoOpSessionListener;
import seo.spider.google.common.SessionSettings;

import uk.co.mivotor.seospider.api.AbstractAccountService;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ga4.GA4Connection;
import uk.co.mivotor.seospider.scheduler.AccountValidator;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountView;
import uk.co.mivotor.seospider.ui.crawl_config.ga4.AccountSettingsPane;
import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.settings.PropertyBinder;

public final class Ga4AccountTask extends GoogleAccountTask {

    private Ga4AccountTask(Window owner, ApiTaskData<GA4AccountConfig> node, PropertyBinder settingsProvider, SpiderConfig baseConfig, ApiManager apiManager) {
        super(owner, node, settingsProvider, baseConfig, apiManager);
    }

    public static Ga4AccountTask create(Window owner, ApiTaskData<GA4AccountConfig> node, PropertyBinder settingsProvider, SpiderConfig baseConfig, ApiManager apiManager) {
        Ga4AccountTask task = new Ga4AccountTask(owner, node, settingsProvider, baseConfig, apiManager);
        task.initializer.call();
        return task;
    }

    @Override
    protected final LabelFunction<ApiTaskData<GA4AccountConfig>> getNodeProperty() {
        // Unlike the token-based task, this validates the lambda's own argument rather than the
        // field.
        return node -> AccountValidator.validateGa4(options.getInternalUrlSettings().getDirectory(), node);
    }

    @Override
    protected final AbstractAccountService getAccountService() {
        return apiNode.getGa4Api();
    }

    @Override
    protected final AccountView createView(SessionSettings session) {
        // The cast holds because createSession here always returns a GA4Connection; any other
        // session type would raise ClassCastException.
        GA4Connection connection = (GA4Connection) session;
        // The view looks up the account's properties through the GA4 account service.
        return new AccountSettingsPane(connection, apiNode.getGa4Api().getAuthSession());
    }

    @Override
    protected final SessionSettings createSession() {
        // Runs from GoogleAccountTask's field initializer, right after the ApiNodePanel
        // constructor returns, so it can only rely on state that constructor has already set.
        return new GA4Connection(options.getInternalUrlSettings().getDirectory(), new NoOpSessionListener());
    }


}

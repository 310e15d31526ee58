/*
 * Account task for a token-based API. create builds the task and then runs the inherited
 * initializer, so callers go through create rather than the private constructor. The popover shows
 * a new sign-in panel over the API held by apiNode. Validation goes to AccountValidator with the
 * internal URL settings. The task's value is the token loaded from those settings, wrapped in
 * AccessTokenHolder. Applying options does nothing, and the task is always selectable.
 */
package uk.co.mivotor.seospider.scheduler.account.ahrefs;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.stage.Window;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsApi2;
import uk.co.mivotor.seospider.scheduler.AccountValidator;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.scheduler.account.AbstractAccountTask;
import uk.co.mivotor.seospider.ui.crawl_config.ahrefs.AhrefsSignInPanel;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.settings.PropertyBinder;

public final class AhrefsAccountTask extends AbstractAccountTask {

    private AhrefsAccountTask(Window owner, ApiTaskData<AccessTokenHolder> node, PropertyBinder settingsProvider, SpiderConfig baseConfig, ApiManager apiManager) {
        super(owner, node, settingsProvider, baseConfig, apiManager);
    }

    public static AhrefsAccountTask create(Window owner, ApiTaskData<AccessTokenHolder> node, PropertyBinder settingsProvider, SpiderConfig base, ApiManager apiManager) {
        AhrefsAccountTask task = new AhrefsAccountTask(owner, node, settingsProvider, base, apiManager);
        // Runs only once construction has finished, so the initializer sees a fully built task.
        task.initializer.call();
        return task;
    }

    @Override
    protected final AbstractApiAccountPane reconnectIfNeeded() {
        // A new sign-in panel is built each time content is created, paired with a fresh integer
        // property that no other code here shares.
        return new AhrefsSignInPanel(apiNode.getAhrefsApi(), new SimpleIntegerProperty());
    }

    @Override
    protected final LabelFunction<ApiTaskData<AccessTokenHolder>> getNodeProperty() {
        // The lambda ignores its argument and validates this task's own node.
        return node -> AccountValidator.validateAhrefs(this.node, options.getInternalUrlSettings());
    }

    @Override
    protected final void applyOptions() {
    }

    @Override
    protected final boolean isSelectable() {
        return true;
    }

    @Override
    protected final Object getValue() {
        // The token is read from the settings at call time, so the value reflects whatever is
        // stored at that moment.
        return new AccessTokenHolder(AhrefsApi2.loadAccessToken(options.getInternalUrlSettings()));
    }

}

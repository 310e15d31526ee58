/*
 * Account task for an AI provider that has no account pane. Both reconnectIfNeeded and getValue
 * throw IllegalStateException with the provider's name, so only validation, selection and the
 * no-op options step do anything. Validation hands this task's node and its options to the
 * provider's validateSchedule.
 */
package uk.co.mivotor.seospider.scheduler.account.ai;

import javafx.stage.Window;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.scheduler.account.AbstractAccountTask;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.settings.PropertyBinder;

public final class AiAccountTask extends AbstractAccountTask {

    /**
     * Supplies the name used in the exception messages and performs the schedule validation.
     */
    private final AiProvider<?> client;

    private AiAccountTask(AiProvider<?> client, Window owner, ApiTaskData<Void> node, PropertyBinder settingsProvider, SpiderConfig baseConfig, ApiManager apiManager) {
        super(owner, node, settingsProvider, baseConfig, apiManager);
        this.client = client;
    }

    public static AiAccountTask create(AiProvider<?> client, Window owner, ApiTaskData<Void> node, PropertyBinder settingsProvider, SpiderConfig baseConfig, ApiManager apiManager) {
        AiAccountTask task = new AiAccountTask(client, owner, node, settingsProvider, baseConfig, apiManager);
        // The initializer runs after the constructor has assigned client, so any override it
        // reaches already has the provider.
        task.initializer.call();
        return task;
    }

    @Override
    protected final AbstractApiAccountPane reconnectIfNeeded() {
        throw new IllegalStateException("No account config for " + client.getName());
    }

    @Override
    protected final LabelFunction<ApiTaskData<Void>> getNodeProperty() {
        // The lambda ignores its argument and passes the field node to the provider.
        return node -> client.validateSchedule(this.node, options);
    }

    @Override
    protected final void applyOptions() {
        //do nothing
    }

    @Override
    protected final boolean isSelectable() {
        return true;
    }

    @Override
    protected final Object getValue() {
        throw new IllegalStateException("No account config for " + client.getName());
    }

}

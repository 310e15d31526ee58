/*
 * ApiServicesTask variant, built with a string consumer, whose connect-error handler does nothing,
 * so a failed API connection shows no dialog from this step.
 */
package uk.co.mivotor.seospider.startup;

import java.util.function.Consumer;

import seo.spider.ui.SpiderContext;

import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.utils.startup2.StartupException;

public final class LogConsumerTask extends ApiServicesTask {
    protected LogConsumerTask(final SpiderContext context, final Consumer<String> consumer) {
        super(context, consumer);
    }

    @Override
    protected final void showConnectError(
            final ApiProvider api, final StartupException e) {
        // No-op
    }
}

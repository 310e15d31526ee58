package uk.co.mivotor.seospider.api;

import java.util.List;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.scheduler.Task2;

/**
 * Universal Analytics, kept so that saved tasks and command lines that name it still read; it has no settings of its own.
 */
public final class Placeholder extends API {
    private static final long serialVersionUID = 1L;

    Placeholder() {
        // A null config category and enabled set to false: there is nothing to configure, but the
        // key and option stay.
        super("Google Analytics", "google_analytics", null, CliApiOptions.GOOGLE_ANALYTICS, false, ConfigLinks.googleAnalyticsIntegration);
    }

    /**
     * The option's values name the account to use.
     */
    @Override
    public void setParams(List<String> params, Task2 context) {
        AccountConfigurer.configureGoogleAnalytics(params, context);
    }

    /**
     * Gives the values that name the task's account.
     */
    @Override
    public List<String> getParams(Task2 context) {
        return AccountFields.gaAccountFields(context);
    }

    /**
     * Calls the visitor back on its overload for Placeholder.
     */
    @Override
    public void setRunState(ApiResultVisitor runState) {
        runState.visit(this);
    }
}

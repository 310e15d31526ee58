package uk.co.mivotor.seospider.api;

import java.util.List;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.scheduler.Task2;

/**
 * The Google Analytics 4 API.
 */
public final class Ga4Api extends API {
    private static final long serialVersionUID = 1L;

    Ga4Api() {
        super("Google Analytics 4", "google_analytics_4", "ga4Config", CliApiOptions.GOOGLE_ANALYTICS_4, true, ConfigLinks.googleAnalyticsIntegration);
    }

    /**
     * The option's values name the account to use.
     */
    @Override
    public void setParams(List<String> params, Task2 context) {
        AccountConfigurer.configureGa4(params, context);
    }

    /**
     * Gives the values that name the task's GA4 account.
     */
    @Override
    public List<String> getParams(Task2 context) {
        return AccountFields.ga4AccountFields(context);
    }

    /**
     * Calls the visitor back on its overload for Ga4Api.
     */
    @Override
    public void setRunState(ApiResultVisitor runState) {
        runState.visit(this);
    }
}

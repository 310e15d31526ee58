package uk.co.mivotor.seospider.api;

import java.util.List;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.scheduler.Task2;

/**
 * The Google Search Console API.
 */
public final class GscApi extends API {
    private static final long serialVersionUID = 1L;

    GscApi() {
        super("Google Search Console", "google_search_console", "gscConfig", CliApiOptions.GOOGLE_SEARCH_CONSOLE, true, ConfigLinks.googleSearchConsoleIntegration);
    }

    /**
     * The option's values name the account to use.
     */
    @Override
    public void setParams(List<String> params, Task2 context) {
        AccountConfigurer.configureSearchConsole(params, context);
    }

    /**
     * Gives the values that name the task's Search Console account.
     */
    @Override
    public List<String> getParams(Task2 context) {
        return AccountFields.gscAccountFields(context);
    }

    /**
     * Calls the visitor back on its overload for GscApi.
     */
    @Override
    public void setRunState(ApiResultVisitor runState) {
        runState.visit(this);
    }
}

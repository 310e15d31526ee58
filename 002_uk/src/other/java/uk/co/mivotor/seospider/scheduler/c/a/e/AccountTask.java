/*
 * Supplies the account-based API task to the BaseTask flow. create builds the task and then runs
 * the inherited initializer, after which the base class can ask for a result, an account config
 * and a schedule callback. The result wraps an API client built from the crawl's API
 * configuration, and the callback passes that configuration to Schedules.forAccount.
 */
package uk.co.mivotor.seospider.scheduler.c.a.e;

import javafx.beans.property.SimpleObjectProperty;
import javafx.stage.Window;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.api.ApiContext;
import uk.co.mivotor.seospider.api.e.ApiFactory;
import uk.co.mivotor.seospider.scheduler.ScheduleOption;
import uk.co.mivotor.seospider.scheduler.Schedules;
import uk.co.mivotor.seospider.scheduler.c.a.BaseTask;
import uk.co.mivotor.seospider.ui.crawl_config.c.AccountConfig;
import uk.co.mivotor.seospider.ui.crawl_config.c.d.AccountConfigImpl;
import uk.co.mivotor.utils.V.Callback;
import uk.co.mivotor.utils.e.b.Runner;

public final class AccountTask extends BaseTask {
    private AccountTask(Window parent, ScheduleOption<ApiResult> scheduler, Runner runner, SpiderConfig config,
                        ApiContext serviceContext) {
        super(parent, scheduler, runner, config, serviceContext);
    }

    /**
     * The constructor is private, so create is the only way in, and it runs initializer only after
     * construction has finished.
     */
    public static AccountTask create(Window parent, ScheduleOption<ApiResult> scheduler, Runner runner,
                                     SpiderConfig config, ApiContext serviceContext) {
        AccountTask task = new AccountTask(parent, scheduler, runner, config, serviceContext);
        task.initializer.call();
        return task;
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected boolean isEnabled() {
        return true;
    }

    @Override
    protected Object createResult() {
        return new ApiResult(ApiFactory.create(config.getApiConfig()));
    }

    @Override
    protected AccountConfig createConfig() {
        // The config pairs the context's account with a new property that starts out holding null.
        return new AccountConfigImpl(serviceContext.getAccount(), new SimpleObjectProperty<>());
    }

    @Override
    protected Callback<ScheduleOption<ApiResult>> createCallback() {
        // The schedule option passed in is ignored; only resultHolder and the API configuration
        // reach Schedules.forAccount.
        return s -> Schedules.forAccount(resultHolder, config.getApiConfig());
    }
}

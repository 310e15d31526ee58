/*
 * Plugs the PageSpeed API into the same BaseTask flow as the account task. create constructs it
 * and runs the inherited initializer, and the result wraps a PageSpeedApi client built from the
 * API configuration. The callback passes resultHolder and that configuration to Schedules.forPsi,
 * and there are no account settings.
 */
package uk.co.mivotor.seospider.scheduler.c.a.f;

import javafx.stage.Window;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.api.ApiContext;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedApi;
import uk.co.mivotor.seospider.scheduler.ScheduleOption;
import uk.co.mivotor.seospider.scheduler.Schedules;
import uk.co.mivotor.seospider.scheduler.c.a.BaseTask;
import uk.co.mivotor.seospider.ui.crawl_config.c.AccountConfig;
import uk.co.mivotor.utils.V.Callback;
import uk.co.mivotor.utils.e.b.Runner;

public final class PsiTask extends BaseTask {
    private PsiTask(Window parent, ScheduleOption<ApiResult> scheduler, Runner runner, SpiderConfig config,
                    ApiContext serviceContext) {
        super(parent, scheduler, runner, config, serviceContext);
    }

    public static PsiTask create(Window parent, ScheduleOption<ApiResult> scheduler, Runner runner,
                                 SpiderConfig config, ApiContext serviceContext) {
        PsiTask task = new PsiTask(parent, scheduler, runner, config, serviceContext);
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
        return new ApiResult(PageSpeedApi.create(config.getApiConfig()));
    }

    @Override
    protected AccountConfig createConfig() {
        // Always throws, so any path that asks this task for an account config fails with
        // IllegalStateException.
        throw new IllegalStateException("No account config for PSI");
    }

    @Override
    protected Callback<ScheduleOption<ApiResult>> createCallback() {
        // The schedule option argument is unused; the callback reads only resultHolder and the API
        // configuration.
        return s -> Schedules.forPsi(resultHolder, config.getApiConfig());
    }
}

/*
 * Scheduler settings node for PageSpeedService settings, made through create, which runs
 * bindAction once the node is built. It has no account connection: ensureConnected always throws
 * and connect does nothing. The node always counts as active, so validation and the stored
 * settings both treat it as enabled.
 */
package uk.co.mivotor.seospider.scheduler.ui.apinode.pagespeed;

import javafx.stage.Window;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedService;
import uk.co.mivotor.seospider.scheduler.ApiAccountValidator;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.scheduler.apinode.CrawlConfigApiNode;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiConnectionPanel;
import uk.co.mivotor.utils.function.ChangeHandler;
import uk.co.mivotor.utils.config.section.SettingBinder;

/**
 * {@link CrawlConfigApiNode} for PageSpeed Insights
 */
public final class PageSpeedTask extends CrawlConfigApiNode {

	private PageSpeedTask(Window owner, ApiTaskData<PageSpeedTaskSettings> configTask, SettingBinder bindAction,
		SpiderConfig spiderConfig, ApiManager apiManager) {
		super(owner, configTask, bindAction, spiderConfig, apiManager);
	}

	public static PageSpeedTask create(Window owner, ApiTaskData<PageSpeedTaskSettings> configTask,
		SettingBinder bindAction, SpiderConfig spiderConfig, ApiManager apiManager) {
		PageSpeedTask task = new PageSpeedTask(owner, configTask, bindAction, spiderConfig, apiManager);
		// Binding waits until construction has finished.
		task.bindAction.call();
		return task;
	}

	@Override
	protected final AbstractApiConnectionPanel ensureConnected() {
		// Callers must not ask this node for a connection panel; any call throws
		// IllegalStateException.
		throw new IllegalStateException("No account config for PSI");
	}

	@Override
	protected final ChangeHandler<ApiTaskData<PageSpeedTaskSettings>> getNodeProperty() {
		// Every change revalidates the current node through validatePageSpeed, ignoring the value
		// passed in.
		return next -> ApiAccountValidator.validatePageSpeed(node, isNodeActive());
	}

	@Override
	protected final void connect() {
	}

	@Override
	protected final boolean isNodeActive() {
		return true;
	}

	@Override
	protected final Object getValue() {
		return new PageSpeedTaskSettings(PageSpeedService.createConfig(isNodeActive()));
	}
}

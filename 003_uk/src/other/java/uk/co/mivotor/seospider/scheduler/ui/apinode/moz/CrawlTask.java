/*
 * Scheduler settings node for MozService settings, built only through create so that bindAction
 * runs once the node exists. The node always counts as active and has no connection step of its
 * own. Each change revalidates it through ApiAccountValidator.validateMoz, and getValue builds its
 * settings from MozService.createConfig.
 */
package uk.co.mivotor.seospider.scheduler.ui.apinode.moz;

import javafx.beans.property.SimpleObjectProperty;
import javafx.stage.Window;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.moz2.MozService;
import uk.co.mivotor.seospider.scheduler.ApiAccountValidator;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.scheduler.apinode.CrawlConfigApiNode;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiConnectionPanel;
import uk.co.mivotor.seospider.ui.crawl_config.api.moz.MozConnectionPanel;
import uk.co.mivotor.utils.function.ChangeHandler;
import uk.co.mivotor.utils.config.section.SettingBinder;

/**
 * {@link CrawlConfigApiNode} for the Moz API
 */
public final class CrawlTask extends CrawlConfigApiNode {

	private CrawlTask(Window owner, ApiTaskData<MozTaskSettings> configTask, SettingBinder bindAction,
		SpiderConfig spiderConfig, ApiManager apiManager) {
		super(owner, configTask, bindAction, spiderConfig, apiManager);
	}

	public static CrawlTask create(Window owner, ApiTaskData<MozTaskSettings> configTask, SettingBinder bindAction,
		SpiderConfig spiderConfig, ApiManager apiManager) {
		CrawlTask task = new CrawlTask(owner, configTask, bindAction, spiderConfig, apiManager);
		// bindAction runs after construction so the parent's setup is complete before settings are
		// bound.
		task.bindAction.call();
		return task;
	}

	@Override
	protected final AbstractApiConnectionPanel ensureConnected() {
		// Each call builds a new MozConnectionPanel over the API config, with its own empty object
		// property.
		return new MozConnectionPanel(api.getConfig(), new SimpleObjectProperty<>());
	}

	@Override
	protected final ChangeHandler<ApiTaskData<MozTaskSettings>> getNodeProperty() {
		// The handler ignores the new value and revalidates the current node, always with active
		// set to true.
		return next -> ApiAccountValidator.validateMoz(node, isNodeActive());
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
		// The settings come from MozService.createConfig, given the constant true from
		// isNodeActive.
		return new MozTaskSettings(MozService.createConfig(isNodeActive()));
	}
}

/*
 * Task source for the page speed API key within the shared AbstractAccountTask flow. Unlike the
 * other account sources, it has no account pane. It is built only through create, which runs the
 * inherited initializer after construction.
 */
package uk.co.mivotor.seospider.scheduler.ui.account.pagespeed;

import javafx.stage.Window;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedSettings;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.scheduler.AccountValidator;
import uk.co.mivotor.seospider.scheduler.account.AbstractAccountTask;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.settings.PropertyBinder;

public final class PagespeedTaskSource extends AbstractAccountTask {
	
	private PagespeedTaskSource(
		final Window parent,
		final ApiTaskData<PagespeedTaskId> taskData,
		final PropertyBinder bindings,
		final SpiderConfig config,
		final ApiManager apiManager
		) {
		super(parent, taskData, bindings, config, apiManager);
	}
	
	/**
	 * The constructor is private, so each instance comes through here and has initializer.call()
	 * run once, after construction.
	 */
	public static PagespeedTaskSource create(
		final Window parent,
		final ApiTaskData<PagespeedTaskId> taskData,
		final PropertyBinder bindings,
		final SpiderConfig config,
		final ApiManager apiManager
		) {
		final var task = new PagespeedTaskSource(parent, taskData, bindings, config, apiManager);
		task.initializer.call();
		return task;
	}
	
	@Override
	protected final AbstractApiAccountPane reconnectIfNeeded() {
		// There is no pane for this source, so any caller reaching this method gets an
		// IllegalStateException.
		throw new IllegalStateException("No account config for PSI");
	}
	
	@Override
	protected final LabelFunction<ApiTaskData<PagespeedTaskId>> getNodeProperty() {
		// The data argument is ignored; validation uses only node and the internal URL settings.
		return data -> AccountValidator.validatePageSpeed(node, options.getInternalUrlSettings());
	}
	
	@Override
	protected final void applyOptions() {}
	
	@Override
	protected final boolean isSelectable() {
		return true;
	}
	
	@Override
	protected final Object getValue() {
		// The id is the API key read from the internal URL settings.
		return new PagespeedTaskId(PageSpeedSettings.readApiKey(options.getInternalUrlSettings()));
	}
}

/*
 * Account-backed task source that plugs MozAccountConfig and its access token into the shared
 * AbstractAccountTask flow. It is built only through create, which runs the inherited initializer
 * once construction is complete. The overrides supply a fresh pane, a validation label function
 * and the task's id.
 */
package uk.co.mivotor.seospider.scheduler.ui.account.moz;

import javafx.beans.property.SimpleObjectProperty;
import javafx.stage.Window;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.moz.ServiceKeys;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.scheduler.AccountValidator;
import uk.co.mivotor.seospider.scheduler.account.AbstractAccountTask;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.seospider.ui.crawl_config.api.moz.MozAccountConfig;
import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.settings.PropertyBinder;

public final class ServiceTaskSource extends AbstractAccountTask {
	
	private ServiceTaskSource(
		final Window parent,
		final ApiTaskData<ServiceTaskId> taskData,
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
	public static ServiceTaskSource create(
		final Window parent,
		final ApiTaskData<ServiceTaskId> taskData,
		final PropertyBinder bindings,
		final SpiderConfig config,
		final ApiManager apiManager
		) {
		final var task = new ServiceTaskSource(parent, taskData, bindings, config, apiManager);
		task.initializer.call();
		return task;
	}
	
	@Override
	protected final AbstractApiAccountPane reconnectIfNeeded() {
		// A new pane is created per call, given an empty object property whose value starts as
		// null.
		return new MozAccountConfig(apiNode.getMozApi(), new SimpleObjectProperty<>());
	}
	
	@Override
	protected final LabelFunction<ApiTaskData<ServiceTaskId>> getNodeProperty() {
		// The data argument is ignored; validation uses only node and the internal URL settings.
		return data -> AccountValidator.validateMoz(node, options.getInternalUrlSettings());
	}
	
	@Override
	protected final void applyOptions() {}
	
	@Override
	protected final boolean isSelectable() {
		return true;
	}
	
	@Override
	protected final Object getValue() {
		// The id is the access token read from the internal URL settings.
		return new ServiceTaskId(ServiceKeys.accessTokenFrom(options.getInternalUrlSettings()));
	}
}

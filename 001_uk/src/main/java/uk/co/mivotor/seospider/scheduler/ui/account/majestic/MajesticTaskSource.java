/*
 * Account-backed task source that plugs MajesticAccountPanel and its key into the shared
 * AbstractAccountTask flow. It is built only through create, which runs the inherited initializer
 * after construction. The overrides then supply a fresh account pane, a validation label function
 * and the task's id value.
 */
package uk.co.mivotor.seospider.scheduler.ui.account.majestic;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.stage.Window;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.majestic.MajesticKeys;
import uk.co.mivotor.seospider.api.majestic.MetricCounts;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.scheduler.AccountValidator;
import uk.co.mivotor.seospider.scheduler.account.AbstractAccountTask;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.seospider.ui.crawl_config.majestic.MajesticAccountPanel;
import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.settings.PropertyBinder;

public final class MajesticTaskSource extends AbstractAccountTask {
	
	private MajesticTaskSource(
		final Window parent,
		final ApiTaskData<MajesticTaskId> taskData,
		final PropertyBinder bindings,
		final SpiderConfig config,
		final ApiManager apiManager
		) {
		super(parent, taskData, bindings, config, apiManager);
	}
	
	/**
	 * The constructor is private, so each instance comes through here and has initializer.call()
	 * run once, after the constructor has finished.
	 */
	public static MajesticTaskSource create(
		final Window parent,
		final ApiTaskData<MajesticTaskId> taskData,
		final PropertyBinder bindings,
		final SpiderConfig config,
		final ApiManager apiManager
		) {
		final var task = new MajesticTaskSource(parent, taskData, bindings, config, apiManager);
		task.initializer.call();
		return task;
	}
	
	@Override
	protected final AbstractApiAccountPane reconnectIfNeeded() {
		// A new pane is built on each call, with three fresh integer properties starting at zero
		// for its metric counts.
		final var mc = new MetricCounts(new SimpleIntegerProperty(), new SimpleIntegerProperty(), new SimpleIntegerProperty());
		return new MajesticAccountPanel(apiNode.getMajesticApi(), mc);
	}
	
	@Override
	protected final LabelFunction<ApiTaskData<MajesticTaskId>> getNodeProperty() {
		// The data argument is ignored; validation reads only node and the internal URL settings
		// from options.
		return data -> AccountValidator.validateMajestic(node, options.getInternalUrlSettings());
	}
	
	@Override
	protected final void applyOptions() {}
	
	@Override
	protected final boolean isSelectable() {
		return true;
	}
	
	@Override
	protected final Object getValue() {
		// The id is the auth key resolved from the internal URL settings.
		return new MajesticTaskId(MajesticKeys.resolveAuthKey(options.getInternalUrlSettings()));
	}
}

package uk.co.mivotor.seospider.scheduler.c;

import java.util.List;
import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import seo.spider.config.id1193039905;

import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.seospider.scheduler.id247932021;
import uk.co.mivotor.utils.e.b.id1491090013;

/** Tab for showing all configured APIs. */
public final class ApiTab extends id1491090013 {
	/** Task being configured. */
	private final id247932021 task;
	/** Window to use as node parent. */
	private final Window window;
	/** Config to use for the API settings. */
	private final id1193039905 config;
	/** Active API states. */
	private final id284993349 apis;

	/**
	 * Create the API tab.
	 *
	 * @param task   task to configure
	 * @param config config for the API settings
	 * @param apis   all configured APIs
	 * @param window window to use as node parent
	 */
	ApiTab(id247932021 task, id1193039905 config, id284993349 apis, Window window) {
		// The summary text is passed to the superclass; the tab title and the identifier "API" are
		// supplied separately by the overrides below.
		super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.task.apis.summary"));
		this.task = task;
		this.window = window;
		this.config = config;
		this.apis = apis;
	}

	@Override
	public final Region id185793919() {
		final VBox box = new VBox();
		// The nodes are built freshly on every call, receiving this tab together with the window,
		// task, config and API states.
		final List<? extends Node> nodes = uk.co.mivotor.seospider.scheduler.c.a.id406866189.id1986286646(
				this.window,
				this.task,
				this,
				this.config,
				this.apis);
		box.getChildren().addAll(nodes);
		return box;
	}

	@Override
	public final Optional<String> id406866189() {
		// Always empty for this tab.
		return Optional.empty();
	}

	@Override
	public final String id1986286646() {
		return uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.task.apis");
	}

	@Override
	public final String id142006137() {
		// Fixed, untranslated identifier, unlike the localized title above.
		return "API";
	}

	@Override
	public final Node id() {
		return uk.co.mivotor.utils.V.e.id1986286646.id1986286646(
				uk.co.mivotor.utils.V.e.id185793919.GLOBE);
	}
}

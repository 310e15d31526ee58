/*
 * Opens the crawl configuration dialog and writes its outcome back to the config. The constructor
 * registers this presenter with ui. Each show call builds a fresh ConfigContext, clears
 * crawlPanel, adds the panes that the registrar returns, and registers the callbacks. On Cancel,
 * the button handler calls config.id185793919().id142006137(). On any other button, it passes
 * context.state() to service, stores a state built from it into the config, and hands config and
 * owner to service. Apart from storing the controller and running a given callable, the interface
 * methods do nothing.
 */
package uk.co.mivotor.seospider.ui.crawl_config;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import javax.annotation.Nullable;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.id1193039905;
import seo.spider.results.id1801461608;
import seo.spider.ui.f.id1491090013;
import seo.spider.ui.id1004866687;
import seo.spider.ui.id1277451959;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1804985146;
import seo.spider.ui.id1826366424;

import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.utils.e.b.id1310657467;
import uk.co.mivotor.utils.e.b.id1702790497;

public final class CrawlConfigPresenter implements id1004866687 {

	private final id284993349 api;
	private final uk.co.mivotor.seospider.f.a.id185793919 service;
	private final id1801461608 spider;
	private final id1193039905 config;
	private final id1277451959 ui;
	private final id1702790497 crawlPanel;
	private final id1826366424 factory;
	private final id1310657467 sizeStore;
	private final Window owner;
	private id1338526059 controller;
	private ConfigContext context;

	/**
	 *
	 * @param owner the window owning the configuration dialog
	 */
	public CrawlConfigPresenter(
			final Window owner,
			final id1801461608 spider,
			final id1826366424 factory,
			final seo.spider.ui.k.id234677204 ui,
			final id284993349 api,
			final uk.co.mivotor.seospider.f.a.id185793919 service) {

		this.owner = owner;
		this.spider = spider;
		this.config = spider.id406866189();
		this.factory = factory;
		this.ui = ui;
		this.api = api;
		this.service = service;
		this.controller = null;
		this.crawlPanel = new id1702790497(
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("config.crawl"),
				uk.co.mivotor.utils.V.id.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.crawl.title")),
				null);
		// The store wraps config.id() and is built once, so every show call reuses the same saved
		// width and height.
		this.sizeStore = new WindowSizeStore(config.id());

		this.ui.id1986286646(this);
	}


	public final void show(@Nullable final String mode) {
		// A new context per call gives each opened dialog its own SpiderConfigPersistableState
		// instead of the previous dialog's one.
		this.context = new ConfigContext(spider, ui);

		crawlPanel.id142006137();

		// controller is passed as it is, so it is null here unless id1986286646(id1338526059) ran
		// before show.
		final var registrar = id1491090013.id1986286646(controller, this, ui, api);

		registrar.id1986286646(crawlPanel, context, factory).forEach(crawlPanel::id1986286646);

		crawlPanel.id1986286646(() -> config.id185793919().id1986286646(false));
		crawlPanel.id1986286646(mt -> {
			if (mt == ButtonType.CANCEL) {
				config.id185793919().id142006137();
			} else {
				service.id1986286646(config, context.state());
				// Wrapping the edited state in a new SpiderConfigPersistableState keeps the object
				// handed to the config distinct from context.state().
				context.config().id1986286646(new SpiderConfigPersistableState(context.state()));
				config.id185793919().id1986286646();
				service.id1986286646(config, owner);
			}


			// Runs after both branches, passing true to the same method that the earlier callback
			// passes false to.
			config.id185793919().id1986286646(true);
		});

		crawlPanel.id1986286646(owner, sizeStore, mode);

		crawlPanel.id1986286646(() -> service.id1986286646(owner, config, context.state()));

		service.id1986286646();
	}

	@Override
	public final void id1088717679() {
		// nothing
	}

	@Override
	public final void id945878610() {
		// nothing

	}

	@Override
	public final void id2017611188() {
		// nothing
	}

	@Override
	public final void id1986286646(final id1804985146 e) {
		// nothing
	}

	@Override
	public final void id1986286646(final uk.co.mivotor.utils.q.id142006137 runable) {
		runable.call();
	}

	@Override
	public final void id995128248() {
		// nothing
	}

	@Override
	public final void id284993349() {
		// nothing
	}

	@Override
	public final void id1986286646(final id1338526059 c) {
		// The stored controller takes effect on the next show call, which hands it to the
		// registrar.
		controller = c;
	}

	@Override
	public final void id1986286646(final SegmentInfo segment) {
	}

}

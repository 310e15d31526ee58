/*
 * Builds the configuration menus and configuration option objects for a crawl setup UI; subclasses
 * supply the layout through buildMenus and buildItems and assemble it from the protected helpers
 * here. Each helper appends a MenuItem or a nested Menu to a given parent, and every item's action
 * logs a "Configuration->" path, then passes a name to applyFilter. applyFilter queues a call on
 * the shared panel with Platform.runLater, so selecting any item ends in that panel on the JavaFX
 * application thread. The API menu splits the integrations listed by apiService into a main list
 * and an AI submenu. The option factories wrap crawlConfig, and for some the source, settings,
 * apiService or context, in per-section option objects.
 */
package seo.spider.ui.f;

import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

import javax.annotation.Nullable;

import seo.spider.ui.id1277451959;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1826366424;

import uk.co.mivotor.seospider.api.API;

public abstract class ConfigMenuBuilder {

	/**
	 * Read only by contextOptions and sourceContextOptions, which is why those two factories are
	 * instance methods rather than static.
	 */
	private final id1338526059 context;
	/**
	 * The single target of every item action through applyFilter; it is checked for null only when
	 * the queued call runs.
	 */
	private final uk.co.mivotor.seospider.ui.crawl_config.id1434253325 panel;
	/**
	 * Used only with apiService to build the binding that enables or disables the Request API Data
	 * item.
	 */
	private final id1277451959 helper;
	private uk.co.mivotor.seospider.api.id284993349 apiService;

	protected ConfigMenuBuilder(
			final id1338526059 context,
			final uk.co.mivotor.seospider.ui.crawl_config.id1434253325 panel,
			final id1277451959 helper,
			final uk.co.mivotor.seospider.api.id284993349 apiService
								) {
		this.context = context;
		this.panel = panel;
		this.helper = helper;
		this.apiService = apiService;
	}

	/**
	 * The call is deferred, so a null panel makes requireNonNull throw inside the queued runnable
	 * on the FX thread, not at the caller; a null name is passed through unchanged.
	 */
	public final void applyFilter(@Nullable final String name) {
		Platform.runLater(() -> java.util.Objects.requireNonNull(panel).id1986286646(name));
	}

	public abstract void buildMenus(
			javafx.scene.control.Menu configMenu,
			javafx.scene.control.Menu viewMenu,
			seo.spider.ui.id1088717679 handler
								   );

	public abstract List<uk.co.mivotor.utils.e.b.id2017611188> buildItems(final uk.co.mivotor.utils.e.b.id1702790497 source, final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig, final id1826366424 settings);

	/**
	 * All six entries log under the parent key, so choosing the crawl entry logs "Configuration->"
	 * plus the id142006137 text for "configuration.spider.title", then "->", then that for
	 * "configuration.spider.crawl.title".
	 */
	protected final void addSpiderMenu(final javafx.scene.control.Menu parent) {
		javafx.scene.control.Menu menu = new javafx.scene.control.Menu(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.title"));
		menu.setId(uk.co.mivotor.utils.V.id.id1986286646(menu.getText()));
		addSubItem(menu, "configuration.spider.title", "configuration.spider.crawl.title");
		addSubItem(menu, "configuration.spider.title", "configuration.spider.extraction.title");
		addSubItem(menu, "configuration.spider.title", "configuration.spider.limits.title");
		addSubItem(menu, "configuration.spider.title", "configuration.spider.rendering.title");
		addSubItem(menu, "configuration.spider.title", "configuration.spider.advanced.title");
		addSubItem(menu, "configuration.spider.title", "configuration.spider.preferences.title");


		parent.getItems().add(menu);
	}

	protected final void addContentMenu(final javafx.scene.control.Menu parent) {
		javafx.scene.control.Menu menu = new javafx.scene.control.Menu(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.content.title"));
		menu.setId(uk.co.mivotor.utils.V.id.id1986286646(menu.getText()));
		addSubItem(menu, "configuration.content.title", "configuration.content.area.title");
		// This entry's key sits under the spider prefix, but its log path still starts with the
		// content menu's key, because addSubItem logs whatever parent key it is given.
		addSubItem(menu, "configuration.content.title", "configuration.spider.content.duplicates");
		addSubItem(menu, "configuration.content.title", "configuration.spider.content.spelling_and_grammar.title");
		addSubItem(menu, "configuration.content.title", "embeddings.title");

		parent.getItems().add(menu);
	}

	protected final void addCustomMenu(final javafx.scene.control.Menu parent) {
		javafx.scene.control.Menu menu = new javafx.scene.control.Menu(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.title"));
		menu.setId(uk.co.mivotor.utils.V.id.id1986286646(menu.getText()));
		addSubItem(menu, "configuration.custom.title", "configuration.custom.search.title");
		addSubItem(menu, "configuration.custom.title", "configuration.custom.extraction.title");
		addSubItem(menu, "configuration.custom.title", "configuration.custom.linkpositions.title");
		addSubItem(menu, "configuration.custom.title", "configuration.custom.javascript.title");

		parent.getItems().add(menu);
	}

	protected final void addApiMenu(final javafx.scene.control.Menu parent, final seo.spider.ui.id1088717679 handler) {

		// Each integration returned by apiService becomes an API through id1491090013; this list
		// keeps apiService's order and is partitioned below.
		var classicIntegrations = apiService.id185793919().stream().map(uk.co.mivotor.seospider.api.id995128248::id1491090013).toList();

		// Collected into a set so that each membership test in the two filters below is a hash
		// lookup.
		var aiApiEnums = uk.co.mivotor.seospider.api.ai.id896187477.id().stream().map(uk.co.mivotor.seospider.api.ai.id1491090013::id142006137).collect(Collectors.toSet());
		// aiApis and apiList apply opposite tests on the same id1986286646() value, so every
		// integration lands in exactly one of them, in its original order.
		var aiApis = classicIntegrations.stream().filter(api -> aiApiEnums.contains(api.id1986286646())).toList();

		var apiList = classicIntegrations.stream().filter(api -> {
			if (!aiApiEnums.contains(api.id1986286646())) {
				return true;
			} else {
				return false;
			}
		}).toList();

		javafx.scene.control.Menu menu = new javafx.scene.control.Menu(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.configuration.apiaccess"));

		// Non-AI integrations come first; addApiItems also gives this top menu its id, which is
		// not set anywhere else.
		addApiItems(menu, apiList);

		// The AI submenu is added only when at least one integration matched, and it sits after
		// the non-AI entries.
		if (!aiApis.isEmpty()) {
			javafx.scene.control.Menu aiMenu = new javafx.scene.control.Menu(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.configuration.apiaccess.ai"));
			addApiItems(aiMenu, aiApis);
			menu.getItems().add(aiMenu);
		}

		// The separator and the request item are always appended last, even when both API lists
		// are empty.
		menu.getItems().add(new javafx.scene.control.SeparatorMenuItem());
		var item = new javafx.scene.control.MenuItem(uk.co.mivotor.seospider.w.id1986286646.id1986286646("api.requestapidata"));
		item.setId(uk.co.mivotor.utils.V.id.id1986286646(item.getText()));
		// The handler runs in a later runLater pass, after the log line is written.
		item.setOnAction(event -> Platform.runLater(() -> {
			logConfig("API Access->Request API Data");
			handler.id1801461608();
		}));
		menu.getItems().add(item);
		// The item's disable state is bound to the negation of the id499292051 binding, so it
		// stays enabled only while that binding is true; because the property is bound, a direct
		// setDisable call on it would throw.
		item.disableProperty().bind(id499292051.id1986286646(helper, apiService).not());


		parent.getItems().add(menu);
	}

	protected final void addAuthenticationMenu(final javafx.scene.control.Menu parent) {
		javafx.scene.control.Menu menu = new javafx.scene.control.Menu(uk.co.mivotor.seospider.w.id1986286646.id1986286646("authentication.title"));
		menu.setId(uk.co.mivotor.utils.V.id.id1986286646(menu.getText()));
		addSubItem(menu, "authentication.title", "configuration.auth.standard.title");
		addSubItem(menu, "authentication.title", "configuration.auth.forms.title");
		addSubItem(menu, "authentication.title", "authentication.profiles");

		parent.getItems().add(menu);
	}

	protected final void addRobotsItem(final javafx.scene.control.Menu parent) {
		// Unlike its sibling helpers, this one drops the returned item, so a caller cannot keep a
		// reference to the robots entry.
		addItem(parent, "configuration.robots.title");
	}

	protected final MenuItem addUrlRewritingItem(final javafx.scene.control.Menu parent) {
		return addItem(parent, "configuration.url_rewriting.title");
	}

	protected final MenuItem addCdnsItem(final javafx.scene.control.Menu parent) {
		return addItem(parent, "configuration.cdns.title");
	}

	protected final MenuItem addIncludesItem(final javafx.scene.control.Menu parent) {
		return addItem(parent, "configuration.includes.title");
	}

	protected final MenuItem addExcludesItem(final javafx.scene.control.Menu parent) {
		return addItem(parent, "configuration.excludes.title");
	}

	protected final MenuItem addSpeedItem(final javafx.scene.control.Menu parent) {
		return addItem(parent, "configuration.speed.title");
	}

	protected final MenuItem addUserAgentItem(final javafx.scene.control.Menu parent) {
		return addItem(parent, "configuration.user_agent.title");
	}

	protected final MenuItem addHttpHeadersItem(final javafx.scene.control.Menu parent) {
		return addItem(parent, "configuration.http_headers.title");
	}

	protected final MenuItem addSegmentsItem(final javafx.scene.control.Menu parent) {
		return addItem(parent, "menu.configuration.segments");
	}

	protected final MenuItem addCrawlAnalysisItem(final javafx.scene.control.Menu parent) {
		return addItem(parent, "configuration.crawl_analysis.title");
	}

	/**
	 * Passes crawlConfig together with its own id1986286646() result; listOptions below goes one
	 * level further and passes id() of that result.
	 */
	protected final static uk.co.mivotor.seospider.ui.crawl_config.b.id1986286646 basicOptions(final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig) {
		return new uk.co.mivotor.seospider.ui.crawl_config.b.id1986286646(crawlConfig, crawlConfig.id1986286646());
	}

	/**
	 * The separator goes in before the menu, so the menu always ends up as the parent's last item.
	 */
	protected final static void addSeparatedMenu(final Menu parent, final Menu menu) {
		final var separator = new SeparatorMenuItem();
		parent.getItems().add(separator);
		parent.getItems().add(menu);
	}

	protected final static uk.co.mivotor.seospider.ui.crawl_config.l.id406866189 listOptions(final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig) {
		return new uk.co.mivotor.seospider.ui.crawl_config.l.id406866189(crawlConfig, crawlConfig.id1986286646().id());
	}

	protected final static uk.co.mivotor.seospider.ui.crawl_config.d.id185793919 dataOptions(final uk.co.mivotor.utils.e.b.id1702790497 source, final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig, final id1826366424 settings) {
		// The source is handed over as a method reference, so id142006137 is called whenever the
		// option object invokes it, not once here.
		return new uk.co.mivotor.seospider.ui.crawl_config.d.id185793919(source::id142006137, crawlConfig, settings);
	}

	/**
	 * An instance method because it needs apiService; it also passes crawlConfig's id1986286646()
	 * and id185793919() results as separate arguments.
	 */
	protected final uk.co.mivotor.seospider.ui.crawl_config.c.id142006137 tableOptions(final uk.co.mivotor.utils.e.b.id1702790497 source, final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig) {
		return new uk.co.mivotor.seospider.ui.crawl_config.c.id142006137(source::id142006137, apiService, crawlConfig, crawlConfig.id1986286646(), crawlConfig.id185793919());
	}

	protected final static uk.co.mivotor.seospider.ui.crawl_config.custom.id1986286646 customOptions(final uk.co.mivotor.utils.e.b.id1702790497 source, final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig) {
		return new uk.co.mivotor.seospider.ui.crawl_config.custom.id1986286646(source::id142006137, crawlConfig);
	}

	protected final static uk.co.mivotor.seospider.ui.crawl_config.custom.a.id185793919 customEditorOptions(final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig) {
		return new uk.co.mivotor.seospider.ui.crawl_config.custom.a.id185793919(crawlConfig);
	}

	protected final static uk.co.mivotor.seospider.ui.crawl_config.p.id1986286646 proxyOptions(final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig) {
		return new uk.co.mivotor.seospider.ui.crawl_config.p.id1986286646(crawlConfig);
	}

	protected final static uk.co.mivotor.seospider.ui.crawl_config.m.id1986286646 miscOptions(final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig) {
		return new uk.co.mivotor.seospider.ui.crawl_config.m.id1986286646(crawlConfig);
	}

	protected final static uk.co.mivotor.seospider.ui.crawl_config.j.id142006137 pageOptions(final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig) {
		return new uk.co.mivotor.seospider.ui.crawl_config.j.id142006137(crawlConfig);
	}

	protected final static uk.co.mivotor.seospider.ui.crawl_config.j.id185793919 pageListOptions(final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig) {
		return new uk.co.mivotor.seospider.ui.crawl_config.j.id185793919(crawlConfig);
	}

	protected final static uk.co.mivotor.seospider.ui.crawl_config.e.id1986286646 searchOptions(final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig) {
		return new uk.co.mivotor.seospider.ui.crawl_config.e.id1986286646(crawlConfig);
	}

	protected final static uk.co.mivotor.seospider.ui.crawl_config.o.id1986286646 plainOptions(final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig) {
		// Always built with false as the second argument; contextOptions below always passes true
		// for its flag.
		return new uk.co.mivotor.seospider.ui.crawl_config.o.id1986286646(crawlConfig, false);
	}

	protected final static uk.co.mivotor.seospider.ui.crawl_config.k.id406866189 settingsOptions(final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig, final id1826366424 settings) {
		return new uk.co.mivotor.seospider.ui.crawl_config.k.id406866189(crawlConfig, settings);
	}

	protected final static uk.co.mivotor.seospider.ui.crawl_config.g.id sourceOptions(final uk.co.mivotor.utils.e.b.id1702790497 source, final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig) {
		return new uk.co.mivotor.seospider.ui.crawl_config.g.id(source::id142006137, crawlConfig);
	}

	protected final uk.co.mivotor.seospider.ui.crawl_config.n.id234677204 contextOptions(final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig) {
		return new uk.co.mivotor.seospider.ui.crawl_config.n.id234677204(crawlConfig, context, true);
	}

	protected final uk.co.mivotor.seospider.ui.crawl_config.n.id142006137 sourceContextOptions(final uk.co.mivotor.utils.e.b.id1702790497 source, final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig) {
		return new uk.co.mivotor.seospider.ui.crawl_config.n.id142006137(source::id142006137, crawlConfig, crawlConfig.id1986286646(), context);
	}

	protected final static uk.co.mivotor.seospider.ui.crawl_config.f.id1986286646 filterOptions(final uk.co.mivotor.utils.e.b.id1702790497 source, final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig) {
		return new uk.co.mivotor.seospider.ui.crawl_config.f.id1986286646(source::id142006137, crawlConfig);
	}

	/**
	 * The caller chooses the item id and the filter name separately; the log path uses the
	 * id142006137 form of the key, not the item's label.
	 */
	protected final MenuItem addFilterItem(final javafx.scene.control.Menu parent, final String key, final String id, @Nullable final String name) {
		var item = new MenuItem(uk.co.mivotor.seospider.w.id1986286646.id1986286646(key));
		item.setId(id);
		item.setOnAction(event -> {
			logConfig(uk.co.mivotor.seospider.w.id1986286646.id142006137(key));
			applyFilter(name);
		});
		parent.getItems().add(item);
		return item;
	}

	/**
	 * The id and the filter name come from the same expression, evaluated twice, so both arguments
	 * are equal strings.
	 */
	protected final MenuItem addItem(final Menu parent, final String key) {
		return addFilterItem(parent, key,
							 uk.co.mivotor.utils.V.id.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646(key)),
							 uk.co.mivotor.utils.V.id.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646(key)));
	}

	/**
	 * The filter name equals the item's id, because both come from V.id applied to the same label
	 * value.
	 */
	private void addSubItem(final javafx.scene.control.Menu parent, final String key, final String subkey) {
		final String value = uk.co.mivotor.seospider.w.id1986286646.id1986286646(subkey);
		var item = new MenuItem(value);
		item.setId(uk.co.mivotor.utils.V.id.id1986286646(value));
		item.setOnAction(event -> {
			logConfig(uk.co.mivotor.seospider.w.id1986286646.id142006137(key) + "->" + uk.co.mivotor.seospider.w.id1986286646.id142006137(subkey));
			applyFilter(uk.co.mivotor.utils.V.id.id1986286646(value));
		});
		parent.getItems().add(item);
	}

	private void addApiItems(final javafx.scene.control.Menu parent, List<API> apiList) {
		// The parent gets its id from its current text before any entries are added; each API then
		// receives a new id142006137 holding this builder and the target menu.
		parent.setId(uk.co.mivotor.utils.V.id.id1986286646(parent.getText()));
		apiList.forEach(
				api -> api.id1986286646(
						new id142006137(this, parent)
				)
		);
	}

	/**
	 * Every log line built in this class goes through here, so each one starts with
	 * "Configuration->".
	 */
	private static void logConfig(final String id) {
		uk.co.mivotor.utils.F.id234677204.id142006137("Configuration->" + id);
	}

}

/*
 * Two classes build the bulk export menu. The first is a JavaFX `Menu` that responds to
 * `id1004866687` callbacks and rebuilds its items whenever it is told about an event or a mode
 * change. In crawl diff mode it shows one submenu for the current results and one for the previous
 * results. In API mode it shows only the tree of entries. In every other mode it shows a
 * multi-export item, a separator, and the tree for the crawl results. The second class builds a
 * tree of `MenuEntry` nodes whose actions each call one `ReportSink` method with the stored
 * results. While it builds, it also records each element filter under its key, so the same build
 * can list the menu, run the exports, or return the key map.
 */
package seo.spider.ui.f;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.stage.Window;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.id1004866687;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1804985146;
import seo.spider.ui.id1826366424;
import seo.spider.ui.id42875753;
import seo.spider.ui.menu.MenuEntry;
import seo.spider.ui.menu.MenuUtils;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.g.id1426977862;
import seo.spider.g.id1442529552;
import seo.spider.g.id1717234228;
import seo.spider.export.SeoElementKeyFilter;
import seo.spider.g.id1828583771;
import seo.spider.g.id1842295815;
import seo.spider.g.id1847847967;
import seo.spider.g.id1926862222;
import seo.spider.g.id376108964;
import seo.spider.g.id431726276;
import seo.spider.reports.SeoElementFilter;
import seo.spider.g.id531321837;
import seo.spider.g.id558649308;
import seo.spider.g.id577305676;
import seo.spider.g.id65910192;
import seo.spider.g.id662404217;
import seo.spider.g.id716821529;
import seo.spider.reports.InlinksReport;
import seo.spider.g.id851702265;
import seo.spider.g.id883039684;
import seo.spider.g.id918812934;
import seo.spider.g.id981921641;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.filters.DirectivesFilter;
import uk.co.mivotor.seospider.filters.StructuredDataFilter;
import uk.co.mivotor.seospider.filters.keys.SecurityLinks;
import uk.co.mivotor.seospider.filters.SitemapFilter;
import uk.co.mivotor.seospider.filters.ResponseCodeFilter;
import seo.spider.ui.ResponseCodeUrlDirection;
import seo.spider.ui.SerpExportState;
import seo.spider.ui.ResponseCodeFilterMapping;
import uk.co.mivotor.seospider.data.LinkPathType;

/**
 * Rebuilds its items on each state or mode callback, so the item list always matches the last
 * `SpiderMode` it received.
 */
public final class BulkExportMenu implements id1004866687 {
    private final seo.spider.results.id1801461608 results;
    private final Window window;
    private final id1826366424 exportOptions;
    private final Menu bulkMenu;
    /**
     * Starts as `SPIDER`, so until a mode callback arrives `rebuildItems` takes the default branch
     * and shows the crawl results.
     */
    private SpiderMode mode = SpiderMode.SPIDER;
    /**
     * Passed to `id247932021.id1986286646` each time the entry tree is rebuilt; `addTypeItems`
     * casts it, so it must also be an `id1102471842`.
     */
    private final id42875753 menuHost;

    public BulkExportMenu(
            final id42875753 menuHost,
            final seo.spider.results.id1801461608 results,
            final Window window,
            final id1826366424 exportOptions) {
        this.menuHost = menuHost;
        this.results = results;
        this.bulkMenu =
                new Menu(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.bulkexport.title"));
        bulkMenu.setId("bulk_export_menu");
        this.window = window;
        this.exportOptions = exportOptions;
        // Applies the same `false` flag that `id995128248` applies, so the menu starts in that
        // state before any callback arrives.
        id995128248();
    }

    public Menu getMenu() {
        return bulkMenu;
    }

    @Override
    public void id1986286646(id1804985146 state) {
        rebuildItems();
        id1801461608.id1986286646(bulkMenu, false);
    }

    @Override
    public void id945878610() {
        // The only callback here that passes `true`; callbacks 98, 111, 122 and 125 leave the menu
        // as it is.
        id1801461608.id1986286646(bulkMenu, true);
    }

    @Override
    public void id2017611188() {}

    @Override
    public void id1986286646(final uk.co.mivotor.utils.q.id142006137 task) {
        // Runs the task straight away on the calling thread instead of queuing it.
        task.call();
    }

    @Override
    public void id995128248() {
        id1801461608.id1986286646(bulkMenu, false);
    }

    @Override
    public void id284993349() {}

    @Override
    public void id1986286646(id1338526059 state) {
        // The mode is stored before `rebuildItems` runs, because `rebuildItems` chooses its layout
        // from this field.
        mode = state.id1986286646();
        rebuildItems();
        // Visibility follows the state's flag, so the menu can be hidden in some modes while still
        // being rebuilt.
        bulkMenu.setVisible(state.id2017611188());
        id1801461608.id1986286646(bulkMenu, false);
    }

    @Override
    public void id1088717679() {}

    @Override
    public void id1986286646(final SegmentInfo segment) {}

    /**
     * Each branch replaces the target menu's items with `setAll`, so repeated rebuilds never pile
     * up old entries.
     */
    private void rebuildItems() {
        switch (mode) {
                // in crawl diff mode, offer separate sub-menus for the current and previous crawls
            case CRAWL_DIFF:
                final Menu currentMenu =
                        new Menu(
                                uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                                        "crawldiff.crawldifftype.current"));
                addTypeItems(currentMenu, seo.spider.results.id.DIFF_CURRENT);
                final Menu previousMenu =
                        new Menu(
                                uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                                        "crawldiff.crawldifftype.previous"));
                addTypeItems(previousMenu, seo.spider.results.id.DIFF_PREVIOUS);
                // In diff mode the top-level menu holds only the two submenus; each submenu has
                // its own multi-export item built from its own results type.
                bulkMenu.getItems().setAll(currentMenu, previousMenu);
                break;
            case API:
                addApiItems();
                break;
            default:
                addTypeItems(bulkMenu, seo.spider.results.id.CRAWL);
                break;
        }
    }

    /**
     * Unlike `addTypeItems`, this builds from the crawl results with `menuHost` uncast and adds no
     * multi-export item or separator.
     */
    private void addApiItems() {
        final id247932021 root =
                id247932021.id1986286646(
                        menuHost,
                        results.id1986286646(seo.spider.results.id.CRAWL).id1432038781(),
                        seo.spider.results.id.CRAWL);

        bulkMenu.getItems().setAll(id1248119542.id1986286646(root.id185793919()));
    }

    /**
     * Builds the entry tree for the given results type and fills `targetMenu` with the
     * multi-export item, a separator and then the converted tree items. Both top-level items and
     * diff submenus can be targets.
     */
    private void addTypeItems(final Menu targetMenu, final seo.spider.results.id type) {
        final id247932021 root =
                id247932021.id1986286646(
                        (seo.spider.ui.id1102471842) menuHost,
                        results.id1986286646(type).id1432038781(),
                        type);

        final List<MenuItem> items = new ArrayList<>();
        items.add(createMultiExportItem());
        items.add(new SeparatorMenuItem());
        items.addAll(id1248119542.id1986286646(root.id185793919()));

        targetMenu.getItems().setAll(items);
    }

    private MenuItem createMultiExportItem() {
        final MenuItem item =
                new MenuItem(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                                "menu.tools.multi-export"));
        // Each click creates a new `id499292051` with the window, results and export options, so
        // no multi-export state carries over between clicks.
        item.setOnAction(
                (event) -> {
                    final uk.co.mivotor.seospider.ui.h.id499292051 multiExport =
                            new uk.co.mivotor.seospider.ui.h.id499292051(
                                    window, results, exportOptions);
                    multiExport.id1986286646();
                });
        return item;
    }
}

/**
 * Builds a tree that does not depend on the UI toolkit. Each leaf pairs a title and description
 * with a `Runnable` that is called only when the entry is chosen. For that reason it can be built
 * with a null exporter, results and config just to list the entries or collect the filters.
 */
public final class BulkExportMenu
{
	private final uk.co.mivotor.utils.V.i.id1986286646<MenuEntry> menuRoot;
	/**
	 * Null when built through `buildItems` or `buildElementMap`; the lambdas read it only when an
	 * action runs, so building never dereferences it.
	 */
	private final seo.spider.ui.ReportSink exporter;
	private final seo.spider.results.DiffType results;
	/**
	 * When null, custom search and custom extraction fall back to each tab's default keys instead
	 * of the keys from the configuration.
	 */
	private final SpiderConfigPersistableState config;
	/**
	 * Filled during the build by `addItem` and `addCustomExtraction`; a key added twice keeps the
	 * element that was added last.
	 */
	private final Map<SeoElementFilterKey, SeoElementFilter> elementItems = new EnumMap<>(SeoElementFilterKey.class);

	private BulkExportMenu(final seo.spider.ui.ReportSink exporter,
						   final SpiderConfigPersistableState config,
						   final seo.spider.results.DiffType results)
	{
		this.exporter = exporter;
		this.results = results;
		this.config = config;
		this.menuRoot = MenuUtils.id1986286646("menu.bulkexport.title");
	}

	// Builds the full menu without an exporter or results, only to list its items.
	public static List<uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode> buildItems()
	{
		final var builder = new BulkExportMenu(null, null, null);
		builder.populate();
		// The tree is flattened into `FlattenedMenuNode` values, so callers get the entries
		// without any actions they could run.
		return uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode.id1986286646(builder.getMenuRoot());
	}

	public static BulkExportMenu create(final seo.spider.ui.ReportSink exporter,
										final SpiderConfigPersistableState config,
										final seo.spider.results.DiffType results)
	{
		final var builder = new BulkExportMenu(exporter, config, results);
		builder.populate();
		return builder;
	}

	// Builds only the URL inspection and AI submenus.
	public static BulkExportMenu create(final SerpExportState exporter,
										final SpiderConfigPersistableState config,
										final seo.spider.results.DiffType results)
	{
		final var builder = new BulkExportMenu(exporter, config, results);
		// URL inspection is added before AI, in the same relative order that `populate` uses.
		builder.addUrlInspection();
		builder.addAi();
		return builder;
	}

	public static Map<SeoElementFilterKey, SeoElementFilter> buildElementMap()
	{
		final var builder = new BulkExportMenu(null, null, null);
		builder.populate();
		// `Map.copyOf` returns an unmodifiable snapshot, so callers cannot change the builder's
		// map.
		return Map.copyOf(builder.elementItems);
	}

	public uk.co.mivotor.utils.V.i.id1986286646<MenuEntry> getMenuRoot()
	{
		return this.menuRoot;
	}

	/**
	 * The order of these calls is the order of the submenus; queued URLs is the only action placed
	 * directly under the root.
	 */
	private void populate()
	{
		this.addAction("menu.bulkexport.queuedurls", this.menuRoot, () -> this.exporter.id1986286646(this.results));
		this.addLinks();
		this.addWeb();
		this.addPathTypes();
		this.addSecurity();
		this.addResponseCodes();
		this.addContent();
		this.addImages();
		this.addCanonicals();
		this.addDirectives();
		this.addJavascript();
		this.addAmp();
		this.addStructuredData();
		this.addSitemaps();
		this.addCustomSearch();
		this.addCustomExtraction();
		this.addUrlInspection();
		this.addAccessibility();
		this.addIssues();
		this.addAi();
	}

	private void addLinks()
	{
		final var root = MenuUtils.id1986286646("menu.bulkexport.links");
		this.menuRoot.id1986286646(root);
		// This response code key appears here under links; `addResponseCodes` leaves it out of its
		// internal-and-external group.
		this.addItem(root, new SeoElementKeyFilter(ResponseCodeFilter.id1986286646));
		this.addItem(root, new seo.spider.g.id1801461608());
		this.addItem(root, new seo.spider.g.id575491747());
		this.addItem(root, new id1442529552());
		this.addItem(root, new id918812934());
		this.addItem(root, new id883039684());
		this.addItem(root, new id1926862222());
		this.addItem(root, new id431726276());
		this.addItem(root, new id851702265());
		this.addItem(root, new id981921641());
	}

	private void addWeb()
	{
		final var root = MenuUtils.id1986286646("menu.bulkexport.web");
		this.menuRoot.id1986286646(root);
		// Each of these actions passes the stored results to a separate exporter method.
		this.addAction("menu.bulkexport.screenshots", root, () -> this.exporter.id1042291041(this.results));
		this.addAction("menu.bulkexport.archived_site", root, () -> this.exporter.id2070281971(this.results));
		this.addAction("menu.bulkexport.allpagesource", root, () -> this.exporter.id945878610(this.results));
		this.addAction("menu.bulkexport.all_page_text", root, () -> this.exporter.id2017611188(this.results));
		this.addAction("menu.bulkexport.all_pdf_documents", root, () -> this.exporter.id995128248(this.results));
		this.addAction("menu.bulkexport.all_pdf_content", root, () -> this.exporter.id284993349(this.results));
		this.addAction("menu.bulkexport.http_headers.request", root, () -> this.exporter.id1102471842(this.results));
		this.addAction("menu.bulkexport.http_headers.response", root, () -> this.exporter.id124064123(this.results));
		this.addAction("menu.bulkexport.cookies", root, () -> this.exporter.id408850257(this.results));
	}

	private void addPathTypes()
	{
		final var root = MenuUtils.id1986286646("pathtype");
		this.menuRoot.id1986286646(root);
		// Titles and descriptions come straight from the `LinkPathType` constants, not from
		// message keys.
		this.addAction(LinkPathType.ABSOLUTE.id1986286646(), LinkPathType.ABSOLUTE.id142006137(), root, () -> this.exporter.id572566409(this.results));
		this.addAction(LinkPathType.PROTOCOL_RELATIVE.id1986286646(), LinkPathType.PROTOCOL_RELATIVE.id142006137(), root, () -> this.exporter.id346525037(this.results));
		this.addAction(LinkPathType.ROOT_RELATIVE.id1986286646(), LinkPathType.ROOT_RELATIVE.id142006137(), root, () -> this.exporter.id695894389(this.results));
		this.addAction(LinkPathType.PATH_RELATIVE.id1986286646(), LinkPathType.PATH_RELATIVE.id142006137(), root, () -> this.exporter.id1152718549(this.results));
	}

	private void addSecurity()
	{
		final var root = MenuUtils.id1986286646("tab.security.title");
		this.menuRoot.id1986286646(root);
		this.addItem(root, new SeoElementKeyFilter(SecurityLinks.id1986286646_3));
		this.addItem(root, new SeoElementKeyFilter(SecurityLinks.id185793919));
		this.addItem(root, new id662404217());
		this.addItem(root, new id1842295815());
		this.addItem(root, new id65910192());
		// Reuses the exporter call of the protocol-relative path type action. The title is the
		// outlinks message formatted with that path type's label, and the description uses the raw
		// form.
		this.addAction(uk.co.mivotor.seospider.i18n.Messages.translate("menu.bulkexport.pathtype.outlinks", LinkPathType.PROTOCOL_RELATIVE.id1986286646()),
					   uk.co.mivotor.seospider.i18n.Messages.translateRaw("menu.bulkexport.pathtype.outlinks", LinkPathType.PROTOCOL_RELATIVE.id142006137()),
					   root,
					   () -> this.exporter.id346525037(this.results));
	}

	/**
	 * The three direction groups are filled before `root` is attached to the menu root. Each group
	 * lists its direction's filter keys except one key per direction. For example, the internal
	 * group is every `INTERNAL` key except `ResponseCodeFilter.id234677204`.
	 */
	private void addResponseCodes()
	{
		final var root = MenuUtils.id1986286646("tab.responsecode.title");
		final var allRoot = MenuUtils.id1986286646("urldirection.internal_and_external");
		final var internalRoot = MenuUtils.id1986286646("urldirection.internal");
		final var externalRoot = MenuUtils.id1986286646("urldirection.external");
		root.id1986286646(allRoot);
		root.id1986286646(internalRoot);
		root.id1986286646(externalRoot);
		ResponseCodeFilterMapping.id1986286646(ResponseCodeUrlDirection.INTERNAL_AND_EXTERNAL).stream()
						.filter(key -> !(key == ResponseCodeFilter.id1986286646))
						.forEach(key -> this.addItem(allRoot, new SeoElementKeyFilter(key)));
		ResponseCodeFilterMapping.id1986286646(ResponseCodeUrlDirection.INTERNAL).stream()
						.filter(key -> !(key == ResponseCodeFilter.id234677204))
						.forEach(key -> this.addItem(internalRoot, new SeoElementKeyFilter(key)));
		ResponseCodeFilterMapping.id1986286646(ResponseCodeUrlDirection.EXTERNAL).stream()
						.filter(key -> !(key == ResponseCodeFilter.id499292051))
						.forEach(key -> this.addItem(externalRoot, new SeoElementKeyFilter(key)));
		this.menuRoot.id1986286646(root);
	}

	private void addDirectives()
	{
		final var root = MenuUtils.id1986286646("tab.directives.title");
		this.menuRoot.id1986286646(root);
		// Lists every directives key except `id1986286646_3`, in the order `id234677204` returns
		// them.
		DirectivesFilter.id234677204().stream().filter(key -> !(key == DirectivesFilter.id1986286646_3))
						.forEach(key -> this.addItem(root, new SeoElementKeyFilter(key)));
	}

	private void addCanonicals()
	{
		final var root = MenuUtils.id1986286646("tab.canonicals.title");
		this.menuRoot.id1986286646(root);
		// The same pattern as directives: every canonicals key except `id1986286646_3`.
		uk.co.mivotor.seospider.filters.CanonicalsFilter.id234677204().stream().filter(key -> !(key == uk.co.mivotor.seospider.filters.CanonicalsFilter.id1986286646_3))
						.forEach(key -> this.addItem(root, new SeoElementKeyFilter(key)));
	}

	private void addAmp()
	{
		final var root = MenuUtils.id1986286646("tab.amp.title");
		this.menuRoot.id1986286646(root);

		// A fixed list of seven keys, so the order shown is the order written here, not the order
		// of any enum.
		final var keys = Arrays.asList(uk.co.mivotor.seospider.filters.AmpFilter.id1986286646_3,
							  uk.co.mivotor.seospider.filters.AmpFilter.id185793919,
							  uk.co.mivotor.seospider.filters.AmpFilter.id406866189,
							  uk.co.mivotor.seospider.filters.AmpFilter.id,
							  uk.co.mivotor.seospider.filters.AmpFilter.id234677204,
							  uk.co.mivotor.seospider.filters.AmpFilter.id1434253325,
							  uk.co.mivotor.seospider.filters.AmpFilter.id247932021);
		keys.forEach(key -> this.addItem(root, new SeoElementKeyFilter(key)));
	}

	private void addStructuredData()
	{
		final var root = MenuUtils.id1986286646("tab.structured_data.title");
		this.menuRoot.id1986286646(root);
		this.addAction(StructuredDataFilter.id1986286646_3, root);
		// A list of two keys gives one entry titled after the first key, and the exporter receives
		// both keys in a single call.
		this.addAction(List.of(StructuredDataFilter.id185793919, StructuredDataFilter.id), root);
		this.addAction(List.of(StructuredDataFilter.id406866189, StructuredDataFilter.id234677204), root);
		this.addAction(StructuredDataFilter.id499292051, root);
		this.addAction(StructuredDataFilter.id247932021, root);
		this.addAction(StructuredDataFilter.id1491090013_2, root);
	}

	private void addContent()
	{
		final var root = MenuUtils.id1986286646("tab.content.title");
		this.menuRoot.id1986286646(root);
		this.addAction("tab.content.filter.duplicates", root, () -> this.exporter.id1193039905(this.results));
		this.addAction("tab.content.filter.near_duplicates", root, () -> this.exporter.id117210739(this.results));
		this.addAction("menu.bulkexport.content.semantically_similar", root, () -> this.exporter.id1575041401(this.results));
		// The only filter element in this group; it goes through `addItem`, so its key, if it has
		// one, is recorded in `elementItems`.
		this.addItem(root, new seo.spider.g.id572566409());
		this.addAction("menu.bulkexport.content.spelling_errors", root, () -> this.exporter.id1088717679(this.results));
		this.addAction("menu.bulkexport.content.spelling_errors_summary", root, () -> this.exporter.id762949364(this.results));
	}

	private void addImages()
	{
		final var root = MenuUtils.id1986286646("menu.bulkexport.images");
		this.menuRoot.id1986286646(root);
		this.addItem(root, new id1847847967());
		this.addItem(root, new id716821529());
		this.addItem(root, new id558649308());
		this.addItem(root, new seo.spider.g.id1575041401());
		this.addItem(root, new id1426977862());
		this.addItem(root, new seo.spider.g.id1500234459());
		this.addItem(root, new id577305676());
		this.addItem(root, new id531321837());
	}

	private void addSitemaps()
	{
		final var root = MenuUtils.id1986286646("menu.bulkexport.sitemaps");
		this.menuRoot.id1986286646(root);
		// Sitemap filters are wrapped in `InlinksReport`, so their entries export through the same
		// `addItem` path as the other element filters.
		this.addItem(root, new InlinksReport(SitemapFilter.id1434253325));
		this.addItem(root, new InlinksReport(SitemapFilter.id));
		this.addItem(root, new InlinksReport(SitemapFilter.id185793919));
		this.addItem(root, new InlinksReport(SitemapFilter.id406866189));
	}

	private void addCustomSearch()
	{
		final var root = MenuUtils.id1986286646("tab.custom_search.title");
		this.menuRoot.id1986286646(root);
		// With a config, the keys come from the configured custom searches; without one, they come
		// from the tab's default keys.
		final var keys = this.config != null
						 ? seo.spider.seoelements.SeoElementTab.id142006137(this.config)
						 : seo.spider.seoelements.SeoElementTab.id1986286646(seo.spider.seoelements.SeoElementTab.CUSTOM_SEARCH);
		for (final var key : keys)
		{
			this.addItem(root, new SeoElementKeyFilter(key));
		}
	}

	private void addCustomExtraction()
	{
		final var root = MenuUtils.id1986286646("tab.custom_extraction.title");
		this.menuRoot.id1986286646(root);
		final var keys = this.config != null
							 ? seo.spider.seoelements.SeoElementTab.id185793919(this.config)
							 : seo.spider.seoelements.SeoElementTab.id1986286646(
									 seo.spider.seoelements.SeoElementTab.CUSTOM_EXTRACTION);
		// Extraction items skip `addItem` and record themselves in `elementItems`. The exporter
		// receives the loop index as well. For example, the third key is exported with index 2.
		for (int i = 0; i < keys.size(); i++)
		{
			final var key = keys.get(i);
			final var item = new id376108964(key);
			final var config = new seo.spider.reports.PrefixedLabel(item);
			this.elementItems.put(key, item);
			// Copied into a final local because the lambda cannot capture the changing loop
			// variable `i`.
			final var index = i;
			this.addAction(item.id406866189(), item.id(), root, () -> this.exporter.id1986286646(this.results,
																							   config,
																							   index));
		}
	}

	private void addJavascript()
	{
		final var root = MenuUtils.id1986286646("tab.javascript.title");
		this.menuRoot.id1986286646(root);
		this.addItem(root, new id1717234228());
		this.addItem(root, new id1828583771());
		// Unlike the two element items above it, this entry calls a dedicated exporter method.
		this.addAction("menu.bulkexport.javascript.pages_with_js_issues", root, () -> this.exporter.id475717657(this.results));
	}

	private void addUrlInspection()
	{
		final var root = MenuUtils.id1986286646("configuration.gsc.url_inspection.title");
		this.menuRoot.id1986286646(root);
		this.addAction("menu.bulkexport.url_inspection.rich_results", root, () -> this.exporter.id1970062486(this.results));
		this.addAction("menu.bulkexport.url_inspection.referring_pages", root, () -> this.exporter.id376108964(this.results));
		this.addAction("menu.bulkexport.url_inspection.sitemaps", root, () -> this.exporter.id1822181302(this.results));
	}

	private void addAccessibility()
	{
		final var root = MenuUtils.id1986286646("menu.reports.accessibility");
		this.menuRoot.id1986286646(root);

		// A null rule makes these two top-level actions cover all categories; the per-category
		// submenus below pass the rule instead.
		this.addAction("menu.bulkexport.accessibility.all_violations", root, () -> this.exporter.id1986286646(this.results, seo.spider.reports.ViolationCategory.VIOLATIONS, null));
		this.addAction("menu.bulkexport.accessibility.all_incomplete", root, () -> this.exporter.id1986286646(this.results, seo.spider.reports.ViolationCategory.INCOMPLETE, null));

		uk.co.mivotor.seospider.accessibility.WcagCategory.id185793919().forEach(rule ->
			{
				// Each WCAG category gets its own submenu node, titled from the category's own two
				// strings, with the same two actions limited to that category.
				final var ruleRoot = new uk.co.mivotor.utils.V.i.id1986286646<MenuEntry>(rule.id1986286646(),
											  rule.id142006137());
				root.id1986286646(ruleRoot);
				this.addAction("menu.bulkexport.accessibility.all_violations", ruleRoot, () -> this.exporter.id1986286646(this.results, seo.spider.reports.ViolationCategory.VIOLATIONS, rule));
				this.addAction("menu.bulkexport.accessibility.all_incomplete", ruleRoot, () -> this.exporter.id1986286646(this.results, seo.spider.reports.ViolationCategory.INCOMPLETE, rule));
			}
		);
	}

	private void addIssues()
	{
		final var root = MenuUtils.id1986286646("menu.bulkexport.issues.title");
		this.menuRoot.id1986286646(root);
		// The all entry passes every `IssueType` value; each entry below passes a one-element
		// array.
		this.addAction("menu.bulkexport.all", root, () -> this.exporter.id1986286646(this.results, uk.co.mivotor.seospider.issues.IssueType.values()));
		this.addAction("issue.type.issue", root, () -> this.exporter.id1986286646(this.results, new uk.co.mivotor.seospider.issues.IssueType[]{uk.co.mivotor.seospider.issues.IssueType.ISSUE}));
		this.addAction("issue.type.warning", root, () -> this.exporter.id1986286646(this.results, new uk.co.mivotor.seospider.issues.IssueType[]{uk.co.mivotor.seospider.issues.IssueType.WARNING}));
		this.addAction("issue.type.opportunity", root, () -> this.exporter.id1986286646(this.results, new uk.co.mivotor.seospider.issues.IssueType[]{uk.co.mivotor.seospider.issues.IssueType.OPPORTUNITY}));
	}

	private void addAi()
	{
		// Both actions are attached before `root` is added to the menu root, which is the reverse
		// of most groups.
		final var root = MenuUtils.id1986286646("menu.bulkexport.ai.title");
		this.addAction("menu.bulkexport.ai.images", root, () -> this.exporter.id2127871556(this.results));
		this.addAction("menu.bulkexport.ai.tts", root, () -> this.exporter.id573624955(this.results));
		this.menuRoot.id1986286646(root);
	}

	// Adds the element's export action and records the element under its filter key, if it has one.
	private void addItem(final uk.co.mivotor.utils.V.i.id1986286646<MenuEntry> root, final seo.spider.reports.SeoElementFilter2 element)
	{
		// Takes the entry's title and description from `PrefixedLabel`, and the export receives
		// the same wrapper.
		final var config = new seo.spider.reports.PrefixedLabel(element);
		// Elements that return an empty key still get an entry but are left out of `elementItems`.
		element.id185793919().ifPresent(key -> this.elementItems.put(key, element));
		this.addAction(config.id1986286646(), config.id406866189(), root, () -> this.exporter.id1986286646(this.results, config));
	}

	private static void addAction(final String titleKey, final uk.co.mivotor.utils.V.i.id1986286646<MenuEntry> root, final Runnable action)
	{
		// `translate` gives the displayed title and `translateRaw` gives the description.
		addAction(uk.co.mivotor.seospider.i18n.Messages.translate(titleKey), uk.co.mivotor.seospider.i18n.Messages.translateRaw(titleKey), root, action);
	}

	private void addAction(List<SeoElementFilterKey> keys,
						   final uk.co.mivotor.utils.V.i.id1986286646<MenuEntry> root)
	{
		// `getFirst` throws on an empty list, so each list passed here must contain at least one
		// key.
		this.addAction(keys.getFirst(), root, () -> this.exporter.id1986286646(this.results, keys));
	}

	private void addAction(final SeoElementFilterKey key, final uk.co.mivotor.utils.V.i.id1986286646<MenuEntry> root)
	{
		// Wraps the single key in a list so it uses the same exporter method as the multi-key
		// entries.
		this.addAction(key, root, () -> this.exporter.id1986286646(this.results, List.of(key)));
	}

	private static void addAction(final SeoElementFilterKey key,
								  final uk.co.mivotor.utils.V.i.id1986286646<MenuEntry> root,
								  final Runnable action)
	{
		// The title and description come from the key itself, not from a message key.
		addAction(key.id1986286646(), key.id1491090013(), root, action);
	}

	private static void addAction(final String title,
								  final String description,
								  final uk.co.mivotor.utils.V.i.id1986286646<MenuEntry> root,
								  final Runnable action)
	{
		// Every leaf is built here: a node holding a `MenuEntry` with the title and action,
		// appended as the last child of `root`.
		final var item = new uk.co.mivotor.utils.V.i.id1986286646<MenuEntry>(title,
													  description);
		item.id1986286646(new MenuEntry(title, action));
		root.id1986286646(item);
	}
}

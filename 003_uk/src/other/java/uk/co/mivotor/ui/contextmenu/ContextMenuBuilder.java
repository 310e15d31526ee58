/*
 * Builds table context menus for a single row or for a multi-row selection. Subclasses map table
 * items to AbstractLink pages with toPage and toPages. createItems then chooses entries from the
 * page's crawlability, the crawl name, the storage mode and the feature flags of collaborators
 * taken from the TableFooter at construction. Both forms share addRelatedItems, which adds an API
 * request submenu fed by collectApis. A null page, or an empty page list, falls back to copy
 * entries only.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import javafx.stage.Window;

import seo.spider.seoelements.CrawlContext;
import seo.spider.spider.UrlUtils;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.DataSource;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.SerpExportState;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.UrlRecord;
import uk.co.mivotor.seospider.tables.ClosestUrlColumns;
import uk.co.mivotor.seospider.archive.DbStorageCheck;
import uk.co.mivotor.seospider.ui.tableview.TableFooter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.visualisations.NodeFilter;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.CopyAction;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.ui.table.contextmenu.CopyValuesMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.CheckIndexMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.BacklinksMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.OtherDomainsOnIpMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.OpenRobotsAction;
import uk.co.mivotor.utils.ui.table.contextmenu.SeparatorMenuItem;
import uk.co.mivotor.utils.ui.table.contextmenu.ContainsUrlMenuItem;

/**
 * Builds context menus for table views.
 * <p>
 * Packages the various datasources into one access point for table views.
 */
public abstract class ContextMenuBuilder<T> implements ContextMenuItemsFactory<T> {

    private final MainWindowController uiContext;
    /**
     * Holds the feature flags, which are queried at every menu build, so each menu reflects their
     * current state.
     */
    private final CrawlEvent features;
    private final SerpExportState exporter;
    private final DataSource dataSource;
    private final ApiManager apiConfig;
    /**
     * Protected so subclasses can use it; in this class it is called only when an export submenu
     * is built.
     */
    protected final Supplier<Window> windowSupplier;

    protected ContextMenuBuilder(Supplier<Window> windowSupplier, TableFooter tableHeaderModel) {
        this.windowSupplier = windowSupplier;
        this.uiContext = tableHeaderModel.getSettingsModel();
        this.features = tableHeaderModel.getSegmentData();
        this.exporter = tableHeaderModel.getCountTracker();
        this.dataSource = tableHeaderModel.getFilterModel();
        this.apiConfig = tableHeaderModel.getClock();
    }

    /**
     * Single-row menu. Crawlable pages get copy and open-in-browser submenus. Other pages get a
     * copy entry for the cell and a copy of page.getTitle(). In the two similarity modes they also
     * get a closest-match copy, and with database storage a scraped-browser entry. The shared tail
     * follows in this order: respider, API requests, remove, separator, export, visualisations,
     * deeplinks, inspection, IP domains and robots.
     */
    @Override
    public List<ContextMenuItem> createItems(T item,
                                           CopyAction copyable,
                                           TableSelection<T> cellSelectionHandler,
                                           Supplier<String> currentCrawlName,
                                           Action onRespider) {
        var menu = new ArrayList<ContextMenuItem>();
        var page = toPage(item);
        if (page != null) {
            if (UrlUtils.isCrawlable(page)) {
                menu.add(new CopyMenu(page));
                menu.add(new OpenInBrowserMenu(page));
            } else {
                menu.add(new CopyMenuItem(new AnalyticsTracker("Context Menu"), copyable::copy));
                menu.add(new CopyValuesMenuItem(Collections.singletonList(page.getTitle())));
                // list semantic similarity duplicates menu item
                if(currentCrawlName.get().equals(CrawlContext.SEMANTIC_SIMILARITY_MODE.name()) ||
                        currentCrawlName.get().equals(CrawlContext.SIMILARITY_MODE.name())){
                    ApiMetrics metrics;
                    // Metrics are keyed by page.getTitle(), and without an entry no closest-match
                    // item is added. The closest-URL column value is cast to String.
                    if ((metrics = page.getOwner().getSimilarityIndex().getSimilarity().get(page.getTitle())) != null){
                        String data = (String) metrics.get(ClosestUrlColumns.closestUrl.getColumns());
                        menu.add(new CopyValuesMenuItem(Messages.translate("details.duplicate.semantic_similarity.closest_address.openinbrowser"),
                                List.of(data)));
                    }
                }
                // database mode requires different item
                if (DbStorageCheck.isDatabaseStorage(page.getOwner())) {
                    menu.add(new OpenInScrapedBrowserMenuItem(page));
                }
            }

            // A one-element list lets the list-based respider, remove and API helpers serve both
            // menu forms. It also meets collectApis' need for a non-empty list.
            var urls = Collections.<AbstractLink>singletonList(page);
            if (features.getShowRespider()) {
                menu.add(new RespiderMenuItem(urls, currentCrawlName, uiContext, onRespider));
            }
            addRelatedItems(menu, urls);
            if (features.getShowRemoveItems()) {
                menu.add(new RemoveItemsMenuItem(urls, currentCrawlName, uiContext, onRespider));
            }
            menu.add(new SeparatorMenuItem());

            if (features.isShowApiTab()) {
                menu.add(new ExportMenu(dataSource, exporter, windowSupplier.get(), page));
            }

            // Skipped in SERP mode and for pages that NodeFilter rejects; the submenu reuses the
            // items of the main menu bar.
            if (features.getMode() != SpiderMode.SERP && NodeFilter.isDisplayable(page)) {
                menu.add(new VisualisationsMenu(uiContext.getMenuBar().getItems(), page));
            }

            // deeplinks
            menu.add(new CheckIndexMenuItem(page.getTitle()));
            menu.add(new BacklinksMenuItem(page.getTitle()));
            menu.add(new ValidationMenuItem(page.getTitle()));
            menu.add(new HistoryMenuItem(page.getTitle()));
            menu.add(new ContainsUrlMenuItem(page.getTitle()));

            // Inspection needs similarity stats for the title that report isOk; a missing or
            // failed entry leaves it out.
            ApiMetrics metrics;
            if ((metrics = page.getOwner().getSimilarityIndex().getSimilarityStats().get(page.getTitle())) != null &&
                    metrics.isOk()) {
                menu.add(new InspectMenuItem(page));
            }
            menu.add(new OtherDomainsOnIpMenuItem(page.getTitle()));

            menu.add(new OpenRobotsAction(page.getTitle()));

        } else {
            // no data items but we might still have something to copy
            menu.add(new CopyMenuItem(new AnalyticsTracker("Context Menu"), copyable::copy));
        }
        return menu;
    }

    /**
     * Multi-row menu, final so that subclasses only supply the mapping. The copy entry always
     * comes first. With at least one page it adds the copied alt texts, respider, remove, then API
     * requests (unlike the single-row order), a separator and an export without a page. An empty
     * page list yields the copy entry alone.
     */
    @Override
    public final List<ContextMenuItem> createItems(List<T> items,
                                                  CopyAction copyable,
                                                  TableSelection<T> cellSelectionHandler,
                                                  Supplier<String> currentCrawlName,
                                                  Action onRespider) {
        var menu = new ArrayList<ContextMenuItem>();
        menu.add(new CopyMenuItem(new AnalyticsTracker("Context Menu"), copyable::copy));
        var pages = toPages(items);
        if (!pages.isEmpty()) {
            // Nulls are dropped only from the copied values; the unfiltered list goes to the items
            // below.
            menu.add(new CopyValuesMenuItem(pages.stream().filter(Objects::nonNull).map(UrlRecord::getAltText).
                    toList()));
            if (features.getShowRespider()) {
                menu.add(new RespiderMenuItem(pages, currentCrawlName, uiContext, onRespider));
            }
            if (features.getShowRemoveItems()) {
                menu.add(new RemoveItemsMenuItem(pages, currentCrawlName, uiContext, onRespider));
            }
            addRelatedItems(menu, pages);
            menu.add(new SeparatorMenuItem());

            if (features.isShowApiTab()) {
                menu.add(new ExportMenu(dataSource, exporter, windowSupplier.get()));
            }
        }
        return menu;
    }

    /**
     * Adds nothing when API requests are switched off or when no connector qualifies.
     */
    private void addRelatedItems(Collection<ContextMenuItem> menu, List<AbstractLink> pages) {
        if (features.getShowApiRequests()) {
            List<ApiConnector> apis = collectApis(pages);
            if (!apis.isEmpty()) {
                menu.add(new ApiRequestMenu(apis, pages, uiContext));
            }
        }
    }

    /**
     * An empty result leaves the multi-row menu with its copy entry only.
     */
    protected abstract List<AbstractLink> toPages(List<T> pages);

    /**
     * A null return makes the single-row menu show only a copy entry.
     */
    protected abstract AbstractLink toPage(T item);

    /**
     * Keeps the active connectors except GA4 and GSC. It then appends the GSC connection, on two
     * flags alone: the first page's crawl settings and the GSC config must both be enabled.
     * Example: active GA4, B and C with both flags on give [B, C, GSC connection]. Because of
     * getFirst, pages must be non-empty, and both callers ensure this.
     */
    private List<ApiConnector> collectApis(List<AbstractLink> pages) {
        List<ApiConnector> enabledApis = new ArrayList<>();
        for (ApiConnector subApi : apiConfig.getApis()) {
            // preclude some connections
            if (subApi.getProvider() != API.API_GA4 && subApi.getProvider() != API.API_GSC && subApi.isActive()) {
                enabledApis.add(subApi);
            }
        }

        // The first page's settings decide for the whole selection.
        boolean isCrawlLevel = pages.getFirst().getOwner().getCrawlSettings().isEnabled().getValue();
        boolean searchConsoleEnabled = apiConfig.getGscApi().getConfig().isEnabled();
        if (isCrawlLevel && searchConsoleEnabled) {
            enabledApis.add(apiConfig.getGscApi().getConnection());
        }

        return enabledApis;
    }
}

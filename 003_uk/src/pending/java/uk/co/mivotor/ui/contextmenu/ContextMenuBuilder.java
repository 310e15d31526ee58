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
import seo.spider.ui.UiModeConfig;
import seo.spider.ui.ExportLocationChooser;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiConnection;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.UrlRecord;
import uk.co.mivotor.seospider.db.SimilarityColumns;
import uk.co.mivotor.seospider.archive.StoreModes;
import uk.co.mivotor.seospider.ui.tableview.TableHeaderModel;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.ui.visualisations.NodeSearch;
import uk.co.mivotor.utils.V.table.CellSelectionHandler;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuFactory;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.Copyable;
import uk.co.mivotor.utils.ui.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.ui.table.contextmenu.CopyValuesMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.CheckIndexMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.BacklinksMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.OtherDomainsOnIpMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.RobotsTxtMenuItem;
import uk.co.mivotor.utils.ui.table.contextmenu.SeparatorMenuItem;
import uk.co.mivotor.utils.ui.table.contextmenu.ContainsUrlMenuItem;

/**
 * Builds context menus for table views.
 * <p>
 * Packages the various datasources into one access point for table views.
 */
public abstract class ContextMenuBuilder<T> implements ContextMenuFactory<T> {

    private final MainWindowController uiContext;
    private final UiModeConfig features;
    private final ExportLocationChooser exporter;
    private final DataSource dataSource;
    private final ApiManager apiConfig;
    protected final Supplier<Window> windowSupplier;

    protected ContextMenuBuilder(Supplier<Window> windowSupplier, TableHeaderModel tableHeaderModel) {
        this.windowSupplier = windowSupplier;
        this.uiContext = tableHeaderModel.getFilter();
        this.features = tableHeaderModel.getListener();
        this.exporter = tableHeaderModel.getSelection();
        this.dataSource = tableHeaderModel.getView();
        this.apiConfig = tableHeaderModel.getApi();
    }

    /**
     * Builds the menu for a single row. A null page still yields a copy item, so the menu is never
     * empty. Crawlable pages get copy and open items, others get cell and address copy plus
     * mode-specific extras.
     */
    @Override
    public List<ContextMenuItem> buildMenu(T item,
                                           Copyable copyable,
                                           CellSelectionHandler<T> cellSelectionHandler,
                                           Supplier<String> currentCrawlName,
                                           VoidCallback onRespider) {
        var menu = new ArrayList<ContextMenuItem>();
        var page = toPage(item);
        if (page != null) {
            if (UrlUtils.isCrawlable(page)) {
                menu.add(new CopyMenu(page));
                menu.add(new OpenInBrowserMenu(page));
            } else {
                menu.add(new CopyMenuItem(copyable));
                menu.add(new CopyValuesMenuItem(Collections.singletonList(page.getAltText())));
                // list semantic similarity duplicates menu item
                if(currentCrawlName.get().equals(CrawlContext.SEMANTIC_SIMILARITY_MODE.name()) ||
                        currentCrawlName.get().equals(CrawlContext.SIMILARITY_MODE.name())){
                    ApiMetrics metrics;
                    // The similarity lookup is keyed by the page address; a missing entry simply
                    // omits the closest-address item.
                    if ((metrics = page.getContext().getSimilarityIndex().getSimilarity().get(page.getAltText())) != null){
                        String data = (String) metrics.get(SimilarityColumns.CLOSEST_URL_COLUMN.getColumns());
                        menu.add(new CopyValuesMenuItem(Messages.get("details.duplicate.semantic_similarity.closest_address.openinbrowser"),
                                List.of(data)));
                    }
                }
                // database mode requires different item
                if (StoreModes.isDatabaseArchive(page.getContext())) {
                    menu.add(new OpenInScrapedBrowserMenuItem(page));
                }
            }

            // Wrapped as a one-element list so respider, remove and related API items share the
            // multi-row code paths.
            var urls = Collections.<AbstractCacheableData>singletonList(page);
            // Respider, related API requests and remove are added in this order, then a separator
            // closes the action group.
            if (features.getShowRespider()) {
                menu.add(new RespiderMenuItem(urls, currentCrawlName, uiContext, onRespider));
            }
            addRelatedItems(menu, urls);
            if (features.getShowRemoveItems()) {
                menu.add(new RemoveItemsMenuItem(urls, currentCrawlName, uiContext, onRespider));
            }
            menu.add(new SeparatorMenuItem());

            if (features.getShowApiTab()) {
                menu.add(new ExportMenu(dataSource, exporter, windowSupplier.get(), page));
            }

            // Visualisations are skipped in SERP mode and for pages the node search cannot place.
            if (features.getMode() != SpiderMode.SERP && NodeSearch.isValidNode(page)) {
                menu.add(new VisualisationsMenu(uiContext.getCurrentPanel().getItems(), page));
            }

            // deeplinks
            menu.add(new CheckIndexMenuItem(page.getAltText()));
            menu.add(new BacklinksMenuItem(page.getAltText()));
            menu.add(new ValidationMenuItem(page.getAltText()));
            menu.add(new HistoryMenuItem(page.getAltText()));
            menu.add(new ContainsUrlMenuItem(page.getAltText()));

            ApiMetrics metrics;
            // Inspection is offered only when stats exist for the address and report success or
            // unknown status.
            if ((metrics = page.getContext().getSimilarityIndex().getSimilarityStats().get(page.getAltText())) != null &&
                    metrics.isSuccessOrUnknown()) {
                menu.add(new InspectMenuItem(page));
            }
            menu.add(new OtherDomainsOnIpMenuItem(page.getAltText()));

            menu.add(new RobotsTxtMenuItem(page.getAltText()));

        } else {
            // no data items but we might still have something to copy
            menu.add(new CopyMenuItem(copyable));
        }
        return menu;
    }

    /**
     * Builds the menu for several selected rows. Copy is always first; everything else requires at
     * least one converted page.
     */
    @Override
    public final List<ContextMenuItem> buildMenus(List<T> items,
                                                  Copyable copyable,
                                                  CellSelectionHandler<T> cellSelectionHandler,
                                                  Supplier<String> currentCrawlName,
                                                  VoidCallback onRespider) {
        var menu = new ArrayList<ContextMenuItem>();
        menu.add(new CopyMenuItem(copyable));
        var pages = toPages(items);
        if (!pages.isEmpty()) {
            // Null pages are dropped before their addresses are copied, but the respider, remove
            // and API items receive the unfiltered list.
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

            if (features.getShowApiTab()) {
                // The multi-row export passes no page, unlike the single-row export.
                menu.add(new ExportMenu(dataSource, exporter, windowSupplier.get()));
            }
        }
        return menu;
    }

    /**
     * Adds the API request submenu only when API requests are shown and at least one connection
     * applies.
     */
    private void addRelatedItems(Collection<ContextMenuItem> menu, List<AbstractCacheableData> pages) {
        if (features.getShowApiRequests()) {
            List<ApiConnection> apis = collectApis(pages);
            if (!apis.isEmpty()) {
                menu.add(new ApiRequestMenu(apis, pages, uiContext));
            }
        }
    }

    /**
     * Converts selected rows to pages; an empty result leaves only the copy item.
     */
    protected abstract List<AbstractCacheableData> toPages(List<T> pages);

    /**
     * Returns null when the row has no page, which yields the copy-only menu.
     */
    protected abstract AbstractCacheableData toPage(T item);

    /**
     * Collects enabled connections except GA4 and Search Console, then re-adds Search Console from
     * its own config. The crawl-level flag is read from the first page only, so the list must not
     * be empty.
     */
    private List<ApiConnection> collectApis(List<AbstractCacheableData> pages) {
        List<ApiConnection> enabledApis = new ArrayList<>();
        for (ApiConnection subApi : apiConfig.getApis()) {
            // preclude some connections
            if (subApi.getApiType() != API.API_GA4 && subApi.getApiType() != API.API_GSC && subApi.isEnabled()) {
                enabledApis.add(subApi);
            }
        }

        boolean isCrawlLevel = pages.getFirst().getContext().getCrawlSettings().isEnabled().getValue();
        boolean searchConsoleEnabled = apiConfig.getSearchConsoleApi().getConfig().isEnabled();
        if (isCrawlLevel && searchConsoleEnabled) {
            enabledApis.add(apiConfig.getSearchConsoleApi().getConnection());
        }

        return enabledApis;
    }
}

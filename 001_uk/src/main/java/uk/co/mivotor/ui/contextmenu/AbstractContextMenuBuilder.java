/*
 * Builds the right-click menu entries for table rows that resolve to a link, and leaves subclasses
 * to say through extractRow and extractRows how a row or a list of rows maps to AbstractLink. A
 * single row gets the full menu, which branches on whether UrlUtils.isCrawlable accepts the link.
 * A multi-row selection gets only the copy, open, respider, remove, API and export entries. Flags
 * read from the footer's segment data decide whether the respider, remove, request-API and export
 * entries appear, and the API entry is built from the connectors the API manager reports as
 * usable. Every item shares one analytics tracker, and the window is fetched from its supplier
 * each time an item that needs it is built.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import javafx.stage.Window;

import seo.spider.spider.UrlUtils;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.DetailsPanel;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.SerpExportState;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.archive.DbStorageCheck;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.filters.ContentTab;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.tables.ClosestUrlColumns;
import uk.co.mivotor.seospider.ui.tableview.TableFooter;
import uk.co.mivotor.ui.visualisations.NodeFilter;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.CopyAction;
import uk.co.mivotor.utils.progress.Action;

/**
 * A context menu factory for rows that resolve to a {@link uk.co.mivotor.seospider.data.AbstractLink}.
 */
public abstract class AbstractContextMenuBuilder<T> implements ContextMenuItemsFactory<T> {

  /**
   * One tracker for the whole class, handed to every item so that all menu clicks are recorded
   * under the same category.
   */
  private static final AnalyticsTracker contextMenuLog = new AnalyticsTracker("Spider URL Context Menu");
  protected final Supplier<Window> windowSupplier;
  private final MainWindowController crawlMenuFactory;
  private final CrawlEvent preferencesProvider;
  private final SerpExportState treeMenuFactory;
  private final DetailsPanel directoryMenuFactory;
  private final ApiManager apiRegistry;

  /**
   * All collaborators except the window are taken from the footer once, here; the window stays a
   * supplier and is asked for only when an item that needs a parent window is built.
   */
  protected AbstractContextMenuBuilder(Supplier<Window> windowSupplier, TableFooter tableFooter) {
    this.windowSupplier = windowSupplier;
    this.crawlMenuFactory = tableFooter.getSettingsModel();
    this.preferencesProvider = tableFooter.getSegmentData();
    this.treeMenuFactory = tableFooter.getCountTracker();
    this.directoryMenuFactory = tableFooter.getFilterModel();
    this.apiRegistry = tableFooter.getClock();
  }

  @Override
  public List<ContextMenuItem> createItems(
    T row,
    CopyAction copyAction,
    TableSelection<T> tableSelection,
    Supplier<String> tabId,
    Action afterAction) {
    List<ContextMenuItem> items = new ArrayList<>();
    final AbstractLink url;

    // A row that maps to no link falls through to the else branch and gets only the generic copy
    // entry.
    if ((url = extractRow(row)) != null) {
      // Links that UrlUtils.isCrawlable accepts get this package's own copy item and an open
      // submenu with pretty and ugly variants; other links get the generic copy action and open
      // their raw address directly.
      if (UrlUtils.isCrawlable(url)) {
        items.add(new CopyMenuItem(contextMenuLog, url));
        items.add(new OpenInBrowserMenu(contextMenuLog, url));
      } else {
        items.add(new uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem(contextMenuLog, copyAction));
        items.add(new uk.co.mivotor.utils.bg.contextmenu.OpenInBrowserAction(contextMenuLog, this.windowSupplier.get(), Collections.singletonList(url.getUrl())));

        // Add a menu item to open the closest URL
        final var closestUrlItem = createClosestUrlItem(tabId, url);
        if (closestUrlItem != null) {
          items.add(closestUrlItem);
        }

        // Only offered for crawls using database storage
        if (DbStorageCheck.isDatabaseStorage(url.getOwner())) {
          items.add(new OpenInScrapedBrowserMenuItem(contextMenuLog, url));
        }
      }

      // Wrapping the one link in a list lets the respider, remove and API items take the same
      // argument shape as in the multi-row menu.
      final List<AbstractLink> abstractLinks = Collections.singletonList(url);
      if (preferencesProvider.isShowRightClickRespider()) {
        items.add(new RefreshMenuItem(contextMenuLog, "contextmenu.respider", abstractLinks, tabId, crawlMenuFactory, afterAction));
      }

      addRequestApiItem(items, abstractLinks);

      if(preferencesProvider.isShowRightClickRemove()) {
        items.add(new RemoveMenuItem(contextMenuLog, this.windowSupplier.get(), abstractLinks, tabId, crawlMenuFactory, afterAction));
      }

      // The separator divides the entries that act on the crawl from the export, visualisation and
      // lookup entries below it.
      items.add(new uk.co.mivotor.utils.bg.contextmenu.ContextMenuSeparator());

      if (preferencesProvider.isShowRightClickExportMenu()) {
        items.add(new ExportMenu(contextMenuLog, directoryMenuFactory, treeMenuFactory, this.windowSupplier.get(), url));
      }

      // Visualisations are hidden in SERP mode and for any link that NodeFilter.isDisplayable
      // rejects.
      if (preferencesProvider.getMode() != SpiderMode.SERP && NodeFilter.isDisplayable(url)) {
        items.add(new VisualisationsMenu(contextMenuLog, crawlMenuFactory.getMenuBar().getVisualisationMenu(), url));
      }

      items.add(new uk.co.mivotor.utils.bg.contextmenu.CheckIndexMenu(contextMenuLog, url.getUrl()));
      items.add(new uk.co.mivotor.utils.bg.contextmenu.BacklinksMenu(contextMenuLog, url.getUrl()));
      items.add(new ValidationMenuItem(contextMenuLog, url.getUrl()));
      items.add(new HistoryMenuItem(contextMenuLog, url.getUrl()));
      items.add(new uk.co.mivotor.utils.bg.contextmenu.PageSpeedMenuItem(contextMenuLog, url.getUrl()));


      // The inspect entry needs a stored inspection result for this exact URL that reports ok; a
      // missing entry gives null, and the entry is skipped.
      final ApiMetrics urlMetrics = url.getOwner().getUrlStore().getUrlInspectionList().get(url.getUrl());
      if (urlMetrics != null && urlMetrics.isOk()) {
        items.add(new InspectMenuItem(contextMenuLog, url));
      }

      items.add(new uk.co.mivotor.utils.bg.contextmenu.OtherDomainsOnIpMenuItem(contextMenuLog, url.getUrl()));

      items.add(new uk.co.mivotor.utils.bg.contextmenu.OpenRobotsAction(contextMenuLog, url.getUrl()));
    } else {
      items.add(new uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem(contextMenuLog, copyAction));
    }
    return items;
  }

  /** Return the item to open the closest url to a given row Url, or null when not on a content tab or without semantic metrics. */
  private uk.co.mivotor.utils.bg.contextmenu.OpenInBrowserAction createClosestUrlItem(Supplier<String> tabId, AbstractLink url) {
    // Because && short-circuits, the redirect table is queried only when the current tab is cosine
    // similarity or all content. For example, on the content-all tab with no table entry for the
    // URL, the method returns null and no item is added.
    final ApiMetrics semanticMetrics;
    if ((tabId.get().equals(ContentTab.contentCosineSimilarity.name())
      || tabId.get().equals(ContentTab.contentAll.name()))
      && ((semanticMetrics = url.getOwner().getUrlStore().getRedirectTable().get(url.getUrl())) != null)) {
      // The closest address is read by column name and cast to String, then wrapped in a
      // one-element list so the action opens just that address under its own translated label.
      final String closestUrl = (String) semanticMetrics.get(ClosestUrlColumns.closestUrl.getName());
      return new uk.co.mivotor.utils.bg.contextmenu.OpenInBrowserAction(
        contextMenuLog,
        this.windowSupplier.get(),
        Messages.translate("details.duplicate.semantic_similarity.closest_address.openinbrowser"),
        List.of(closestUrl));
    }
    return null;
  }

  /**
   * Final, so subclasses shape only the row extraction; the copy entry always comes first, and
   * everything else appears only when extractRows returns a non-empty list.
   */
  @Override
  public final List<ContextMenuItem> createItems(List<T> rows,
    CopyAction copyAction,
    TableSelection<T> tableSelection,
    Supplier<String> tabId,
    Action afterAction) {
    List<ContextMenuItem> items = new ArrayList<>();
    items.add(new uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem(contextMenuLog, copyAction));

    final List<AbstractLink> abstractLinks;
    if (!(abstractLinks = extractRows(rows)).isEmpty()) {
      // Null links are dropped before mapping to URLs, so the open action receives only real
      // addresses.
      items.add(new uk.co.mivotor.utils.bg.contextmenu.OpenInBrowserAction(contextMenuLog, this.windowSupplier.get(), abstractLinks.stream().filter(Objects::nonNull).map(PageRecord::getUrl).toList()));

      if(preferencesProvider.isShowRightClickRespider()) {
        items.add(new RefreshMenuItem(contextMenuLog, "contextmenu.respider", abstractLinks, tabId, crawlMenuFactory, afterAction));
      }

      if(preferencesProvider.isShowRightClickRemove()) {
        items.add(new RemoveMenuItem(contextMenuLog, this.windowSupplier.get(), abstractLinks, tabId, crawlMenuFactory, afterAction));
      }

      addRequestApiItem(items, abstractLinks);

      items.add(new uk.co.mivotor.utils.bg.contextmenu.ContextMenuSeparator());

      if (preferencesProvider.isShowRightClickExportMenu()) {
        // Unlike the single-row menu, export is built here without a link argument.
        items.add(new ExportMenu(contextMenuLog, directoryMenuFactory, treeMenuFactory, this.windowSupplier.get()));
      }
    }

    return items;
  }

  /**
   * Add the "Request API Data" menu if API requests are shown and at least one API is available
   */
  private void addRequestApiItem(Collection<ContextMenuItem> menu, List<AbstractLink> abstractLinks) {
    List<ApiConnector> connectors;
    // The connector list is collected only when the request-API preference is on, because && skips
    // the call otherwise; an empty list adds no menu.
    if (preferencesProvider.isShowRightClickRequestApiData() && !(connectors = collectEnabledApis(abstractLinks)).isEmpty()) {
      menu.add(new ApiRequestMenu(contextMenuLog, connectors, abstractLinks, crawlMenuFactory));
    }
  }

  /**
   * Extract the link to use for the given row, or null if there is none
   */
  protected abstract AbstractLink extractRow(T row);

  /**
   * Given a list of rows, extract the list of rows to use in the context menu
   */
  protected abstract List<AbstractLink> extractRows(List<T> rows);


  /** The enabled APIs other than GA4 and GSC, plus GSC when it is enabled and URL inspection is selected in the first non-null link's crawl. */
  private List<ApiConnector> collectEnabledApis(List<AbstractLink> abstractLinks) {
    List<ApiConnector> connectors = new ArrayList<>();

    for (ApiConnector connector : apiRegistry.getApis()) {
      ApiConnector currentConnector;
      // GA4 and GSC are skipped in this loop; GSC may be appended below under its own rules, while
      // GA4 is never offered here.
      if ((currentConnector = connector).getProvider() != API.API_GA4 && currentConnector.getProvider() != API.API_GSC && currentConnector.isActive()) {
        connectors.add(currentConnector);
      }
    }

    // The crawl of the first non-null link alone is read, so GSC's inclusion for a whole selection
    // depends on that link; with none, GSC is not added.
    AbstractLink firstLink = abstractLinks.stream().filter(Objects::nonNull).findFirst().orElse(null);
    boolean isIndexable = firstLink != null && firstLink.getOwner().getConfig().getGSCUrlInspectionConfig().isConfigSelected();
    boolean hasGsc = apiRegistry.getGscApi().isEnabled();
    // For example, two other active connectors plus an enabled GSC with URL inspection selected
    // give three connectors, with GSC last.
    if (isIndexable && hasGsc) {
      connectors.add(apiRegistry.getGscApi());
    }
    return connectors;
  }

}

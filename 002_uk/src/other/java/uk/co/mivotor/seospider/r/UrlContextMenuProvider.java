/*
 * Supplies context-menu items for search results. For a list of results it offers only an
 * id945878610 item for the view. For a single result, cast to
 * uk.co.mivotor.seospider.search.SearchResult, it adds an open-in-browser item, which logs the
 * click and launches the URL, and an id1088717679 item that gets the URL and urlOpener.
 */
package uk.co.mivotor.seospider.r;

import uk.co.mivotor.seospider.search.SearchResult;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import uk.co.mivotor.ui.b.a.id1088717679;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuFactory;
import uk.co.mivotor.utils.V.j.b.id617849390;
import uk.co.mivotor.utils.V.j.b.id945878610;
import uk.co.mivotor.utils.bg.selection.TableSelection;

/** Custom url context menu provider for search results. */
public final class UrlContextMenuProvider implements ContextMenuFactory {
  /**
   * The label is translated once, when the class loads, and serves as both the menu text and the
   * click-log entry.
   */
  private static final String OPEN_IN_BROWSER_LABEL =
      uk.co.mivotor.utils.messages.UiStrings.translate("urlcontextmenu.openinbrowser");
  /**
   * Stored as given, without a null check.
   */
  private final Consumer<String> urlOpener;

  /**
   * Creates a context menu provider for search result urls.
   *
   * @param urlOpener url hyperlink opener
   */
  public UrlContextMenuProvider(Consumer<String> urlOpener) {
    this.urlOpener = urlOpener;
  }

  @Override
  public final List id1986286646(
      List results,
      id617849390 view,
      TableSelection index,
      Supplier seoSpiderVersionSupplier,
      uk.co.mivotor.utils.progress.Action licenceMode) {
    // The results, selection, version supplier and licence mode are ignored here.
    return List.of(
        new id945878610(view));
  }

  @Override
  public final List id1986286646(
      Object result,
      id617849390 window,
      TableSelection index,
      Supplier seoSpiderVersionSupplier,
      uk.co.mivotor.utils.progress.Action licenceMode) {
    // Throws ClassCastException if result is not that SearchResult type, since the parameter is a
    // plain Object.
    SearchResult searchResult = (SearchResult) result;
    return List.of(
        new id945878610(window),
        new uk.co.mivotor.ui.b.a.id945878610(
            OPEN_IN_BROWSER_LABEL,
            e -> {
              UserEventLogger.logUserClick(OPEN_IN_BROWSER_LABEL);
              uk.co.mivotor.utils.utils.BrowserLauncher.openUrl(searchResult.getUrl());
            }),
        new id1088717679(
            searchResult.getUrl(), urlOpener));
  }
}

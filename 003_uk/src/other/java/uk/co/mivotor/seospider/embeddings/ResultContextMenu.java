/*
 * Builds the right-click menu entries for a results table. A selection of several rows gets only a
 * copy entry. A single row is cast to a SearchResult and also gets an entry that opens its URL in
 * the system browser and one that hands the URL to the consumer given at construction. Both
 * overloads copy through the supplied CopyAction. Neither reads the cell selection, the
 * bound-items supplier or the refresh action.
 */
package uk.co.mivotor.seospider.embeddings;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import uk.co.mivotor.ui.contextmenu.ContextMenuItem;
import uk.co.mivotor.ui.contextmenu.ViewInInternalTabMenuItem;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.CopyAction;
import uk.co.mivotor.utils.utils.BrowserLauncher;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.seospider.search.SearchResult;

public final class ResultContextMenu implements ContextMenuItemsFactory
  {
    /**
     * Translated once when the class loads, and used both as the menu label and as the action name
     * written to the user event log.
     */
    private static final String OPEN_IN_BROWSER_LABEL = UiStrings.translate("urlcontextmenu.openinbrowser");

    /**
     * The internal-tab entry receives this along with the row's URL; this class never calls it
     * itself.
     */
    private final Consumer<String> mUrlOpener;

    /**
     * Constructor.
     *
     * @param urlOpener a consumer of urls
     */
    public ResultContextMenu(final Consumer<String> urlOpener)
    {
      mUrlOpener = urlOpener;
    }

    @Override
    public final List createItems(final List allRows, final CopyAction copyable,
      final TableSelection cellHandler, final Supplier boundItems,
      final Action refresh)
    {
      return List.of(new CopyMenuItem(new AnalyticsTracker("Context Menu"), copyable::copy));
    }

    @Override
    public final List createItems(final Object allRow, final CopyAction copyable,
      final TableSelection cellHandler, final Supplier boundItems,
      final Action refresh)
    {
      // The row must be a SearchResult; any other object throws ClassCastException here, before
      // any item is built.
      final SearchResult result = (SearchResult) allRow;

      final List<?> items = List.of(
        new CopyMenuItem(new AnalyticsTracker("Context Menu"), copyable::copy),
        new ContextMenuItem(OPEN_IN_BROWSER_LABEL, event ->
        {
          // The action is logged before the launch, so it is recorded even if opening the browser
          // throws.
          UserEventLogger.logUserAction(OPEN_IN_BROWSER_LABEL);
          BrowserLauncher.open(result.getUrl());
        }),
        new ViewInInternalTabMenuItem(result.getUrl(), mUrlOpener));

      return items;
    }
  }

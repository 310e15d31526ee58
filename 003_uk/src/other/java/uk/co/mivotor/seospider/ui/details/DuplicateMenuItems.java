/*
 * Builds the right-click menu items for the duplicate-content details view. Table rows get a
 * single copy item. A tree-map node gets a copy item plus two items that open the pair's first or
 * second URL in the browser. Each open item logs its own label as the user action before launching
 * the browser.
 */
package uk.co.mivotor.seospider.ui.details;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import javafx.event.ActionEvent;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.similarity2.DuplicateContentDetails;
import uk.co.mivotor.seospider.similarity2.TwoUrlDetails;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.Copyable;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.utils.BrowserLauncher;

public final class DuplicateMenuItems implements ContextMenuItemsFactory
{
   /**
    * Both labels are translated once, when the class loads, and serve as the menu text and as the
    * logged user-action name, so a log entry matches the item that was clicked.
    */
   private static final String openInBrowserLabel =
      Messages.translate("details.duplicate.contextmenu.openinbrowser");
   private static final String openNearDuplicateLabel =
      Messages.translate("details.duplicate.contextmenu.openinbrowser.nearduplicate");

   /**
    * Only the copyable is used here; the view items, selection, supplier and callback are ignored.
    * The result is a fixed-size list holding one copy item that delegates to the copyable.
    */
   @Override
   public final List createItems(List viewItems, Copyable copyable,
      TableSelection trackedSelection,
      Supplier pipelineInteropSelection, VoidCallback callback)
   {
      return Arrays.asList(new ContextMenuItem[] { new CopyMenuItem(new AnalyticsTracker("Context Menu"), copyable::copy) });
   }

   @Override
   public final List nodeMenuItems(Object treeMapNode, Copyable copyable,
      TableSelection trackedSelection, Supplier pipelineInteropSelection,
      VoidCallback callback)
   {
      // The node must be a DuplicateContentDetails, otherwise this cast throws ClassCastException;
      // it is later used as a TwoUrlDetails to reach the two URLs of the pair.
      DuplicateContentDetails nodeDetails = (DuplicateContentDetails)treeMapNode;
      Copyable menuCopyable = copyable;
      DuplicateContentDetails captured = nodeDetails;
      // List.of returns an unmodifiable list with the items in this order: copy, open the first
      // URL, open the near-duplicate URL.
      return List.of(new CopyMenuItem(new AnalyticsTracker("Context Menu"), menuCopyable::copy),
                                    new uk.co.mivotor.ui.contextmenu.ContextMenuItem(openInBrowserLabel,
                                            (ActionEvent event) -> {
                                               TwoUrlDetails urls = captured;
                                               UserEventLogger.logUserAction(openInBrowserLabel);
                                               BrowserLauncher.open(urls.getUrl1());
                                            }),
                                    new uk.co.mivotor.ui.contextmenu.ContextMenuItem(openNearDuplicateLabel,
                                            (ActionEvent event) -> {
                                               TwoUrlDetails urls = captured;
                                               UserEventLogger.logUserAction(openNearDuplicateLabel);
                                               BrowserLauncher.open(urls.getUrl2());
                                            }));
   }
}

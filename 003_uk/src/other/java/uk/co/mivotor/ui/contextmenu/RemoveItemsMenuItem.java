/*
 * Menu item that removes the given rows through the main window controller and runs a
 * caller-supplied callback first. Nothing is removed when the list is empty.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.List;
import java.util.function.Supplier;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.MainWindowController;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

final class RemoveItemsMenuItem extends ContextMenuItem
{
    RemoveItemsMenuItem(final List<AbstractLink> items,
                        final Supplier<String> label,
                        final MainWindowController controller,
                        final VoidCallback callback)
    {
        super(
            Messages.translate("contextmenu.remove"),
            event ->
            {
                // The label supplier is evaluated at click time, and the log entry is written even
                // when there is nothing to remove.
                UserEventLogger.logUserAction("Remove in " + label.get());
                if (!items.isEmpty())
                {
                    // The callback runs before removeRows, so callers see the rows still present
                    // when it fires.
                    callback.call();
                    controller.removeRows(items);
                }
            },
            null,
            FontAwesome.Glyph.TRASH_ALT
        );
    }
}

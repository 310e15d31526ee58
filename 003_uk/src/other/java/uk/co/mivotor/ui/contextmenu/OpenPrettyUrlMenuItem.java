/*
 * Menu item that logs the action and opens the link's pretty URL in the browser when clicked.
 */
package uk.co.mivotor.ui.contextmenu;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.utils.BrowserLauncher;

final class OpenPrettyUrlMenuItem extends ContextMenuItem
{
    OpenPrettyUrlMenuItem(final AbstractLink item)
    {
        super(Messages.translate("contextmenu.prettyurl"),
            event ->
            {
                UserEventLogger.logUserAction("Open In Browser->Pretty URL");
                // The URL is read when the item is clicked, so it matches the row at that moment.
                BrowserLauncher.open(item.getPrettyUrl());
            });
    }
}

/*
 * Leaf entry whose action logs the click and opens the web.archive.org listing for the URL, with
 * the label taken from a fixed key.
 */
package uk.co.mivotor.utils.V.j.b;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

public final class WaybackMachineMenuItem extends ContextMenuItem
{
    public WaybackMachineMenuItem(final String url)
    {
        super(uk.co.mivotor.utils.messages.UiStrings.translate("urlcontextmenu.waybackmachine"),
            event ->
            {
                uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("Wayback Machine Context Menu");
                String archiveUrl = "https://web.archive.org/web/*/" + url;
                uk.co.mivotor.utils.utils.BrowserLauncher.openUrl(archiveUrl);
            }
        );
    }
}

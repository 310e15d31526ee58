/*
 * Menu item that, when clicked, logs the action, converts the link into its ugly URL form with
 * UrlUtils and copies that string to the clipboard.
 */
package uk.co.mivotor.ui.contextmenu;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.spider.UrlUtils;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.utils.ClipboardUtils;

public final class CopyUglyUrlMenuItem extends ContextMenuItem
{
    public CopyUglyUrlMenuItem(final AbstractLink item)
    {
        super(Messages.translate("contextmenu.uglyurl"),
            event ->
            {
                UserEventLogger.logUserAction("Copy->Ugly URL");
                // The conversion runs at click time, so building the menu costs nothing even if
                // the conversion is expensive.
                final String uglyUrl = UrlUtils.toUglyUrl(item);
                ClipboardUtils.copyToClipboard(uglyUrl);
            },
            null,
            FontAwesome.Glyph.COPY);
    }
}

/*
 * Adds a menu entry for one link that, when clicked, logs the user click and puts the URL returned
 * by UrlUtils.id1986286646 for that link on the clipboard.
 */
package uk.co.mivotor.ui.b.a;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.spider.UrlUtils;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

public final class UglyUrlCopyMenuItem extends ContextMenuItem {
    public UglyUrlCopyMenuItem(uk.co.mivotor.seospider.data.AbstractLink item) {
        super(uk.co.mivotor.seospider.i18n.Messages.translate("contextmenu.uglyurl"), e -> {
            uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("Copy->Ugly URL");
            uk.co.mivotor.utils.utils.ClipboardUtils.id1986286646(UrlUtils.id1986286646(item));
        }, null, FontAwesome.Glyph.COPY);
    }
}

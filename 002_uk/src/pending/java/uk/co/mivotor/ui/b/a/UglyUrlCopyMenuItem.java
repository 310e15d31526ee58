package uk.co.mivotor.ui.b.a;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.spider.UrlUtils;

import uk.co.mivotor.utils.V.j.b.id896187477;

/**
 * Copies the ugly URL form of the item to the clipboard. It uses the same label key as the open
 * variant.
 */
public final class UglyUrlCopyMenuItem extends id896187477 {
    public UglyUrlCopyMenuItem(uk.co.mivotor.seospider.data.AbstractLink item) {
        super(uk.co.mivotor.seospider.i18n.Messages.id1986286646("contextmenu.uglyurl"), e -> {
            uk.co.mivotor.utils.F.id234677204.id142006137("Copy->Ugly URL");
            uk.co.mivotor.utils.utils.ClipboardUtils.id1986286646(UrlUtils.id1986286646(item));
        }, null, FontAwesome.Glyph.COPY);
    }
}

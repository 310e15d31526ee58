package uk.co.mivotor.ui.b.a;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.spider.id129285205;

import uk.co.mivotor.utils.V.j.b.id896187477;

/**
 * Copies the ugly URL form of the item to the clipboard. It uses the same label key as the open
 * variant.
 */
public final class UglyUrlCopyMenuItem extends id896187477 {
    public UglyUrlCopyMenuItem(uk.co.mivotor.seospider.data.id995128248 item) {
        super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("contextmenu.uglyurl"), e -> {
            uk.co.mivotor.utils.F.id234677204.id142006137("Copy->Ugly URL");
            uk.co.mivotor.utils.utils.id1248119542.id1986286646(id129285205.id1986286646(item));
        }, null, FontAwesome.Glyph.COPY);
    }
}

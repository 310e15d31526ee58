package seo.spider.ui.a;

import javafx.application.Platform;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.d.id995128248;

import uk.co.mivotor.utils.V.j.b.id896187477;

public final class OpenInBrowserAction extends id896187477 {
    public OpenInBrowserAction(id995128248 detailsHelper, String url, String location) {
        super(
            uk.co.mivotor.seospider.i18n.Messages.id1986286646("details.accessibility.location.open_in_browser"),
            e -> Platform.runLater(() -> {
                final String selector = location;
                final String address = url;
                final id995128248 details = detailsHelper;

                uk.co.mivotor.utils.F.id234677204.id142006137(
                    "Open accessibility issue in browser " + address + ", selector " + selector);
                details.id1986286646(address, selector);
            }),
            null,
            FontAwesome.Glyph.EXTERNAL_LINK
        );
    }
}

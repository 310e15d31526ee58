/*
 * Creates a context-menu item with an external-link glyph that, on click, queues work on the
 * JavaFX thread to log the XPath and CSS selector and hand both to the view's id185793919.
 */
package uk.co.mivotor.ui.b.a;

import javafx.application.Platform;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.d.id995128248;

import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.F.id234677204;
import uk.co.mivotor.utils.V.j.b.id896187477;

final public class ShowElementInBrowserMenuItem extends id896187477 {

    public ShowElementInBrowserMenuItem(id995128248 view, String xpath, String cssSelector) {
        super(
                id1986286646.id1986286646("contextmenu.links.show_element_in_browser"),
                actionEvent ->
                        Platform.runLater(() -> {
                            id234677204.id142006137("Open xpath element in browser " + xpath + ", selector " + cssSelector);
                            view.id185793919(xpath, cssSelector);
                        }),
                null,
                FontAwesome.Glyph.EXTERNAL_LINK);
    }

}

/*
 * When clicked, logs the URL and then hands it to a navigator supplied by the caller. The
 * navigator decides how the page is shown, and the item has no submenu.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.function.Consumer;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuItem;

public final class ViewInInternalTabMenuItem extends ContextMenuItem {

    public ViewInInternalTabMenuItem(String url, Consumer<String> pageNavigator) {
        super(
                Messages.get("overviewpanel.context_menu.view_in_internal_tab"),
                ae -> {
                    Logger2.info("Open in List View: " + url);
                    pageNavigator.accept(url);
                },
                null,
                FontAwesome.Glyph.ARROW_CIRCLE_LEFT
        );
    }
}

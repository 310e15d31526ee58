/*
 * Creates a context-menu item with a left-arrow glyph that logs the info class and then passes it
 * to the callback, leaving what happens next entirely to the caller.
 */
package uk.co.mivotor.ui.b.a;

import java.util.function.Consumer;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.F.id234677204;
import uk.co.mivotor.utils.V.j.b.id896187477;

final public class ViewInInternalTabMenuItem extends id896187477 {

    public ViewInInternalTabMenuItem(String infoClass,
                                     Consumer<String> callback) {
        super(
            id1986286646.id1986286646("overviewpanel.context_menu.view_in_internal_tab"),
            actionEvent -> {
                id234677204.id142006137("Open in List View: " + infoClass);

                callback.accept(infoClass);
            },
            null,
            FontAwesome.Glyph.ARROW_CIRCLE_LEFT);
    }

}

/*
 * Binds a tab's graphic to a Font Awesome exclamation-circle glyph that shows only while a boolean
 * condition is true. applyBinding creates the binder and applies it to the tab in one call, then
 * returns the same tab.
 */
package uk.co.mivotor.utils.ui.graphictabs;

import javafx.beans.value.ObservableBooleanValue;
import javafx.scene.control.Tab;

import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.ui.fontawesome.FontAwesomeGlyph;
import uk.co.mivotor.utils.ui.fontawesome.FontAwesomeUtils;

public final class ErrorGraphicTabBinder extends GraphicTabBinder {

    public ErrorGraphicTabBinder(ObservableBooleanValue condition) {
        super(condition, ErrorGraphicTabBinder::createErrorGlyph);
    }

    public static Tab applyBinding(Tab tab, ObservableBooleanValue condition) {
        ErrorGraphicTabBinder binder;
        binder = new ErrorGraphicTabBinder(condition);
        return binder.bind(tab);
    }

    private static Glyph createErrorGlyph() {
        Glyph noteIcon;
        noteIcon = FontAwesomeUtils.create(FontAwesomeGlyph.EXCLAMATION_CIRCLE);
        // The id and the "error" style class let stylesheets pick out this glyph.
        noteIcon.setId("sd-glyph");
        noteIcon.getStyleClass().add("error");

        return noteIcon;
    }
}

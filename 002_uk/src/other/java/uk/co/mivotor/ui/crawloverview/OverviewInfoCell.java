/*
 * Renders the label column of the overview tree and adds an info icon with a tooltip when a row
 * has help text. Because cells are reused across rows, each updateItem call first clears text, id,
 * icon and tooltip, then fills them from the row's item. The focus listener mirrors the row's
 * selection onto the icon's focused pseudo-class.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.Optional;

import javafx.beans.value.ChangeListener;
import javafx.css.PseudoClass;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TreeTableCell;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

public final class OverviewInfoCell extends TreeTableCell<id185793919, String> {
    private final seo.spider.results.id1801461608 results;
    private Glyph infoGlyph;
    private ChangeListener<Boolean> focusListener;

    OverviewInfoCell(seo.spider.results.id1801461608 results) {
        this.results = results;

        this.infoGlyph = uk.co.mivotor.utils.V.e.id.id1986286646(FontAwesome.Glyph.INFO_CIRCLE);
        infoGlyph.setId("sd-glyph");
        infoGlyph.getStyleClass().add("info");
        infoGlyph.setVisible(false);

        setGraphic(infoGlyph);
        setContentDisplay(ContentDisplay.RIGHT);

        this.focusListener = (obs, wasSelected, isSelected) -> infoGlyph.pseudoClassStateChanged(PseudoClass.getPseudoClass("focused"), isSelected);
    }

    @Override
    protected final void updateItem(final String item, final boolean empty) {
        super.updateItem(item, empty);

        setText(null);
        setId(null);
        infoGlyph.setVisible(false);
        setTooltip(null);

        // The cell's text comes from the row's item, not from the item argument; a row with no
        // item leaves the cell blank after the reset above.
        final id185793919 value = getTableRow().getItem();
        if (value == null) {
            return;
        }

        // Removing the listener before adding it keeps it attached to the row only once, however
        // often updateItem runs.
        getTableRow().selectedProperty().removeListener(focusListener);
        getTableRow().selectedProperty().addListener(focusListener);

        setText(value.id1986286646());
        setId(value.id762949364());

        if (!value.id1042291041()) {
            return;
        }

        // Only rows whose id1042291041 flag is true reach this cast, which requires the item to be
        // an id406866189.
        final id406866189 row =
            (id406866189) getTableRow().getItem();
        // The icon and tooltip appear only when the lookup returns text that is neither null nor
        // equal to the constant id1986286646_2; 400.0 is passed along with the tooltip text.
        final String tooltipText = Optional.ofNullable(uk.co.mivotor.seospider.H.id142006137.id1986286646(row.id945878610(), seo.spider.results.id.CRAWL, results))
            .filter(text -> !uk.co.mivotor.seospider.H.id142006137.id1986286646_2.equals(text))
            .orElse(null);

        if (tooltipText != null) {
            infoGlyph.setVisible(true);

            setTooltip(uk.co.mivotor.utils.V.a.id762949364.id1986286646(tooltipText, 400.0));
        }
    }
}

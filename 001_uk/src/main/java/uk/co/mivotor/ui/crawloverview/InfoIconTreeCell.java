/*
 * Tree table cell that shows an overview row's localized name. For rows with details whose filter
 * key has a real placeholder text, it also shows an info glyph carrying that text as a tooltip.
 * The glyph is created once per cell and starts hidden. updateItem clears the text, id, glyph and
 * tooltip before applying the new row, because cells are reused. A listener on the row's selection
 * toggles the glyph's focused pseudo-class.
 */
package uk.co.mivotor.ui.crawloverview;

import javafx.beans.value.ChangeListener;
import javafx.css.PseudoClass;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TreeTableCell;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.filterresults.SeoElementFilterResults;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.icons.IconFactory;

// Tree table cell showing the row name with an info icon and tooltip
public final class InfoIconTreeCell extends TreeTableCell<OverviewRow, String> {

    private final CrawlSessionResults results;
    private Glyph infoGlyph;
    /**
     * Kept as a field so the same listener instance can be removed and re-added on each update.
     */
    private ChangeListener<Boolean> selectionListener;

    InfoIconTreeCell(CrawlSessionResults results) {
        this.results = results;
        infoGlyph = IconFactory.createIcon(FontAwesome.Glyph.INFO_CIRCLE);
        infoGlyph.setId("sd-glyph");
        infoGlyph.getStyleClass().add("info");
        infoGlyph.setVisible(false);
        setGraphic(infoGlyph);
        setContentDisplay(ContentDisplay.RIGHT);
        // Highlight the glyph while the row is selected
        selectionListener = (observable, oldValue, newValue) -> {
            infoGlyph.pseudoClassStateChanged(PseudoClass.getPseudoClass("focused"), newValue);
        };
    }

    @Override
    protected final void updateItem(String item, boolean empty) {
        // Everything is reset first, so an empty cell or a row without details keeps none of the
        // previous row's text, id or tooltip.
        super.updateItem(item, empty);

        // Remove any old state
        setText(null);
        setId(null);
        infoGlyph.setVisible(false);
        setTooltip(null);

        // Set any new state
        OverviewRow row = getTableRow().getItem();
        if (row != null) {
            // Remove any old listener
            getTableRow().selectedProperty().removeListener(selectionListener);
            // Listen for row selection
            getTableRow().selectedProperty().addListener(selectionListener);

            setText(row.getLocalizedName());
            // The cell id is the row's value text; for a FilterKeyMetric this is the element id
            // built from its label.
            setId(row.getValueText());

            if (row.hasDetails()) {
                // Rows that report details must be AbstractMetric instances, or this cast throws
                // ClassCastException.
                final AbstractMetric metric = (AbstractMetric) getTableRow().getItem();
                String tooltip = SeoElementFilterResults.getPlaceholder(metric.getFilterKey(), DiffType.CRAWL, results);
                // Only show a tooltip for the element if there is one
                if (SeoElementFilterResults.noDataPlaceholder.equals(tooltip)) {
                    tooltip = null;
                }
                if (tooltip != null) {
                    infoGlyph.setVisible(true);
                    setTooltip(ControlFactory.tooltip(tooltip));
                }
            }
        }
    }

}

/*
 * Renders an overview row's label in a tree-table cell and applies the row's CSS id. It shows an
 * info-circle glyph to the right, with a tooltip, when the row asks for one and the crawl results
 * supply a placeholder text for its filter key. The glyph is built once per cell and only toggled
 * visible. A listener mirrors the row's selection onto the glyph's "focused" pseudo-class.
 */
package uk.co.mivotor.ui.crawloverview;

import javafx.beans.value.ChangeListener;
import javafx.css.PseudoClass;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TreeTableCell;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.filterresults.SeoElementFilterResults;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;
import uk.co.mivotor.utils.ui.controls.Controls;

/**
 * Cell that pulls the placeholder string from the results to use as tooltip content (if the string is not the {@link SeoElementFilterResults#noDataPlaceholder}).
 *
 */
public final class InfoIconCell extends TreeTableCell<OverviewItem, String> {

    private final ResultsManager results;
    private Glyph infoGlyph;
    private ChangeListener<Boolean> focusListener;

    InfoIconCell(final ResultsManager results) {
        this.results = results;
        this.infoGlyph = FontAwesomeGlyphs.glyph(FontAwesome.Glyph.INFO_CIRCLE);

        infoGlyph.setId("sd-glyph");
        infoGlyph.getStyleClass().add("info");

        infoGlyph.setVisible(false);
        setGraphic(infoGlyph);
        setContentDisplay(ContentDisplay.RIGHT);

        // Row selection, not cell focus, drives the glyph's "focused" pseudo-class, so stylesheet
        // rules for that state follow the selected row.
        focusListener = (obs, oldValue, newValue) -> {
            infoGlyph.pseudoClassStateChanged(PseudoClass.getPseudoClass("focused"), newValue);
        };
    }

    @Override
    protected final void updateItem(String item, boolean empty) {
        super.updateItem(item, empty);

        // Cells are reused across rows, so text, id, glyph visibility and tooltip are cleared
        // first; otherwise a row without an info text would keep the previous row's icon and
        // tooltip.
        setText(null);
        setId(null);
        infoGlyph.setVisible(false);
        setTooltip(null);

        OverviewItem bean;
        if ((bean = (OverviewItem) getTableRow().getItem()) != null) {
            
            // Removing before adding keeps a single listener on the row however often updateItem
            // runs for it.
            getTableRow().selectedProperty().removeListener(focusListener);
            getTableRow().selectedProperty().addListener(focusListener);
        
            setText(bean.getLabel());
            setId(bean.getStyleId());

            if (bean.hasInfoIcon()) {

                // The row item is cast to DataRow, so any row whose hasInfoIcon returns true must
                // be a DataRow or a ClassCastException is thrown; only the CRAWL storage is
                // consulted for the text.
                String placeholder = SeoElementFilterResults.getPlaceholder(((DataRow) getTableRow().getItem()).getFilterKey(), CrawlStorageType.CRAWL, results);
                
                // Use result not in noDataPlaceholder for tooltip text (if exists)
                placeholder = !SeoElementFilterResults.noDataPlaceholder.equals(placeholder) ? placeholder : null;

                if (placeholder != null) {
                    infoGlyph.setVisible(true);
                    setTooltip(Controls.createTooltip(placeholder, 400.0));
                }
            }
        }
    }
}

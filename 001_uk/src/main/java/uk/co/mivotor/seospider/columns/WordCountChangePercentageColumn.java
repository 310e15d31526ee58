/*
 * Computes a numeric column for the word-count change between a link's primary and secondary
 * copies, formatted with two decimals and shown through PercentCellUpdater in both the default and
 * the UI filters. readChangePercentage returns null unless the link reports isNofollow and word
 * count extraction is on, 0.0 when the secondary count is zero, and otherwise the difference
 * divided by the secondary count. Both value methods share that reader.
 */
package uk.co.mivotor.seospider.columns;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;
import uk.co.mivotor.ui.crawloverview.sitestructure.PercentCellUpdater;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.ui.cells.CellBehavior;

/**
 * Shows the words the rendered, secondary copy adds to the primary one as a percentage of the
 * rendered word count.
 */
public final class WordCountChangePercentageColumn extends BaseColumn {
    private static FieldId DISPLAY_NAME = new FieldId("Word Count Change Percentage");
    private static String LABEL = Messages.translate("table.column.js_word_count_change_percentage");

    public WordCountChangePercentageColumn() {
        super(DISPLAY_NAME, LABEL);
    }

    private static Double readChangePercentage(AbstractLink link) {
        final boolean jsCountEnabled = link.getOwner().getConfig().getCrawlConfig().getExtractWordCount();
        Double changePercentage = null;
        if (link.isNofollow() && jsCountEnabled) {
            // A rendered count of 0 gives 0.0 rather than dividing by zero.
            changePercentage = 0.0d;
            final int jsWordCount = link.getSecondary().getWordCount();
            // The result can be negative: 100 rendered and 150 primary words give -5000 / 100 =
            // -50.0.
            if (jsWordCount != 0) {
                final int primaryWordCount = link.getPrimary().getWordCount();
                // The multiply happens in int, e.g. 150 rendered and 120 primary words give 3000
                // / 150 = 20.0; a count above about 21 million would overflow.
                changePercentage = (double) ((jsWordCount - primaryWordCount) * 100) / jsWordCount;
            }
        }
        return changePercentage;
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 136;
    }

    @Override
    public final Collection<CellBehavior<AbstractLink, Double>> getDefaultFilters() {
        // Each call builds a new immutable single-element list holding a fresh PercentCellUpdater.
        return List.of(new PercentCellUpdater());
    }

    @Override
    public final Collection<CellBehavior<TreeItemData, Double>> getUiFilters() {
        return List.of(new PercentCellUpdater());
    }

    @Override
    public final Object extractValue(final AbstractLink obj) {
        return readChangePercentage(obj);
    }

    @Override
    public final String formatValue(final Object val) {
        // The cast to Double expects values produced by this column's reader; how a null value is
        // formatted depends on NumberFormat.TWO_DEC.
        final Double value = (Double) val;
        return NumberFormat.TWO_DEC.format(value);
    }

    @Override
    public final Object computeValue(final Object obj) {
        return readChangePercentage((AbstractLink) obj);
    }

}

/*
 * A table cell that shows a numeric item as a percentage and colours it by its row's category and
 * by the column element it was built for. For ISSUE rows, a positive value is red in the ADDED or
 * NEW columns and green in any other column.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.function.BiConsumer;

import seo.spider.seoelements.OverviewCellStyle;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.utils.utils.NumberFormats;

final class PercentageCell extends LinkableCell {

    public PercentageCell(RowSink element, BiConsumer<RowSink, OverviewItem> consumer) {
        super(element, consumer);
    }

    @Override
    protected final void decorate() {
        // The item must be a Number; any other type fails this cast.
        double value = ((Number) getItem()).doubleValue();
        String formattedValue = NumberFormats.PERCENT_FORMAT.format(value) + "%";
        setText(formattedValue);

        String styleId = null;

        OverviewCellStyle category = getTableRow().getItem().getCategory();
        if (category == OverviewCellStyle.ISSUE) {
            styleId = element == RowSink.ADDED || element == RowSink.NEW ? "overview-table-cell-red" : "overview-table-cell-green";
        }

        // Zero and negative values, and rows that are not ISSUE rows (whose styleId stays null),
        // get no colour id. This also clears an id left over from a reused cell.
        if (value > 0) {
            setId(styleId);
        } else {
            setId(null);
        }
    }
}

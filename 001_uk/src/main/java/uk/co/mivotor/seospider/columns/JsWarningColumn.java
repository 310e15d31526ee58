/*
 * Defines a numeric JS Warning column that reads a link's console issue counts from IssueStore and
 * shows the right-hand count of the returned ErrorCounts. Both value paths share
 * extractWarningCount.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.chromeconsole.ErrorCounts;
import uk.co.mivotor.seospider.chromeconsole.IssueStore;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Column for the number of JavaScript warnings
 *
 */
public final class JsWarningColumn extends BaseColumn {
    private static FieldId label = new FieldId("JS Warning");
    private static String columnKey = Messages.translate("table.column.js_warning");

    public JsWarningColumn() {
        super(label, columnKey);
    }

    private static Integer extractWarningCount(AbstractLink link) {
        // Null, not zero, is returned when the store reports ErrorCounts.ZERO, so a page without
        // counts shows a blank cell.
        Integer count = null;
        final ErrorCounts counts;
        // The comparison is by reference, so only the ErrorCounts.ZERO instance itself counts as
        // empty. Any other ErrorCounts, even one that holds a zero, shows its right value.
        if ((counts = IssueStore.loadCounts(link)) != ErrorCounts.ZERO) {
            count = counts.right();
        }
        return count;
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 76;
    }

    @Override
    public final Object extractValue(AbstractLink link) {
        return extractWarningCount(link);
    }

    @Override
    public final Object computeValue(Object o) {
        return extractWarningCount((AbstractLink) o);
    }
}

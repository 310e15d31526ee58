/*
 * Numeric column, 76 wide, that shows the top figure from the console error counts loaded for each
 * link. The cell is left empty when no counts were recorded.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.chromeconsole.ErrorCounts;
import uk.co.mivotor.seospider.chromeconsole.IssueStore;
import uk.co.mivotor.utils.fields.FieldId;

public final class JsErrorColumn extends BaseColumn {
    private static FieldId label = new FieldId("JS Error");
    private static String key = Messages.translate("table.column.js_error");

    public JsErrorColumn() {
        super(label, key);
    }

    /**
     * ErrorCounts.ZERO means no data was recorded, which becomes null, an empty cell, as opposed
     * to a real count of zero.
     */
    private static Integer getJsErrorCount(final AbstractLink link) {
        final ErrorCounts errorCounts = IssueStore.loadCounts(link);
        final Integer count;
        // This compares by reference, so only the shared ZERO instance means "no data". A separate
        // counts object holding the same figures still yields its top value.
        if (errorCounts == ErrorCounts.ZERO) {
            count = null;
        } else {
            count = errorCounts.top();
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
    public final Object extractValue(final AbstractLink link) {
        return getJsErrorCount(link);
    }
}

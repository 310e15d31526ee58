/*
 * Numeric column that shows one figure from the stored console issue counts of a link, or leaves
 * the cell empty when those counts are the shared ZERO constant.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.chromeconsole.ErrorCounts;
import uk.co.mivotor.seospider.chromeconsole.IssueStore;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.utils.fields.FieldId;

public final class JsInfoColumn extends BaseColumn
{
    private static FieldId title = new FieldId("JS Info");
    private static String titleKey = Messages.translate("table.column.js_info");

    public JsInfoColumn()
    {
        super(title, titleKey);
    }

    private static Integer jsInfoCount(final AbstractLink target) {
        final ErrorCounts counts = IssueStore.loadCounts(target);
        // The test is by reference: only the ErrorCounts.ZERO instance itself gives null, while
        // any other instance yields its bottom() value whatever it holds.
        return counts != ErrorCounts.ZERO ? counts.bottom() : null;
    }

    @Override
    public boolean isNumeric()
    {
        return true;
    }

    @Override
    public int getWidth()
    {
        return 76;
    }

    @Override
    public Object extractValue(final AbstractLink target) {
        return jsInfoCount(target);
    }

    @Override
    public Object computeValue(final Object target) {
        // Gives the same value as extractValue; the argument must be an AbstractLink or the cast
        // throws.
        return jsInfoCount((AbstractLink) target);
    }
}

/*
 * Numeric column, 130 wide, that shows how many near duplicates are stored for each link. A stored
 * count of -1 means no count exists and becomes an empty cell.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.similarity.StoredValues;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class NearDuplicatesColumn extends BaseColumn {
    private static FieldId label = new FieldId("No. Near Duplicates");
    private static String key = Messages.translate("table.column.near_duplicates");

    public NearDuplicatesColumn() {
        super(label, key);
    }

    /**
     * Only the value -1 is mapped to null. Every other count, including zero, is boxed and shown,
     * so 0 displays as "0" while -1 displays blank.
     */
    @Nullable
    private static Integer getNearDuplicateCount(final AbstractLink link) {
        final Integer val;
        final int count = StoredValues.getCount(link);
        if (count == -1) {
            val = null;
        } else {
            val = count;
        }
        return val;
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 130;
    }

    @Nullable
    @Override
    public final Object extractValue(final AbstractLink link) {
        return getNearDuplicateCount(link);
    }

    @Nonnull
    @Override
    public final String formatValue(@Nonnull final Object value) {
        final Integer count = (Integer) value;
        final String text;
        // Negative values that reach formatting also print as empty text; for example, -2 shows
        // blank rather than "-2". The value must be an Integer, or the cast above throws.
        if (count < 0) {
            text = "";
        } else {
            text = String.valueOf(count);
        }
        return text;
    }
}

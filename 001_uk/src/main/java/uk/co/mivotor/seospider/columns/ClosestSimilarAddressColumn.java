/*
 * Text column, 500 wide, that shows each crawled URL's closest semantically similar address. The
 * value is read from the per-URL metrics kept in the owning session's redirect table.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.tables.ClosestUrlColumns;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class ClosestSimilarAddressColumn extends BaseColumn {
    private static FieldId label = new FieldId("Closest Semantically Similar Address");
    private static String key = Messages.translate("table.column.cosine.similarity.closest_address");

    public ClosestSimilarAddressColumn() {
        super(label, key);
    }

    /**
     * Returns null, shown as an empty cell, when the table has no entry for the link's URL.
     * Otherwise it returns the value stored under the closest-URL column name.
     */
    private static String findClosestAddress(final AbstractLink link) {
        String closestUrl = null;
        final String url = link.getUrl();
        final ApiMetrics entry = link.getOwner().getUrlStore().getRedirectTable().get(url);
        if (entry != null) {
            // The cast requires the stored value to be a String (or null); any other type throws
            // ClassCastException when the cell is filled.
            closestUrl = (String) entry.get(ClosestUrlColumns.closestUrl.getName());
        }
        return closestUrl;
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final int getWidth() {
        return 500;
    }

    @Override
    public final Object extractValue(final AbstractLink link) {
        return findClosestAddress(link);
    }
}

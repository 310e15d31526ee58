/*
 * Integer column counting the distinct structured data types on a page. It takes the size of the
 * type set from the page's structured data, or 0 when the page has none, so the cell is never
 * blank.
 */
package seo.spider.columndata;

import java.util.Optional;
import java.util.Set;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;

public final class GoogleUniqueFeaturesColumnData extends AbstractColumnData {

    public GoogleUniqueFeaturesColumnData() {
        super("Google Unique Features", Messages.translate("table.column.structured_data.google_unique_features"), 120);
    }

    @Override
    public Class<?> getValueType() {
        return Integer.class;
    }

    @Override
    protected Object computeValue(AbstractLink data) {
        Optional<?> structuredData = data.getStructuredData();
        if (structuredData.isPresent()) {
            // The types come as a set, so each type counts once.
            Set<?> types = ((RawStructuredData) structuredData.get()).getTypes();
            return types.size();
        } else {
            return 0;
        }
    }
}

/*
 * Shows the nth structured data item type of a page, where n is the one-based column number,
 * giving an empty string when the page has no structured data or too few types.
 */
package seo.spider.columndata;

import java.util.ArrayList;
import java.util.Optional;
import java.util.Set;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;

//Structured data type is dynamic and can change in each page. A distinct column needs to be added for
//each structured data type on the page.
public class StructuredDataTypeColumn extends AbstractColumnData {

    public static String getTypeName(int index) {
        return "Type-" + index;
    }

    private int columnIndex;

    public StructuredDataTypeColumn(int columnNo, boolean visible) {
        super(getTypeName(columnNo),
                Messages.translate("table.column.structured_data.type", columnNo),
                Messages.translate("table.column.structured_data.type.base"), 100, visible);
        // Column 1, with the key "Type-1", reads zero-based position 0.
        this.columnIndex = columnNo - 1;
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object computeValue(final AbstractLink data) {
        String value = "";
        final Optional<RawStructuredData> rawStructuredData = data.getStructuredData();
        if (rawStructuredData.isPresent()) {
            final Set<String> types = rawStructuredData.get().getItemTypes();
            if (columnIndex < types.size()) {
                // The position follows the iteration order of the returned set, copied into a list
                // on each call.
                value = new ArrayList<>(types).get(columnIndex);
            }
        }
        return value;
    }
}

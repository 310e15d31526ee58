/*
 * Provides a numeric column counting the structured data types found on a page, taken from the
 * link's raw structured data.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.utils.fields.FieldId;

/** Column representing the total structured data types on the link */

public final class StructuredDataTotalTypesColumn extends BaseColumn {

    private static FieldId NAME = new FieldId("Structured Data Total Types");
    private static String LABEL = Messages.translate("table.column.structured_data.total_types");

    public StructuredDataTotalTypesColumn() {
        super(NAME, LABEL);
    }

    /**
     * Maps the optional structured data to getTotalTypes and falls back to 0, so a page without
     * structured data shows a count of zero rather than a blank cell.
     */
    private static Integer countTypes(AbstractLink link) {
        return link.getStructuredData().map(RawStructuredData::getTotalTypes).orElse(0);
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 100;
    }

    @Override
    public final Object extractValue(AbstractLink link) {
        return countTypes(link);
    }

}

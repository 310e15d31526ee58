/*
 * Supplies a numeric column counting Google rich result errors in a link's structured data, read
 * through RawStructuredData.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.utils.fields.FieldId;

public final class RichResultErrorsColumn extends BaseColumn {

    private static FieldId header = new FieldId("Structured Data Rich Result Errors");
    private static String titleKey = Messages.translate("table.column.structured_data.google_errors");

    public RichResultErrorsColumn() {
        super(header, titleKey);
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 120;
    }

    @Override
    public final Object extractValue(final AbstractLink link) {
        return errorCountFrom(link);
    }

    /**
     * No configuration check applies here. An absent structured-data value yields 0 rather than
     * null, so pages without structured data show zero errors instead of a blank.
     */
    private static Integer errorCountFrom(AbstractLink link) {
        return link.getStructuredData()
                .map(RawStructuredData::getGoogleErrorCount)
                .orElse(0);
    }

}

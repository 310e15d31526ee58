/*
 * Integer column, 120 wide, showing the Google warning count from a link's structured data.
 */
package seo.spider.columndata;

import java.util.Optional;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;

public final class GoogleWarningsColumn extends AbstractColumnData {
    
    public GoogleWarningsColumn() {
        super(
            "Google Warnings",
            Messages.translate("table.column.structured_data.google_warnings"),
            120
        );
    }
    
    @Override
    public Class<?> getValueType() {
        return Integer.class;
    }
    
    @Override
    protected Object computeValue(final AbstractLink data) {
        final Optional<RawStructuredData> structuredData = data.getStructuredData();
        // A link without structured data shows 0 rather than an empty value, so it sorts with
        // links that have no warnings.
        return structuredData.isPresent() ? structuredData.get().getGoogleWarningCount() : 0;
    }
}

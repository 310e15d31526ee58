/*
 * Numeric column that reports the status value straight from each link with no crawl-config check,
 * so it is handled as a number rather than as text.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Status code column: the HTTP status code of the link's response.
 */
public final class StatusCodeColumn extends BaseColumn {
    static private FieldId title = new FieldId("Status Code");
    static private String labelKey = Messages.translate("table.column.status_code");

    public StatusCodeColumn() {
        super(title, labelKey);
    }

    @Override
    public boolean isNumeric() {
        return true;
    }

    @Override
    public int getWidth() {
        return 100;
    }

    @Override
    public Object extractValue(AbstractLink entityToExtract) {
        // Returns whatever getStatusCode yields for every link, with no gating or null handling
        // added here.
        return entityToExtract.getStatusCode();
    }
}

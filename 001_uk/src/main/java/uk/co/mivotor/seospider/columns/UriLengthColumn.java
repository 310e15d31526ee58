/*
 * Numeric column that shows the length of a link's display URL.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class UriLengthColumn extends BaseColumn {
    static private FieldId title = new FieldId("Display URL Length");
    static private String labelKey = Messages.translate("table.column.uri_length");

    public UriLengthColumn() {
        super(title, labelKey);
    }

    private static Integer getUriLength(AbstractLink entityToExtract) {
        return entityToExtract.getDisplayUrl().length();
    }

    @Override
    public boolean isNumeric() {
        return true;
    }

    @Override
    public int getWidth() {
        return 50;
    }

    @Override
    public Object extractValue(AbstractLink entityToExtract) {
        return getUriLength(entityToExtract);
    }
}

/*
 * Defines a non-numeric Status column of width 135 with a header translated once at class load.
 * Both extractValue and computeValue return the value of the link's getLang accessor; computeValue
 * first casts its argument to AbstractLink.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Column for reporting the HTTP status for a link
 *
 */
public final class StatusColumn extends BaseColumn {
    private static FieldId label = new FieldId("Status");
    private static String columnKey = Messages.translate("table.column.status");

    public StatusColumn() {
        super(label, columnKey);
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final int getWidth() {
        return 135;
    }

    @Override
    public final Object extractValue(AbstractLink col) {
        return col.getLang();
    }

    @Override
    public final Object computeValue(Object o) {
        return ((AbstractLink) o).getLang();
    }
}

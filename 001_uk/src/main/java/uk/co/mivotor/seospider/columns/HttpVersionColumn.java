/*
 * Text column, 100 wide, that shows the display name of the HTTP version each link was fetched
 * with.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class HttpVersionColumn extends BaseColumn {
    private static FieldId label = new FieldId("HTTP Version");
    private static String key = Messages.translate("table.column.httpversion");

    public HttpVersionColumn() {
        super(label, key);
    }

    @Override
    public final int getWidth() {
        return 100;
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final Object extractValue(final AbstractLink link) {
        // A null version from the link would throw NullPointerException here, so the link must
        // always carry one.
        return link.getHttpVersion().getDisplayName();
    }
}

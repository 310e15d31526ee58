/*
 * Text column, 500 wide, that shows each link's URL.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class UrlEncodedAddressColumn extends BaseColumn {
    private static FieldId label = new FieldId("URL Encoded Address");
    private static String key = Messages.translate("table.column.url_encoded_address");

    public UrlEncodedAddressColumn() {
        super(label, key);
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
        // The cell shows getUrl unchanged; this column applies no encoding of its own.
        return link.getUrl();
    }
}

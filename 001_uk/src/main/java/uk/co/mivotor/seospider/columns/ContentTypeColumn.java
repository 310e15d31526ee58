/*
 * Defines a fixed, non-numeric Content Type column with width 200 and a header translated once
 * when the class loads. Both extractValue and computeValue return the link's getContentType result
 * unchanged; computeValue first casts its argument to AbstractLink.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Column for reporting the content type of a link
 *
 */
public final class ContentTypeColumn extends BaseColumn {
    private static FieldId label = new FieldId("Content Type");
    private static String columnKey = Messages.translate("table.column.content_type");

    public ContentTypeColumn() {
        super(label, columnKey);
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final int getWidth() {
        return 200;
    }

    @Override
    public final Object extractValue(AbstractLink link) {
        return link.getContentType();
    }

    @Override
    public final Object computeValue(Object o) {
        return ((AbstractLink) o).getContentType();
    }
}

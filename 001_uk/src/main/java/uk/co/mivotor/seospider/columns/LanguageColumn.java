/*
 * Defines a non-numeric Language column with width 100 and a header translated once at class load.
 * Both extractValue and computeValue return the link's getLanguage value as is; computeValue first
 * casts its argument to AbstractLink.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

/**
 *
 * Column definition for the Language field
 *
 */
public final class LanguageColumn extends BaseColumn {
    private static FieldId label = new FieldId("Language");
    private static String columnKey = Messages.translate("table.column.language");

    public LanguageColumn() {
        super(label, columnKey);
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
    public final Object extractValue(AbstractLink link) {
        return link.getLanguage();
    }

    @Override
    public final Object computeValue(Object o) {
        return ((AbstractLink) o).getLanguage();
    }
}

/*
 * Numeric column, 100 wide, that shows how many lorem ipsum occurrences were recorded for each
 * link. Its header uses the generic occurrences translation key.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class LoremIpsumOccurrencesColumn extends BaseColumn {
    private static FieldId label = new FieldId("Lorem Ipsum Occurrences");
    private static String key = Messages.translate("table.column.occurrences");

    public LoremIpsumOccurrencesColumn() {
        super(label, key);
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
    public final Object extractValue(final AbstractLink link) {
        // The count is passed through exactly as the link returns it, with no gating or formatting
        // in this class.
        return link.getLoremIpsumOccurrences();
    }
}

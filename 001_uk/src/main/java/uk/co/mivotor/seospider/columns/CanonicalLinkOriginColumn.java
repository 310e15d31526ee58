/*
 * Series base-name column for the canonical link element origin. Its series id is the fixed
 * untranslated label, while getName returns a base name that is translated once, when the class
 * loads.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class CanonicalLinkOriginColumn extends ColumnBasename {
    private static final FieldSeriesId label = new FieldSeriesId("Canonical Link Element Origin");
    private static final String baseKey = Messages.translate("table.column.canonical_link_element_origin.base");

    public CanonicalLinkOriginColumn() {
        super(label);
    }

    @Override
    public final String getName() {
        return baseKey;
    }
}

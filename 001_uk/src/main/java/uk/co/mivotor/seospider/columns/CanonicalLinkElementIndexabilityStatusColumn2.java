/*
 * Defines the column series for canonical link element indexability status: the base class gets
 * the fixed series id, and getName returns the label translated once at class load.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class CanonicalLinkElementIndexabilityStatusColumn2 extends ColumnBasename {

    private static final FieldSeriesId displayName   = new FieldSeriesId( "Canonical Link Element Indexability Status" );//$NON-NLS-1$

    /**
     * Because this is resolved only once, getName returns the same string on every call.
     */
    private final static String        localizationKey        = Messages.translate( "table.column.canonical_link_element_indexability_status.base" );//$NON-NLS-1$

    public CanonicalLinkElementIndexabilityStatusColumn2() {

        super( displayName );
    }

    @Override
    public final String getName() {

        return localizationKey;
    }
}

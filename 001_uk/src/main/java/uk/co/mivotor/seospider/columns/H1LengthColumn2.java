/*
 * Defines the H1 length column series: the base class gets the fixed series id, and getName
 * returns a label translated once when the class loads.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class H1LengthColumn2 extends ColumnBasename {

    private final static FieldSeriesId displayName      = new FieldSeriesId( "H1 Length" );//$NON-NLS-1$

    private final static String        localizationKey = Messages.translate( "table.column.h1_length.base" );//$NON-NLS-1$;

    public H1LengthColumn2( ) {

        super( displayName );
    }

    /**
     * The translated label is returned in place of any name derived from the series id.
     */
    @Override
    public final String getName() {
    
        return localizationKey;
    }
}

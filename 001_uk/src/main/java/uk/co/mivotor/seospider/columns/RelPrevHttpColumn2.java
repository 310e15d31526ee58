/*
 * Defines the HTTP rel="prev" column series: the base class gets the fixed series id, and getName
 * returns a label translated once when the class loads.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class RelPrevHttpColumn2 extends ColumnBasename {

    private final static FieldSeriesId     displayName   = new FieldSeriesId( "HTTP rel=\"prev\"" ); //$NON-NLS-1$
    
    private final static String localizationKey = Messages.translate( "table.column.rel_prev_http.base" ); //$NON-NLS-1$

    public RelPrevHttpColumn2() {

        super( displayName );
    }

    /**
     * Returns the translated label rather than a name derived from the series id.
     */
    @Override
    public final String getName() {
    
       return localizationKey;
    }
}

/*
 * Defines the meta description column series: the base class gets the fixed series id, and getName
 * returns a label translated once when the class loads.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class MetaDescriptionColumn extends ColumnBasename {

    private final static FieldSeriesId           displayName   = new FieldSeriesId( "Meta Description" );//$NON-NLS-1$

    private final static String localizationKey = Messages.translate( "table.column.meta_description.base" );//$NON-NLS-1$;

    public MetaDescriptionColumn() {

        super( displayName );
    }

    /**
     * Returns the translated label rather than a name built from the series id.
     */
    @Override
    public final String getName() {
    
        return localizationKey;
    }
}

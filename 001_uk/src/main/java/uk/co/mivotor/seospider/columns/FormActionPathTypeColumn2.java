/*
 * Defines the form action path type column series: the base class gets the fixed series id, and
 * getName returns a label translated once when the class loads.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

/**
 * getName is overridden so that the shown name is the translated label rather than anything taken
 * from the series id.
 */
public final class FormActionPathTypeColumn2 extends ColumnBasename {

    private static final FieldSeriesId      displayName        = new FieldSeriesId( "Form Action Path Type" );//$NON-NLS-1$

    private final static String localizationKey =  Messages.translate( "table.column.form_action_path_type.base" );//$NON-NLS-1$;

    public FormActionPathTypeColumn2() {

        super( displayName );
    }

    @Override
    public final String getName() {
    
        return localizationKey;
    }
}

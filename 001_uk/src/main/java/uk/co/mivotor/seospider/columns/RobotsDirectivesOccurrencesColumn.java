package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Robots directives occurrences column, uses both robot and X-Robots tags to get count for this column.
 */
public final class RobotsDirectivesOccurrencesColumn extends BaseColumn {

    /** The ID for this field */
    private static FieldId    displayName     = new FieldId( "Robots Directives Occurrences" ); //$NON-NLS-1$

    private static String localizationKey = Messages.translate( "table.column.occurrences" );//$NON-NLS-1$

    public RobotsDirectivesOccurrencesColumn() {

        super( displayName, localizationKey );
    }

    /**
     * Meta robots directives and X-Robots-Tag headers are added together; a page with 2 of each
     * shows 4.
     */
    private static Integer countOccurrences( AbstractLink link ) {

        // Never null: a page with neither gives zero.
        return link.getRobotsDirectives().size() + link.getXRobotsTags().size();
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
    public final Object extractValue( AbstractLink link ) {

        return countOccurrences( link );
    }

}

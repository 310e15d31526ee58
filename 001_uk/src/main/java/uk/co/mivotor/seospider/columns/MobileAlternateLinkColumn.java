/*
 * Provides a text column, 500 wide, that shows one mobile alternate link for a page: the decoded
 * destination of the first entry that getMobileAltLinks yields, or nothing when there is none.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class MobileAlternateLinkColumn extends BaseColumn {

    /** The ID for this field */
    private static FieldId    displayName     = new FieldId( "Mobile Alternate Link" );//$NON-NLS-1$

    private static String localizationKey = Messages.translate( "table.column.mobile_alt" );//$NON-NLS-1$
    
    public MobileAlternateLinkColumn() {
    
        super( displayName, localizationKey );
    }

    private static String extractMobileAlternateLink( AbstractLink link ) {
    
        // Only the first element in stream order is used. An empty collection gives null, and if
        // that element's decoded destination is null, map yields an empty Optional, so the result
        // is null as well.
        return link.getMobileAltLinks().stream().findFirst().map(AbstractGenericLink::getDecodedDestination).orElse(null);
    }

    @Override
    public final int getWidth() {
    
        return 500;
    }

    @Override
    public final boolean isNumeric() {
    
        return false;
    }

    @Override
    public final Object extractValue( AbstractLink link ) {
    
        return extractMobileAlternateLink( link );
    }
}

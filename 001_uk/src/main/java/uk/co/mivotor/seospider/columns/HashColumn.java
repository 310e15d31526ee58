package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * The Hash Column
 */
public final class HashColumn extends BaseColumn {

    /** The ID for this field */
    public static final FieldId   displayName     = new FieldId( "Hash" );//$NON-NLS-1$

    private static String localizationKey = Messages.translate( "table.column.hash" );//$NON-NLS-1$

    public HashColumn() {

        super( displayName, localizationKey );

    }

    /**
     * Get the hash for this URL
     *
     * @param link
     *             Link to retrieve from
     * @return The hash, or null if hashing is disabled
     */
    private static String extractHash( AbstractLink link ) {

        // Hash fields enabled?
        String hash = null;
        // With hashing disabled the cell is null, so a missing hash and a disabled setting look
        // the same.
        if( link.getOwner().getConfig().getCrawlConfig().getExtractHashValue() ) {

            hash = link.getDescription();
        }

        // Return value
        return hash;
    }

    @Override
    public final boolean isNumeric() {

        return false;
    }

    @Override
    public final int getWidth() {

        // Wide enough for the full hash text.
        return 250;
    }

    @Override
    public final Object extractValue( AbstractLink link ) {

        return extractHash( link );
    }
}

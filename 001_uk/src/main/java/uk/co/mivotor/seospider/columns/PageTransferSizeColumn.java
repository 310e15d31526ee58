package uk.co.mivotor.seospider.columns;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;

/**
 * Shows the page transfer size in bytes, formatted for easy reading.
 */
public final class PageTransferSizeColumn extends BaseColumn {

    /** The ID for this field */
    private static FieldId    displayName  = new FieldId( "Page Transfer Size" ); //$NON-NLS-1$

    private static String localizationKey = Messages.translate( "table.column.transferred" );//$NON-NLS-1$

    public PageTransferSizeColumn() {

        super( displayName, localizationKey );

    }

    @Override
    @Nonnull
    public final String toDisplayString() {
        
        // Exports use their own translated heading instead of the table heading.
        return Messages.translate( "table.column.transferred.export_name" ); //$NON-NLS-1$
    }

    @Override
    public final boolean isNumeric() {

        return true;
    }

    @Override
    public final int getWidth() {
    
        return 75;
    }

    /**
     * Gets the number of bytes for a data item
     *
     * @param link
     *             Link to retrieve from
     * @return The transfer size in bytes, or null if disabled
     */
    @Nullable
    public static Integer extractTransferSize( AbstractLink link ) {

        // Transfer size enabled?
        Integer size = null;
        // When transfer size is disabled in the column settings, the value is null, not zero.
        if( link.getOwner().getConfig().getCrawlConfig().getExtractPageSize() ) {

            size = link.getTransferSize();
        }

        // Return value
        return size;
    }

    @Override
    @Nullable
    public final Object extractValue( AbstractLink link ) {
    
        return extractTransferSize( link );
    }

    @Override
    @Nonnull
    public final String formatValue( @Nonnull Object value ) {
    
        // Only Integer values from extractTransferSize arrive here, so the unboxing cast holds.
        final int size = (int) value;
        return ByteSizeFormatter.format( size );
    }
}

/*
 * Supplies a text column, 150 wide, whose value for a link is a request-status summary drawn from
 * the Ahrefs entry store of the link's owner. extractValue delegates to extractRequestStatus,
 * which builds one URL normalizer per AhrefsUrlMode and passes them, with the link and that store,
 * to ApiRequestStatusSummary.summarizeStatus. Equality and hash code add nothing beyond the base
 * column state.
 */
package uk.co.mivotor.seospider.columns;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.api.ahrefs.AhrefsUrlMode;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.ui.cell.ApiRequestStatusSummary;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * The Ahrefs Request Status Column
 */
public final class AhrefsRequestStatusColumn extends BaseColumn {

    private static FieldId    displayName     = new FieldId( "Ahrefs Request Status" );//$NON-NLS-1$

    /**
     * Translated once when the class is initialized, so every instance passes the same label
     * string to the base constructor.
     */
    private static String localizationKey = Messages.translate( "ahrefs.column.request_status" ); //$NON-NLS-1$

    public AhrefsRequestStatusColumn() {

        super( displayName, localizationKey );
    }

    @Nullable
    private static String extractRequestStatus( AbstractLink link ) {

        EntryStore entryStore = link.getOwner().getUrlStore().getAhrefsList();

        // The list is rebuilt on each call and holds one normalizer per mode, in AhrefsUrlMode
        // declaration order. summarizeStatus receives them together with the link and the store.
        List<UnaryOperator<String>> prefixes = new ArrayList<>();
        for( AhrefsUrlMode mode : AhrefsUrlMode.values() ) {
            prefixes.add( mode::normalize );
        }

        return ApiRequestStatusSummary.summarizeStatus( link, entryStore, prefixes );
    }

    @Override
    public final boolean isNumeric() {

        return false;
    }

    @Override
    public final int getWidth() {

        return 150;
    }

    @Override
    public final boolean equals( Object obj ) {

        if( this == obj ) {
            return true;
        }

        // Comparing runtime classes makes a column equal only to another instance of this exact
        // class, and only then is the base state compared.
        if( obj == null || this.getClass() != obj.getClass() ) {
            return false;
        }

        // @formatter:off
        return new EqualsBuilder()

        // Base Equals
        .appendSuper( super.equals( obj ) )

        // Build
        .isEquals();
    }

    @Override
    public final int hashCode() {
    
        // @formatter:off
        return new HashCodeBuilder(17, 37)
        
        // Base hashCode
        .appendSuper( super.hashCode() )
        
        // Build
        .toHashCode();
    }

    @Override
    @Nullable
    public final Object extractValue( AbstractLink link ) {
    
        return extractRequestStatus( link );
    }
}

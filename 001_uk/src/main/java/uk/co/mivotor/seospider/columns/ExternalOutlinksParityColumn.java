/*
 * Provides a numeric column with the external outlink count of the entry that DiffDataSelector
 * picks for a link, using the crawl context and diff type fixed at construction. extractValue
 * calls extractCount, which gives null when no entry is selected and otherwise reads the count
 * from that entry's outbound link counts.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.parity.DiffDataSelector;
import uk.co.mivotor.utils.fields.FieldId;

public final class ExternalOutlinksParityColumn extends BaseColumn {

    private final CrawlContext sourceType;

    private final DiffType outlinkType;

    /**
     * The id joins the enum constant name with a fixed suffix, so a constant named X gives "X
     * External Outlinks Parity". The label joins getLabel with the translated column name,
     * separated by a space.
     */
    public ExternalOutlinksParityColumn( CrawlContext sourceType, DiffType outlinkType ) {

        // @formatter:off
        super( new FieldId( outlinkType.name() + " External Outlinks Parity" ),//$NON-NLS-1$
                              String.format( "%s %s", outlinkType.getLabel(), Messages.translate( "table.column.external_outlinks" ) ) ); //$NON-NLS-1$//$NON-NLS-2$
        this.sourceType = sourceType;
        this.outlinkType = outlinkType;

    }

    @Nullable
    private Integer extractCount( AbstractLink link ) {

        Integer count = null;
        AbstractLink entry;

        // A null from selectDiffEntry leaves count null, so the cell is empty rather than showing
        // 0. The assignment inside the condition lets the selected entry be reused on the next
        // line.
        if( ( entry = DiffDataSelector.selectDiffEntry( link, sourceType, outlinkType ) ) != null ) {

            count = entry.getOutboundLinkCounts().getNumExternalOutlinks();
        }

        return count;
    }

    @Override
    public final boolean isNumeric() {

        // Reported as numeric because extractCount yields an Integer or null, never text.
        return true;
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

        return extractCount( link );
    }
}

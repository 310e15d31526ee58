package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * One column per extractor and result, both 1-indexed; it wraps a CustomExtractorColumn for that
 * extractor.
 */
public final class CustomExtractorColumn2 extends FieldDefinition {

    private static String nameFormat          = "Custom Extractor %d-%d";//$NON-NLS-1$

    /** The 1-indexed extractor index */
    private final int extractorIndex;

    /** The id of the 1-indexed extracted value */
    private final int resultIndex;
    
    /**
     * Instantiates a new custom extractor column for the given extractor and result index.
     */
    public CustomExtractorColumn2( int extractorIndex, int resultIndex, CrawlContext sourceType, DiffType compareType ) {

        // createName runs before the fields are stored, so an index below 1 throws before any
        // object is built.
        super( createName( extractorIndex, resultIndex ), new CustomExtractorColumn( extractorIndex, sourceType, compareType ) );
        
        // Store fields
        this.extractorIndex = extractorIndex;
        this.resultIndex = resultIndex;
    }
    
    
    /** @return The extraction result index */
    public final int getResultIndex() {
        
        return resultIndex;
    }

    @Override
    public final boolean isNumeric() {

        return false;
    }
    
    @Override
    public final int getWidth() {
        // Wide, since extracted values can be long text.
        return 800;
    }
    
    // @formatter:off
    @Override
    public @Nonnull final String getId() {
    
        // Extractor name with result index
        return Messages.translate( "table.column.custom_extraction.display_base_name", getBase().getName(), resultIndex );
    }

    /**
     * Extracts the custom extraction values from the results
     */
    private String extractResult( AbstractLink link ) {

        // A missing value is an empty string, never null, so blank cells and unmatched extractions
        // look the same.
        String value = "";
        // The extraction map uses 0-based keys; extractor 1 is key 0.
        int index = extractorIndex - 1;
        if( link.getHeadingsByLevel().containsKey( index ) ) {
            
            // We only want results for this specific extraction
            List<String> results = link.getHeadingsByLevel().get( index );
            
            // Obtain 1-indexed result
            final int resultsIndex = resultIndex - 1;
            // A result index beyond the number of results found gives an empty string instead of
            // an index error.
            if( resultsIndex < results.size() ) {

                // return the relevant extraction  
                value = results.get( resultsIndex );
            }
        }

        return value;
    }
    
    /**
     * Create a new custom extractor column name
     * 
     * @param extractorIndex Extractor index (1-indexed)
     * @param resultIndex The (1-indexed) result index
     * 
     * @return new Field name
     */
    public static FieldId createName( int extractorIndex, int resultIndex ) {
        
        // Ensure indexes are valid (1-indexed, 0 or less not allowed)
        if( extractorIndex <= 0 ) {
            
            // Zero or a negative index is rejected; for example extractor 0 would look up key -1.
            throw new IllegalArgumentException( "Custom Extractor index must be at least 1 ('%d')".formatted( extractorIndex ) );
        }
        
        if( resultIndex <= 0 ) {
            
            throw new IllegalArgumentException( "Custom Extractor result index must be at least 1 ('%d')".formatted( resultIndex ) ); 
        }
        
        // Create name
        return new FieldId( nameFormat.formatted( extractorIndex, resultIndex ) );
    }
    // @formatter:on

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
    public final Object extractValue( AbstractLink link ) {
    
        return extractResult( link );
    }
}

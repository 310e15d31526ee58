package uk.co.mivotor.seospider.columns;

import java.util.Comparator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import uk.co.mivotor.seospider.ReadabilityScorer;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ReadabilityGrade;
import uk.co.mivotor.seospider.data.ReadabilityStats;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Shows the readability grade for a page, or an empty cell when readability is switched off in the
 * column settings or no stats were gathered.
 */
public final class ReadabilityColumn extends BaseColumn {

    /** The ID for this field */
    private static FieldId       displayName     = new FieldId( "Readability" );//$NON-NLS-1$

    private static String localizationKey = Messages.translate( "table.column.readability" );//$NON-NLS-1$

    public ReadabilityColumn() {
    
        super( displayName, localizationKey );
    }

    /**
     * Extract the readability grade for this link
     * @param link Link to extract data from
     * @return Readability grade, or null
     */
    @Nullable
    private static ReadabilityGrade extractReadability( AbstractLink link ) {
    
        // Check if the setting is enabled
        ReadabilityGrade readability = null;

        // The column settings are checked first, so a crawl with readability disabled yields null
        // even if stats exist.
        if( link.getOwner().getConfig().getCrawlConfig().getCalculateReadability() ) {
        
            // Extract readability stats
            final ReadabilityStats stats_ = link.getReadability();

            // Check for a populated value
            if( !ReadabilityStats.EMPTY.equals( stats_ ) ) {
            
                // Get readability grade from score
                readability = ReadabilityScorer.difficultyFor( stats_.getReadabilityScore() );
            }
        }

        // Return value
        return readability;
    }

    @Override
    public final boolean isNumeric() {
    
        return true;
    }

    @Override
    public final int getWidth() {
    
        return 160;
    }

    @Override
    @Nullable
    public final Object extractValue( AbstractLink link ) {
    
        return extractReadability( link );
    }

    @Override
    protected final Comparator<ReadabilityGrade> createComparator() {
    
        // Sorting uses the enum order of the grades, not the localized name text.
        return new EnumOrdinalComparator();
    }

    @Override
    @Nonnull
    public final String formatValue( @Nonnull Object value ) {
    
        // Only non-null values reach here, and extract only ever produces ReadabilityGrade or
        // null, so the cast holds.
        final ReadabilityGrade grade = (ReadabilityGrade) value;
        return grade.getLocalizedName();
    }
}

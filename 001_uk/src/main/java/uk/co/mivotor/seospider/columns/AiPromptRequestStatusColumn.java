/*
 * Shows whether the request for one configured AI prompt succeeded for a link. extractValue calls
 * extractStatus, which hands the link, the prompt, the prompt index and describeResult to
 * AiPromptColumn.resultText. Finding the result is left to that shared helper, and this class only
 * decides how a found PromptResult is rendered. describeResult turns an error result into the
 * localized ERROR name followed by its content, and any other result into the localized SUCCESS
 * name.
 */
package uk.co.mivotor.seospider.columns;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.api.ApiRequestStatus;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Prompt request status column
 */
public final class AiPromptRequestStatusColumn extends BaseColumn {

    /** The ID for this field */
    private static FieldId              displayName     = new FieldId( "AI Prompt Request Status" );//$NON-NLS-1$

    private static String               localizationKey = Messages.translate( "ai.column.request_status" );

    /** Configured prompt */
    private final AiProvider<?> prompt;

    /** Index of the prompt that results should be extracted from */
    private final int           promptIndex;

    /**
     * Creates the column for the given prompt
     */
    public AiPromptRequestStatusColumn( AiProvider<?> prompt, int promptIndex ) {

        super( displayName, localizationKey );

        this.prompt = prompt;
        // The index is stored as given; no range check is made here, so a bad index surfaces only
        // when resultText uses it.
        this.promptIndex = promptIndex;
    }

    /**
     * Get the result for this prompt
     */
    private String extractStatus( final AbstractLink link ) {

        // The method reference is the formatter that resultText applies to the PromptResult it
        // finds for this prompt and index.
        return AiPromptColumn.resultText( link, prompt, promptIndex, AiPromptRequestStatusColumn::describeResult );
    }

    @Override
    public final boolean isNumeric() {

        return false;
    }

    @Override
    public final int getWidth() {
    
        return 146;
    }

    private static String describeResult( PromptResult result ) {

        // For example, an error result whose content is "timeout" renders as the localized ERROR
        // name followed by ": timeout". The content is concatenated as-is, so null content shows
        // as "null".
        if( result.isError() ) {
            return ApiRequestStatus.ERROR.getLocalizedName() + ": " + result.getContent();
        }
        return ApiRequestStatus.SUCCESS.getLocalizedName();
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
    public final Object extractValue( AbstractLink link ) {
    
        // @formatter:on
        return extractStatus( link );
    }
}

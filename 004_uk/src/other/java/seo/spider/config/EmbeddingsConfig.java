/*
 * Holds the settings for two embedding-based page checks, semantic similarity and low relevance,
 * as a bean that is read and written as JSON and through Java serialization. Both checks share the
 * master enabled flag and one EmbeddingPrompt. isCosineSimilarityActive and isLowRelevanceActive
 * combine those two with each check's own switch. Thresholds, indexable-only and paginated flags
 * and the filter rule list are plain stored values. The no-arg constructor and readObject fall
 * back to the same DEFAULT_* constants, the copy constructor takes every field from its source,
 * and threshold ranges are enforced only by bean-validation annotations.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import jakarta.validation.Valid;
import jakarta.validation.constraints.DecimalMax;
import jakarta.validation.constraints.DecimalMin;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.json.schema_validators.ValidEmbeddingsConfig;

import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;
import uk.co.mivotor.utils.ax.id;
import uk.co.mivotor.utils.bc.id850912242;

/**
 * NON_NULL leaves a null embeddingPrompt or a null list out of JSON output instead of writing
 * null; the primitive fields are always written.
 */
@JsonInclude( Include.NON_NULL )
@ValidEmbeddingsConfig
@JsonClassDescription( "Embeddings: two checks on the vectors an AI provider prompt with modelCategory EMBEDDINGS returns for each page while crawling. "
      + "Semantic similarity flags pages whose content means nearly the same as another page's; low relevance flags pages far from the average vector of the pages it covers. "
      + "Each needs enabled, embeddingPrompt and its own *Enabled switch, and runs only in crawl analysis: crawlAnalysisConfig"
      + ".autoAnalyse true and 'DuplicateContentCrawlAnalysis' not disabled. Results are the Content filters Semantically Similar and Low Relevance Content." )
public class EmbeddingsConfig implements Serializable
{
	/**
	 * Changing this value makes Java serialization reject every stream written with the current
	 * one before readObject is reached.
	 */
	private static final long serialVersionUID = 1L;

	private static String	description								= "Embeddings: two checks on the vectors an AI provider prompt with modelCategory EMBEDDINGS returns for each page while crawling. "
																		+ "Semantic similarity flags pages whose content means nearly the same as another page's; low relevance flags pages far from the average vector of the pages it covers. "
																		+ "Each needs enabled, embeddingPrompt and its own *Enabled switch, and runs only in crawl analysis: crawlAnalysisConfig"
																		+ ".autoAnalyse true and 'DuplicateContentCrawlAnalysis' not disabled. Results are the Content filters Semantically Similar and Low Relevance Content.";

	private static double	cosineSimilarityMin						= 0.5;
	private static double	cosineSimilarityMax						= 1.0;
	private static double	lowRelevanceMin							= 0.0;
	private static double	lowRelevanceMax							= 0.9;

	// =========================================
	// Defaults
	// =========================================
	private static final boolean	DEFAULT_ENABLED							= false;

	/**
	 * With these defaults neither check is active: even after enabled is set, a check stays off
	 * until its own switch is set and a prompt is assigned.
	 */
	private static final boolean	DEFAULT_COSINE_SIMILARITY_ENABLED		= false;
	/**
	 * 0.95 lies inside the validated 0.5-1.0 range, so a default-built config passes the threshold
	 * constraint.
	 */
	private static final double		DEFAULT_COSINE_SIMILARITY_THRESHOLD		= 0.95;
	private static final boolean	DEFAULT_COSINE_SIMILARITY_INDEXABLE_ONLY		= true;
	private static final boolean	DEFAULT_COSINE_SIMILARITY_IGNORE_PAGINATED	= true;

	private static final boolean	DEFAULT_LOW_RELEVANCE_ENABLED			= false;
	private static final double		DEFAULT_LOW_RELEVANCE_THRESHOLD			= 0.4;
	private static final boolean	DEFAULT_LOW_RELEVANCE_INDEXABLE_ONLY	= true;
	/**
	 * Defaults to false while the cosine counterpart defaults to true; changing any DEFAULT_* also
	 * changes what readObject fills in when that field is absent from a stream.
	 */
	private static final boolean	DEFAULT_LOW_RELEVANCE_IGNORE_PAGINATED	= false;

	// Json property descriptions.

	private static final String		COSINE_SIMILARITY_THRESHOLD_DESCRIPTION			= "A page is flagged when its closest compared page scores above this "
																							+ "(0.5-1.0, not a percentage; default " + DEFAULT_COSINE_SIMILARITY_THRESHOLD + ").";
	private static final String		COSINE_SIMILARITY_IGNORE_PAGINATED_DESCRIPTION	= "Paginated means the page has a rel=\"prev\" link, so the first page of a series is still checked.";

	/**
	 * DEFAULT_* are static final primitives set from literals, so this concatenation is a
	 * compile-time constant that an annotation may use; it renders as "(0.0-0.9; default 0.4)".
	 */
	private static final String		LOW_RELEVANCE_THRESHOLD_DESCRIPTION				= "A page is flagged when its similarity to the average vector of the pages this check covers is below this "
																							+ "(0.0-0.9; default " + DEFAULT_LOW_RELEVANCE_THRESHOLD + ").";

	/**
	 * Shared wording: the low relevance paginated flag points readers to the cosine flag's
	 * description.
	 */
	private static final String		LOW_RELEVANCE_IGNORE_PAGINATED_DESCRIPTION		= "See cosineSimilarityIgnorePaginated.";

	private static final String		EMBEDDING_PROMPT_DESCRIPTION					= "The prompt whose vectors both checks and sf_export_embeddings read. "
																							+ "It must have modelCategory EMBEDDINGS; while enabled is true, anything else is refused with the valid choices. "
																							+ "Replacing that provider's prompts can move the prompt this points at.";
	private static final String		EMBEDDING_FILTER_INFO_LIST_DESCRIPTION			= "Semantic similarity only. A page whose URL matches a rule's regEx is compared only with pages whose URL matches that rule's otherRegEx; "
																							+ "the first matching rule applies, and a page matching none is compared with every page. Both are found anywhere in the URL. Replaced wholesale.";

	// =========================================
	// Internal state
	// =========================================
	@JsonProperty( "enabled" )
	private boolean							mEnabled;

	@JsonPropertyDescription( EMBEDDING_PROMPT_DESCRIPTION )
	@Valid
	@JsonProperty( "embeddingPrompt" )
	private EmbeddingPrompt					mEmbeddingPrompt;

	@JsonProperty( "cosineSimilarityEnabled" )
	private boolean							mCosineSimilarityEnabled;

	/**
	 * Bounds are inclusive, so 0.5 and 1.0 pass and 0.49 fails; they are checked only when a
	 * Validator runs, never by the setter.
	 */
	@JsonPropertyDescription( COSINE_SIMILARITY_THRESHOLD_DESCRIPTION )
	@DecimalMin( "0.5" )
	@DecimalMax( "1.0" )
	@JsonProperty( "cosineSimilarityThreshold" )
	private double							mCosineSimilarityThreshold;

	@JsonProperty( "cosineSimilarityIndexableOnly" )
	private boolean							mCosineSimilarityIndexableOnly;

	@JsonPropertyDescription( COSINE_SIMILARITY_IGNORE_PAGINATED_DESCRIPTION )
	@JsonProperty( "cosineSimilarityIgnorePaginated" )
	private boolean							mCosineSimilarityIgnorePaginated;

	@JsonProperty( "lowRelevanceEnabled" )
	private boolean							mLowRelevanceEnabled;

	/**
	 * Inclusive 0.0-0.9: 0.9 passes, while 0.95 or any negative value fails.
	 */
	@JsonPropertyDescription( LOW_RELEVANCE_THRESHOLD_DESCRIPTION )
	@DecimalMin( "0.0" )
	@DecimalMax( "0.9" )
	@JsonProperty( "lowRelevanceThreshold" )
	private double							mLowRelevanceThreshold;

	@JsonProperty( "lowRelevanceIndexableOnly" )
	private boolean							mLowRelevanceIndexableOnly;

	@JsonPropertyDescription( LOW_RELEVANCE_IGNORE_PAGINATED_DESCRIPTION )
	@JsonProperty( "lowRelevanceIgnorePaginated" )
	private boolean							mLowRelevanceIgnorePaginated;

	@JsonPropertyDescription( EMBEDDING_FILTER_INFO_LIST_DESCRIPTION )
	@JsonProperty( "embeddingFilterInfoList" )
	private List< @Valid EmbeddingFilterInfo >	mEmbeddingFilterInfoList;

	// =========================================
	// Construction
	// =========================================
	public EmbeddingsConfig()
	{
		// enabled starts false and the prompt null, so both is...Active methods start false.
		mEnabled = DEFAULT_ENABLED;
		mEmbeddingPrompt = null;

		mCosineSimilarityEnabled = DEFAULT_COSINE_SIMILARITY_ENABLED;
		mCosineSimilarityThreshold = DEFAULT_COSINE_SIMILARITY_THRESHOLD;
		mCosineSimilarityIndexableOnly = DEFAULT_COSINE_SIMILARITY_INDEXABLE_ONLY;
		mCosineSimilarityIgnorePaginated = DEFAULT_COSINE_SIMILARITY_IGNORE_PAGINATED;

		mLowRelevanceEnabled = DEFAULT_LOW_RELEVANCE_ENABLED;
		mLowRelevanceThreshold = DEFAULT_LOW_RELEVANCE_THRESHOLD;
		mLowRelevanceIndexableOnly = DEFAULT_LOW_RELEVANCE_INDEXABLE_ONLY;
		mLowRelevanceIgnorePaginated = DEFAULT_LOW_RELEVANCE_IGNORE_PAGINATED;

		// Starts empty rather than null, because the copy constructor iterates the source list
		// without a null check.
		mEmbeddingFilterInfoList = new ArrayList<>();
	}

	public EmbeddingsConfig( EmbeddingsConfig config )
	{
		// The copy goes field by field; adding a field means updating this constructor, the no-arg
		// one, equals, hashCode, toString and readObject together.
		mEnabled = config.mEnabled;
		// Builds a new EmbeddingPrompt from the source's, so the copy does not hold the source's
		// prompt instance; null stays null.
		mEmbeddingPrompt = config.mEmbeddingPrompt == null ? null : new EmbeddingPrompt( config.mEmbeddingPrompt );

		mCosineSimilarityEnabled = config.mCosineSimilarityEnabled;
		mCosineSimilarityThreshold = config.mCosineSimilarityThreshold;
		mCosineSimilarityIndexableOnly = config.mCosineSimilarityIndexableOnly;
		mCosineSimilarityIgnorePaginated = config.mCosineSimilarityIgnorePaginated;

		mLowRelevanceEnabled = config.mLowRelevanceEnabled;
		mLowRelevanceThreshold = config.mLowRelevanceThreshold;
		mLowRelevanceIndexableOnly = config.mLowRelevanceIndexableOnly;
		mLowRelevanceIgnorePaginated = config.mLowRelevanceIgnorePaginated;

		// Each rule is rebuilt through EmbeddingFilterInfo's copy constructor into a fresh list in
		// the same order; a null source list would throw NullPointerException at forEach.
		mEmbeddingFilterInfoList = new ArrayList<>();
		config.mEmbeddingFilterInfoList.forEach( ( info ) -> mEmbeddingFilterInfoList.add( new EmbeddingFilterInfo( info ) ) );
	}

	// =========================================
	// Getters / Setters
	// =========================================

	public final boolean isEnabled()
	{
		return mEnabled;
	}

	public void setEnabled( boolean enabled )
	{
		mEnabled = enabled;
	}

	public final EmbeddingPrompt getEmbeddingPrompt()
	{
		return mEmbeddingPrompt;
	}

	/**
	 * Stores the given instance itself, unlike the copy constructor, so later changes to that
	 * object show through this config.
	 */
	public final void setEmbeddingPrompt( EmbeddingPrompt embeddingPrompt )
	{
		mEmbeddingPrompt = embeddingPrompt;
	}

	public final boolean isCosineSimilarityEnabled()
	{
		return mCosineSimilarityEnabled;
	}

	public void setCosineSimilarityEnabled( boolean enabled )
	{
		mCosineSimilarityEnabled = enabled;
	}

	public final double getCosineSimilarityThreshold()
	{
		return mCosineSimilarityThreshold;
	}

	public final void setCosineSimilarityThreshold( double threshold )
	{
		mCosineSimilarityThreshold = threshold;
	}

	public final boolean isCosineSimilarityIndexableOnly()
	{
		return mCosineSimilarityIndexableOnly;
	}

	public void setCosineSimilarityIndexableOnly( boolean indexableOnly )
	{
		mCosineSimilarityIndexableOnly = indexableOnly;
	}

	public final boolean isCosineSimilarityIgnorePaginated()
	{
		return mCosineSimilarityIgnorePaginated;
	}

	public void setCosineSimilarityIgnorePaginated( boolean ignorePaginated )
	{
		mCosineSimilarityIgnorePaginated = ignorePaginated;
	}

	/**
	 * All three are required: the master flag, the check's own switch and a non-null prompt. For
	 * example, enabled=true with cosineSimilarityEnabled=true and a null prompt gives false. The
	 * threshold and the filter list play no part here.
	 */
	public final boolean isCosineSimilarityActive()
	{
		return mEnabled && mCosineSimilarityEnabled && mEmbeddingPrompt != null;
	}

	public final boolean isLowRelevanceEnabled()
	{
		return mLowRelevanceEnabled;
	}

	public void setLowRelevanceEnabled( boolean enabled )
	{
		mLowRelevanceEnabled = enabled;
	}

	public final double getLowRelevanceThreshold()
	{
		return mLowRelevanceThreshold;
	}

	public final void setLowRelevanceThreshold( double threshold )
	{
		mLowRelevanceThreshold = threshold;
	}

	public final boolean isLowRelevanceIndexableOnly()
	{
		return mLowRelevanceIndexableOnly;
	}

	public void setLowRelevanceIndexableOnly( boolean indexableOnly )
	{
		mLowRelevanceIndexableOnly = indexableOnly;
	}

	public final boolean isLowRelevanceIgnorePaginated()
	{
		return mLowRelevanceIgnorePaginated;
	}

	public void setLowRelevanceIgnorePaginated( boolean ignorePaginated )
	{
		mLowRelevanceIgnorePaginated = ignorePaginated;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it alter this config directly,
	 * including its equals and hashCode.
	 */
	public final List< EmbeddingFilterInfo > getEmbeddingFilterInfoList()
	{
		return mEmbeddingFilterInfoList;
	}

	public final boolean isLowRelevanceActive()
	{
		// Same rule as isCosineSimilarityActive, with mLowRelevanceEnabled in place of the cosine
		// switch.
		return mEnabled && mLowRelevanceEnabled && mEmbeddingPrompt != null;
	}

	// =========================================
	// toString, equals, hashCode
	// =========================================
	@Override
	public String toString()
	{
		// The labels are display text only and need not match field names or readObject's keys;
		// for example, mCosineSimilarityIndexableOnly appears as mCosineSimilarityOnlyIndexable.
		return new id850912242( "VectorEmbeddingsConfig", this )
					.id1595569444( "mEnabled", mEnabled )
					.id1595569444( "mEmbeddingPrompt", mEmbeddingPrompt )
					.id1595569444( "mCosineSimilarityEnabled", mCosineSimilarityEnabled )
					.id1595569444( "mCosineSimilarityThreshold", mCosineSimilarityThreshold )
					.id1595569444( "mCosineSimilarityOnlyIndexable", mCosineSimilarityIndexableOnly )
					.id1595569444( "mCosineSimilarityIgnorePaginated", mCosineSimilarityIgnorePaginated )
					.id1595569444( "mLowRelevanceEnabled", mLowRelevanceEnabled )
					.id1595569444( "mLowRelevanceThreshold", mLowRelevanceThreshold )
					.id1595569444( "mLowRelevanceOnlyIndexable", mLowRelevanceIndexableOnly )
					.id1595569444( "mLowRelevanceIgnorePaginated", mLowRelevanceIgnorePaginated )
					.id1595569444( "mEmbeddingFilterInfoList", mEmbeddingFilterInfoList )
					.toString();
	}

	@Override
	public boolean equals( Object obj )
	{
		if( this == obj )
		{
			return true;
		}

		// getClass is used instead of instanceof, so a subclass instance never equals an
		// EmbeddingsConfig and equals stays symmetric.
		if( obj == null || getClass() != obj.getClass() )
		{
			return false;
		}

		final EmbeddingsConfig config = ( EmbeddingsConfig ) obj;

		// Doubles use EqualsBuilder's bit-pattern comparison, so 0.0 and -0.0 differ and NaN
		// equals NaN. The filter list compares element by element in order, so the same rules in
		// another order are unequal.
		return new EqualsBuilder()
					.append( mEnabled, config.mEnabled )
					.append( mEmbeddingPrompt, config.mEmbeddingPrompt )
					.append( mCosineSimilarityEnabled, config.mCosineSimilarityEnabled )
					.append( mCosineSimilarityThreshold, config.mCosineSimilarityThreshold )
					.append( mCosineSimilarityIndexableOnly, config.mCosineSimilarityIndexableOnly )
					.append( mCosineSimilarityIgnorePaginated, config.mCosineSimilarityIgnorePaginated )
					.append( mLowRelevanceEnabled, config.mLowRelevanceEnabled )
					.append( mLowRelevanceThreshold, config.mLowRelevanceThreshold )
					.append( mLowRelevanceIndexableOnly, config.mLowRelevanceIndexableOnly )
					.append( mLowRelevanceIgnorePaginated, config.mLowRelevanceIgnorePaginated )
					.append( mEmbeddingFilterInfoList, config.mEmbeddingFilterInfoList )
					.isEquals();
	}

	@Override
	public int hashCode()
	{
		// Covers the same eleven fields as equals, so equal configs hash alike; keep the two field
		// lists in step.
		return new HashCodeBuilder( 17, 37 )
					.append( mEnabled )
					.append( mEmbeddingPrompt )
					.append( mCosineSimilarityEnabled )
					.append( mCosineSimilarityThreshold )
					.append( mCosineSimilarityIndexableOnly )
					.append( mCosineSimilarityIgnorePaginated )
					.append( mLowRelevanceEnabled )
					.append( mLowRelevanceThreshold )
					.append( mLowRelevanceIndexableOnly )
					.append( mLowRelevanceIgnorePaginated )
					.append( mEmbeddingFilterInfoList )
					.toHashCode();
	}

	/**
	 * Replaces default deserialization: each field is assigned from a lookup keyed by its name,
	 * and each call's second argument is the default the no-arg constructor uses for that field.
	 */
	private void readObject( ObjectInputStream objectInputStream ) throws IOException
	{
		id objectInput = new id( objectInputStream );

		mEnabled = objectInput.id1595569444( "mEnabled", DEFAULT_ENABLED );

		// A missing prompt comes back as null, which leaves both checks inactive whatever the
		// flags say.
		mEmbeddingPrompt = objectInput.id1595569444( "mEmbeddingPrompt", null );

		mCosineSimilarityEnabled = objectInput.id1595569444( "mCosineSimilarityEnabled", DEFAULT_COSINE_SIMILARITY_ENABLED );
		mCosineSimilarityThreshold = objectInput.id1595569444( "mCosineSimilarityThreshold", DEFAULT_COSINE_SIMILARITY_THRESHOLD );
		mCosineSimilarityIndexableOnly = objectInput.id1595569444( "mCosineSimilarityIndexableOnly", DEFAULT_COSINE_SIMILARITY_INDEXABLE_ONLY );
		mCosineSimilarityIgnorePaginated = objectInput.id1595569444( "mCosineSimilarityIgnorePaginated", DEFAULT_COSINE_SIMILARITY_IGNORE_PAGINATED );

		mLowRelevanceEnabled = objectInput.id1595569444( "mLowRelevanceEnabled", DEFAULT_LOW_RELEVANCE_ENABLED );
		mLowRelevanceThreshold = objectInput.id1595569444( "mLowRelevanceThreshold", DEFAULT_LOW_RELEVANCE_THRESHOLD );
		mLowRelevanceIndexableOnly = objectInput.id1595569444( "mLowRelevanceIndexableOnly", DEFAULT_LOW_RELEVANCE_INDEXABLE_ONLY );
		mLowRelevanceIgnorePaginated = objectInput.id1595569444( "mLowRelevanceIgnorePaginated", DEFAULT_LOW_RELEVANCE_IGNORE_PAGINATED );

		// The fallback is a new empty list per call, never shared between instances, so the copy
		// constructor's forEach has a list to iterate when this key is absent.
		mEmbeddingFilterInfoList = objectInput.id1595569444( "mEmbeddingFilterInfoList", new ArrayList< EmbeddingFilterInfo >() );
	}
}

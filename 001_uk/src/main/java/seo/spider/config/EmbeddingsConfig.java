/*
 * Holds the settings for two embedding-based page checks, semantic similarity and low relevance,
 * for JSON config editing and Java serialisation. A master switch, a prompt reference and a
 * per-check switch together decide whether each check can run, as reported by
 * isCosineSimilarityRunnable and isLowRelevanceRunnable. Each check also has a threshold and two
 * page-scope flags. Semantic similarity can also be narrowed by a list of URL pairing rules. The
 * no-arg constructor, the copy constructor and readObject each fill every field, and the latter
 * two draw on the same default constants.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonInclude;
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
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.serialisation.ObjectFieldReader;

@JsonClassDescription("Embeddings: two checks on the vectors an AI provider prompt with modelCategory EMBEDDINGS returns for each page while crawling. Semantic similarity flags pages whose content means nearly the same as another page's; low relevance flags pages far from the average vector of the pages it covers. Each needs enabled, embeddingPrompt and its own *Enabled switch, and runs only in crawl analysis: crawlAnalysisConfig.autoAnalyse true and 'DuplicateContentCrawlAnalysis' not disabled. Results are the Content filters Semantically Similar and Low Relevance Content.")
@JsonInclude(JsonInclude.Include.NON_NULL)
@ValidEmbeddingsConfig
public class EmbeddingsConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private static String description = "Embeddings: two checks on the vectors an AI provider prompt with modelCategory EMBEDDINGS returns for each page while crawling. Semantic similarity flags pages whose content means nearly the same as another page's; low relevance flags pages far from the average vector of the pages it covers. Each needs enabled, embeddingPrompt and its own *Enabled switch, and runs only in crawl analysis: crawlAnalysisConfig.autoAnalyse true and 'DuplicateContentCrawlAnalysis' not disabled. Results are the Content filters Semantically Similar and Low Relevance Content.";
	private static double cosineThresholdMin = 0.5;
	private static double cosineThresholdMax = 1.0;
	private static double lowRelevanceThresholdMin = 0.0;
	private static double lowRelevanceThresholdMax = 0.9;

	// Defaults for each setting.
	private static final boolean defaultEnabled = false;
	/**
	 * Both the no-arg constructor and readObject use these constants, so a fresh config and a
	 * deserialised one lacking a field get the same value.
	 */
	private static final boolean defaultCosineSimilarityEnabled = false;
	private static final double defaultCosineSimilarityThreshold = 0.95;
	private static final boolean defaultCosineSimilarityIndexableOnly = true;
	private static final boolean defaultCosineSimilarityIgnorePaginated = true;
	private static final boolean defaultLowRelevanceEnabled = false;
	private static final double defaultLowRelevanceThreshold = 0.4;
	private static final boolean defaultLowRelevanceIndexableOnly = true;
	private static final boolean defaultLowRelevanceIgnorePaginated = false;

	private static final String cosineSimilarityThresholdDescription = "A page is flagged when its closest compared page scores above this (0.5-1.0, not a percentage; default 0.95).";
	private static final String cosineSimilarityIgnorePaginatedDescription = "Paginated means the page has a rel=\"prev\" link, so the first page of a series is still checked.";
	private static final String lowRelevanceThresholdDescription = "A page is flagged when its similarity to the average vector of the pages this check covers is below this (0.0-0.9; default 0.4).";
	private static final String lowRelevanceIgnorePaginatedDescription = "See cosineSimilarityIgnorePaginated.";
	private static final String embeddingPromptDescription =
			"The prompt whose vectors both checks and sf_export_embeddings read. It must have modelCategory EMBEDDINGS; while enabled is true, anything else is refused with the valid choices. Replacing that provider's prompts can move the prompt this points at.";
	private static final String embeddingFilterInfoListDescription =
			"Semantic similarity only. A page whose URL matches a rule's regEx is compared only with pages whose URL matches that rule's otherRegEx; the first matching rule applies, and a page matching none is compared with every page. Both are found anywhere in the URL. Replaced wholesale.";

	/**
	 * Master switch: neither check is runnable while this is false, whatever its own switch says.
	 */
	@JsonProperty("enabled")
	private boolean mEnabled;
	/**
	 * A null prompt, the constructor default, makes both runnable checks return false even when
	 * every switch is on.
	 */
	@JsonPropertyDescription(embeddingPromptDescription)
	@Valid
	@JsonProperty("embeddingPrompt")
	private EmbeddingPrompt mEmbeddingPrompt;

	@JsonProperty("cosineSimilarityEnabled")
	private boolean mCosineSimilarityEnabled;
	/**
	 * The 0.5-1.0 bound applies only when the object goes through bean validation. The setter
	 * stores any double it is given.
	 */
	@JsonPropertyDescription(cosineSimilarityThresholdDescription)
	@DecimalMin(value = "0.5")
	@DecimalMax(value = "1.0")
	@JsonProperty("cosineSimilarityThreshold")
	private double mCosineSimilarityThreshold;
	@JsonProperty("cosineSimilarityIndexableOnly")
	private boolean mCosineSimilarityIndexableOnly;
	@JsonPropertyDescription(cosineSimilarityIgnorePaginatedDescription)
	@JsonProperty("cosineSimilarityIgnorePaginated")
	private boolean mCosineSimilarityIgnorePaginated;

	@JsonProperty("lowRelevanceEnabled")
	private boolean mLowRelevanceEnabled;
	/**
	 * As with the similarity threshold, the 0.0-0.9 bound is enforced only by validation, not by
	 * setLowRelevanceThreshold.
	 */
	@JsonPropertyDescription(lowRelevanceThresholdDescription)
	@DecimalMin(value = "0.0")
	@DecimalMax(value = "0.9")
	@JsonProperty("lowRelevanceThreshold")
	private double mLowRelevanceThreshold;
	@JsonProperty("lowRelevanceIndexableOnly")
	private boolean mLowRelevanceIndexableOnly;
	@JsonPropertyDescription(lowRelevanceIgnorePaginatedDescription)
	@JsonProperty("lowRelevanceIgnorePaginated")
	private boolean mLowRelevanceIgnorePaginated;

	/** Replaced wholesale by a config edit. */
	@JsonPropertyDescription(embeddingFilterInfoListDescription)
	@Valid
	@JsonProperty("embeddingFilterInfoList")
	private List<EmbeddingFilterInfo> mEmbeddingFilterInfoList;

	/**
	 * Starts with both checks and the master switch off, no prompt and an empty rule list, so
	 * nothing is runnable until the user sets enabled, a prompt and a per-check switch.
	 */
	public EmbeddingsConfig() {
		mEnabled = defaultEnabled;
		mEmbeddingPrompt = null;

		mCosineSimilarityEnabled = defaultCosineSimilarityEnabled;
		mCosineSimilarityThreshold = defaultCosineSimilarityThreshold;
		mCosineSimilarityIndexableOnly = defaultCosineSimilarityIndexableOnly;
		mCosineSimilarityIgnorePaginated = defaultCosineSimilarityIgnorePaginated;

		mLowRelevanceEnabled = defaultLowRelevanceEnabled;
		mLowRelevanceThreshold = defaultLowRelevanceThreshold;
		mLowRelevanceIndexableOnly = defaultLowRelevanceIndexableOnly;
		mLowRelevanceIgnorePaginated = defaultLowRelevanceIgnorePaginated;

		// No default entries: users supply their own page-URL pairings.
		mEmbeddingFilterInfoList = new ArrayList<>();
	}

	/**
	 * Deep copy: the prompt and each filter rule are rebuilt through their copy constructors, so
	 * editing the copy's prompt or rules leaves the source untouched.
	 */
	public EmbeddingsConfig(EmbeddingsConfig source) {
		mEnabled = source.mEnabled;
		mEmbeddingPrompt = source.mEmbeddingPrompt == null ? null : new EmbeddingPrompt(source.mEmbeddingPrompt);

		mCosineSimilarityEnabled = source.mCosineSimilarityEnabled;
		mCosineSimilarityThreshold = source.mCosineSimilarityThreshold;
		mCosineSimilarityIndexableOnly = source.mCosineSimilarityIndexableOnly;
		mCosineSimilarityIgnorePaginated = source.mCosineSimilarityIgnorePaginated;

		mLowRelevanceEnabled = source.mLowRelevanceEnabled;
		mLowRelevanceThreshold = source.mLowRelevanceThreshold;
		mLowRelevanceIndexableOnly = source.mLowRelevanceIndexableOnly;
		mLowRelevanceIgnorePaginated = source.mLowRelevanceIgnorePaginated;

		mEmbeddingFilterInfoList = new ArrayList<>();
		// The source list must be non-null; calling forEach on a null list throws
		// NullPointerException.
		source.mEmbeddingFilterInfoList.forEach(info -> mEmbeddingFilterInfoList.add(new EmbeddingFilterInfo(info)));
	}

	public final boolean getEnabled() {
		return mEnabled;
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public final EmbeddingPrompt getEmbeddingPrompt() {
		return mEmbeddingPrompt;
	}

	public final void setEmbeddingPrompt(EmbeddingPrompt embeddingPrompt) {
		mEmbeddingPrompt = embeddingPrompt;
	}

	public final boolean getCosineSimilarityEnabled() {
		return mCosineSimilarityEnabled;
	}

	public void setCosineSimilarityEnabled(boolean cosineSimilarityEnabled) {
		mCosineSimilarityEnabled = cosineSimilarityEnabled;
	}

	public final double getCosineSimilarityThreshold() {
		return mCosineSimilarityThreshold;
	}

	public final void setCosineSimilarityThreshold(double cosineSimilarityThreshold) {
		mCosineSimilarityThreshold = cosineSimilarityThreshold;
	}

	public final boolean getCosineSimilarityIndexableOnly() {
		return mCosineSimilarityIndexableOnly;
	}

	public void setCosineSimilarityIndexableOnly(boolean cosineSimilarityIndexableOnly) {
		mCosineSimilarityIndexableOnly = cosineSimilarityIndexableOnly;
	}

	public final boolean getCosineSimilarityIgnorePaginated() {
		return mCosineSimilarityIgnorePaginated;
	}

	public void setCosineSimilarityIgnorePaginated(boolean cosineSimilarityIgnorePaginated) {
		mCosineSimilarityIgnorePaginated = cosineSimilarityIgnorePaginated;
	}

	/**
	 * True only when all three hold. For example, enabled and cosineSimilarityEnabled true with a
	 * null prompt gives false.
	 */
	public final boolean isCosineSimilarityRunnable() {
		return mEnabled && mCosineSimilarityEnabled && mEmbeddingPrompt != null;
	}

	public final boolean getLowRelevanceEnabled() {
		return mLowRelevanceEnabled;
	}

	public void setLowRelevanceEnabled(boolean lowRelevanceEnabled) {
		mLowRelevanceEnabled = lowRelevanceEnabled;
	}

	public final double getLowRelevanceThreshold() {
		return mLowRelevanceThreshold;
	}

	public final void setLowRelevanceThreshold(double lowRelevanceThreshold) {
		mLowRelevanceThreshold = lowRelevanceThreshold;
	}

	public final boolean getLowRelevanceIndexableOnly() {
		return mLowRelevanceIndexableOnly;
	}

	public void setLowRelevanceIndexableOnly(boolean lowRelevanceIndexableOnly) {
		mLowRelevanceIndexableOnly = lowRelevanceIndexableOnly;
	}

	public final boolean getLowRelevanceIgnorePaginated() {
		return mLowRelevanceIgnorePaginated;
	}

	public void setLowRelevanceIgnorePaginated(boolean lowRelevanceIgnorePaginated) {
		mLowRelevanceIgnorePaginated = lowRelevanceIgnorePaginated;
	}

	/**
	 * Returns the held list itself, not a copy, so adding or removing through it changes this
	 * config. No setter exists, so this is the only way to edit the rules.
	 */
	public final List<EmbeddingFilterInfo> getEmbeddingFilterInfoList() {
		return mEmbeddingFilterInfoList;
	}

	/**
	 * Same three-part test as isCosineSimilarityRunnable, with the low-relevance switch in place
	 * of the similarity one.
	 */
	public final boolean isLowRelevanceRunnable() {
		return mEnabled && mLowRelevanceEnabled && mEmbeddingPrompt != null;
	}

	@Override
	public String toString() {
		// The prefix and two labels (mCosineSimilarityOnlyIndexable, mLowRelevanceOnlyIndexable)
		// differ from the class and field names, so search log output by these strings.
		return new PrefixedToStringBuilder("VectorEmbeddingsConfig", this)
				.append("mEnabled", mEnabled)
				.append("mEmbeddingPrompt", mEmbeddingPrompt)
				.append("mCosineSimilarityEnabled", mCosineSimilarityEnabled)
				.append("mCosineSimilarityThreshold", mCosineSimilarityThreshold)
				.append("mCosineSimilarityOnlyIndexable", mCosineSimilarityIndexableOnly)
				.append("mCosineSimilarityIgnorePaginated", mCosineSimilarityIgnorePaginated)
				.append("mLowRelevanceEnabled", mLowRelevanceEnabled)
				.append("mLowRelevanceThreshold", mLowRelevanceThreshold)
				.append("mLowRelevanceOnlyIndexable", mLowRelevanceIndexableOnly)
				.append("mLowRelevanceIgnorePaginated", mLowRelevanceIgnorePaginated)
				.append("mEmbeddingFilterInfoList", mEmbeddingFilterInfoList)
				.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		// Comparing exact classes means a subclass instance is never equal to an EmbeddingsConfig,
		// even with identical fields.
		if ((o == null) || (getClass() != o.getClass())) {
			return false;
		}

		EmbeddingsConfig that = (EmbeddingsConfig) o;

		// The prompt and the rule list are compared through their own equals methods, and the list
		// order matters. The doubles are compared exactly, so 0.95 and 0.9500001 differ.
		return new EqualsBuilder()
				.append(mEnabled, that.mEnabled)
				.append(mEmbeddingPrompt, that.mEmbeddingPrompt)

				.append(mCosineSimilarityEnabled, that.mCosineSimilarityEnabled)
				.append(mCosineSimilarityThreshold, that.mCosineSimilarityThreshold)
				.append(mCosineSimilarityIndexableOnly, that.mCosineSimilarityIndexableOnly)
				.append(mCosineSimilarityIgnorePaginated, that.mCosineSimilarityIgnorePaginated)

				.append(mLowRelevanceEnabled, that.mLowRelevanceEnabled)
				.append(mLowRelevanceThreshold, that.mLowRelevanceThreshold)
				.append(mLowRelevanceIndexableOnly, that.mLowRelevanceIndexableOnly)
				.append(mLowRelevanceIgnorePaginated, that.mLowRelevanceIgnorePaginated)

				.append(mEmbeddingFilterInfoList, that.mEmbeddingFilterInfoList)
				.isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields equals compares, so equal configs always hash alike.
		return new HashCodeBuilder(17, 37)
				.append(mEnabled)
				.append(mEmbeddingPrompt)

				.append(mCosineSimilarityEnabled)
				.append(mCosineSimilarityThreshold)
				.append(mCosineSimilarityIndexableOnly)
				.append(mCosineSimilarityIgnorePaginated)

				.append(mLowRelevanceEnabled)
				.append(mLowRelevanceThreshold)
				.append(mLowRelevanceIndexableOnly)
				.append(mLowRelevanceIgnorePaginated)

				.append(mEmbeddingFilterInfoList)
				.toHashCode();
	}

	/**
	 * Rebuilds each field by name, passing as fallback the same default the no-arg constructor
	 * uses. A field added to the class should be read here with its default constant too.
	 */
	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream ois) throws IOException {
		ObjectFieldReader r = new ObjectFieldReader(ois);

		mEnabled = r.getBoolean("mEnabled", defaultEnabled);

		mEmbeddingPrompt = (EmbeddingPrompt) r.getObject("mEmbeddingPrompt", null);

		mCosineSimilarityEnabled = r.getBoolean("mCosineSimilarityEnabled", defaultCosineSimilarityEnabled);
		mCosineSimilarityThreshold = r.getDouble("mCosineSimilarityThreshold", defaultCosineSimilarityThreshold);
		mCosineSimilarityIndexableOnly = r.getBoolean("mCosineSimilarityIndexableOnly", defaultCosineSimilarityIndexableOnly);
		mCosineSimilarityIgnorePaginated = r.getBoolean("mCosineSimilarityIgnorePaginated", defaultCosineSimilarityIgnorePaginated);

		mLowRelevanceEnabled = r.getBoolean("mLowRelevanceEnabled", defaultLowRelevanceEnabled);
		mLowRelevanceThreshold = r.getDouble("mLowRelevanceThreshold", defaultLowRelevanceThreshold);
		mLowRelevanceIndexableOnly = r.getBoolean("mLowRelevanceIndexableOnly", defaultLowRelevanceIndexableOnly);
		mLowRelevanceIgnorePaginated = r.getBoolean("mLowRelevanceIgnorePaginated", defaultLowRelevanceIgnorePaginated);

		// The stored list is cast to ArrayList unchecked; its element type is not checked at this
		// point.
		mEmbeddingFilterInfoList = (ArrayList<EmbeddingFilterInfo>) r.getObject(
				"mEmbeddingFilterInfoList", new ArrayList<>()
		);
	}
}

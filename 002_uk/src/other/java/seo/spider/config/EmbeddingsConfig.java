package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;
import uk.co.mivotor.utils.N.SerializedFields;
import uk.co.mivotor.utils.R.ToStringHelper;

/**
 * Contains all settings related to Vector Embeddings.
 */
public class EmbeddingsConfig implements Serializable
{
    private static final long serialVersionUID = 1L;

    private static final boolean DEFAULT_ENABLED = false;

    private static final boolean DEFAULT_COSINE_SIMILARITY_ENABLED = false;
    /**
     * Similarity thresholds for the two checks; the default cosine value requires pages to be very
     * close, at 0.95, while low relevance uses 0.40.
     */
    private static final double DEFAULT_COSINE_SIMILARITY_THRESHOLD = 0.95;
    private static final boolean DEFAULT_COSINE_SIMILARITY_INDEXABLE_ONLY = true;
    private static final boolean DEFAULT_COSINE_SIMILARITY_IGNORE_PAGINATED = true;

    private static final boolean DEFAULT_LOW_RELEVANCE_ENABLED = false;
    private static final double DEFAULT_LOW_RELEVANCE_THRESHOLD = 0.40;
    private static final boolean DEFAULT_LOW_RELEVANCE_INDEXABLE_ONLY = true;
    private static final boolean DEFAULT_LOW_RELEVANCE_IGNORE_PAGINATED = false;

    private boolean mEnabled;
    private EmbeddingPrompt mEmbeddingPrompt;

    private boolean mCosineSimilarityEnabled;
    private double mCosineSimilarityThreshold;
    private boolean mCosineSimilarityIndexableOnly;
    private boolean mCosineSimilarityIgnorePaginated;

    private boolean mLowRelevanceEnabled;
    private double mLowRelevanceThreshold;
    private boolean mLowRelevanceIndexableOnly;
    private boolean mLowRelevanceIgnorePaginated;

    /** The default {@link EmbeddingsConfig} constructor */
    EmbeddingsConfig()
    {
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
    }

    /**
     * Instantiates a new {@link EmbeddingsConfig} using the config from the supplied {@code pOther} argument
     *
     * @param pOther the {@link EmbeddingsConfig} to copy from
     */
    public EmbeddingsConfig(EmbeddingsConfig pOther)
    {
        mEnabled = pOther.mEnabled;
        // The prompt is shared by reference, not copied.
        mEmbeddingPrompt = pOther.mEmbeddingPrompt;
        mCosineSimilarityEnabled = pOther.mCosineSimilarityEnabled;
        mCosineSimilarityThreshold = pOther.mCosineSimilarityThreshold;
        mCosineSimilarityIndexableOnly = pOther.mCosineSimilarityIndexableOnly;
        mCosineSimilarityIgnorePaginated = pOther.mCosineSimilarityIgnorePaginated;
        mLowRelevanceEnabled = pOther.mLowRelevanceEnabled;
        mLowRelevanceThreshold = pOther.mLowRelevanceThreshold;
        mLowRelevanceIndexableOnly = pOther.mLowRelevanceIndexableOnly;
        mLowRelevanceIgnorePaginated = pOther.mLowRelevanceIgnorePaginated;
    }

    /**
     * Gets if Embeddings are enabled.
     *
     * @return {@code true} if Embeddings are enabled
     */
    public final boolean isEnabled()
    {
        return mEnabled;
    }

    /**
     * Sets if Embeddings are enabled.
     *
     * @param pEnabled if Embeddings are enabled
     */
    public void setEnabled(boolean pEnabled)
    {
        this.mEnabled = pEnabled;
    }

    /**
     * Gets the selected {@link EmbeddingPrompt}
     *
     * @return the selected {@link EmbeddingPrompt}
     */
    public final EmbeddingPrompt getEmbeddingPrompt()
    {
        return mEmbeddingPrompt;
    }

    /**
     * Sets the selected {@link EmbeddingPrompt}.
     *
     * @param pEmbeddingPrompt the prompt to select
     */
    public final void setEmbeddingPrompt(EmbeddingPrompt pEmbeddingPrompt)
    {
        mEmbeddingPrompt = pEmbeddingPrompt;
    }

    /**
     * Gets whether Cosine Similarity is enabled
     *
     * @return if Cosine Similarity is enabled
     */
    public final boolean isCosineSimilarityEnabled()
    {
        return mCosineSimilarityEnabled;
    }

    /**
     * Sets whether Cosine Similarity is enabled
     *
     * @param pCosineSimilarityEnabled if Cosine Similarity is enabled
     */
    public void setCosineSimilarityEnabled(boolean pCosineSimilarityEnabled)
    {
        this.mCosineSimilarityEnabled = pCosineSimilarityEnabled;
    }

    /**
     * Gets the Cosine Similarity threshold
     *
     * @return the Cosine Similarity threshold
     */
    public final double getCosineSimilarityThreshold()
    {
        return mCosineSimilarityThreshold;
    }

    /**
     * Sets the Cosine Similarity threshold
     *
     * @param pCosineSimilarityThreshold the Cosine Similarity threshold
     */
    public final void setCosineSimilarityThreshold(double pCosineSimilarityThreshold)
    {
        this.mCosineSimilarityThreshold = pCosineSimilarityThreshold;
    }

    /**
     * Gets if the Cosine Similarity results are limited to indexable URLs only
     *
     * @return if the Cosine Similarity results are limited to indexable URLs only
     */
    public final boolean isCosineSimilarityIndexableOnly()
    {
        return mCosineSimilarityIndexableOnly;
    }

    /**
     * Sets if the Cosine Similarity results should be limited to indexable URLs only
     *
     * @param pCosineSimilarityIndexableOnly if the Cosine Similarity results should be limited to indexable URLs only
     */
    public void setCosineSimilarityIndexableOnly(boolean pCosineSimilarityIndexableOnly)
    {
        this.mCosineSimilarityIndexableOnly = pCosineSimilarityIndexableOnly;
    }

    /**
     * Gets if the Cosine Similarity results ignore paginated URLs
     *
     * @return if the Cosine Similarity results ignore paginated URLs
     */
    public final boolean isCosineSimilarityIgnorePaginated()
    {
        return mCosineSimilarityIgnorePaginated;
    }

    /**
     * Sets if the Cosine Similarity results should ignore paginated URLs
     *
     * @param pCosineSimilarityIgnorePaginated if the Cosine Similarity results should ignore paginated URLs
     */
    public void setCosineSimilarityIgnorePaginated(boolean pCosineSimilarityIgnorePaginated)
    {
        this.mCosineSimilarityIgnorePaginated = pCosineSimilarityIgnorePaginated;
    }

    /**
     * Gets whether Embeddings are enabled, Cosine Similarity is enabled, and a {@link EmbeddingPrompt} has been set. This indicates Cosine Similarity can be used.
     *
     * @return {@code true} if Cosine Similarity can be used
     */
    public final boolean isCosineSimilarityActive()
    {
        // Enabling the feature, enabling the check and choosing a prompt are all required. A null
        // prompt keeps the check inactive even when both flags are true.
        return mEnabled && mCosineSimilarityEnabled && mEmbeddingPrompt != null;
    }

    /**
     * Gets whether Low Relevance is enabled
     *
     * @return if Low Relevance is enabled
     */
    public final boolean isLowRelevanceEnabled()
    {
        return mLowRelevanceEnabled;
    }

    /**
     * Sets whether Low Relevance is enabled
     *
     * @param pLowRelevanceEnabled if Low Relevance is enabled
     */
    public void setLowRelevanceEnabled(boolean pLowRelevanceEnabled)
    {
        this.mLowRelevanceEnabled = pLowRelevanceEnabled;
    }

    /**
     * Gets the Low Relevance threshold
     *
     * @return the Low Relevance threshold
     */
    public final double getLowRelevanceThreshold()
    {
        return mLowRelevanceThreshold;
    }

    /**
     * Sets the Low Relevance threshold
     *
     * @param pLowRelevanceThreshold the Low Relevance threshold
     */
    public final void setLowRelevanceThreshold(double pLowRelevanceThreshold)
    {
        this.mLowRelevanceThreshold = pLowRelevanceThreshold;
    }

    /**
     * Gets if the Low Relevance results are limited to indexable URLs only
     *
     * @return if the Low Relevance results are limited to indexable URLs only
     */
    public final boolean isLowRelevanceIndexableOnly()
    {
        return mLowRelevanceIndexableOnly;
    }

    /**
     * Sets if the Low Relevance results should be limited to indexable URLs only
     *
     * @param pLowRelevanceIndexableOnly if the Low Relevance results should be limited to indexable URLs only
     */
    public void setLowRelevanceIndexableOnly(boolean pLowRelevanceIndexableOnly)
    {
        this.mLowRelevanceIndexableOnly = pLowRelevanceIndexableOnly;
    }

    /**
     * Gets if the Low Relevance results ignore paginated URLs
     *
     * @return if the Low Relevance results ignore paginated URLs
     */
    public final boolean isLowRelevanceIgnorePaginated()
    {
        return mLowRelevanceIgnorePaginated;
    }

    /**
     * Sets if the Low Relevance results should ignore paginated URLs
     *
     * @param pLowRelevanceIgnorePaginated if the Low Relevance results should ignore paginated URLs
     */
    public void setLowRelevanceIgnorePaginated(boolean pLowRelevanceIgnorePaginated)
    {
        this.mLowRelevanceIgnorePaginated = pLowRelevanceIgnorePaginated;
    }

    /**
     * Gets whether Embeddings are enabled, Low Relevance is enabled, and a {@link EmbeddingPrompt}
     * has been set. This indicates Low Relevance can be used.
     *
     * @return {@code true} if Low Relevance can be used
     */
    public final boolean isLowRelevanceActive()
    {
        // Uses the same three conditions as isCosineSimilarityActive but with the low relevance
        // flag.
        return mEnabled && mLowRelevanceEnabled && mEmbeddingPrompt != null;
    }

    @Override
    public String toString()
    {
        // These labels, such as mCosineSimilarityOnlyIndexable, are not the field names; the
        // readObject method also accepts the same OnlyIndexable names.
        return new ToStringHelper("VectorEmbeddingsConfig", this)
                .add("mEnabled", mEnabled)
                .add("mEmbeddingPrompt", mEmbeddingPrompt)
                .add("mCosineSimilarityEnabled", mCosineSimilarityEnabled)
                .add("mCosineSimilarityThreshold", mCosineSimilarityThreshold)
                .add("mCosineSimilarityOnlyIndexable", mCosineSimilarityIndexableOnly)
                .add("mCosineSimilarityIgnorePaginated", mCosineSimilarityIgnorePaginated)
                .add("mLowRelevanceEnabled", mLowRelevanceEnabled)
                .add("mLowRelevanceThreshold", mLowRelevanceThreshold)
                .add("mLowRelevanceOnlyIndexable", mLowRelevanceIndexableOnly)
                .add("mLowRelevanceIgnorePaginated", mLowRelevanceIgnorePaginated)
                .toString();
    }

    @Override
    public boolean equals(Object pOther)
    {
        if(this == pOther)
        {
            return true;
        }
        if(pOther == null || getClass() != pOther.getClass())
        {
            return false;
        }

        EmbeddingsConfig otherConfig = (EmbeddingsConfig) pOther;

        return new EqualsBuilder()
                .append(this.mEnabled, otherConfig.mEnabled)
                .append(this.mEmbeddingPrompt, otherConfig.mEmbeddingPrompt)
                .append(this.mCosineSimilarityEnabled, otherConfig.mCosineSimilarityEnabled)
                .append(this.mCosineSimilarityThreshold, otherConfig.mCosineSimilarityThreshold)
                .append(this.mCosineSimilarityIndexableOnly, otherConfig.mCosineSimilarityIndexableOnly)
                .append(this.mCosineSimilarityIgnorePaginated, otherConfig.mCosineSimilarityIgnorePaginated)
                .append(this.mLowRelevanceEnabled, otherConfig.mLowRelevanceEnabled)
                .append(this.mLowRelevanceThreshold, otherConfig.mLowRelevanceThreshold)
                .append(this.mLowRelevanceIndexableOnly, otherConfig.mLowRelevanceIndexableOnly)
                .append(this.mLowRelevanceIgnorePaginated, otherConfig.mLowRelevanceIgnorePaginated)
                .isEquals();
    }

    @Override
    public int hashCode()
    {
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
                .toHashCode();
    }

    // custom deserialization
    private void readObject(ObjectInputStream pStream) throws IOException, ClassNotFoundException
    {
        SerializedFields pFields = new SerializedFields(pStream);

        // Each field falls back to its declared default when it is absent from the stream, so data
        // written before a field existed still loads.
        mEnabled = pFields.get("mEnabled", DEFAULT_ENABLED);
        mEmbeddingPrompt = (EmbeddingPrompt) pFields.get("mEmbeddingPrompt", null);

        mCosineSimilarityEnabled = pFields.get("mCosineSimilarityEnabled", DEFAULT_COSINE_SIMILARITY_ENABLED);
        mCosineSimilarityThreshold = pFields.get("mCosineSimilarityThreshold", DEFAULT_COSINE_SIMILARITY_THRESHOLD);
        // The stored name is the field name; the older mCosineSimilarityOnlyIndexable name is also
        // accepted. Renaming either side would silently reset the value to its default on load.
        mCosineSimilarityIndexableOnly = pFields.get("mCosineSimilarityIndexableOnly", pFields.get("mCosineSimilarityOnlyIndexable", DEFAULT_COSINE_SIMILARITY_INDEXABLE_ONLY));
        mCosineSimilarityIgnorePaginated = pFields.get("mCosineSimilarityIgnorePaginated", DEFAULT_COSINE_SIMILARITY_IGNORE_PAGINATED);

        mLowRelevanceEnabled = pFields.get("mLowRelevanceEnabled", DEFAULT_LOW_RELEVANCE_ENABLED);
        mLowRelevanceThreshold = pFields.get("mLowRelevanceThreshold", DEFAULT_LOW_RELEVANCE_THRESHOLD);
        // This also reads the OnlyIndexable name, matching the key read for the cosine similarity
        // setting.
        mLowRelevanceIndexableOnly = pFields.get("mLowRelevanceIndexableOnly", pFields.get("mLowRelevanceOnlyIndexable", DEFAULT_LOW_RELEVANCE_INDEXABLE_ONLY));
        mLowRelevanceIgnorePaginated = pFields.get("mLowRelevanceIgnorePaginated", DEFAULT_LOW_RELEVANCE_IGNORE_PAGINATED);
    }
}

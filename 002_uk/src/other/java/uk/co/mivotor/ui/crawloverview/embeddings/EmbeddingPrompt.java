/*
 * Immutable, serializable value pairing a provider name with a prompt index. Equality and hash
 * code both use exactly these two fields, so separately built instances with the same name and
 * index are interchangeable, for example as hash keys or selection values.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class EmbeddingPrompt implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String mProviderName;
    private final int mPromptIdx;

    public EmbeddingPrompt(final String providerName, final int promptIdx) {
        mProviderName = providerName;
        mPromptIdx = promptIdx;
    }

    public final String getProviderName() {
        return mProviderName;
    }

    public final int getPromptIdx() {
        return mPromptIdx;
    }

    @Override
    public String toString() {
        return new uk.co.mivotor.utils.R.id406866189("EmbeddingPrompt", this)
                .id1986286646("mProviderName", mProviderName)
                .id1986286646("mPromptIdx", mPromptIdx)
                .toString();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // The exact-class comparison means an instance of a subclass never equals an instance of
        // this class, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        final EmbeddingPrompt that = (EmbeddingPrompt) o;

        // EqualsBuilder treats two null provider names as equal, so a prompt with no provider name
        // still compares by index alone.
        return new EqualsBuilder()
                .append(mProviderName, that.mProviderName)
                .append(mPromptIdx, that.mPromptIdx)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // The two seeds must stay paired with the equals fields; hashing a field that equals
        // ignores would break hash-based lookups.
        return new HashCodeBuilder(17, 37)
                .append(mProviderName)
                .append(mPromptIdx)
                .toHashCode();
    }
}

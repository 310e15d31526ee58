/*
 * Serializable settings holding a similarity threshold and a set of HTML element lists. The
 * no-argument constructor uses a threshold of 90 and new element lists. The copy constructor
 * builds a new element-lists object from the source's, so the two configs never share that object.
 * Equality and hashing cover both fields.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.R.id406866189;
import uk.co.mivotor.utils.utils.id1494061527;

public class ContentChangeConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Applied only by the no-argument constructor; copies and deserialized objects keep the stored
     * value.
     */
    private static final int DEFAULT_SIMILARITY_THRESHOLD = 90;

    private int mSimilarityThreshold;
    private HtmlElementListsConfig mHtmlElementListsConfig;

    public ContentChangeConfig() {
        mSimilarityThreshold = DEFAULT_SIMILARITY_THRESHOLD;
        mHtmlElementListsConfig = new HtmlElementListsConfig();
    }

    public ContentChangeConfig(final ContentChangeConfig cfg) {
        mSimilarityThreshold = cfg.mSimilarityThreshold;
        mHtmlElementListsConfig = new HtmlElementListsConfig(cfg.mHtmlElementListsConfig);
    }

    /**
     * Runs after the default field restore. The element lists are reassigned to what
     * id1494061527.id1986286646 returns when given the restored value and a constructor reference
     * for a new instance.
     */
    private void readObject(final ObjectInputStream input) throws IOException, ClassNotFoundException {
        input.defaultReadObject();
        mHtmlElementListsConfig = id1494061527.id1986286646(mHtmlElementListsConfig, HtmlElementListsConfig::new);
    }

    public final int getSimilarityThreshold() {
        return mSimilarityThreshold;
    }

    /**
     * No range check, so any int is stored.
     */
    public final void setSimilarityThreshold(final int newThreshold) {
        mSimilarityThreshold = newThreshold;
    }

    public final HtmlElementListsConfig getHtmlElementListsConfig() {
        return mHtmlElementListsConfig;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean equal = true;

        // Requires exactly the same class, so a subclass instance never equals a base instance.
        if (this == obj) {
            equal = true;

        } else if (obj == null || getClass() != obj.getClass()) {
            equal = false;

        } else {
            final ContentChangeConfig pcgConfig = (ContentChangeConfig) obj;

            equal = new EqualsBuilder()
                            .append(mSimilarityThreshold, pcgConfig.mSimilarityThreshold)
                            .append(mHtmlElementListsConfig, pcgConfig.mHtmlElementListsConfig)
                            .isEquals();
        }

        return equal;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects get equal hashes.
        return new HashCodeBuilder(17, 37)
                .append(mSimilarityThreshold)
                .append(mHtmlElementListsConfig)
                .toHashCode();
    }

    @Override
    public String toString() {
        return new id406866189("ContentChangeParityConfig", this)
                .id1986286646("mSimilarityThreshold", mSimilarityThreshold)
                .id1986286646("mHtmlElementListsConfig", mHtmlElementListsConfig)
                .toString();
    }
}

package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.StyledToStringBuilder;
import uk.co.mivotor.utils.utils.ObjectUtils;

/**
 * Configures content change comparison
 * 
 *
 */
public class ContentChangeConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Percentage, so 90 means pages count as the same at 90% similarity.
	 */
	private static final int DEFAULT_SIMILARITY_THRESHOLD = 90;

	private int mSimilarityThreshold;
	private HtmlElementListsConfig mHtmlElementListsConfig;

	/**
	 * Constructor
	 */
	public ContentChangeConfig() {
		mSimilarityThreshold = DEFAULT_SIMILARITY_THRESHOLD;
		mHtmlElementListsConfig = new HtmlElementListsConfig();
	}

	/**
	 * Copy constructor
	 */
	public ContentChangeConfig(ContentChangeConfig config_) {
		mSimilarityThreshold = config_.mSimilarityThreshold;
		// Deep copy, so edits to the copy's element lists do not affect the source.
		mHtmlElementListsConfig = new HtmlElementListsConfig(config_.mHtmlElementListsConfig);
	}

	/**
	 * Returns percentage threshold to count pages as the same
	 */
	public final int getSimilarityThreshold() {
		return mSimilarityThreshold;
	}

	/**
	 * Sets percentage threshold to count pages as the same.
	 */
	public final void setSimilarityThreshold(int similarityThreshold) {
		this.mSimilarityThreshold = similarityThreshold;
	}

	/** @return wrapper class containing boolean flags for configuring which HTML elements should be considered in content analysis */
	public final HtmlElementListsConfig getHtmlElementListsConfig() {
		return mHtmlElementListsConfig;
	}

	/**
	 * Compares the threshold and the element lists only; equals and hashCode must use the same
	 * fields.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if ((obj == null) || (getClass() != obj.getClass()))
			return false;

		ContentChangeConfig other_ = (ContentChangeConfig) obj;

		EqualsBuilder eq_ = new EqualsBuilder()
				.append(mSimilarityThreshold, other_.mSimilarityThreshold)
				.append(mHtmlElementListsConfig, other_.mHtmlElementListsConfig);

		return eq_.isEquals();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder hashBuilder_ = new HashCodeBuilder(17, 37);

		hashBuilder_.append(mSimilarityThreshold)
				.append(mHtmlElementListsConfig);
		
		return hashBuilder_.toHashCode();
	}

	@Override
	public String toString() {
		// The label printed here differs from the class name.
		StyledToStringBuilder builder_ = new StyledToStringBuilder("ContentChangeParityConfig", this);

		builder_.appendInt("mSimilarityThreshold", mSimilarityThreshold)
				.appendField("mHtmlElementListsConfig", mHtmlElementListsConfig);

		return builder_.toString();
	}

	/**
	 * called on deserialization
	 */
	private void readObject(ObjectInputStream o) throws IOException, ClassNotFoundException {
		// Fields are read first, so the null check below sees the deserialized value.
		o.defaultReadObject();
		// Restore the default when the element lists config was not deserialized
		mHtmlElementListsConfig = ObjectUtils.defaultIfNull(mHtmlElementListsConfig, HtmlElementListsConfig::new);
	}

}

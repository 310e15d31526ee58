/*
 * Serializable, JSON-mapped settings for comparing page content: a similarity threshold percentage
 * and a nested HTML element lists config. Instances are created with defaults or as copies,
 * compared by value, and given a nested config after Java deserialization.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import jakarta.validation.Valid;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.utils.Values;

public class ContentChangeConfig implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Used by the no-argument constructor; the JSON description states a range of 0 to 100.
	 */
	private static final int DEFAULT_SIMILARITY_THRESHOLD = 90;

	private static final String SIMILARITY_DESCRIPTION = "Minimum content similarity percentage (0-100) above which two pages are considered near-duplicates when diffing content changes.";

	@JsonPropertyDescription(SIMILARITY_DESCRIPTION)
	@JsonProperty("similarityThreshold")
	private int mSimilarityThreshold;

	@JsonProperty("htmlElementListsConfig")
	@Valid
	private HtmlElementListsConfig mHtmlElementListsConfig;

	public ContentChangeConfig() {
		this.mSimilarityThreshold = DEFAULT_SIMILARITY_THRESHOLD;
		this.mHtmlElementListsConfig = new HtmlElementListsConfig();
	}

	/**
	 * Copies the threshold and builds a fresh HtmlElementListsConfig through its copy constructor,
	 * so the copy does not share that object with the source. A null argument throws
	 * NullPointerException.
	 */
	public ContentChangeConfig(ContentChangeConfig config) {
		this.mSimilarityThreshold = config.mSimilarityThreshold;
		this.mHtmlElementListsConfig = new HtmlElementListsConfig(config.mHtmlElementListsConfig);
	}

	public final int getSimilarityThreshold() {
		return this.mSimilarityThreshold;
	}

	public final void setSimilarityThreshold(int threshold) {
		this.mSimilarityThreshold = threshold;
	}

	public final HtmlElementListsConfig getHtmlElementListsConfig() {
		return this.mHtmlElementListsConfig;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The getClass comparison means a subclass instance never equals a ContentChangeConfig.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		ContentChangeConfig other = (ContentChangeConfig) obj;
		return new EqualsBuilder()
			.append(this.mSimilarityThreshold, other.mSimilarityThreshold)
			.append(this.mHtmlElementListsConfig, other.mHtmlElementListsConfig)
			.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
			.append(this.mSimilarityThreshold)
			.append(this.mHtmlElementListsConfig)
			.toHashCode();
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder("ContentChangeParityConfig", this)
			.append("mSimilarityThreshold", this.mSimilarityThreshold)
			.append("mHtmlElementListsConfig", this.mHtmlElementListsConfig)
			.toString();
	}

	/**
	 * Restores the default fields first, then passes the nested config to Values.getOrElse with
	 * HtmlElementListsConfig::new as the fallback, so a stream that left the field null gets a
	 * default instance.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		this.mHtmlElementListsConfig = Values.getOrElse(this.mHtmlElementListsConfig, HtmlElementListsConfig::new);
	}
}

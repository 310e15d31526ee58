/*
 * Carries the single flag that decides whether elements with the HTML hidden attribute stay in a
 * page's Markdown export, defaulting to false. The constructors and the setter are the only
 * writers, and equals, hashCode and toString each read only that flag.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Settings for the Markdown export.
 */
public class MarkdownConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private static MarkdownConfig sInstance = null;

	private static final String
			DESCRIPTION =
			"Whether elements with the HTML hidden attribute are kept in a page's Markdown export. "
					+ "The content area lists apply to the Markdown too; checkAltText and includeHiddenContent do not.";


	/**
	 * The description string becomes this property's JSON schema text, so editing it changes what
	 * API clients are told.
	 */
	@JsonPropertyDescription(DESCRIPTION)
	@JsonProperty("includeHiddenElements")
	private boolean mIncludeHiddenElements;

	// Builds a throwaway instance when the class is loaded.
	static {
		new MarkdownConfig();
	}

	public MarkdownConfig() {
		mIncludeHiddenElements = false;
	}

	/**
	 * Copy constructor
	 *
	 * @param pMarkdownConfig the config to copy
	 */
	public MarkdownConfig(
	final MarkdownConfig pMarkdownConfig) {
		mIncludeHiddenElements = pMarkdownConfig.mIncludeHiddenElements;
	}

	public final boolean isIncludeHiddenElements() {
		return mIncludeHiddenElements;
	}

	public void setIncludeHiddenElements(
	final boolean pIncludeHiddenElements) {
		mIncludeHiddenElements = pIncludeHiddenElements;
	}

	@Override
	public boolean equals(
	final Object pObject) {
		// Performs the same getClass-based check as the other configs, but with a single exit, so
		// a subclass instance is never equal.
		boolean rtn;
		if (this == pObject) {
			rtn = true;
		}
		else if (pObject != null && getClass() == pObject.getClass()) {
			MarkdownConfig that = (MarkdownConfig) pObject;
			rtn =
					new EqualsBuilder().append(mIncludeHiddenElements, that.mIncludeHiddenElements).isEquals();
		}
		else {
			rtn = false;
		}
		return rtn;
	}

	@Override
	public int hashCode() {
		// Equal flags always give equal hashes, so only two hash values are possible.
		return new HashCodeBuilder(17, 37).append(mIncludeHiddenElements).toHashCode();
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder("MarkdownConfig", this)
				.append("mIncludeHiddenElements", mIncludeHiddenElements)
				.toString();
	}

}

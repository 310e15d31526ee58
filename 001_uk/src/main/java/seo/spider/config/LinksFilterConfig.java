/*
 * Keeps the phrase list used to flag non-descriptive anchor text, starting from a fixed default
 * list and exposed to JSON as nonDescriptiveAnchorText. Every path that stores a list copies it
 * into a fresh ArrayList: the no-argument constructor, the copy constructor and the setter. As a
 * result, no instance shares its list with the defaults, another config or the caller. The getter,
 * by contrast, hands back the internal list, so edits made through it change this config directly.
 * equals and hashCode depend only on that list, including its order.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Settings for the Links tab.
 */
@JsonClassDescription("Links: the phrase list behind the non-descriptive anchor text filter, column and "
		+ "bulk export on the Links tab.")
public class LinksFilterConfig implements Serializable {

	private static final long serialVersionUID = 1L;


	private static String
			DESCRIPTION =
			"Links: the phrase list behind the non-descriptive anchor text filter, column and "
					+ "bulk export on the Links tab.";


	/**
	 * This text is attached to the JSON property at 553 as its schema description. It tells API
	 * clients how matching and updates behave, but it does not change what this class stores.
	 */
	private static final String
			NON_DESCRIPTIVE_DESCRIPTION =
			"Phrases that mark a link's anchor text as non-descriptive. A phrase has to match the whole anchor "
					+ "text rather than part of it, and the comparison ignores case along with any surrounding "
					+ "whitespace and \" ' ! . characters. Both sides are treated that way, so the phrases "
					+ "'click here', 'Click Here!' and ' CLICK HERE ' are interchangeable and each of them "
					+ "matches the anchor text 'Click Here!' - there is no need to lower-case or strip a phrase "
					+ "before sending it - while 'click here for more' matches none of them. Populates the 'Non-Descriptive Anchor "
					+ "Text In Internal Outlinks' filter and its bulk export, which cover internal outlinks only "
					+ "and skip self-referencing links, and the Non-Descriptive column of the anchor text views, "
					+ "which fall back to a link's alt text when it has no anchor text. On a partial config "
					+ "update this array replaces the current one wholesale rather than merging, so send the "
					+ "complete list including any defaults worth keeping. An "
					+ "empty array is accepted and means no anchor text is treated as non-descriptive; it is "
					+ "not a reset to the defaults. Defaults to: 'click here', 'click this', 'find out more', "
					+ "'go', 'here', 'learn more', 'more', 'over here', 'read here', 'read more', 'right "
					+ "here', 'start', 'this'. The filter is populated as URLs are crawled, so changing this "
					+ "mid-crawl only affects URLs crawled afterwards.";


	/**
	 * List.of builds an immutable list, which is why the constructor copies it instead of storing
	 * it directly.
	 */
	private static List<String>
			DEFAULT_NON_DESCRIPTIVE_ANCHOR_TEXT =
			List.of("click here",
					"click this",
					"find out more",
					"go",
					"here",
					"learn more",
					"more",
					"over here",
					"read here",
					"read more",
					"right here",
					"start",
					"this");

	@JsonPropertyDescription(NON_DESCRIPTIVE_DESCRIPTION)
	@JsonProperty("nonDescriptiveAnchorText")
	private ArrayList<String> mNonDescriptiveAnchorText;

	public LinksFilterConfig() {
		// Each new instance gets its own mutable copy, so editing one config's phrases leaves the
		// defaults and other configs untouched.
		mNonDescriptiveAnchorText = new ArrayList<>(DEFAULT_NON_DESCRIPTIVE_ANCHOR_TEXT);
	}

	/**
	 * Copy constructor
	 *
	 * @param pConfig the config to copy
	 */
	public LinksFilterConfig(
	final LinksFilterConfig pConfig) {
		mNonDescriptiveAnchorText = new ArrayList<>(pConfig.mNonDescriptiveAnchorText);
	}

	/**
	 * @return the list of non-descriptive anchor text to use
	 */
	public final List<String> getNonDescriptiveAnchorText() {
		// Returns the live list rather than a copy, so adding or removing phrases through it
		// alters this config and therefore its equals and hashCode.
		return mNonDescriptiveAnchorText;
	}

	/**
	 * @param pNonDescriptiveAnchorText the list of non-descriptive anchor text to use
	 */
	public final void setNonDescriptiveAnchorText(
	final List<String> pNonDescriptiveAnchorText) {
		// Copying keeps later changes to the caller's list out of this config. An empty list is
		// stored as empty rather than replaced by the defaults, and a null argument makes the
		// ArrayList constructor throw NullPointerException.
		mNonDescriptiveAnchorText = new ArrayList<>(pNonDescriptiveAnchorText);
	}

	@Override
	public boolean equals(
	final Object pObject) {
		if (this == pObject) return true;
		if (pObject == null || getClass() != pObject.getClass()) return false;
		LinksFilterConfig that = (LinksFilterConfig) pObject;
		// List equality is order-sensitive, so ["go", "here"] and ["here", "go"] compare unequal
		// even though they hold the same phrases.
		return new EqualsBuilder()
				.append(mNonDescriptiveAnchorText, that.mNonDescriptiveAnchorText)
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(mNonDescriptiveAnchorText)
				.toHashCode();
	}

	@Override
	public String toString() {
		// Uses the platform line separator, so the text differs between operating systems.
		String nl = System.getProperty("line.separator");
		return ""
				+ "LinksFilterConfig ["
				+ nl
				+ "mNonDescriptiveAnchorText="
				+ mNonDescriptiveAnchorText
				+ "]";
	}

}

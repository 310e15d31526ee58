/*
 * Holds the HTML element filter settings: a mode plus three lists of tags, classes and ids, each
 * string wrapped in its own list config object. An instance is built from strings, copied from
 * another config, filled by Jackson through the no-argument constructor, or restored from Java
 * serialisation with a default for each field. The no-argument constructor and readObject start
 * tags at nav and footer, while DEFAULT leaves every list empty. equals, hashCode and toString all
 * cover the same four fields.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import jakarta.validation.Valid;

import java.io.ObjectInputStream;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.serialisation.ObjectFieldReader;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Exclusions or inclusions based on HTML elements and their associated attributes.
 */
public class HtmlElementListsConfig implements Serializable {

	/**
	 * Shared instance in EXCLUDE mode with all three lists empty; unlike the no-argument
	 * constructor, it does not list nav and footer.
	 */
	public static final HtmlElementListsConfig DEFAULT = new HtmlElementListsConfig(
		HtmlElementMode.EXCLUDE,
		"", "", ""
	);

	private static final long serialVersionUID = 1L;

	/**
	 * The closing quotes sit on the last line, so DEFAULT_HTML_TAGS has no trailing newline and
	 * holds nav and footer on separate lines. The description strings feed the JSON property
	 * descriptions below.
	 */
	@SuppressWarnings("checkstyle:JavadocVariable")
	private static final String
		DEFAULT_HTML_TAGS = """
			nav
			footer""",
		HTML_ELEMENT_MODE_DESCRIPTION = """
			EXCLUDE drops each listed element, and everything inside it, from the content. INCLUDE keeps \
			only the listed elements and what they contain, and is refused with nothing listed. An element \
			is listed when its tag, id or classes match an entry in any of the three lists. A mode sent \
			alone applies to the current lists; htmlTags starts as nav and footer.""",
		TAGS_DESCRIPTION = "Tag names, matched in any case.",
		CLASSES_DESCRIPTION = "An entry of several space-separated classes matches an element carrying all of them, in any order.",
		IDS_DESCRIPTION = "Matched case-sensitively.";

	@JsonPropertyDescription(HTML_ELEMENT_MODE_DESCRIPTION)
	@JsonProperty("htmlElementMode")
	private HtmlElementMode mHtmlElementMode;

	@JsonPropertyDescription(TAGS_DESCRIPTION)
	@JsonProperty("htmlTags")
	@Valid
	private HtmlElementListConfig mHtmlTags;

	@JsonPropertyDescription(CLASSES_DESCRIPTION)
	@JsonProperty("htmlClasses")
	@Valid
	private HtmlElementClassListConfig mHtmlClasses;

	@JsonPropertyDescription(IDS_DESCRIPTION)
	@JsonProperty("htmlIds")
	@Valid
	private HtmlElementListConfig mHtmlIds;

	/**
	 * Jackson builds instances through this constructor because the four-argument one is disabled
	 * for it, so a JSON object that omits a list keeps nav and footer for tags and empty classes
	 * and ids.
	 */
	public HtmlElementListsConfig() {
		this(HtmlElementMode.EXCLUDE, DEFAULT_HTML_TAGS, "", "");
	}

	/**
	 * Constructs a new {@link HtmlElementListsConfig} object.
	 *
	 * @param htmlElementMode htmlElementMode
	 * @param htmlTags htmlTags
	 * @param htmlClasses htmlClasses
	 * @param htmlIds htmlIds
	 */
	@JsonCreator(mode = JsonCreator.Mode.DISABLED)
	public HtmlElementListsConfig(
			HtmlElementMode htmlElementMode,
			String htmlTags,
			String htmlClasses,
			String htmlIds) {
		mHtmlElementMode = htmlElementMode;
		// Each raw string is wrapped in a new list config, and classes get their own type to match
		// the field.
		mHtmlTags = new HtmlElementListConfig(htmlTags);
		mHtmlClasses = new HtmlElementClassListConfig(htmlClasses);
		mHtmlIds = new HtmlElementListConfig(htmlIds);
	}

	/**
	 * Constructs a new {@link HtmlElementListsConfig} object by copying values from provided config.
	 *
	 * @param config config
	 */
	public HtmlElementListsConfig(HtmlElementListsConfig config) {
		mHtmlElementMode = config.mHtmlElementMode;
		// Each list is passed to its type's copy constructor, so the copy holds new list objects
		// rather than the source's instances; the mode is assigned directly.
		mHtmlTags = new HtmlElementListConfig(config.mHtmlTags);
		mHtmlClasses = new HtmlElementClassListConfig(config.mHtmlClasses);
		mHtmlIds = new HtmlElementListConfig(config.mHtmlIds);
	}

	/** @return htmlElementMode. */
	public final HtmlElementMode getHtmlElementMode() {
		return mHtmlElementMode;
	}

	/** @param htmlElementMode htmlElementMode to set. */
	public final void setHtmlElementMode(HtmlElementMode htmlElementMode) {
		mHtmlElementMode = htmlElementMode;
	}

	/** @return htmlTags. */
	public final HtmlElementListConfig getHtmlTags() {
		// Returns the held instance itself, so changes made through it change this config.
		return mHtmlTags;
	}

	/** @return htmlClasses. */
	public final HtmlElementClassListConfig getHtmlClasses() {
		return mHtmlClasses;
	}

	/** @return htmlIds. */
	public final HtmlElementListConfig getHtmlIds() {
		return mHtmlIds;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The exact class comparison means an instance of a subclass never equals an instance of
		// this class.
		if (obj == null
				|| getClass() != obj.getClass()) {
			return false;
		}

		final HtmlElementListsConfig o = (HtmlElementListsConfig) obj;

		return new EqualsBuilder()
			.append(mHtmlElementMode, o.mHtmlElementMode)
			.append(mHtmlTags, o.mHtmlTags)
			.append(mHtmlClasses, o.mHtmlClasses)
			.append(mHtmlIds, o.mHtmlIds)
			.isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, so equal configs get equal hash codes.
		return new HashCodeBuilder(17, 37)
			.append(mHtmlElementMode)
			.append(mHtmlTags)
			.append(mHtmlClasses)
			.append(mHtmlIds)
			.toHashCode();
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder(HtmlElementListsConfig.class.getSimpleName(), this)
			.append("mHtmlElementMode", mHtmlElementMode)
			.append("mHtmlTags", mHtmlTags)
			.append("mHtmlClasses", mHtmlClasses)
			.append("mHtmlIds", mHtmlIds)
			.toString();
	}

	/**
	 * Reads the fields from the stream, using the defaults for any fields missing from it.
	 *
	 * @param ois ObjectInputStream
	 */
	private void readObject(ObjectInputStream ois) {
		ObjectFieldReader ofr = new ObjectFieldReader(ois);

		// When the stream lacks a field, it gets the same default that the no-argument constructor
		// gives.
		mHtmlElementMode = (HtmlElementMode) ofr.getObject("mHtmlElementMode", HtmlElementMode.EXCLUDE);
		mHtmlTags = (HtmlElementListConfig) ofr.getObject("mHtmlTags", new HtmlElementListConfig(DEFAULT_HTML_TAGS));
		// The stored classes value is read as an HtmlElementListConfig and rebuilt as an
		// HtmlElementClassListConfig, so the field always ends up holding the class-list type.
		mHtmlClasses = new HtmlElementClassListConfig(
			(HtmlElementListConfig) ofr.getObject("mHtmlClasses", new HtmlElementClassListConfig(""))
		);
		mHtmlIds = (HtmlElementListConfig) ofr.getObject("mHtmlIds", new HtmlElementListConfig(""));
	}
}

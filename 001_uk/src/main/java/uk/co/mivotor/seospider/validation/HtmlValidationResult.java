package uk.co.mivotor.seospider.validation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Results of an HTML validation on a parsed page.
 */
public final class HtmlValidationResult {

	/**
	 * Stream format version, written ahead of the flags. Raise it whenever a flag is added, and in
	 * read() guard the new reads behind a check for it.
	 */
	private static final long VERSION = 5;
	/**
	 * Written in place of a version to mark a null result; it must never match a real version.
	 */
	private static final long NULL_MARKER = -1;

	// Field if <head> contains elements that are not allowed there
	private boolean invalidElementsInHead = false;
	// Field if the first element inside <html> is not <head>
	private boolean headNotFirstElement = false;
	// Field if document has no head tag
	private boolean missingHeadTag = false;
	// Field if document contains multiple head tags
	private boolean multipleHeadTags = false;
	// Field if document has no body tag and no meta refresh tag
	private boolean missingBodyTag = false;
	// Field if document contains multiple body tags
	private boolean multipleBodyTags = false;
	// Field if a title tag is in the body
	private boolean titleOutsideHead = false;
	// Field if a meta description tag is in the body
	private boolean metaDescriptionOutsideHead = false;
	// Field if a meta robots tag is in the body
	private boolean metaRobotsOutsideHead = false;
	// Field if a canonical tag is in the body
	private boolean canonicalOutsideHead = false;
	// Field if a hreflang tag is in the body
	private boolean hreflangOutsideHead = false;
	// Field if an element that does not belong in the head comes before the html tag
	private boolean bodyElementPrecedesHtml = false;
	// Field if the HTML document contains a <object>, <embed> or <applet> tag that needs an unsupported plugin
	private boolean containsUnsupportedPlugin = false;
	// Field if the HTML document contains a canonical with an invalid attribute
	private boolean canonicalHasInvalidAttribute = false;
	// Field if the canonical URL contains a fragment
	private boolean containsFragmentUrl = false;

	public HtmlValidationResult() { }

	/**
	 * Combines another result into this one with OR, so a flag that is set on either side stays
	 * set and is never cleared.
	 */
	public void mergeFrom(HtmlValidationResult other) {
		invalidElementsInHead     |= other.invalidElementsInHead;
		headNotFirstElement       |= other.headNotFirstElement;
		missingHeadTag            |= other.missingHeadTag;
		multipleHeadTags          |= other.multipleHeadTags;
		missingBodyTag            |= other.missingBodyTag;
		multipleBodyTags          |= other.multipleBodyTags;
		titleOutsideHead          |= other.titleOutsideHead;
		metaDescriptionOutsideHead |= other.metaDescriptionOutsideHead;
		metaRobotsOutsideHead     |= other.metaRobotsOutsideHead;
		canonicalOutsideHead      |= other.canonicalOutsideHead;
		hreflangOutsideHead       |= other.hreflangOutsideHead;
		bodyElementPrecedesHtml   |= other.bodyElementPrecedesHtml;
		containsUnsupportedPlugin |= other.containsUnsupportedPlugin;
		canonicalHasInvalidAttribute |= other.canonicalHasInvalidAttribute;
		containsFragmentUrl |= other.containsFragmentUrl;
	}

	/**
	 * Returns if this document has elements in the head section that are not allowed there.
	 *
	 * @return {@code true} if there are elements in the head that are not allowed
	 */
	public boolean getInvalidElementsInHead() {
		return invalidElementsInHead;
	}

	/**
	 * Returns if the first element inside {@code <html>} is not {@code <head>}.
	 *
	 * @return {@code true} if {@code <head>} is not the first element inside {@code <html>}
	 */
	public boolean getHeadNotFirstElement() {
		return headNotFirstElement;
	}

	/**
	 * Returns if the document has no head tag in it.
	 *
	 * Will return false if only one head tag exists.
	 *
	 * @return {@code true} if there is no head tag
	 */
	public boolean getMissingHeadTag() {
		return missingHeadTag;
	}

	/**
	 * Returns if the document contains multiple head tags.
	 *
	 * @return {@code true} if there are more than one head tags
	 */
	public boolean getMultipleHeadTags() {
		return multipleHeadTags;
	}

	/**
	 * Returns if the document has no body tag in it.
	 *
	 * Will return false if only one body tag exists.
	 *
	 * @return {@code true} if there is no body tag
	 */
	public boolean getMissingBodyTag() {
		return missingBodyTag;
	}

	/**
	 * Returns if the document contains multiple body tags.
	 *
	 * @return {@code true} if there are more than one body tags
	 */
	public boolean getMultipleBodyTags() {
		return multipleBodyTags;
	}

	/**
	 * Returns if this document contains an element before the {@code <html>} element.
	 *
	 * @return {@code true} if there is an element before the {@code <html>} element
	 */
	public boolean getBodyElementPrecedesHtml() { return bodyElementPrecedesHtml; }

	/**
	 * Returns if this document contains a tag in the body that should be in the head.
	 *
	 * @return {@code true} if there is a tag in the body that should be in the head
	 */
	public boolean getTitleOutsideHead() { return titleOutsideHead; }

	/**
	 * Returns if this document contains a tag in the body that should be in the head.
	 *
	 * @return {@code true} if there is a tag in the body that should be in the head
	 */
	public boolean getMetaDescriptionOutsideHead() { return metaDescriptionOutsideHead; }

	/**
	 * Returns if this document contains a tag in the body that should be in the head.
	 *
	 * @return {@code true} if there is a tag in the body that should be in the head
	 */
	public boolean getMetaRobotsOutsideHead() { return metaRobotsOutsideHead; }

	/**
	 * Returns if this document contains a tag in the body that should be in the head.
	 *
	 * @return {@code true} if there is a tag in the body that should be in the head
	 */
	public boolean getCanonicalOutsideHead() { return canonicalOutsideHead; }

	/**
	 * Returns if this document contains a tag in the body that should be in the head.
	 *
	 * @return {@code true} if there is a tag in the body that should be in the head
	 */
	public boolean getHreflangOutsideHead() { return hreflangOutsideHead; }

	/**
	 * Has invalid canonical attribute.
	 *
	 * @return invalid canonical attribute
	 */
	public boolean getCanonicalHasInvalidAttribute() {
		return canonicalHasInvalidAttribute;
	}

	/**
	 * HTML document contains a <object>, <embed> or <applet> tag that starts an unsupported plugin.
	 *
	 * @return unsupported requirement for plugin
	 */
	public boolean getContainsUnsupportedPlugin() {
		return containsUnsupportedPlugin;
	}

	/**
	 * Has fragment URL.
	 *
	 * @return fragment URL
	 */
	public boolean getContainsFragmentUrl() {
		return containsFragmentUrl;
	}

	/**
	 * A null result is written as the marker alone, with no flags after it, so read() hands back
	 * null for it.
	 */
	public static void write(HtmlValidationResult r, ObjectOutputStream out) throws IOException {
		if (r == null) {
			out.writeLong(NULL_MARKER);
			return;
		}

		// Fields are written in the order of the version that added them; read() depends on this
		// order, so a new flag goes at the end together with a higher VERSION.
		out.writeLong(VERSION);
		out.writeBoolean(r.invalidElementsInHead);
		out.writeBoolean(r.headNotFirstElement);
		out.writeBoolean(r.missingHeadTag);
		out.writeBoolean(r.multipleHeadTags);
		out.writeBoolean(r.missingBodyTag);
		out.writeBoolean(r.multipleBodyTags);
		out.writeBoolean(r.titleOutsideHead);
		out.writeBoolean(r.metaDescriptionOutsideHead);
		out.writeBoolean(r.metaRobotsOutsideHead);
		out.writeBoolean(r.canonicalOutsideHead);
		out.writeBoolean(r.hreflangOutsideHead);
		out.writeBoolean(r.bodyElementPrecedesHtml);
		out.writeBoolean(r.containsUnsupportedPlugin);
		out.writeBoolean(r.canonicalHasInvalidAttribute);
		out.writeBoolean(r.containsFragmentUrl);
	}

	/**
	 * Reads what write() produced. A version of -1 stands for null. Flags that came after the
	 * stored version are not read and keep their default of false; for example a version 3 stream
	 * gives 12 flags and leaves the last three false.
	 */
	public static HtmlValidationResult read(ObjectInputStream in) throws IOException {
		long version = in.readLong();

		HtmlValidationResult r = null;
		if (version != NULL_MARKER) {
			r = new HtmlValidationResult();
			r.invalidElementsInHead   = in.readBoolean();
			r.headNotFirstElement     = in.readBoolean();
			r.missingHeadTag          = in.readBoolean();
			r.multipleHeadTags        = in.readBoolean();
			r.missingBodyTag          = in.readBoolean();
			r.multipleBodyTags        = in.readBoolean();
			// Flags that came after the first version are read only when the stream is new enough
			// to hold them, so older data still lines up.
			if (version >= 2) {
				r.titleOutsideHead        = in.readBoolean();
				r.metaDescriptionOutsideHead = in.readBoolean();
				r.metaRobotsOutsideHead   = in.readBoolean();
				r.canonicalOutsideHead    = in.readBoolean();
				r.hreflangOutsideHead     = in.readBoolean();
			}
			if (version >= 3) {
				r.bodyElementPrecedesHtml = in.readBoolean();
			}
			if (version >= 4) {
				r.containsUnsupportedPlugin = in.readBoolean();
			}
			// Version 5 added two flags; each one reads a single boolean in the same order write()
			// uses.
			if (version >= 5) {
				r.canonicalHasInvalidAttribute = in.readBoolean();
				r.containsFragmentUrl = in.readBoolean();
			}
		}

		return r;
	}

	public void setInvalidElementsInHead(boolean includes) {
		this.invalidElementsInHead = includes;
	}

	public void setHeadNotFirstElement(boolean hasHeadNotFirstElement) {
		this.headNotFirstElement = hasHeadNotFirstElement;
	}

	public void setMissingHeadTag(boolean missing) {
		this.missingHeadTag = missing;
	}

	public void setMultipleHeadTags(boolean multiple) {
		this.multipleHeadTags = multiple;
	}

	public void setMissingBodyTag(boolean missing) {
		this.missingBodyTag = missing;
	}

	public void setMultipleBodyTags(boolean multiple) {
		this.multipleBodyTags = multiple;
	}

	public void setTitleOutsideHead(boolean has) {
		this.titleOutsideHead = has;
	}

	public void setMetaDescriptionOutsideHead(boolean has) {
		this.metaDescriptionOutsideHead = has;
	}

	public void setMetaRobotsOutsideHead(boolean has) {
		this.metaRobotsOutsideHead = has;
	}

	public void setCanonicalOutsideHead(boolean has) {
		this.canonicalOutsideHead = has;
	}

	public void setHreflangOutsideHead(boolean has) {
		this.hreflangOutsideHead = has;
	}

	public void setBodyElementPrecedesHtml(boolean has) {
		this.bodyElementPrecedesHtml = has;
	}

	public void setContainsUnsupportedPlugin(boolean has) {
		this.containsUnsupportedPlugin = has;
	}

	public void setCanonicalHasInvalidAttribute(boolean has) {
		this.canonicalHasInvalidAttribute = has;
	}

	public void setContainsFragmentUrl(boolean has) {
		this.containsFragmentUrl = has;
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder("HtmlValidationResult", this)
				.append("mInvalidElementsInHead",            this.invalidElementsInHead)
				.append("mHeadNotFirstElement",              this.headNotFirstElement)
				.append("mMissingHeadTag",                   this.missingHeadTag)
				.append("mMultipleHeadTags",                 this.multipleHeadTags)
				.append("mMissingBodyTag",                   this.missingBodyTag)
				.append("mMultipleBodyTags",                 this.multipleBodyTags)
				.append("mTitleOutsideHead",                 this.titleOutsideHead)
				.append("mMetaDescriptionOutsideHead",       this.metaDescriptionOutsideHead)
				.append("mMetaRobotsOutsideHead",            this.metaRobotsOutsideHead)
				.append("mCanonicalOutsideHead",             this.canonicalOutsideHead)
				.append("mHreflangOutsideHead",              this.hreflangOutsideHead)
				.append("mBodyElementPrecedesHtml",          this.bodyElementPrecedesHtml)
				.append("mContainsUnsupportedPlugin",        this.containsUnsupportedPlugin)
				.append("canonicalHasInvalidAttribute",      this.canonicalHasInvalidAttribute)
				.append("mContainsFragmentUrl",              this.containsFragmentUrl)
				.toString();
	}

	/**
	 * Compares every flag; a new field has to be added here, in hashCode() and in toString() as
	 * well.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		HtmlValidationResult that = (HtmlValidationResult) o;

		return  new EqualsBuilder()
				.append(this.missingHeadTag,             that.missingHeadTag)
				.append(this.headNotFirstElement,        that.headNotFirstElement)
				.append(this.multipleHeadTags,           that.multipleHeadTags)
				.append(this.missingBodyTag,             that.missingBodyTag)
				.append(this.multipleBodyTags,           that.multipleBodyTags)
				.append(this.invalidElementsInHead,      that.invalidElementsInHead)
				.append(this.titleOutsideHead,           that.titleOutsideHead)
				.append(this.metaDescriptionOutsideHead, that.metaDescriptionOutsideHead)
				.append(this.metaRobotsOutsideHead,      that.metaRobotsOutsideHead)
				.append(this.canonicalOutsideHead,       that.canonicalOutsideHead)
				.append(this.hreflangOutsideHead,        that.hreflangOutsideHead)
				.append(this.bodyElementPrecedesHtml,    that.bodyElementPrecedesHtml)
				.append(this.containsUnsupportedPlugin,  that.containsUnsupportedPlugin)
				.append(this.canonicalHasInvalidAttribute, that.canonicalHasInvalidAttribute)
				.append(this.containsFragmentUrl, that.containsFragmentUrl)
				.isEquals();
	}

	/**
	 * Hashes the same fields that equals() compares, so equal results get equal hashes.
	 */
	@Override
	public int hashCode() {
		int hash = new HashCodeBuilder(17, 37)
				.append(this.invalidElementsInHead)
				.append(this.headNotFirstElement)
				.append(this.missingHeadTag)
				.append(this.multipleHeadTags)
				.append(this.missingBodyTag)
				.append(this.multipleBodyTags)
				.append(this.titleOutsideHead)
				.append(this.metaDescriptionOutsideHead)
				.append(this.metaRobotsOutsideHead)
				.append(this.canonicalOutsideHead)
				.append(this.hreflangOutsideHead)
				.append(this.bodyElementPrecedesHtml)
				.append(this.containsUnsupportedPlugin)
				.append(this.canonicalHasInvalidAttribute)
				.append(this.containsFragmentUrl)
				.toHashCode();
		return hash;
	}

}

/*
 * Holds fifteen boolean findings from one HTML validation pass; each starts false and is turned on
 * through its setter by the validator. merge ORs another result into this one, so a flag once true
 * stays true. write and read store a result in a custom binary layout: a long version tag (or -1
 * for a null result) followed by the flags, one boolean each. read accepts older, shorter layouts
 * by checking the version. equals, hashCode and toString all cover the same fifteen flags.
 */
package uk.co.mivotor.seospider.htmlvalidation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * Result of the HTML validation
 * 
 */
public final class HtmlValidationResult
{
	/**
	 * Version tag written ahead of every non-null result; read uses it to decide how many flags
	 * follow. Raising it means appending the new flags at the end of write and adding a matching
	 * version-gated block at the end of read.
	 */
	private static final long	SERIAL_VERSION			= 5;
	/**
	 * Written in place of the version tag when the result is null. read returns null on seeing it,
	 * so it must never equal a real version.
	 */
	private static final long	NULL_MARKER				= -1L;

	/**
	 * Each flag starts false and changes only through its setter, merge or read. A flag that a
	 * stream version does not carry keeps this default.
	 */
	@SuppressWarnings("null")
	private boolean	mInvalidElementsInHead		= false;
	@SuppressWarnings("null")
	private boolean	mHeadNotFirstElement		= false;
	@SuppressWarnings("null")
	private boolean	mMissingHeadTag				= false;
	@SuppressWarnings("null")
	private boolean	mMultipleHeadTags			= false;
	@SuppressWarnings("null")
	private boolean	mMissingBodyTag				= false;
	@SuppressWarnings("null")
	private boolean	mMultipleBodyTags			= false;
	@SuppressWarnings("null")
	private boolean mBodyElementPrecedesHtml	= false;
	@SuppressWarnings("null")
	private boolean	mTitleOutsideHead			= false;
	@SuppressWarnings("null")
	private boolean	mMetaDescriptionOutsideHead	= false;
	@SuppressWarnings("null")
	private boolean	mMetaRobotsOutsideHead		= false;
	@SuppressWarnings("null")
	private boolean mContainsUnsupportedPlugin	= false;
	@SuppressWarnings("null")
	private boolean mCanonicalHasInvalidAttribute	= false;
	@SuppressWarnings("null")
	private boolean mHreflangOutsideHead		= false;

	@SuppressWarnings("null")
	private boolean	mCanonicalOutsideHead		= false;
	
	/**
	 * Set by the validator when the first canonical link's href parses with a fragment; stored as
	 * the last boolean of the version-5 layout.
	 */
	private boolean containsFragmentUrl			= false;

	/**
	 * Combines field by field with logical OR, so the merged result reports a problem when either
	 * side does: true merged with false stays true, and false merged with true becomes true.
	 * otherResult must not be null, since its fields are read directly. A new flag needs its own
	 * line here as well as in write, read, equals, hashCode and toString.
	 */
	public final void merge(HtmlValidationResult otherResult)
	{
		mInvalidElementsInHead = mInvalidElementsInHead || otherResult.mInvalidElementsInHead;
		mHeadNotFirstElement = mHeadNotFirstElement || otherResult.mHeadNotFirstElement;
		mMissingHeadTag = mMissingHeadTag || otherResult.mMissingHeadTag;
		mMultipleHeadTags = mMultipleHeadTags || otherResult.mMultipleHeadTags;
		mMissingBodyTag = mMissingBodyTag || otherResult.mMissingBodyTag;
		mMultipleBodyTags = mMultipleBodyTags || otherResult.mMultipleBodyTags;
		mBodyElementPrecedesHtml = mBodyElementPrecedesHtml || otherResult.mBodyElementPrecedesHtml;
		mTitleOutsideHead = mTitleOutsideHead || otherResult.mTitleOutsideHead;
		mMetaDescriptionOutsideHead = mMetaDescriptionOutsideHead || otherResult.mMetaDescriptionOutsideHead;
		mMetaRobotsOutsideHead = mMetaRobotsOutsideHead || otherResult.mMetaRobotsOutsideHead;
		mCanonicalHasInvalidAttribute = mCanonicalHasInvalidAttribute || otherResult.mCanonicalHasInvalidAttribute;
		mHreflangOutsideHead = mHreflangOutsideHead || otherResult.mHreflangOutsideHead;
		mContainsUnsupportedPlugin = mContainsUnsupportedPlugin || otherResult.mContainsUnsupportedPlugin;
		mCanonicalOutsideHead = mCanonicalOutsideHead || otherResult.mCanonicalOutsideHead;
		containsFragmentUrl = containsFragmentUrl || otherResult.containsFragmentUrl;
	}

	/**
	 * The HTML element exists in the <head> but it contains some elements that
	 * should occur only in the <body>
	 * 
	 * @return
	 */
	public final boolean isInvalidElementsInHead()
	{
		return mInvalidElementsInHead;
	}

	/**
	 * The <head> element is not the first element in the <html> tree
	 * 
	 * @return
	 */
	public final boolean isHeadNotFirstElement()
	{
		return mHeadNotFirstElement;
	}

	/**
	 * HTML document has 0 <head> elements
	 * 
	 * @return
	 */
	public final boolean isMissingHeadTag()
	{
		return mMissingHeadTag;
	}

	/**
	 * HTML document has more than 1 <head> element
	 * 
	 * @return
	 */
	public final boolean isMultipleHeadTags()
	{
		return mMultipleHeadTags;
	}

	/**
	 * HTML document has 0 <body> elements
	 * 
	 * @return
	 */
	public final boolean isMissingBodyTag()
	{
		return mMissingBodyTag;
	}

	/**
	 * HTML document has more than 1 <body> element
	 * 
	 * @return
	 */
	public final boolean isMultipleBodyTags()
	{
		return mMultipleBodyTags;
	}
	
	/**
	 * HMTL document has a <title> elements within the <body> element
	 * 
	 * @return
	 */
	public final boolean isTitleOutsideHead()
	{
		return mTitleOutsideHead;
	}
	
	/**
	 * HMTL document has a <meta name="description"> elements within the <body> element
	 * 
	 * @return
	 */
	public final boolean isMetaDescriptionOutsideHead()
	{
		return mMetaDescriptionOutsideHead;
	}
	
	/**
	 * HTML document has one of the items identified as non-html before the <html> tag
	 * 
	 * @return
	 */
	public final boolean isBodyElementPrecedesHtml()
	{
		return mBodyElementPrecedesHtml;
	}
	
	/**
	 * HMTL document has one of the robots <meta name> elements within the <body> element
	 * 
	 * @return
	 */
	public final boolean isMetaRobotsOutsideHead()
	{
		return mMetaRobotsOutsideHead;
	}

	/**
	 * HMTL document has a <link rel="canonical"> elements within the <body> element
	 * 
	 * @return
	 */
	public final boolean isCanonicalOutsideHead()
	{
		return mCanonicalOutsideHead;
	}
	
	/**
	 * HMTL document has a <link rel="alternate" hreflang> elements within the <body> element
	 * 
	 * @return
	 */
	public final boolean isHreflangOutsideHead()
	{
		return mHreflangOutsideHead;
	}
	
	/**
	 * HMTL contains an unsupported plugin API tag
	 * 
	 * @return
	 */
	public final boolean isContainsUnsupportedPlugin()
	{
		return mContainsUnsupportedPlugin;
	}
	
	/**
	 * The first <link rel="canonical"> element carries an invalid attribute
	 * 
	 * @return
	 */
	public final boolean isCanonicalHasInvalidAttribute()
	{
		return mCanonicalHasInvalidAttribute;
	}
	
	/**
	 * HTML contains a URL with a fragment anchor
	 * 
	 * @return
	 */
	public final boolean isContainsFragmentUrl()
	{
		return containsFragmentUrl;
	}
	
	/**
	 * Write HTMLValidationResult object
	 * 
	 * @param result
	 * @param stream
	 * @throws IOException
	 */
	public static void write(HtmlValidationResult result, ObjectOutputStream stream) throws IOException
	{
		// A null result is encoded as the NULL_MARKER long alone, with no flags after it.
		if (result != null)
		{
			stream.writeLong(SERIAL_VERSION);
			// The boolean order here is the stream format and must stay in step with read. It
			// runs: the six version-1 flags, the five version-2 flags, one flag each for versions
			// 3 and 4, then the two version-5 flags, fifteen in all.
			stream.writeBoolean(result.mInvalidElementsInHead);
			stream.writeBoolean(result.mHeadNotFirstElement);
			stream.writeBoolean(result.mMissingHeadTag);
			stream.writeBoolean(result.mMultipleHeadTags);
			stream.writeBoolean(result.mMissingBodyTag);
			stream.writeBoolean(result.mMultipleBodyTags);
			stream.writeBoolean(result.mTitleOutsideHead);
			stream.writeBoolean(result.mMetaDescriptionOutsideHead);
			stream.writeBoolean(result.mMetaRobotsOutsideHead);
			stream.writeBoolean(result.mCanonicalOutsideHead);
			stream.writeBoolean(result.mHreflangOutsideHead);
			stream.writeBoolean(result.mBodyElementPrecedesHtml);
			stream.writeBoolean(result.mContainsUnsupportedPlugin);
			stream.writeBoolean(result.mCanonicalHasInvalidAttribute);
			stream.writeBoolean(result.containsFragmentUrl);
		}
		else
		{
			stream.writeLong(NULL_MARKER);
		}
	}

	/**
	 * Read HTMLValidationResult object
	 * 
	 * @param stream
	 * @return
	 * @throws IOException
	 */
	public static HtmlValidationResult read(ObjectInputStream stream) throws IOException
	{
		HtmlValidationResult result = null;

		// The leading long is either NULL_MARKER or the version the record was written with, and
		// it fixes how many booleans follow.
		long version = stream.readLong();

		if (version != NULL_MARKER)
		{
			result = new HtmlValidationResult();
			// The first six flags exist in every version, so they are read unconditionally and in
			// the same order write uses.
			result.mInvalidElementsInHead = stream.readBoolean();
			result.mHeadNotFirstElement = stream.readBoolean();
			result.mMissingHeadTag = stream.readBoolean();
			result.mMultipleHeadTags = stream.readBoolean();
			result.mMissingBodyTag = stream.readBoolean();
			result.mMultipleBodyTags = stream.readBoolean();

			// Each gate reads only the flags added in that version. A version-3 record holds
			// twelve booleans, so the plugin, canonical-attribute and fragment flags stay false.
			// Reordering these reads would shift every later boolean onto the wrong field and
			// leave the stream misaligned for whatever is read next.
			if (version >= 2)
			{
				result.mTitleOutsideHead = stream.readBoolean();
				result.mMetaDescriptionOutsideHead = stream.readBoolean();
				result.mMetaRobotsOutsideHead = stream.readBoolean();
				result.mCanonicalOutsideHead = stream.readBoolean();
				result.mHreflangOutsideHead = stream.readBoolean();
			}

			if (version >= 3)
			{
				result.mBodyElementPrecedesHtml = stream.readBoolean();
			}
			
			if (version >= 4)
			{
				result.mContainsUnsupportedPlugin = stream.readBoolean();
			}
			
			// Version 5 added two flags at once, so both are read under one gate in the order
			// write emits them.
			if (version >= 5)
			{
				result.mCanonicalHasInvalidAttribute = stream.readBoolean();
				result.containsFragmentUrl = stream.readBoolean();
			}
		}

		// Null only when NULL_MARKER was read.
		return result;
	}

	/**
	 * Setters overwrite the flag outright, unlike merge, so passing false clears a finding set
	 * earlier.
	 */
	public final void setInvalidElementsInHead(boolean invalidElementsInHead)
	{
		mInvalidElementsInHead = invalidElementsInHead;
	}

	public final void setHeadNotFirstElement(boolean headNotFirstElement)
	{
		mHeadNotFirstElement = headNotFirstElement;
	}

	public final void setMissingHeadTag(boolean missingHeadTag)
	{
		mMissingHeadTag = missingHeadTag;
	}

	public final void setMultipleHeadTags(boolean multipleHeadTags)
	{
		mMultipleHeadTags = multipleHeadTags;
	}

	public final void setMissingBodyTag(boolean missingBodyTag)
	{
		mMissingBodyTag = missingBodyTag;
	}

	public final void setMultipleBodyTags(boolean multipleBodyTags)
	{
		mMultipleBodyTags = multipleBodyTags;
	}

	public final void setTitleOutsideHead(boolean titleOutsideHead)
	{
		mTitleOutsideHead = titleOutsideHead;
	}

	public final void setMetaDescriptionOutsideHead(boolean metaDescriptionOutsideHead)
	{
		mMetaDescriptionOutsideHead = metaDescriptionOutsideHead;
	}

	public final void setMetaRobotsOutsideHead(boolean metaRobotsOutsideHead)
	{
		mMetaRobotsOutsideHead = metaRobotsOutsideHead;
	}

	public final void setCanonicalOutsideHead(boolean canonicalOutsideHead)
	{
		mCanonicalOutsideHead = canonicalOutsideHead;
	}

	public final void setHreflangOutsideHead(boolean hreflangOutsideHead)
	{
		mHreflangOutsideHead = hreflangOutsideHead;
	}

	public final void setBodyElementPrecedesHtml(boolean bodyElementPrecedesHtml)
	{
		mBodyElementPrecedesHtml = bodyElementPrecedesHtml;
	}

	public final void setContainsUnsupportedPlugin(boolean containsUnsupportedPlugin)
	{
		this.mContainsUnsupportedPlugin = containsUnsupportedPlugin;
	}

	public final void setCanonicalHasInvalidAttribute(boolean canonicalHasInvalidAttribute)
	{
		this.mCanonicalHasInvalidAttribute = canonicalHasInvalidAttribute;
	}

	public final void setContainsFragmentUrl(boolean containsFragmentUrl)
	{
		this.containsFragmentUrl = containsFragmentUrl;
	}

	@Override
	public final String toString()
	{
		// Lists all fifteen flags by name for logging. The stream format comes from write, not
		// from this text.
		return new StyledToStringBuilder("HtmlValidationResult", this)
			.appendBoolean("mInvalidElementsInHead", mInvalidElementsInHead)
			.appendBoolean("mHeadNotFirstElement", mHeadNotFirstElement)
			.appendBoolean("mMissingHeadTag", mMissingHeadTag)
			.appendBoolean("mMultipleHeadTags", mMultipleHeadTags)
			.appendBoolean("mMissingBodyTag", mMissingBodyTag)
			.appendBoolean("mMultipleBodyTags", mMultipleBodyTags)
			.appendBoolean("mTitleOutsideHead", mTitleOutsideHead)
			.appendBoolean("mMetaDescriptionOutsideHead", mMetaDescriptionOutsideHead)
			.appendBoolean("mMetaRobotsOutsideHead", mMetaRobotsOutsideHead)
			.appendBoolean("mCanonicalOutsideHead", mCanonicalOutsideHead)
			.appendBoolean("mHreflangOutsideHead", mHreflangOutsideHead)
			.appendBoolean("mBodyElementPrecedesHtml", mBodyElementPrecedesHtml)
			.appendBoolean("mContainsUnsupportedPlugin", mContainsUnsupportedPlugin)
			.appendBoolean("canonicalHasInvalidAttribute", mCanonicalHasInvalidAttribute)
				.appendBoolean("mContainsFragmentUrl", containsFragmentUrl)
			.toString();
	}

	@Override
	public final boolean equals(Object obj)
	{
		// Two results are equal exactly when all fifteen flags match. Because the class is final,
		// the getClass test behaves like an instanceof check here.
		if (this == obj)
		{
			return true;
		}
		if (obj == null || getClass() != obj.getClass())
		{
			return false;
		}
		HtmlValidationResult other = (HtmlValidationResult) obj;
		return new EqualsBuilder()
			.append(mMissingHeadTag, other.mMissingHeadTag)
			.append(mHeadNotFirstElement, other.mHeadNotFirstElement)
			.append(mMultipleHeadTags, other.mMultipleHeadTags)
			.append(mMissingBodyTag, other.mMissingBodyTag)
			.append(mMultipleBodyTags, other.mMultipleBodyTags)
			.append(mInvalidElementsInHead, other.mInvalidElementsInHead)
			.append(mTitleOutsideHead, other.mTitleOutsideHead)
			.append(mMetaDescriptionOutsideHead, other.mMetaDescriptionOutsideHead)
			.append(mMetaRobotsOutsideHead, other.mMetaRobotsOutsideHead)
			.append(mCanonicalOutsideHead, other.mCanonicalOutsideHead)
			.append(mHreflangOutsideHead, other.mHreflangOutsideHead)
			.append(mBodyElementPrecedesHtml, other.mBodyElementPrecedesHtml)
			.append(mContainsUnsupportedPlugin, other.mContainsUnsupportedPlugin)
			.append(mCanonicalHasInvalidAttribute, other.mCanonicalHasInvalidAttribute)
			.append(containsFragmentUrl, other.containsFragmentUrl)
			.isEquals();
	}

	@Override
	public final int hashCode()
	{
		// Hashes the same fifteen flags that equals compares, so equal results give equal hash
		// codes. The different field order between the two methods does not affect that.
		return new HashCodeBuilder(17, 37)
			.append(mInvalidElementsInHead)
			.append(mHeadNotFirstElement)
			.append(mMissingHeadTag)
			.append(mMultipleHeadTags)
			.append(mMissingBodyTag)
			.append(mMultipleBodyTags)
			.append(mTitleOutsideHead)
			.append(mMetaDescriptionOutsideHead)
			.append(mMetaRobotsOutsideHead)
			.append(mCanonicalOutsideHead)
			.append(mHreflangOutsideHead)
			.append(mBodyElementPrecedesHtml)
			.append(mContainsUnsupportedPlugin)
			.append(mCanonicalHasInvalidAttribute)
			.append(containsFragmentUrl)
			.toHashCode();
	}
}

package uk.co.mivotor.seospider.v;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.R.ToStringBuilder;

/**
 * Contains the result of validation operations performed on HTML sources. The several fields a result contains reflect
 * the set of checks performed during validation. A result can be merged with another result of the same type resulting
 * in a result containing which conditions were met during any of the merged validations.
 *
 */
public final class HtmlValidationResult
{
    /**
     * The stream format version. Any new field must be written at the end of writeTo and read
     * behind a new version check in readFrom, and this value must be raised. Otherwise older
     * streams would be read with their fields shifted.
     */
    private static final long VERSION = 5L;
    /**
     * Written in place of the version when the result is null. It must never equal a real version
     * number.
     */
    private static final long NULL_MARKER = -1L;

    // invalid elements found in 'head'
    private boolean mInvalidElementsInHead;
    private boolean mHeadNotFirstElement;
    private boolean mMissingHeadTag;
    private boolean mMultipleHeadTags;
    private boolean mMissingBodyTag;
    private boolean mMultipleBodyTags;
    private boolean mBodyElementPrecedesHtml;
    private boolean mTitleOutsideHead;
    private boolean mMetaDescriptionOutsideHead;
    private boolean mMetaRobotsOutsideHead;
    private boolean mCanonicalOutsideHead;
    private boolean mHreflangOutsideHead;
    private boolean mUnsupportedPlugin;
    private boolean mCanonicalHasInvalidAttribute;
    private boolean mContainsFragmentUrl;

    /**
     * Initializes a new instance of the <code>HtmlValidationResult</code> class without initial values.
     */
    public HtmlValidationResult()
    {
        mInvalidElementsInHead = false;
        mHeadNotFirstElement = false;
        mMissingHeadTag = false;
        mMultipleHeadTags = false;
        mMissingBodyTag = false;
        mMultipleBodyTags = false;
        mTitleOutsideHead = false;
        mMetaDescriptionOutsideHead = false;
        mMetaRobotsOutsideHead = false;
        mCanonicalOutsideHead = false;
        mHreflangOutsideHead = false;
        mBodyElementPrecedesHtml = false;
        mUnsupportedPlugin = false;
        mCanonicalHasInvalidAttribute = false;
        mContainsFragmentUrl = false;
    }

    /**
     * Merges the given result with the current instance and updates its field to contain the values resulted from the
     * merge.
     *
     * Any type of validation that fails on either result's instance is considered as failed on the current instance on
     * its state after this method finishes.
     *
     * @param right An instance of <code>HtmlValidationResult</code> to merge with the current instance.
     */
    public final void merge(HtmlValidationResult right)
    {
        mInvalidElementsInHead = mInvalidElementsInHead || right.mInvalidElementsInHead;
        mHeadNotFirstElement = mHeadNotFirstElement || right.mHeadNotFirstElement;
        mMissingHeadTag = mMissingHeadTag || right.mMissingHeadTag;
        mMultipleHeadTags = mMultipleHeadTags || right.mMultipleHeadTags;
        mMissingBodyTag = mMissingBodyTag || right.mMissingBodyTag;
        mMultipleBodyTags = mMultipleBodyTags || right.mMultipleBodyTags;
        mTitleOutsideHead = mTitleOutsideHead || right.mTitleOutsideHead;
        mMetaDescriptionOutsideHead = mMetaDescriptionOutsideHead || right.mMetaDescriptionOutsideHead;
        mCanonicalOutsideHead = mCanonicalOutsideHead || right.mCanonicalOutsideHead;
        mHreflangOutsideHead = mHreflangOutsideHead || right.mHreflangOutsideHead;
        mMetaRobotsOutsideHead = mMetaRobotsOutsideHead || right.mMetaRobotsOutsideHead;
        mBodyElementPrecedesHtml = mBodyElementPrecedesHtml || right.mBodyElementPrecedesHtml;
        mUnsupportedPlugin = mUnsupportedPlugin || right.mUnsupportedPlugin;
        mCanonicalHasInvalidAttribute = mCanonicalHasInvalidAttribute || right.mCanonicalHasInvalidAttribute;
        mContainsFragmentUrl = mContainsFragmentUrl || right.mContainsFragmentUrl;
    }

    /**
     * @return <code>true</code> if the validation found any invalid element in the head tag, <code>false</code> otherwise.
     */
    public final boolean isInvalidElementsInHead()
    {
        return mInvalidElementsInHead;
    }

    /**
     * @return <code>true</code> if the validation found that the head tag (if any) is not the first element after the
     * <code>html</code> element if found, <code>false</code> otherwise.
     */
    public final boolean isHeadNotFirstElement()
    {
        return mHeadNotFirstElement;
    }

    /**
     * @return <code>true</code> if the validation found missing <code>head</code> tag, <code>false</code> otherwise.
     */
    public final boolean isMissingHeadTag()
    {
        return mMissingHeadTag;
    }

    /**
     * @return <code>true</code> if the validation found more than one <code>head</code> tag, <code>false</code>
     * otherwise.
     */
    public final boolean isMultipleHeadTags()
    {
        return mMultipleHeadTags;
    }

    /**
     * @return <code>true</code> if the validation found missing <code>body</code> tag, <code>false</code> otherwise.
     */
    public final boolean isMissingBodyTag()
    {
        return mMissingBodyTag;
    }

    /**
     * @return <code>true</code> if the validation found more than one <code>body</code> tag, <code>false</code>
     * otherwise.
     */
    public final boolean isMultipleBodyTags()
    {
        return mMultipleBodyTags;
    }

    /**
     * @return <code>true</code> if the validation found a <code>title</code> tag outside the <code>head</code> tag'
     * bounds, <code>false</code> otherwise.
     */
    public final boolean isTitleOutsideHead()
    {
        return mTitleOutsideHead;
    }

    /**
     * @return <code>true</code> if the validation found a <code>meta</code> tag containing a description which is
     * outside the <code>head</code> tag's bounds, <code>false</code> otherwise.
     */
    public final boolean isMetaDescriptionOutsideHead()
    {
        return mMetaDescriptionOutsideHead;
    }

    /**
     * @return <code>true</code> if the validation found that a <code>body</code> element precedes the <code>html</code>
     * tag, <code>false</code> otherwise.
     */
    public final boolean isBodyElementPrecedesHtml()
    {
        return mBodyElementPrecedesHtml;
    }

    /**
     * @return <code>true</code> if the validation found a <code>meta</code> tag with a robots value which is outside the
     * <code>head</code> tag's bounds, <code>false</code> otherwise.
     */
    public final boolean isMetaRobotsOutsideHead()
    {
        return mMetaRobotsOutsideHead;
    }

    /**
     * @return <code>true</code> if the validation found a <code>link[rel=canonical]</code> tag outside the
     * <code>head</code> tag's bounds, <code>false</code> otherwise.
     */
    public final boolean isCanonicalOutsideHead()
    {
        return mCanonicalOutsideHead;
    }

    /**
     * @return <code>true</code> if the validation found a <code>link[rel=alternate][hreflang]</code> tag outside the
     * <code>head</code> tag's bounds, <code>false</code> otherwise.
     */
    public final boolean isHreflangOutsideHead()
    {
        return mHreflangOutsideHead;
    }

    /**
     * @return <code>true</code> if the validation found an unsupported plugin, <code>false</code> otherwise.
     */
    public final boolean isUnsupportedPlugin()
    {
        return mUnsupportedPlugin;
    }

    /**
     * @return <code>true</code> if the <code>link[rel=canonical]</code> tag contains an invalid attribute
     */
    public final boolean isCanonicalHasInvalidAttribute()
    {
        return mCanonicalHasInvalidAttribute;
    }

    /**
     * @return <code>true</code> if the <code>link[rel=canonical]</code> tag contains a fragment.
     */
    public final boolean isContainsFragmentUrl()
    {
        return mContainsFragmentUrl;
    }

    /**
     * Writes the given result, or a null marker if it is <code>null</code>, to the stream.
     */
    public static void writeTo(HtmlValidationResult result, ObjectOutputStream out) throws IOException
    {
        if (result == null)
        {
            out.writeLong(NULL_MARKER);
        }
        else
        {
            // The field order here must match readFrom exactly. Body-precedes-html is written
            // after hreflang because it was added at version 3, after the version 2 fields.
            out.writeLong(VERSION);

            out.writeBoolean(result.mInvalidElementsInHead);
            out.writeBoolean(result.mHeadNotFirstElement);
            out.writeBoolean(result.mMissingHeadTag);
            out.writeBoolean(result.mMultipleHeadTags);
            out.writeBoolean(result.mMissingBodyTag);
            out.writeBoolean(result.mMultipleBodyTags);
            out.writeBoolean(result.mTitleOutsideHead);
            out.writeBoolean(result.mMetaDescriptionOutsideHead);
            out.writeBoolean(result.mMetaRobotsOutsideHead);
            out.writeBoolean(result.mCanonicalOutsideHead);
            out.writeBoolean(result.mHreflangOutsideHead);
            out.writeBoolean(result.mBodyElementPrecedesHtml);
            out.writeBoolean(result.mUnsupportedPlugin);
            out.writeBoolean(result.mCanonicalHasInvalidAttribute);
            out.writeBoolean(result.mContainsFragmentUrl);
        }
    }

    /**
     * Reads a result written by {@link #writeTo}; fields added in later versions are only read when present.
     * Returns <code>null</code> when the null marker is read.
     */
    public static HtmlValidationResult readFrom(ObjectInputStream in) throws IOException
    {
        // Streams of every version from 1 to 5 can be read. Fields that an older stream does not
        // contain keep the constructor's false value.
        HtmlValidationResult result = null;

        // The first long read is either the null marker or the version number, and it decides how
        // many booleans follow. Version 1 has 6 booleans and version 5 has 15.
        final var version = in.readLong();
        if (version != NULL_MARKER)
        {
            result = new HtmlValidationResult();
            result.mInvalidElementsInHead = in.readBoolean();
            result.mHeadNotFirstElement = in.readBoolean();
            result.mMissingHeadTag = in.readBoolean();
            result.mMultipleHeadTags = in.readBoolean();
            result.mMissingBodyTag = in.readBoolean();
            result.mMultipleBodyTags = in.readBoolean();

            // Each block below matches the fields that writeTo added in that version, in the same
            // order. Reading them in any other order would assign values to the wrong flags.
            if (version >= 2L)
            {
                result.mTitleOutsideHead = in.readBoolean();
                result.mMetaDescriptionOutsideHead = in.readBoolean();
                result.mMetaRobotsOutsideHead = in.readBoolean();
                result.mCanonicalOutsideHead = in.readBoolean();
                result.mHreflangOutsideHead = in.readBoolean();
            }

            if (version >= 3L)
            {
                result.mBodyElementPrecedesHtml = in.readBoolean();
            }

            if (version >= 4L)
            {
                result.mUnsupportedPlugin = in.readBoolean();
            }

            if (version >= 5L)
            {
                result.mCanonicalHasInvalidAttribute = in.readBoolean();
                result.mContainsFragmentUrl = in.readBoolean();
            }
        }

        return result;
    }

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

    public final void setUnsupportedPlugin(boolean unsupportedPlugin)
    {
        mUnsupportedPlugin = unsupportedPlugin;
    }

    public final void setCanonicalHasInvalidAttribute(boolean canonicalHasInvalidAttribute)
    {
        mCanonicalHasInvalidAttribute = canonicalHasInvalidAttribute;
    }

    public final void setContainsFragmentUrl(boolean containsFragmentUrl)
    {
        mContainsFragmentUrl = containsFragmentUrl;
    }

    @Override
    public final String toString()
    {
        return new ToStringBuilder("HtmlValidationResult", this)
                .append("mInvalidElementsInHead", mInvalidElementsInHead)
                .append("mHeadNotFirstElement", mHeadNotFirstElement)
                .append("mMissingHeadTag", mMissingHeadTag)
                .append("mMultipleHeadTags", mMultipleHeadTags)
                .append("mMissingBodyTag", mMissingBodyTag)
                .append("mMultipleBodyTags", mMultipleBodyTags)
                .append("mTitleOutsideHead", mTitleOutsideHead)
                .append("mMetaDescriptionOutsideHead", mMetaDescriptionOutsideHead)
                .append("mMetaRobotsOutsideHead", mMetaRobotsOutsideHead)
                .append("mCanonicalOutsideHead", mCanonicalOutsideHead)
                .append("mHreflangOutsideHead", mHreflangOutsideHead)
                .append("mBodyElementPrecedesHtml", mBodyElementPrecedesHtml)
                .append("mContainsUnsupportedPlugin", mUnsupportedPlugin)
                .append("canonicalHasInvalidAttribute", mCanonicalHasInvalidAttribute)
                .append("mContainsFragmentUrl", mContainsFragmentUrl)
                .toString();
    }


    /**
     * Compares all fifteen flags. A flag added later must be included both here and in hashCode so
     * that equal results keep equal hash codes.
     */
    @Override
    public final boolean equals(Object obj)
    {
        boolean isEqual = true;

        if (this == obj)
        {
            isEqual = true;
        }
        else if (obj == null || getClass() != obj.getClass())
        {
            isEqual = false;
        }
        else
        {
            final var that = (HtmlValidationResult) obj;

            isEqual = new EqualsBuilder()
                    .append(this.mInvalidElementsInHead, that.mInvalidElementsInHead)
                    .append(mHeadNotFirstElement, that.mHeadNotFirstElement)
                    .append(mMultipleHeadTags, that.mMultipleHeadTags)
                    .append(mMissingBodyTag, that.mMissingBodyTag)
                    .append(mMultipleBodyTags, that.mMultipleBodyTags)
                    .append(mMissingHeadTag, that.mMissingHeadTag)
                    .append(mTitleOutsideHead, that.mTitleOutsideHead)
                    .append(mMetaDescriptionOutsideHead, that.mMetaDescriptionOutsideHead)
                    .append(mMetaRobotsOutsideHead, that.mMetaRobotsOutsideHead)
                    .append(mCanonicalOutsideHead, that.mCanonicalOutsideHead)
                    .append(mHreflangOutsideHead, that.mHreflangOutsideHead)
                    .append(mBodyElementPrecedesHtml, that.mBodyElementPrecedesHtml)
                    .append(mUnsupportedPlugin, that.mUnsupportedPlugin)
                    .append(mCanonicalHasInvalidAttribute, that.mCanonicalHasInvalidAttribute)
                    .append(mContainsFragmentUrl, that.mContainsFragmentUrl)
                    .isEquals();
        }

        return isEqual;
    }

    @Override
    public final int hashCode()
    {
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
                .append(mUnsupportedPlugin)
                .append(mCanonicalHasInvalidAttribute)
                .append(mContainsFragmentUrl)
                .toHashCode();
    }
}

/*
 * Holds one social meta tag found on a page: its type, content, whether it used a property or name
 * attribute, whether it sat in the head, and a resolved URL with a flag for whether it was
 * relative. Content and URL are truncated in the constructor and can later be replaced by
 * normalise. serialize writes a version, then each field, storing the type as its string value;
 * deserialize reads them back in the same order and turns the type string back into a type through
 * SocialMetaTag2.fromValue.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Objects;

import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.tables.Truncator;

public final class SocialMetaTag
{
	/**
	 * Written by serialize but only skipped by deserialize, so a change of layout needs a version
	 * check added there.
	 */
	private static final long VERSION = 1L;

	/** Type of meta tag. */
	private final SocialMetaTag2 type;

	/**
	 * Not final because normalise replaces it.
	 */
	private String content;

	/** If tag uses property attribute, if not name. */
	private final boolean usesPropertyAttribute;

	/** True if within head of document. */
	private final boolean inHead;

	private String resolvedUrl;

	private final boolean relativeUrl;

	/**
	 * @param pType meta tag type
	 * @param pContent tag content
	 * @param pUsesPropertyAttribute if tag uses property attribute, otherwise uses name
	 * @param pInHead if within the head of the document
	 * @param pResolvedUrl resolved URL, if applicable
	 * @param pRelativeUrl true if the URL was relative
	 */
	public SocialMetaTag(
		final SocialMetaTag2 pType,
		final String pContent,
		final boolean pUsesPropertyAttribute,
		final boolean pInHead,
		final String pResolvedUrl,
		final boolean pRelativeUrl)
	{
		type = pType;
		// Content is capped at 4000 and the URL at 10000 through Truncator before being stored.
		content = Truncator.truncate(pContent, 4000, "SocialMetaTag mContent");
		usesPropertyAttribute = pUsesPropertyAttribute;
		inHead = pInHead;
		resolvedUrl = Truncator.truncate(pResolvedUrl, 10000, "SocialMetaTag mResolvedUrl");
		relativeUrl = pRelativeUrl;
	}

	public final SocialMetaTag2 getType()
	{
		return type;
	}

	public final String getContent()
	{
		return content;
	}

	public final boolean hasContent()
	{
		return !content.isBlank();
	}

	public final boolean isUsesPropertyAttribute()
	{
		return usesPropertyAttribute;
	}

	public final boolean isInHead()
	{
		return inHead;
	}

	public final String getResolvedUrl()
	{
		return resolvedUrl;
	}

	public final boolean isRelativeUrl()
	{
		return relativeUrl;
	}

	public final void normalise(final Normaliser pNormaliser)
	{
		content = pNormaliser.normalise(content);
		resolvedUrl = pNormaliser.normalise(resolvedUrl);
	}

	public final void serialize(final ObjectOutputStream pOut) throws IOException
	{
		pOut.writeLong(VERSION);
		// The type is stored as its string value, which must map back through fromValue when read.
		pOut.writeUTF(type.getValue());
		pOut.writeUTF(content);
		pOut.writeBoolean(usesPropertyAttribute);
		pOut.writeBoolean(inHead);
		pOut.writeUTF(resolvedUrl);
		pOut.writeBoolean(relativeUrl);
	}

	public static SocialMetaTag deserialize(final ObjectInputStream pIn)
	{
		try
		{
			pIn.readLong();

			final String value = pIn.readUTF();
			// Java evaluates arguments left to right, so the reads below run in the order
			// serialize wrote the fields; reordering the constructor parameters would misread the
			// stream. An unknown type value becomes an IOException.
			return new SocialMetaTag(
				SocialMetaTag2.fromValue(value).orElseThrow(() -> new IOException("Unknown social meta tag " + value)),
				pIn.readUTF(),
				pIn.readBoolean(),
				pIn.readBoolean(),
				pIn.readUTF(),
				pIn.readBoolean());
		}
		catch (final Throwable pE)
		{
			// Every throwable, checked or not, is rethrown unchanged, so an IOException escapes
			// although this method declares none.
			throw sneakyThrow(pE);
		}
	}

	@Override
	public final boolean equals(final Object pOther)
	{
		if (pOther instanceof SocialMetaTag other)
		{
			// type is compared by reference, while the two strings go through Objects.equals,
			// which accepts null.
			return type == other.type
				&& Objects.equals(content, other.content)
				&& usesPropertyAttribute == other.usesPropertyAttribute
				&& inHead == other.inHead
				&& Objects.equals(resolvedUrl, other.resolvedUrl)
				&& relativeUrl == other.relativeUrl;
		}

		return false;
	}

	@Override
	public final int hashCode()
	{
		return Objects.hash(type, content, usesPropertyAttribute, inHead, resolvedUrl, relativeUrl);
	}

	@Override
	public final String toString()
	{
		return "SocialMetaTag " +
			"[type=" +
			type +
			", content=" +
			content +
			", usesPropertyAttribute=" +
			usesPropertyAttribute +
			", inHead=" +
			inHead +
			", resolvedUrl=" +
			resolvedUrl +
			", relativeUrl=" +
			relativeUrl +
			"]";
	}

	/** Rethrows the given throwable unchanged, without declaring checked exceptions. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable pThrown) throws T
	{
		// The cast to T is unchecked and erased, so the original throwable is thrown as is; at the
		// call site T is inferred as an unchecked type, so the caller need not declare it.
		throw (T) pThrown;
	}
}

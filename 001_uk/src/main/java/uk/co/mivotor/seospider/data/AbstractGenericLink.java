/*
 * Holds the fields every link shares, copied once from a LinkBuilder, and gives them getters, a
 * few setters, length truncation, normalisation, equality, hashing and ordering. serialize writes
 * a version number, then the link type, then each field in a fixed order. The static deserialize
 * reads the version and type back and hands the rest of the stream to the type's readValue.
 * deserializeFields restores the remaining fields for each known version. Fields start at UNDEF,
 * UNKNOWN or empty-string defaults, which last only where a field is not set from the builder or
 * read from a stream.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Objects;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.link.LinkCrawlability;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.tables.Truncator;
import uk.co.mivotor.utils.urlops.UrlDisplay;

/**
 * Implements a generic link class from which all other link classes should extend.
 */
public abstract class AbstractGenericLink implements Link
{
	/**
	 * Written first by serialize and compared against in deserializeFields; raising it needs a
	 * matching branch there, since an unmatched version reads no fields at all.
	 */
	@SuppressWarnings("checkstyle:DocumentationJavadoc")
	private static final long VERSION = 4L;

	/** Link type. */
	private LinkType linkType = LinkType.UNDEF;

	private LinkScope scope = LinkScope.UNKNOWN;

	/**
	 * Versions 1 and 2 of the stream do not carry it, so deserializeFields leaves it at its
	 * current value for them.
	 */
	private LinkOrigin origin = LinkOrigin.UNKNOWN;

	/** Encoded source. */
	private String encodedSource = "";

	/** Encoded destination. */
	private String encodedDestination = "";

	/** LinkPathType. */
	private LinkPathType pathType = LinkPathType.UNDEF;

	/** Element path. */
	private String elementPath = "";

	/** Element position. */
	private String elementPosition = "";

	/**
	 * Only version 4 streams carry this, read last; deserializeFields leaves it unchanged for
	 * older versions.
	 */
	private LinkCrawlability crawlability = LinkCrawlability.UNDEF;

	/**
	 * @param pType LinkType
	 * @param pBuilder LinkBuilder
	 */
	protected AbstractGenericLink(final LinkType pType, final LinkBuilder<?> pBuilder)
	{
		// The type comes from the subclass and every other field straight from the builder, with
		// no null checks, so whatever the builder holds, null included, is stored as is.
		linkType = pType;

		scope = pBuilder.scope;
		origin = pBuilder.origin;
		encodedSource = pBuilder.encodedSource;
		encodedDestination = pBuilder.encodedDestination;
		pathType = pBuilder.pathType;
		elementPath = pBuilder.elementPath;
		elementPosition = pBuilder.elementPosition;
		crawlability = pBuilder.crawlability;
	}

	@Override
	public LinkType getType()
	{
		return linkType;
	}

	@Override
	public final LinkScope getScope()
	{
		return scope;
	}

	@Override
	public final LinkCrawlability getCrawlability()
	{
		return crawlability;
	}

	@Override
	public final LinkOrigin getOrigin()
	{
		return origin;
	}

	@Override
	public final void setOrigin(final LinkOrigin pOrigin)
	{
		origin = pOrigin;
	}

	@Override
	public final LinkPathType getPathType()
	{
		return pathType;
	}

	@Override
	public String getEncodedDestination()
	{
		return encodedDestination;
	}

	@Override
	public String getEncodedSource()
	{
		return encodedSource;
	}

	@Override
	public final void setEncodedSource(final String pEncodedSource)
	{
		encodedSource = pEncodedSource;
	}

	@Override
	public String getElementPath()
	{
		return elementPath;
	}

	@Override
	public final void setEncodedDestination(final String pEncodedDestination)
	{
		encodedDestination = pEncodedDestination;
	}

	@Override
	public String getDecodedSource()
	{
		// Decoded from the stored encoded form on each call; nothing is cached, so a later
		// setEncodedSource is reflected at once.
		return UrlDisplay.toDisplayUrl(encodedSource);
	}

	@Override
	public String getDecodedDestination()
	{
		return UrlDisplay.toDisplayUrl(encodedDestination);
	}

	@Override
	public LinkPathInfo createKey()
	{
		// The key uses only destination, path type and scope, so links from different sources to
		// the same destination with the same path type and scope share a key.
		return new LinkPathInfo(encodedDestination, pathType, scope);
	}

	@Override
	public String getElementPosition()
	{
		return elementPosition;
	}

	@Override
	public boolean isValid()
	{
		// True for every link unless a subclass overrides it.
		return true;
	}

	@Override
	public boolean isSelfLink()
	{
		// Compares the raw encoded strings exactly, so two URLs that differ only in case or
		// percent-encoding do not count as a self-link.
		return getEncodedDestination().equals(getEncodedSource());
	}

	@Override
	public void enforceLimits()
	{
		// URLs are capped at 10000 and element path and position at 4000; requireNonNull makes a
		// null result from Truncator fail here with a NullPointerException.
		encodedSource = Objects.requireNonNull(Truncator.truncate(encodedSource, 10000,
			"AbstractGenericLink mEncodedSource"));
		encodedDestination = Objects.requireNonNull(Truncator.truncate(encodedDestination,
			10000, "AbstractGenericLink mEncodedDestination"));
		elementPath = Objects.requireNonNull(Truncator.truncate(elementPath, 4000,
			"AbstractGenericLink mElementPath"));
		elementPosition = Objects.requireNonNull(Truncator.truncate(elementPosition, 4000,
			"AbstractGenericLink mElementPosition"));
	}

	@Override
	public void serialize(final ObjectOutputStream pOut) throws IOException
	{
		// This write order must match the version 4 branch of deserializeFields, with version and
		// type consumed first by deserialize; writeUTF throws UTFDataFormatException for a string
		// whose modified UTF-8 form exceeds 65535 bytes.
		pOut.writeLong(VERSION);
		pOut.writeObject(linkType);

		pOut.writeObject(scope);
		pOut.writeObject(origin);
		pOut.writeUTF(encodedSource);
		pOut.writeUTF(encodedDestination);
		pOut.writeObject(pathType);
		pOut.writeUTF(elementPath);
		pOut.writeUTF(elementPosition);
		pOut.writeObject(crawlability);
	}

	@Override
	public void normalise(final Normaliser pNormaliser)
	{
		// Only the four string fields pass through the normaliser; the type, scope, origin, path
		// type and crawlability are untouched.
		encodedSource = pNormaliser.normalise(encodedSource);
		encodedDestination = pNormaliser.normalise(encodedDestination);
		elementPath = pNormaliser.normalise(elementPath);
		elementPosition = pNormaliser.normalise(elementPosition);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(final Object pOther)
	{
		if (this == pOther)
		{
			return true;
		}
		// getClass rather than instanceof means two different subclasses are never equal even with
		// identical shared fields; fields declared in subclasses are not compared here.
		if (pOther == null || getClass() != pOther.getClass())
		{
			return false;
		}

		final AbstractGenericLink other = (AbstractGenericLink) pOther;

		return new EqualsBuilder()
				.append(linkType, other.linkType)
				.append(scope, other.scope)
				.append(origin, other.origin)
				.append(encodedSource, other.encodedSource)
				.append(encodedDestination, other.encodedDestination)
				.append(pathType, other.pathType)
				.append(elementPath, other.elementPath)
				.append(elementPosition, other.elementPosition)
				.append(crawlability, other.crawlability)
				.isEquals();
	}

	@Override
	public boolean isEqualIgnoringPath(final Object pOther)
	{
		if (this == pOther)
		{
			return true;
		}
		if (pOther == null || getClass() != pOther.getClass())
		{
			return false;
		}

		final AbstractGenericLink other = (AbstractGenericLink) pOther;

		// Same checks as equals except that elementPath is skipped; pathType is still compared.
		return new EqualsBuilder()
				.append(linkType, other.linkType)
				.append(scope, other.scope)
				.append(origin, other.origin)
				.append(encodedSource, other.encodedSource)
				.append(encodedDestination, other.encodedDestination)
				.append(pathType, other.pathType)
				.append(elementPosition, other.elementPosition)
				.append(crawlability, other.crawlability)
				.isEquals();
	}

	@Override
	public int hashCode()
	{
		// Hashes the same nine fields equals compares, so equal links hash alike; links equal only
		// under isEqualIgnoringPath can still hash differently through elementPath.
		return new HashCodeBuilder(17, 37)
				.append(linkType)
				.append(scope)
				.append(origin)
				.append(encodedSource)
				.append(encodedDestination)
				.append(pathType)
				.append(elementPath)
				.append(elementPosition)
				.append(crawlability)
				.toHashCode();
	}

	@Override
	@SuppressWarnings("checkstyle:JavadocStyle")
	public String toString()
	{
		return linkType
				+ "["
				+ "mScope=" + scope
				+ ", mOrigin=" + origin
				+ ", mEncodedSource=" + encodedSource
				+ ", mEncodedDestination=" + encodedDestination
				+ ", mPathType=" + pathType
				+ ", mElementPath=" + elementPath
				+ ", mElementPosition=" + elementPosition
				+ ", mLinkCrawlability=" + crawlability;
	}

	/**
	 * @param pIn ObjectInputStream
	 *
	 * @return deserialised link
	 * @throws IOException IO exceptions
	 * @throws ClassNotFoundException exception
	 */
	public static AbstractGenericLink deserialize(final ObjectInputStream pIn) throws IOException, ClassNotFoundException
	{
		// Reads in the order serialize wrote: the version, then the type; everything after is left
		// to the type's readValue together with that version.
		final long linkVersion = pIn.readLong();
		final LinkType linkType = (LinkType) pIn.readObject();

		return linkType.readValue(pIn, linkVersion);
	}

	protected void deserializeFields(final ObjectInputStream pIn, final long pVersion)
		throws IOException, ClassNotFoundException
	{
		// Expects the stream just past the version and type and reads each version's fields in its
		// write order: version 1 has scope and both URLs, 2 adds path type, element path and
		// position, 3 adds origin after scope, and 4 adds crawlability at the end. Any other
		// version reads nothing and changes no field.
		if (pVersion == 1L)
		{
			// Origin and crawlability are not reset in this branch, so they keep their current
			// values.
			scope = (LinkScope) pIn.readObject();
			encodedSource = pIn.readUTF();
			encodedDestination = pIn.readUTF();

			// Apply defaults for new fields
			pathType = LinkPathType.UNDEF;
			elementPath = "";
			elementPosition = "";
		}
		else if (pVersion == 2L)
		{
			scope = (LinkScope) pIn.readObject();
			encodedSource = pIn.readUTF();
			encodedDestination = pIn.readUTF();
			pathType = (LinkPathType) pIn.readObject();
			elementPath = pIn.readUTF();
			elementPosition = pIn.readUTF();
		}
		else if (pVersion == 3L)
		{
			scope = (LinkScope) pIn.readObject();
			// From version 3 on, origin sits between scope and source, so this read must stay in
			// this position.
			origin = (LinkOrigin) pIn.readObject();
			encodedSource = pIn.readUTF();
			encodedDestination = pIn.readUTF();
			pathType = (LinkPathType) pIn.readObject();
			elementPath = pIn.readUTF();
			elementPosition = pIn.readUTF();
		}
		else if (pVersion == 4L)
		{
			scope = (LinkScope) pIn.readObject();
			origin = (LinkOrigin) pIn.readObject();
			encodedSource = pIn.readUTF();
			encodedDestination = pIn.readUTF();
			pathType = (LinkPathType) pIn.readObject();
			elementPath = pIn.readUTF();
			elementPosition = pIn.readUTF();
			crawlability = (LinkCrawlability) pIn.readObject();
		}
	}

	@Override
	public int compareTo(final Link otherLink)
	{
		// Orders by type, then by encoded destination; source and other fields are ignored, so two
		// links of one type to the same destination from different pages compare as 0 although
		// equals returns false.
		int result = getType().compareTo(otherLink.getType());
		if (result == 0)
		{
			result = getEncodedDestination().compareTo(otherLink.getEncodedDestination());
		}

		return result;
	}
}

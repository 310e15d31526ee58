/*
 * Holds the fields shared by every link kind: type, scope, origin, encoded source and destination,
 * path type and element path and position. It also handles their comparison, hashing, string
 * pooling, truncation and binary stream format. Writing emits a format version, then the type,
 * then the fields. Reading goes through readFrom, which reads the version and type and lets the
 * type's reader build the right subclass. That subclass then calls readFields, so field order in
 * writeTo and readFields must stay in step. Subclasses add their own trailing data after these
 * fields.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Objects;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.db.TextTruncator;
import uk.co.mivotor.seospider.storage.StringPool;
import uk.co.mivotor.utils.url2.UrlDisplay;

public abstract class AbstractGenericLink implements Link
{
	/**
	 * Written first by writeTo as the stream format version. readFields accepts 1, 2 and 3, so
	 * raising this needs a matching branch there.
	 */
	private static final long serialVersionUID = 3L;
	/**
	 * These defaults are replaced in the constructor by the subclass's type and the builder's
	 * values.
	 */
	private LinkType mLinkType = LinkType.UNDEF;
	private LinkScope mScope = LinkScope.UNKNOWN;
	private LinkOrigin mOrigin = LinkOrigin.UNKNOWN;
	private String mEncodedSource = "";
	private String mEncodedDestination = "";
	private LinkPathType mPathType = LinkPathType.UNDEF;
	private String mElementPath = "";
	private String mElementPosition = "";

	/**
	 * WARNING: Does not validate new scope/path type/origin combinations.
	 */
	protected AbstractGenericLink(final LinkType linkType, final AbstractLinkBuilder<?> linkBuilder)
	{
		mLinkType = linkType;
		mScope = linkBuilder.mScope;
		mOrigin = linkBuilder.mOrigin;
		mEncodedSource = linkBuilder.mEncodedSource;
		mEncodedDestination = linkBuilder.mEncodedDestination;
		mPathType = linkBuilder.mPathType;
		mElementPath = linkBuilder.mElementPath;
		mElementPosition = linkBuilder.mElementPosition;
	}

	/**
	 * Not final, unlike getScope, so a subclass may report a type other than the one given at
	 * construction.
	 */
	@Override
	public LinkType getType()
	{
		return mLinkType;
	}

	@Override
	public final LinkScope getScope()
	{
		return mScope;
	}

	/**
	 * @return The origin where the link has been found
	 */
	@Override
	public final LinkOrigin getOrigin()
	{
		return mOrigin;
	}

	@Override
	public final void setOrigin(final LinkOrigin linkOrigin)
	{
		mOrigin = linkOrigin;
	}

	/**
	 * @return The path type of the link
	 */
	@Override
	public final LinkPathType getPathType()
	{
		return mPathType;
	}

	@Override
	public String getElementPath()
	{
		return mElementPath;
	}

	@Override
	public String getEncodedSource()
	{
		return mEncodedSource;
	}

	@Override
	public final void setEncodedSource(final String encodedSource)
	{
		mEncodedSource = encodedSource;
	}

	@Override
	public String getEncodedDestination()
	{
		return mEncodedDestination;
	}

	@Override
	public final void setEncodedDestination(final String encodedDestination)
	{
		mEncodedDestination = encodedDestination;
	}

	/**
	 * Converts the stored encoded form for display on each call; the encoded string itself is what
	 * gets compared, hashed and written.
	 */
	@Override
	public String getSource()
	{
		return UrlDisplay.toDisplayUrl(mEncodedSource);
	}

	@Override
	public String getDestination()
	{
		return UrlDisplay.toDisplayUrl(mEncodedDestination);
	}

	/**
	 * Built only from destination, path type and scope. Links from different sources or origins to
	 * the same destination therefore yield keys made of the same values.
	 */
	@Override
	public EncodedUrl toKey()
	{
		return new EncodedUrl(mEncodedDestination, mPathType, mScope);
	}

	@Override
	public String getElementPosition()
	{
		return mElementPosition;
	}

	@Override
	public boolean isFollowable()
	{
		return true;
	}

	@Override
	public boolean hasMatchingPathType()
	{
		return getEncodedDestination().equals(getEncodedSource());
	}

	@Override
	public void restoreStrings()
	{
		// A null from truncation fails here with NullPointerException, before writeTo's writeUTF
		// would meet it.
		mEncodedSource = Objects.requireNonNull(TextTruncator.truncate(mEncodedSource, 10000, "AbstractGenericLink mEncodedSource"));
		mEncodedDestination = Objects.requireNonNull(TextTruncator.truncate(mEncodedDestination, 10000, "AbstractGenericLink mEncodedDestination"));
		mElementPath = Objects.requireNonNull(TextTruncator.truncate(mElementPath, 4000, "AbstractGenericLink mElementPath"));
		mElementPosition = Objects.requireNonNull(TextTruncator.truncate(mElementPosition, 4000, "AbstractGenericLink mElementPosition"));
	}

	@Override
	public void writeTo(final ObjectOutputStream stream) throws IOException
	{
		// Order here must match readFrom plus the version 3 branch of readFields: version, type,
		// scope, origin, source, destination, path type, element path, element position.
		stream.writeLong(serialVersionUID);
		stream.writeObject(mLinkType);
		stream.writeObject(mScope);
		stream.writeObject(mOrigin);
		stream.writeUTF(mEncodedSource);
		stream.writeUTF(mEncodedDestination);
		stream.writeObject(mPathType);
		stream.writeUTF(mElementPath);
		stream.writeUTF(mElementPosition);
	}

	@Override
	public void applyTransform(final StringPool pool)
	{
		// Only the four string fields are replaced by the pool's result; enum fields are left
		// alone.
		mEncodedSource = pool.intern(mEncodedSource);
		mEncodedDestination = pool.intern(mEncodedDestination);
		mElementPath = pool.intern(mElementPath);
		mElementPosition = pool.intern(mElementPosition);
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		// The exact class must match, so two subclasses with identical field values are never
		// equal.
		if ((obj == null) || (getClass() != obj.getClass()))
		{
			return false;
		}
		final AbstractGenericLink other = (AbstractGenericLink) obj;
		return new EqualsBuilder()
				.append(mLinkType, other.mLinkType)
				.append(mScope, other.mScope)
				.append(mOrigin, other.mOrigin)
				.append(mEncodedSource, other.mEncodedSource)
				.append(mEncodedDestination, other.mEncodedDestination)
				.append(mPathType, other.mPathType)
				.append(mElementPath, other.mElementPath)
				.append(mElementPosition, other.mElementPosition)
				.isEquals();
	}

	/**
	 * Like {@link #equals(Object)}, but ignores the element path.
	 */
	@Override
	public boolean matchesIgnoringPath(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if ((obj == null) || (getClass() != obj.getClass()))
		{
			return false;
		}
		final AbstractGenericLink other = (AbstractGenericLink) obj;
		// Same as equals minus mElementPath. Two links found at different element paths but
		// otherwise alike match here while equals reports them different.
		return new EqualsBuilder()
				.append(mLinkType, other.mLinkType)
				.append(mScope, other.mScope)
				.append(mOrigin, other.mOrigin)
				.append(mEncodedSource, other.mEncodedSource)
				.append(mEncodedDestination, other.mEncodedDestination)
				.append(mPathType, other.mPathType)
				.append(mElementPosition, other.mElementPosition)
				.isEquals();
	}

	@Override
	public int hashCode()
	{
		// Uses the same eight fields as equals, so equal links hash alike.
		return new HashCodeBuilder(17, 37)
				.append(mLinkType)
				.append(mScope)
				.append(mOrigin)
				.append(mEncodedSource)
				.append(mEncodedDestination)
				.append(mPathType)
				.append(mElementPath)
				.append(mElementPosition)
				.toHashCode();
	}

	@Override
	public String toString()
	{
		return mLinkType +
				"[mScope=" + mScope + ", mOrigin=" + mOrigin + ", mEncodedSource=" + mEncodedSource +
				", mEncodedDestination=" + mEncodedDestination + ", mPathType=" + mPathType + ", mElementPath=" + mElementPath +
				", mElementPosition=" + mElementPosition;
	}

	/**
	 * Reads the version and the type tag, then lets that LinkType's reader build the subclass and
	 * consume the remaining fields. For a version 3 stream this reads 3, then for example AUDIO,
	 * then hands off to AudioLink.readFrom.
	 */
	public static AbstractGenericLink readFrom(final ObjectInputStream stream) throws IOException, ClassNotFoundException
	{
		final long version = stream.readLong();
		final LinkType lt = (LinkType) stream.readObject();
		return lt.unserialise(stream, version);
	}

	protected void readFields(final ObjectInputStream stream, final long version) throws IOException, ClassNotFoundException
	{
		// Version 1 streams lack origin, path type and element data. The last three get defaults
		// and origin keeps its built value.
		if (version == 1)
		{
			mScope = (LinkScope) stream.readObject();
			mEncodedSource = stream.readUTF();
			mEncodedDestination = stream.readUTF();
			mPathType = LinkPathType.UNDEF;
			mElementPath = "";
			mElementPosition = "";
		}
		else if (version == 2)
		{
			mScope = (LinkScope) stream.readObject();
			mEncodedSource = stream.readUTF();
			mEncodedDestination = stream.readUTF();
			mPathType = (LinkPathType) stream.readObject();
			mElementPath = stream.readUTF();
			mElementPosition = stream.readUTF();
		}
		else if (version == 3)
		{
			mScope = (LinkScope) stream.readObject();
			mOrigin = (LinkOrigin) stream.readObject();
			mEncodedSource = stream.readUTF();
			mEncodedDestination = stream.readUTF();
			mPathType = (LinkPathType) stream.readObject();
			mElementPath = stream.readUTF();
			mElementPosition = stream.readUTF();
		}
	}

	@Override
	public int compareTo(final Object o)
	{
		final Link k2 = (Link) o;
		// Enum compareTo uses declaration order, so an AHREF link sorts before a JS link whatever
		// the destinations. Reordering LinkType constants changes this ordering.
		int toReturn = getType().compareTo(k2.getType());

		if (toReturn == 0)
		{
			// Ties on type fall back to lexicographic comparison of the encoded destination;
			// source and other fields are not consulted.
			toReturn = this.getEncodedDestination().compareTo(k2.getEncodedDestination());
		}
		return toReturn;
	}
}

/*
 * Immutable record of one cookie's nine attributes, with equality, hashing and text form each
 * built over all nine fields, so two instances holding the same attributes compare equal and hash
 * alike.
 */
package uk.co.mivotor.seospider.data.cookies;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.string.SfToStringBuilder;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class SfCookieInfo
{
	private final String mName;
	private final String mValue;
	private final String mAddress;
	private final String mDomain;
	private final String mPath;
	private final long mExpirationTime;
	private final boolean mIsSecure;
	private final boolean mIsHttpOnly;
	private final String mSameSite;

	/**
	 * Stores each argument unchanged with no null or range checks, so any string field may be
	 * null.
	 */
	public SfCookieInfo(
		String name,
		String value,
		String address,
		String domain,
		String path,
        long expirationTime,
        boolean isSecure,
        boolean isHttpOnly,
        String sameSite)
	{
		mName = name;
		mValue = value;
		mAddress = address;
		mDomain = domain;
		mPath = path;
		mExpirationTime = expirationTime;
		mIsSecure = isSecure;
		mIsHttpOnly = isHttpOnly;
		mSameSite = sameSite;
	}

	public String getName()
	{
		return mName;
	}

	public String getValue()
	{
		return mValue;
	}

	public String getAddress()
	{
		return mAddress;
	}

	public String getDomain()
	{
		return mDomain;
	}

	public String getPath()
	{
		return mPath;
	}

	public long getExpirationTime()
	{
		return mExpirationTime;
	}

	public boolean isSecure()
	{
		return mIsSecure;
	}

	public boolean isHttpOnly()
	{
		return mIsHttpOnly;
	}

	public String getSameSite()
	{
		return mSameSite;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		// Comparing exact classes rather than using instanceof keeps equals symmetric: a subclass
		// instance never equals a plain SfCookieInfo.
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		SfCookieInfo that = (SfCookieInfo) o;

		// EqualsBuilder treats two null fields as equal and a null against a non-null as unequal,
		// so cookies with missing attributes still compare.
		return new EqualsBuilder().append(mExpirationTime, that.mExpirationTime)
								  .append(mIsSecure, that.mIsSecure)
								  .append(mIsHttpOnly, that.mIsHttpOnly)
								  .append(mName, that.mName)
								  .append(mValue, that.mValue)
								  .append(mAddress, that.mAddress)
								  .append(mDomain, that.mDomain)
								  .append(mPath, that.mPath)
								  .append(mSameSite, that.mSameSite)
								  .isEquals();
	}

	@Override
	public int hashCode()
	{
		// Must append the same nine fields that equals compares, so equal cookies get equal
		// hashes; adding a field to one method means adding it to the other. HashCodeBuilder
		// requires both seeds to be odd.
		return new HashCodeBuilder(17, 37).append(mName)
										  .append(mValue)
										  .append(mAddress)
										  .append(mDomain)
										  .append(mPath)
										  .append(mExpirationTime)
										  .append(mIsSecure)
										  .append(mIsHttpOnly)
										  .append(mSameSite)
										  .toHashCode();
	}

	@Override
	public String toString()
	{
		// Each value is labelled with its field name.
		return new SfToStringBuilder("SfCookieInfo", this).append("mName", mName)
														  .append("mValue", mValue)
														  .append("mAddress", mAddress)
														  .append("mDomain", mDomain)
														  .append("mPath", mPath)
														  .append("mExpirationTime", mExpirationTime)
														  .append("mIsSecure", mIsSecure)
														  .append("mIsHttpOnly", mIsHttpOnly)
														  .append("mSameSite", mSameSite)
														  .toString();
	}
}

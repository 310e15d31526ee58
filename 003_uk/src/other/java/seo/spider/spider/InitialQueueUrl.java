/*
 * Value object pairing an encoded URL with the root URL it was queued under. Equality and the hash
 * code both use the two fields, so the same URL under different roots counts as two distinct
 * entries in sets and maps.
 */
package seo.spider.spider;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

final class InitialQueueUrl
{
	/**
	 * Package-visible as a field and also exposed through getEncodedUrl.
	 */
	final String encodedUrl;
	private final String rootUrl;

	InitialQueueUrl(final String encodedUrl, final String rootUrl)
	{
		this.encodedUrl = encodedUrl;
		this.rootUrl = rootUrl;
	}

	/**
	 * Used for a start URL that is its own root: both fields get the same string.
	 */
	InitialQueueUrl(final String rootUrlAndEncodedUrl)
	{
		this(rootUrlAndEncodedUrl, rootUrlAndEncodedUrl);
	}

	public final String getEncodedUrl()
	{
		return encodedUrl;
	}

	public final String getRootUrl()
	{
		return rootUrl;
	}

	@Override
	public final boolean equals(final Object o)
	{
		if (this == o)
		{
			return true;
		}

		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		final InitialQueueUrl that = (InitialQueueUrl) o;

		return new EqualsBuilder().append(encodedUrl, that.encodedUrl).append(rootUrl, that.rootUrl).isEquals();
	}

	@Override
	public final int hashCode()
	{
		// Built from the same two fields as equals, so equal instances always hash alike.
		return new HashCodeBuilder(17, 37).append(encodedUrl).append(rootUrl).toHashCode();
	}

	@Override
	public final String toString()
	{
		return new StyledToStringBuilder("InitialQueueURL", this)
				.appendField("mEncodedUrl", encodedUrl)
				.appendField("mRootUrl", rootUrl)
				.toString();
	}
}

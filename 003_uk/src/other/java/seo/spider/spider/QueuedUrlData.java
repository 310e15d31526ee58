/*
 * Immutable pair of a crawled URL record and the encoded root URL it belongs to.
 */
package seo.spider.spider;

import uk.co.mivotor.seospider.data.MemorySpiderURL;

public final class QueuedUrlData
{
	private final MemorySpiderURL mSpiderUrl;
	private final String mEncodedRootUrl;

	public QueuedUrlData(final MemorySpiderURL spiderUrl, final String encodedRootUrl)
	{
		mSpiderUrl = spiderUrl;
		mEncodedRootUrl = encodedRootUrl;
	}

	public final MemorySpiderURL getSpiderUrl()
	{
		return mSpiderUrl;
	}

	public final String getEncodedRootUrl()
	{
		return mEncodedRootUrl;
	}

	@Override
	public final String toString()
	{
		final StringBuilder builder = new StringBuilder();
		builder.append("QueuedURLData [mSpiderURL.getEncodedUrl() =");
		// This dereferences mSpiderUrl, so a null record makes toString throw
		// NullPointerException.
		builder.append(mSpiderUrl.getEncodedUrl());
		builder.append(", mEncodedRootUrl=");
		builder.append(mEncodedRootUrl);
		builder.append("]");
		return builder.toString();
	}
}

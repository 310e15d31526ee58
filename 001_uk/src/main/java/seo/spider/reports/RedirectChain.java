package seo.spider.reports;

import java.util.List;

/**
 * Notable facts during link redirect.
 */
public final class RedirectChain
{
	/**
	 * Redirect targets in chain order; the start link's own target comes last.
	 */
	private final List<String> urls;
	/**
	 * Counts the recorded links, the start link included.
	 */
	private final int redirectCount;
	private final boolean loop;
	/**
	 * Full report row in the layout built by the analyzer; its length depends on hop count and
	 * whether the flag column is shown.
	 */
	private final List<Object> values;
	/**
	 * Taken from the final link, which may be a synthetic result when the target could not be
	 * found.
	 */
	private final int finalStatusCode;
	private final String finalStatusMessage;

	/**
	 * Create a redirect chain.
	 *
	 * @param urls             redirect urls
	 * @param redirects        redirect from start url
	 * @param loop             whether during lookup loop was detected
	 * @param values           report values
	 * @param finalStatusCode  status code of last link
	 * @param finalStatusMessage message of last link
	 */
	RedirectChain(List<String> urls,
	              int redirects,
	              boolean loop,
	              List<Object> values, int finalStatusCode,
	              String finalStatusMessage)
	{
		this.urls = urls;
		this.redirectCount = redirects;
		this.loop = loop;
		this.values = values;
		this.finalStatusCode = finalStatusCode;
		this.finalStatusMessage = finalStatusMessage;
	}

	/**
	 * Url chain redirect except the start url.
	 */
	public final List<String> getUrls()
	{
		return urls;
	}

	public final int getRedirectCount()
	{
		return redirectCount;
	}

	public final boolean isLoop()
	{
		return loop;
	}

	public final List<Object> getValues()
	{
		return values;
	}

	public final int getFinalStatusCode()
	{
		return finalStatusCode;
	}

	public final String getFinalStatusMessage()
	{
		return finalStatusMessage;
	}

	@Override
	public final String toString()
	{
		return "RedirectChain [" + ", mUrls=" + urls +
				", mRedirects=" + redirectCount +
				", mIsLoop=" + loop +
				", mValues=" + values +
				", mFinalStatusCode=" + finalStatusCode +
				", mFinalStatusMessage=" + finalStatusMessage +
				']';
	}
}

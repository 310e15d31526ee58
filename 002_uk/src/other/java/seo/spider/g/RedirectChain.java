package seo.spider.g;

import java.util.List;

/**
 * Immutable-looking holder for one redirect chain; the lists are stored as passed, not copied.
 */
public final class RedirectChain {

	// fields
	private final List<String> mUrls;
	/**
	 * Count of redirects, kept separately from the URL list size.
	 */
	private final int mRedirects;
	private final boolean mIsLoop;
	private final List<Object> mValues;

	/**
	 * Redirect Chain constructor.
	 *
	 * @param pUrls List of the URLs in the chain
	 * @param pRedirects the number of redirects involved in the chain
	 * @param pIsLoop whether the chain is a loop
	 * @param pValues values associated with the chain
	 */
	RedirectChain(final List<String> pUrls,
								final int pRedirects,
								final boolean pIsLoop,
								final List<Object> pValues) {
		super();

		mUrls = pUrls;
		mRedirects = pRedirects;
		mIsLoop = pIsLoop;
		mValues = pValues;
	}

	/**
	 * @return the mUrls
	 */
	public final List<String> urls() {
		return mUrls;
	}

	/**
	 * @return the mRedirects
	 */
	public final int redirects() {
		return mRedirects;
	}

	/**
	 * @return the mIsLoop
	 */
	public final boolean isLoop() {
		return mIsLoop;
	}

	/**
	 * @return the mValues
	 */
	public final List<Object> values() {
		return mValues;
	}

	/**
	 * Output begins "RedirectChain [, mUrls=" with a leading comma before the first field.
	 */
	@Override
	public final String toString() {
		final StringBuilder lBuilder = new StringBuilder();
		lBuilder.append("RedirectChain [");
		lBuilder.append(", mUrls=");
		lBuilder.append(mUrls);
		lBuilder.append(", mRedirects=");
		lBuilder.append(mRedirects);
		lBuilder.append(", mIsLoop=");
		lBuilder.append(mIsLoop);
		lBuilder.append(", mValues=");
		lBuilder.append(mValues);
		lBuilder.append(']');

		return lBuilder.toString();
	}

}

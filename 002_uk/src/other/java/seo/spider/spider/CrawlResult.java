package seo.spider.spider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import uk.co.mivotor.seospider.d.ChromeConsoleData;
import uk.co.mivotor.seospider.data.ResponseData;
import uk.co.mivotor.seospider.data.SitemapHreflangData;
import uk.co.mivotor.seospider.languagetool.LanguageErrorCollection;

/**
 * The result of crawling a URL.
 */
public final class CrawlResult {

	/** A list of resources links that need to be rendered, required in render mode. */
	private List<String> mResourcesToRender = new ArrayList<>();

	/** The resource data. */
	private List<ResponseData> mResourceData = new ArrayList<>();

	/** The links spidered. */
	private final List<String> mLinksToSpider = new LinkedList<>();

	/** The redirect links to spider. */
	private final List<String> mRedirectLinksToSpider = new LinkedList<>();

	/** The sitemap hreflang data. */
	private final SitemapHreflangData mSitemapHreflangData = new SitemapHreflangData();

	/** The language error collection. */
	private LanguageErrorCollection mLanguageErrorCollection = LanguageErrorCollection.EMPTY;

	/** The chrome console data. */
	private ChromeConsoleData mChromeConsoleData = ChromeConsoleData.EMPTY;

	/** Failure reason for why rendering failed. */
	private String mRenderFailureReason = "";

	/** The axe.js report. */
	private String mAxeCoreResult = null;

	/**
	 * Gets the resources to render. This is the elements of the page with references to other
	 * resources such as CSS and JS files necessary for rendering.
	 *
	 * @return the resources to render for this crawl result.
	 */
	public final List<String> getResourcesToRender() {
		return Collections.unmodifiableList(mResourcesToRender);
	}

	/**
	 * Sets the resources to render.
	 *
	 * @param aResourcesToRender the resources to render.
	 */
	public final void setResourcesToRender(List<String> aResourcesToRender) {
		// Stores the caller's list itself, so clear() will empty that list too.
		mResourcesToRender = aResourcesToRender;
	}

	/**
	 * @return the linksSpidered
	 */
	public final List<String> getLinksToSpider() {
		return mLinksToSpider;
	}

	/**
	 * @return the redirectLinksToSpider
	 */
	public final List<String> getRedirectLinksToSpider() {
		return mRedirectLinksToSpider;
	}

	/**
	 * @return the sitemapHreflangData
	 */
	public final SitemapHreflangData getSitemapHreflangData() {
		return mSitemapHreflangData;
	}

	/**
	 * Gets the item data.
	 *
	 * @return the resource data for the queued item data
	 */
	public final List<ResponseData> getResourceData() {
		return mResourceData;
	}

	/**
	 * Sets the item data.
	 *
	 * @param aResourceData the resource data for the queued item data parsed
	 */
	public final void setResourceData(List<ResponseData> aResourceData) {
		// Stores the caller's list itself; both the getter and clear() act on it directly.
		mResourceData = aResourceData;
	}

	/**
	 * @return the mLanguageErrorCollection
	 */
	public final LanguageErrorCollection getLanguageErrorCollection() {
		return mLanguageErrorCollection;
	}

	/**
	 * @param aLanguageErrorCollection the languageErrorCollection to set
	 */
	public final void setLanguageErrorCollection(
			final LanguageErrorCollection aLanguageErrorCollection) {
		mLanguageErrorCollection = aLanguageErrorCollection;
	}

	/**
	 * @return the chrome console data
	 */
	public final ChromeConsoleData getChromeConsoleData() {
		return mChromeConsoleData;
	}

	/**
	 * @param aSetChromeConsoleData the new chrome console data
	 */
	public final void setChromeConsoleData(final ChromeConsoleData aSetChromeConsoleData) {
		// Stores a copy made by ChromeConsoleData's copy constructor, not the caller's instance.
		mChromeConsoleData = new ChromeConsoleData(aSetChromeConsoleData);
	}

	/**
	 * Sets the axe .js report data.
	 * 
	 * @param aAxeJSReport the axe js report
	 */
	public final void setAxeCoreResult(String aAxeJSReport) {
		mAxeCoreResult = aAxeJSReport;
	}

	/**
	 * Gets the Axe .js report data.
	 * 
	 * @return the axe js report data
	 */
	public final Optional<String> getAxeCoreResultOptional() {
		return Optional.ofNullable(mAxeCoreResult);
	}

	/**
	 * Gets the render failure reason
	 * 
	 * @return the reason for why rendering failed or blank string if it didn't fail.
	 */
	public final String getRenderFailureReason() {
		return mRenderFailureReason;
	}

	/**
	 * Sets the reason why rendering a page failed.
	 * 
	 * @param aRenderFailureMessage the new description of why rendering the page failed
	 */
	public final void setRenderFailureReason(final String aRenderFailureMessage) {
		mRenderFailureReason = aRenderFailureMessage;
	}

	/**
	 * Reset all data.
	 */
	public final void clear() {
		mResourcesToRender.clear();
		mResourceData.clear();
		mLinksToSpider.clear();
		mRedirectLinksToSpider.clear();
		mSitemapHreflangData.clear();
		mLanguageErrorCollection = LanguageErrorCollection.EMPTY;
		mChromeConsoleData = ChromeConsoleData.EMPTY;
		mRenderFailureReason = "";
		mAxeCoreResult = null;
	}

	/**
	 * toString for debugging.
	 *
	 * @return the string
	 */
	@Override
	public String toString() {
		return "CrawlResult [mResourcesToRender=" + mResourcesToRender + ", mLinksToSpider="
				+ mLinksToSpider + ", mRedirectLinksToSpider=" + mRedirectLinksToSpider
				+ ", mSitemapHreflangData=" + mSitemapHreflangData + ", mResourceData="
				+ mResourceData + ", mLanguageErrorCollection=" + mLanguageErrorCollection
				+ ", mChromeConsoleData=" + mChromeConsoleData + ", mRenderFailureReason="
				+ mRenderFailureReason + ", mAxeCoreResult=" + mAxeCoreResult + "]";
	}
}

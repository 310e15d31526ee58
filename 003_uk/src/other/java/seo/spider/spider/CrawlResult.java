/*
 * Holds what crawling one page produces: resources to render and their data, links and redirect
 * links to follow, sitemap hreflang data, language errors, Chrome console output, a render failure
 * reason and an axe-core result. Callers fill it through setters or by adding to the mutable lists
 * the getters return. reset puts every field back to its empty value so that the same object can
 * be reused. Only the render list is handed out read-only; the link lists, resource data and
 * hreflang data are returned live.
 */
package seo.spider.spider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import uk.co.mivotor.seospider.console.ChromeConsoleData;
import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.seospider.data.SitemapHreflangData;
import uk.co.mivotor.seospider.languagetool.LanguageErrorCollection;

public final class CrawlResult
{
	/**
	 * setResourcesToRender replaces this reference, so the list passed in is the one that reset
	 * later clears.
	 */
	private List<String> mResourcesToRender = new ArrayList<>();
	private List<MemorySpiderURL> mResourceData = new ArrayList<>();
	/**
	 * Final with no setter; callers add links by appending to the list that getLinksToSpider
	 * returns.
	 */
	private final List<String> mLinksToSpider = new LinkedList<>();
	private final List<String> mRedirectLinksToSpider = new LinkedList<>();
	private final SitemapHreflangData mSitemapHreflangData = new SitemapHreflangData();
	/**
	 * Starts as the EMPTY constant, and reset reassigns that constant rather than clearing the
	 * collection.
	 */
	private LanguageErrorCollection mLanguageErrorCollection = LanguageErrorCollection.EMPTY;
	private ChromeConsoleData mChromeConsoleData = ChromeConsoleData.EMPTY;
	private String mRenderFailureReason = "";
	/**
	 * Null means no axe-core result yet; getAxeCoreResult wraps it in an Optional.
	 */
	private String mAxeCoreResult = null;

	public final List<String> getResourcesToRender()
	{
		// The view wraps the list held at the time of the call, so after a later
		// setResourcesToRender an old view still shows the previous list.
		return Collections.unmodifiableList(mResourcesToRender);
	}

	public final void setResourcesToRender(final List<String> resourcesToRender)
	{
		mResourcesToRender = resourcesToRender;
	}

	public final List<String> getLinksToSpider()
	{
		return mLinksToSpider;
	}

	public final List<String> getRedirectLinksToSpider()
	{
		return mRedirectLinksToSpider;
	}

	public final SitemapHreflangData getSitemapHreflangData()
	{
		return mSitemapHreflangData;
	}

	public final List<MemorySpiderURL> getResourceData()
	{
		return mResourceData;
	}

	public final void setResourceData(final List<MemorySpiderURL> resourceData)
	{
		mResourceData = resourceData;
	}

	public final LanguageErrorCollection getLanguageErrorCollection()
	{
		return mLanguageErrorCollection;
	}

	public final void setLanguageErrorCollection(final LanguageErrorCollection languageErrorCollection)
	{
		mLanguageErrorCollection = languageErrorCollection;
	}

	public final ChromeConsoleData getChromeConsoleData()
	{
		return mChromeConsoleData;
	}

	public final void setChromeConsoleData(final ChromeConsoleData chromeConsoleData)
	{
		// Stores a new ChromeConsoleData built from the argument, not the argument object itself.
		mChromeConsoleData = new ChromeConsoleData(chromeConsoleData);
	}

	public final void setAxeCoreResult(final String axeCoreResult)
	{
		mAxeCoreResult = axeCoreResult;
	}

	public final Optional<String> getAxeCoreResult()
	{
		return Optional.ofNullable(mAxeCoreResult);
	}

	public final String getRenderFailureReason()
	{
		return mRenderFailureReason;
	}

	public final void setRenderFailureReason(final String renderFailureReason)
	{
		mRenderFailureReason = renderFailureReason;
	}

	/**
	 * Collections are cleared in place, so any list a caller got from a getter or passed to a
	 * setter is emptied as well.
	 */
	public final void reset()
	{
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

	@Override
	public final String toString()
	{
		final StringBuilder builder = new StringBuilder();
		builder.append("CrawlResult [mResourcesToRender=");
		builder.append(mResourcesToRender);
		builder.append(", mLinksToSpider=");
		builder.append(mLinksToSpider);
		builder.append(", mRedirectLinksToSpider=");
		builder.append(mRedirectLinksToSpider);
		builder.append(", mSitemapHreflangData=");
		builder.append(mSitemapHreflangData);
		builder.append(", mResourceData=");
		builder.append(mResourceData);
		builder.append(", mLanguageErrorCollection=");
		builder.append(mLanguageErrorCollection);
		builder.append(", mChromeConsoleData=");
		builder.append(mChromeConsoleData);
		builder.append(", mRenderFailureReason=");
		builder.append(mRenderFailureReason);
		builder.append(", mAxeCoreResult=");
		builder.append(mAxeCoreResult);
		builder.append("]");
		return builder.toString();
	}
}

/*
 * Holds the data gathered for one crawled URL: response details, titles, headings, meta tags,
 * outbound links, canonical and robots information, hreflang data and custom extraction results.
 * The constructor sets string fields to empty strings and most collection fields to null, and the
 * list getters turn null into an empty list, so callers of those never receive null. Instances
 * serialize and compare by URL alone. readObject repairs fields that a stream lacks, rebuilds the
 * transient display URL and converts the deprecated single-value extraction map into the
 * list-valued one.
 */
package seo.spider.data;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seo.spider.google.searchconsole.GSCUrlMetrics;
import seo.spider.googleanalytics.GAUrlMetrics;

import uk.co.mivotor.utils.urlutil.DisplayURL;

/**
 * Needed because the constructor and readObject still read and write the deprecated
 * mCustomExtractionContent field.
 */
@SuppressWarnings ("deprecation")
public class SpiderURL implements Serializable
{
	// Kept fixed so streams with differing field sets still load; fields absent from a stream come
	// back as null, 0 or false, and readObject repairs the ones that matter.
	private static final long	serialVersionUID									= 1L;

	// Set here rather than in the constructor; getTitles substitutes an empty list while it is
	// null.
	private List<String> mTitles = null;

	private String mUrl;
	private String mRedirect;
	private String mResponseMessage;
	private int mResponseCode;
	private String mResponseTime;
	private String mMd5sum;
	private int mPageSize;
	private List<Image>	mOutboundImageLinks;
	private List<JSLink>	mOutboundJsLinks;
	private List<String>	mH1s;
	private List<String>	mH2s;
	private List<CSSLink>	mOutboundCssLinks;
	private List<Meta> mMeta;
	private List<MetaRefresh> mMetaRefresh;
	private List<HyperLink>	mInternalOutboundHyperLinks;
	private List<HyperLink>	mExternalOutboundHyperLinks;

	private String mLastModifiedDate;
	private int mLevel;
	private boolean mInternal;
	private String mContentType;
	private List<String> mCanonicals;
	private String mContent;
	private List<String> mXRobotsTags;
	private String mHttpHeaderCanonical;
	private List<SWFLink>	mOutboundSwfLinks;

	private int	mWordCount;
	private int mCrawlCount;
	// The constructor never sets this, so it stays null until assigned and getCustomMatches
	// returns an immutable empty map meanwhile.
	private Map<Integer, Integer> mCustomMatches;
	//same as last but with extracted content not nr of occurences:
	@Deprecated
	private Map<Integer, String> mCustomExtractionContent;
	// Non-null after both construction and readObject; getCustomExtraction exposes it as
	// Map<Integer, List<String>>.
	private HashMap<Integer, ArrayList<String>> mCustomExtraction;

	private String mRelNext;
	private String mRelPrev;
	//redirect count
	private int mRedirectCount;
	private boolean mCrawlInEscapedFragmentForm;

	private GAUrlMetrics mGaUrlMetrics;
	private GSCUrlMetrics mGscUrlMetrics;
	private boolean mBlockedByRobotsTxt;
	// The constructor leaves this null, while readObject turns null into an empty string, so the
	// getter can return null for a fresh instance but not for a deserialized one.
	private String mMatchedRobotsTxtLine;

	//Helper values for display
	private transient String mDisplayUrl;
	private float mTextToHTMLRatio;
	private HreflangData mHreflangData;
	// Reachable from outside only through getLoadedResources, which wraps it in an unmodifiable
	// view.
	private List<SpiderURL> mLoadedResources;
	// Null means no redirect type is known; readObject defaults it to HTTP when a redirect target
	// is present.
	private RedirectType mRedirectType;

	public SpiderURL(String aUrl)
	{
		// Starts the level and crawl count at zero.
		this(aUrl, 0, 0);
	}

	// mCustomExtraction is the one collection given a live empty map; the other collection fields
	// start null and rely on their getters' fallbacks.
	private SpiderURL(String aUrl, int aLevel, int aCount)
	{
		mUrl = aUrl;

		mRedirect = "";
		mResponseMessage = "";
		mResponseCode = 0;
		mResponseTime = "";
		mMd5sum = "";
		mPageSize = 0;
		mOutboundImageLinks = null;
		mOutboundJsLinks = null;
		mH1s = null;
		mH2s = null;
		mOutboundCssLinks = null;
		mMeta = null;
		mMetaRefresh = null;
		mInternalOutboundHyperLinks = null;
		mExternalOutboundHyperLinks = null;
		mLastModifiedDate = "";
		mLevel = 0;
		mInternal = false;
		mContentType = "";
		mCanonicals = null;
		mContent = "";
		mXRobotsTags = null;
		mHttpHeaderCanonical = "";
		mOutboundSwfLinks = null;
		mWordCount = 0;
		mCrawlCount = 0;
		mRelNext = "";
		mRelPrev = "";
		mRedirectCount = 0;
		mCrawlInEscapedFragmentForm = false;
		mCustomExtractionContent = null;

		// Derived once from the URL; readObject has to repeat this because the field is transient.
		mDisplayUrl = DisplayURL.makeDisplayUrl(mUrl);
		mBlockedByRobotsTxt = false;
		mTextToHTMLRatio = 0f;

		mCustomExtraction = new HashMap<>();

		mHreflangData = null;

		mLoadedResources = null;

		mRedirectType = null;
	}

	public final List<String> getCanonicals()
	{
		// When unset, a new empty list is returned, so adding to it does not change this object;
		// when set, the stored list itself is returned and edits to it are shared.
		if (mCanonicals == null)
		{
			return new ArrayList<>();
		}
		else
		{
			return mCanonicals;
		}

	}

	public final boolean isInternal()
	{
		return mInternal;
	}

	public final String getLastModifiedDate()
	{
		return mLastModifiedDate;
	}

	public final int getLevel()
	{
		return mLevel;
	}

	public final List<HyperLink> getInternalOutboundHyperLinks()
	{
		// Same null-to-new-empty-list rule as getCanonicals; the remaining list getters below
		// follow it too.
		if (mInternalOutboundHyperLinks == null)
		{
			return new ArrayList<>();
		}
		else
		{
			return mInternalOutboundHyperLinks;
		}
	}

	public final List<HyperLink> getExternalOutboundHyperLinks()
	{
		if (mExternalOutboundHyperLinks == null)
		{
			return new ArrayList<>();
		}
		else
		{
			return mExternalOutboundHyperLinks;
		}

	}

	public final List<Meta> getMeta()
	{
		if (mMeta == null)
		{
			return new ArrayList<>();
		}
		else
		{
			return mMeta;
		}
	}

	public final String getMd5sum()
	{
		return mMd5sum;
	}

	public final int getPageSize()
	{
		return mPageSize;
	}

	public final List<Image> getOutboundImageLinks()
	{
		if (mOutboundImageLinks == null)
		{
			return new ArrayList<>();
		}
		else
		{
			return mOutboundImageLinks;
		}
	}

	public final List<CSSLink> getOutboundCssLinks()
	{
		if (mOutboundCssLinks == null)
		{
			return new ArrayList<>();
		}
		else
		{
			return mOutboundCssLinks;
		}
	}

	public final List<SWFLink> getOutboundSwfLinks()
	{
		if (mOutboundSwfLinks == null)
		{
			return new ArrayList<>();
		}
		else
		{
			return mOutboundSwfLinks;
		}
	}

	public final RedirectType getRedirectType()
	{
		return mRedirectType;
	}

	public final List<JSLink> getOutboundJsLinks()
	{
		if (mOutboundJsLinks == null)
		{
			return new ArrayList<>();
		}
		else
		{
			return	mOutboundJsLinks;
		}
	}

	public final List<String> getH1s()
	{
		if (mH1s == null)
		{
			return new ArrayList<>();
		}
		else
		{
			return mH1s;
		}
	}

	public final List<String> getH2s()
	{
		if (mH2s == null)
		{
			return new ArrayList<>();
		}
		else
		{
			return mH2s;
		}
	}

	public final List<String> getTitles()
	{
		if (mTitles == null)
		{
			return new ArrayList<>();
		}
		else
		{
			return mTitles;
		}
	}

	public final String getResponseTime()
	{
		return mResponseTime;
	}

	public final int getResponseCode()
	{
		return mResponseCode;
	}

	public final String getResponseMessage()
	{
		return mResponseMessage;
	}

	public String getUrl()
	{
		return mUrl;
	}

	public final String getContentType()
	{
		return mContentType;
	}

	public final List<MetaRefresh> getMetaRefresh()
	{
		if (mMetaRefresh == null)
		{
			return new ArrayList<>();
		}
		else
		{
			return mMetaRefresh;
		}
	}

	public final String getRedirect()
	{
		return mRedirect;
	}

	public final List<String> getXRobotsTags()
	{
		if (mXRobotsTags == null)
		{
			return new ArrayList<>();
		}
		else
		{
			return mXRobotsTags;
		}
	}

	public final int getWordCount()
	{
		return mWordCount;
	}

	public final float getTextToHtmlRatio()
	{
		return mTextToHTMLRatio;
	}

	public final int getCrawlCount()
	{
		return mCrawlCount;
	}

	public final int getRedirectCount()
	{
		return mRedirectCount;
	}

	public final Map<Integer, Integer> getCustomMatches()
	{
		if (mCustomMatches == null)
		{
			// Unlike the list getters, this fallback is immutable, so a caller that puts into it
			// gets UnsupportedOperationException.
			return Collections.emptyMap();
		}
		else
		{
			return mCustomMatches;
		}
	}

	public final String getRelNext()
	{
		return mRelNext;
	}

	public final String getRelPrev()
	{
		return mRelPrev;
	}

	public final boolean isCrawlInEscapedFragmentForm()
	{
		return mCrawlInEscapedFragmentForm;
	}

	public final String getMatchedRobotsTxtLine()
	{
		return mMatchedRobotsTxtLine;
	}

	public final Map<Integer, List<String>> getCustomExtraction()
	{
		//copy into a map typed with List values
		Map<Integer, List<String>> listMap = new HashMap<>();
		// Copies the entries into a new map only to widen the value type to List; the lists
		// themselves are shared, so editing one changes this object's data.
		for(Map.Entry<Integer, ArrayList<String>> entry : mCustomExtraction.entrySet())
		{
			listMap.put(entry.getKey(), entry.getValue());
		}

		return listMap;
	}

	public final String getHttpHeaderCanonical()
	{
		return mHttpHeaderCanonical;
	}

	public final boolean isBlockedByRobotsTxt()
	{
		return mBlockedByRobotsTxt;
	}

	public final List<Hreflang> getHreflangs()
	{
		if (mHreflangData == null)
		{
			// Falls back to HreflangData.id1401549451() when no hreflang data is held; the Alt1
			// and Alt2 getters do the same.
			return HreflangData.id1401549451();
		}
		else
		{
			return mHreflangData.id();
		}
	}

	public final List<Hreflang> getHreflangsAlt1()
	{
		if (mHreflangData == null)
		{
			return HreflangData.id1401549451();
		}
		else
		{
			return mHreflangData.id2140107084();
		}
	}

	public final List<Hreflang> getHreflangsAlt2()
	{
		if (mHreflangData == null)
		{
			return HreflangData.id1401549451();
		}
		else
		{
			return mHreflangData.id868855219();
		}
	}

	public final List<SpiderURL> getLoadedResources()
	{
		if (mLoadedResources == null)
		{
			// Both branches return a read-only view; the non-null view still reflects later
			// changes to mLoadedResources.
			return Collections.unmodifiableList(Collections.emptyList());
		}
		else
		{
			return Collections.unmodifiableList(mLoadedResources);
		}
	}

	@Override
	public String toString()
	{
		// Shows the stored URL next to its display form.
		return "SpiderURL [mEncoded=" + mUrl + ", mDisplay=" + mDisplayUrl + "]";
	}

	@Override
	public int hashCode()
	{
		// Hash and equality use mUrl only, so two instances for the same URL string match in sets
		// and maps even when their crawl data differs.
		return mUrl.hashCode();
	}

	@Override
	public boolean equals(Object aObj)
	{
		if(aObj instanceof SpiderURL)
		{
			return this.mUrl.equals(((SpiderURL)aObj).mUrl);
		}

		return false;
	}

	/**
	 * Custom readObject() to initially be identical to default readObject() so
	 * we don't have to write out the code for reading in all fields. If any
	 * fields are missing then their value is set to 0 or null for the
	 * corresponding (primitive) object data type. Then the missing values
	 * are filled in with their defaults.
	 *
	 * @param ois the ObjectInputStream from which to read the object
	 */
	private void readObject(final ObjectInputStream ois)
	{
		try
		{
			// Reads all fields present in the stream first; any field missing from it stays at
			// null, 0 or false, which the checks below repair.
			ois.defaultReadObject();

			//
			// Objects serialized without mHttpHeaderCanonical leave it null.
			//
			if (mHttpHeaderCanonical == null)
			{
				mHttpHeaderCanonical = "";
			}

			//
			// Objects serialized without mRelNext leave it null.
			//
			if (mRelNext == null)
			{
				mRelNext = "";
			}

			//
			// Objects serialized without mRelPrev leave it null.
			//
			if (mRelPrev == null)
			{
				mRelPrev = "";
			}

			//
			// mDisplayUrl is transient, so it has to be rebuilt.
			//
			mDisplayUrl = DisplayURL.makeDisplayUrl(mUrl);

			//
			// Objects serialized without mMatchedRobotsTxtLine leave it null.
			//
			if (mMatchedRobotsTxtLine == null)
			{
				mMatchedRobotsTxtLine = "";
			}

			//
			// Objects serialized without mRedirectType leave it null; a
			// redirect is then taken to be an HTTP redirect.
			//
			if (!mRedirect.isEmpty() && mRedirectType == null)
			{
				// For example, an instance with a non-empty mRedirect and no stored type becomes
				// HTTP, while one with an empty mRedirect keeps a null type.
				mRedirectType = RedirectType.HTTP;
			}

			//
			// Objects serialized without mCustomExtraction leave it null.
			// We must create a new Map for this field here.
			//
			if (mCustomExtraction == null)
			{
				// The conversion runs only when the stream had no mCustomExtraction; if both maps
				// were present, the legacy one is discarded without merging.
				mCustomExtraction = new HashMap<>();

				//
				// Convert the legacy Map<Integer, String> into the
				// HashMap<Integer, ArrayList<String>> form.
				//
				if (mCustomExtractionContent != null)
				{
					Map<Integer, List<String>> tmpMap = new HashMap<>();
					for (Map.Entry<Integer, String> entry : mCustomExtractionContent.entrySet())
					{
						// Each legacy string becomes a one-element list, so an entry 2 -> "price"
						// turns into 2 -> ["price"].
						tmpMap.put(entry.getKey(), Arrays.asList(entry.getValue()));
					}

					HashMap<Integer, ArrayList<String>> tempCustomExtraction = new HashMap<>();
					for (Map.Entry<Integer, List<String>> entry : tmpMap.entrySet())
					{
						// Copied into an ArrayList because Arrays.asList returns a fixed-size list
						// that does not match the ArrayList value type of mCustomExtraction.
						ArrayList<String> list = new ArrayList<>(entry.getValue());
						tempCustomExtraction.put(entry.getKey(), list);
					}

					mCustomExtraction = tempCustomExtraction;
				}
			}

			//
			// Drop the redundant legacy field.
			//
			mCustomExtractionContent = null;
		}
		catch(Throwable anError)
		{
			// readObject declares no checked exceptions, so sneakyThrow lets IOException or
			// ClassNotFoundException from defaultReadObject propagate as themselves; the throw
			// keyword only marks that this path ends, since sneakyThrow never returns.
			throw sneakyThrow(anError);
		}
	}

	/** Rethrows any throwable, checked or not, without wrapping it. */
	@SuppressWarnings ("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable aThrowable) throws T
	{
		// The cast to T is unchecked and erased at runtime, so the Throwable passes through
		// unchanged and no caller has to declare it.
		throw (T) aThrowable;
	}

}

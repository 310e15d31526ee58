package seo.spider.sitemap;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A group of settings that configure which pages are crawled to be part of the site map and as well
 * as configuring the {@code lastmod}, {@code priority} and {@code changefrequency} attributes for
 * the site map.
 */
public class SiteMapConfig implements Serializable {

	/**
	 * Only the class version is declared, so a serialized form stays readable only while the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	@SuppressWarnings("unused")
	private static int unusedA = 5, unusedB = 5;
	// Lastmod configuration.
	private boolean mIncludeLastMod = true;
	/**
	 * The lastmod defaults follow: included, and taken from the server response.
	 */
	private SiteMapConfig$LastModMode mLastModMode = SiteMapConfig$LastModMode.SERVER_RESPONSE;
	/** The custom date to use for all lastmod pages. */
	private String mLastModeCustomDate = SiteMapConfig.formatToday();
	// Priority configuration.
	private boolean mIncludePriority = true;
	/**
	 * Built fresh for each instance so that changes made through the getter never reach other
	 * configs.
	 */
	private HashMap<Integer, Double> mCrawlDepthToPriority = createDefaultCrawlDepthToPriority();
	// Change frequency configuration.
	private boolean mIncludeChangeFrequency = true;
	/**
	 * The change frequency defaults follow: included, and taken from the server response rather
	 * than the depth table.
	 */
	private SiteMapConfig$ChangeFrequencyMode mChangeFrequencyMode = SiteMapConfig$ChangeFrequencyMode.SERVER_RESPONSE;
	/** Crawl depth to change frequency values. */
	private HashMap<Integer, SiteMapConstants$ChangeFrequency> mCrawlDepthToChangeFrequency = 
			createDefaultCrawlDepthToChangeFrequency();
	// Include forms.
	private boolean mIncludeNoindexPages = false;
	/**
	 * Canonicalised, paginated and noindex pages are all left out by default.
	 */
	private boolean mIncludeCanonicalised = false;
	private boolean mIncludePaginated = false;
	// Include types.
	private boolean mIncludeHTML = true;
	/**
	 * By default only HTML pages go into the site map. PDFs, images and hreflang must be switched
	 * on.
	 */
	private boolean mIncludePdfs = false;
	private boolean mIncludeImages = false;
	private boolean mIncludeHreflang = false;
	// Images specific configuration.
	private boolean mIncludeNoindexImages = false;
	/**
	 * Relevance filtering is on by default and uses the inlink threshold below. The CDN regex list
	 * starts empty.
	 */
	private boolean mIncludeOnlyRelevantImages = true;
	/**
	 * This is an inlink count used only when only relevant images are included. No range check is
	 * made, so zero or negative values are stored as given.
	 */
	private int mRelevantImagesInlinks = 10;
	private ArrayList<String> mImageCDNRegexes = new ArrayList<>();
	// HTTP response status excludes/includes.
	private boolean mIncludeNoResponse = false;
	private boolean mIncludeBlockedByRobots = false;
	/**
	 * By default only 2xx responses are included. No-response, robots-blocked, 3xx, 4xx and 5xx
	 * are all left out.
	 */
	private boolean mInclude2xx = true;
	private boolean mInclude3xx = false;
	private boolean mInclude4xx = false;
	private boolean mInclude5xx = false;
	// Whether to create a sitemap by segment.
	private boolean mCreateBySegment = false;

	/** Private constructor, use {@link #createEmpty()} instead. */
	private SiteMapConfig() { }
	
	/** Copy constructor. */
	public SiteMapConfig(final SiteMapConfig config) {
		// Every field must be copied here. A field added to the class but not to this list
		// silently keeps its default in the copy, while equals, hashCode and toString still use
		// it.
		mIncludeLastMod = config.mIncludeLastMod;
		mLastModMode = config.mLastModMode;
		mLastModeCustomDate = config.mLastModeCustomDate;
		// Priority configuration.
		mIncludePriority = config.mIncludePriority;
		// The field initializers have already run when this body executes. A null source map
		// therefore falls back to a fresh default table, not to null. The map is copied, so the
		// two configs never share it.
		mCrawlDepthToPriority = new HashMap<>(config.mCrawlDepthToPriority != null ? config.mCrawlDepthToPriority : mCrawlDepthToPriority);
		// Change frequency configuration.
		mIncludeChangeFrequency = config.mIncludeChangeFrequency;
		mChangeFrequencyMode = config.mChangeFrequencyMode;
		// Same null fallback and copy as the priority map above. Enum values are shared, which is
		// fine because they are immutable.
		mCrawlDepthToChangeFrequency = new HashMap<>(config.mCrawlDepthToChangeFrequency != null ? config.mCrawlDepthToChangeFrequency : mCrawlDepthToChangeFrequency);
		// Include forms.
		mIncludeNoindexPages = config.mIncludeNoindexPages;
		mIncludeCanonicalised = config.mIncludeCanonicalised;
		mIncludePaginated = config.mIncludePaginated;
		// Include types.
		mIncludeHTML = config.mIncludeHTML;
		mIncludePdfs = config.mIncludePdfs;
		mIncludeImages = config.mIncludeImages;
		mIncludeHreflang = config.mIncludeHreflang;
		// Incoming images specific configuration.
		mIncludeNoindexImages = config.mIncludeNoindexImages;
		mIncludeOnlyRelevantImages = config.mIncludeOnlyRelevantImages;
		mRelevantImagesInlinks = config.mRelevantImagesInlinks;
		// The list is copied, so changing either config's regexes leaves the other untouched.
		mImageCDNRegexes = new ArrayList<>(config.mImageCDNRegexes != null ? config.mImageCDNRegexes : mImageCDNRegexes);
		// HTTP response excludes/includes.
		mIncludeNoResponse = config.mIncludeNoResponse;
		mIncludeBlockedByRobots = config.mIncludeBlockedByRobots;
		mInclude2xx = config.mInclude2xx;
		mInclude3xx = config.mInclude3xx;
		mInclude4xx = config.mInclude4xx;
		mInclude5xx = config.mInclude5xx;
		// Incoming split by segment configuration.
		mCreateBySegment = config.mCreateBySegment;
	}
	
	/** Creates and returns an empty site-map config. */
	public static SiteMapConfig createEmpty() {
		// The result is not blank: every field holds its declared default, including today's date
		// and the depth tables for depths 0 to 5.
		return new SiteMapConfig();
	}
	
	/**
	 * Creates a config suitable to build a stand-alone image sitemap or to be used as part of a
	 * bespoke combined sitemap.
	 */
	public static SiteMapConfig createImagesOnly() {
		// Starts from the defaults and turns off HTML while turning on images. Every other flag,
		// such as the 2xx-only status filter, keeps its default.
		final SiteMapConfig config = new SiteMapConfig();
		config.mIncludeHTML = false;
		config.mIncludeImages = true;
		return config;
	}

	/**
	 * @return the mIncludePriority
	 */
	public final boolean isIncludePriority() {
		return mIncludePriority;
	}

	/**
	 * @param includePriority the mIncludePriority to set
	 */
	public final void setIncludePriority(final boolean includePriority) {
		mIncludePriority = includePriority;
	}

	/**
	 * Crawl depth to priority value mapping. The returned map is the internal one, not a copy.
	 * 
	 * @return the mCrawlDepthToPriority
	 */
	public final Map<Integer, Double> getCrawlDepthToPriority() {
		// Callers may edit this map in place. Any change also alters equals and hashCode for this
		// config.
		return mCrawlDepthToPriority;
	}

	/**
	 * @return the mIncludeChangeFrequency
	 */
	public final boolean isIncludeChangeFrequency() {
		return mIncludeChangeFrequency;
	}

	/**
	 * @param includeChangeFrequency the mIncludeChangeFrequency to set
	 */
	public final void setIncludeChangeFrequency(final boolean includeChangeFrequency) {
		mIncludeChangeFrequency = includeChangeFrequency;
	}

	/**
	 * @return the mChangeFrequencyMode
	 */
	public final SiteMapConfig$ChangeFrequencyMode getChangeFrequencyMode() {
		return mChangeFrequencyMode;
	}

	/**
	 * @param changeFrequencyMode the mChangeFrequencyMode to set
	 */
	public final void setChangeFrequencyMode(final SiteMapConfig$ChangeFrequencyMode changeFrequencyMode) {
		mChangeFrequencyMode = changeFrequencyMode;
	}

	/**
	 * Returns the current map of crawl depth to change frequency. The returned map is the internal
	 * one, not a copy.
	 * 
	 * @return the mCrawlDepthToChangeFrequency
	 */
	public final Map<Integer, SiteMapConstants$ChangeFrequency> getCrawlDepthToChangeFrequency() {
		// Callers may edit this map in place. Depths beyond 5 have no entry unless a caller adds
		// one.
		return mCrawlDepthToChangeFrequency;
	}

	/**
	 * @return the mIncludeNoindexPages
	 */
	public final boolean isIncludeNoindexPages() {
		return mIncludeNoindexPages;
	}

	/**
	 * @param includeNoindexPages the mIncludeNoindexPages to set
	 */
	public void setIncludeNoindexPages(final boolean includeNoindexPages) {
		mIncludeNoindexPages = includeNoindexPages;
	}

	/**
	 * @return the mIncludeCanonicalised
	 */
	public final boolean isIncludeCanonicalised() {
		return mIncludeCanonicalised;
	}

	/**
	 * @param includeCanonicalised the mIncludeCanonicalised to set
	 */
	public void setIncludeCanonicalised(final boolean includeCanonicalised) {
		mIncludeCanonicalised = includeCanonicalised;
	}

	/**
	 * @return the mIncludePaginated
	 */
	public final boolean isIncludePaginated() {
		return mIncludePaginated;
	}

	/**
	 * @param includePaginated the mIncludePaginated to set
	 */
	public void setIncludePaginated(final boolean includePaginated) {
		mIncludePaginated = includePaginated;
	}

	/**
	 * @return the mIncludeHTML
	 */
	public final boolean isIncludeHTML() {
		return mIncludeHTML;
	}

	/**
	 * @return the mIncludePdfs
	 */
	public final boolean isIncludePdfs() {
		return mIncludePdfs;
	}

	/**
	 * @param includePdfs the mIncludePdfs to set
	 */
	public void setIncludePdfs(final boolean includePdfs) {
		mIncludePdfs = includePdfs;
	}

	/**
	 * @return the mIncludeImages
	 */
	public final boolean isIncludeImages() {
		return mIncludeImages;
	}

	/**
	 * @param includeImages the mIncludeImages to set
	 */
	public final void setIncludeImages(final boolean includeImages) {
		mIncludeImages = includeImages;
	}

	/**
	 * @return the mIncludeHreflang
	 */
	public final boolean isIncludeHreflang() {
		return mIncludeHreflang;
	}

	/**
	 * @param includeHreflang the mIncludeHreflang to set
	 */
	public void setIncludeHreflang(final boolean includeHreflang) {
		mIncludeHreflang = includeHreflang;
	}

	/**
	 * @return the mIncludeNoindexImages.
	 */
	public final boolean isIncludeNoindexImages() {
		return mIncludeNoindexImages;
	}

	/**
	 * @param includeNoIndexImages the mIncludeNoindexImages to set.
	 */
	public final void setIncludeNoindexImages(final boolean includeNoIndexImages) {
		mIncludeNoindexImages = includeNoIndexImages;
	}

	/**
	 * @return the mIncludeOnlyRelevantImages.
	 */
	public final boolean isIncludeOnlyRelevantImages() {
		return mIncludeOnlyRelevantImages;
	}

	/**
	 * @param includeOnlyRelevantImages the mIncludeOnlyRelevantImages to set.
	 */
	public final void setIncludeOnlyRelevantImages(final boolean includeOnlyRelevantImages) {
		mIncludeOnlyRelevantImages = includeOnlyRelevantImages;
	}

	/**
	 * @return the mRelevantImagesInlinks.
	 */
	public final int getRelevantImagesInlinks() {
		return mRelevantImagesInlinks;
	}

	/**
	 * @param relevantImagesInlinks the mRelevantImagesInlinks to set.
	 */
	public final void setRelevantImagesInlinks(final int relevantImagesInlinks) {
		mRelevantImagesInlinks = relevantImagesInlinks;
	}

	/**
	 * @param imageCDNRegexes the mImageCDNRegexes to set.
	 */
	public final void setImageCDNRegexes(final List<String> imageCDNRegexes) {
		// The existing list is cleared and refilled rather than replaced, so a list handed out
		// earlier by the getter sees the new contents. A null argument throws after the clear has
		// already emptied the list.
		mImageCDNRegexes.clear();
		mImageCDNRegexes.addAll(imageCDNRegexes);
	}

	/**
	 * @return the mImageCDNRegexes.
	 */
	public final List<String> getImageCDNRegexes() {
		// This returns the live internal list, so edits through it change this config.
		return mImageCDNRegexes;
	}

	/**
	 * @return the mIncludeLastMod
	 */
	public final boolean isIncludeLastMod() {
		return mIncludeLastMod;
	}

	/**
	 * @param includeLastMod the mIncludeLastMod to set
	 */
	public final void setIncludeLastMod(final boolean includeLastMod) {
		mIncludeLastMod = includeLastMod;
	}

	/**
	 * @return the mLastModMode
	 */
	public final SiteMapConfig$LastModMode getLastModMode() {
		return mLastModMode;
	}

	/**
	 * @param lastModMode the mLastModMode to set
	 */
	public final void setLastModMode(final SiteMapConfig$LastModMode lastModMode) {
		mLastModMode = lastModMode;
	}

	/**
	 * @return the mLastModeCustomDate
	 */
	public final String getLastModeCustomDate() {
		return mLastModeCustomDate;
	}

	/**
	 * @param lastModeCustomDate the mLastModeCustomDate to set
	 */
	public final void setLastModeCustomDate(final String lastModeCustomDate) {
		// No format check is made here. The default value uses the yyyy-MM-dd form in UTC.
		mLastModeCustomDate = lastModeCustomDate;
	}

	/**
	 * @return the mIncludeNoResponse
	 */
	public final boolean isIncludeNoResponse() {
		return mIncludeNoResponse;
	}

	/**
	 * @param includeNoResponse the mIncludeNoResponse to set
	 */
	public void setIncludeNoResponse(final boolean includeNoResponse) {
		mIncludeNoResponse = includeNoResponse;
	}

	/**
	 * @return the mIncludeBlockedByRobots
	 */
	public final boolean isIncludeBlockedByRobots() {
		return mIncludeBlockedByRobots;
	}

	/**
	 * @param includeBlockedByRobots the mIncludeBlockedByRobots to set
	 */
	public void setIncludeBlockedByRobots(final boolean includeBlockedByRobots) {
		mIncludeBlockedByRobots = includeBlockedByRobots;
	}

	/**
	 * @return the mInclude2xx
	 */
	public final boolean isInclude2xx() {
		return mInclude2xx;
	}

	/**
	 * @param include2xx the mInclude2xx to set
	 */
	public void setInclude2xx(final boolean include2xx) {
		mInclude2xx = include2xx;
	}

	/**
	 * @return the mInclude3xx
	 */
	public final boolean isInclude3xx() {
		return mInclude3xx;
	}

	/**
	 * @param include3xx the mInclude3xx to set
	 */
	public void setInclude3xx(final boolean include3xx) {
		mInclude3xx = include3xx;
	}

	/**
	 * @return the mInclude4xx
	 */
	public final boolean isInclude4xx() {
		return mInclude4xx;
	}

	/**
	 * @param include4xx the mInclude4xx to set
	 */
	public void setInclude4xx(final boolean include4xx) {
		mInclude4xx = include4xx;
	}

	/**
	 * @return the mInclude5xx
	 */
	public final boolean isInclude5xx() {
		return mInclude5xx;
	}

	/**
	 * @param include5xx the mInclude5xx to set
	 */
	public void setInclude5xx(final boolean include5xx) {
		mInclude5xx = include5xx;
	}

	/**
	 * @return the mCreateBySegment
	 */
	public final boolean isCreateBySegment() {
		return mCreateBySegment;
	}

	/**
	 * @param createBySegment the mCreateBySegment to set
	 */
	public void setCreateBySegment(final boolean createBySegment) {
		mCreateBySegment = createBySegment;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final SiteMapConfig that = (SiteMapConfig) obj;
		// This must cover the same fields as hashCode, so that equal configs hash the same. The
		// order of fields may differ between the two methods. The maps and list are compared by
		// content.
		return new EqualsBuilder()
				.append(mIncludeLastMod, that.mIncludeLastMod)
				.append(mIncludePriority, that.mIncludePriority)
				.append(mIncludeChangeFrequency, that.mIncludeChangeFrequency)
				.append(mIncludeNoindexPages, that.mIncludeNoindexPages)
				.append(mIncludeCanonicalised, that.mIncludeCanonicalised)
				.append(mIncludePaginated, that.mIncludePaginated)
				.append(mIncludeHTML, that.mIncludeHTML)
				.append(mIncludePdfs, that.mIncludePdfs)
				.append(mIncludeImages, that.mIncludeImages)
				.append(mIncludeHreflang, that.mIncludeHreflang)
				.append(mIncludeNoindexImages, that.mIncludeNoindexImages)
				.append(mIncludeOnlyRelevantImages, that.mIncludeOnlyRelevantImages)
				.append(mRelevantImagesInlinks, that.mRelevantImagesInlinks)
				.append(mIncludeNoResponse, that.mIncludeNoResponse)
				.append(mIncludeBlockedByRobots, that.mIncludeBlockedByRobots)
				.append(mInclude2xx, that.mInclude2xx)
				.append(mInclude3xx, that.mInclude3xx)
				.append(mInclude4xx, that.mInclude4xx)
				.append(mInclude5xx, that.mInclude5xx)
				.append(mLastModMode, that.mLastModMode)
				.append(mLastModeCustomDate, that.mLastModeCustomDate)
				.append(mCrawlDepthToPriority, that.mCrawlDepthToPriority)
				.append(mChangeFrequencyMode, that.mChangeFrequencyMode)
				.append(mCrawlDepthToChangeFrequency, that.mCrawlDepthToChangeFrequency)
				.append(mImageCDNRegexes, that.mImageCDNRegexes)
				.append(mCreateBySegment, that.mCreateBySegment)
				.isEquals();
	}

	@Override
	public int hashCode() {
		// The field set must stay in step with equals. The 17 and 37 are just the seed and
		// multiplier for HashCodeBuilder.
		return new HashCodeBuilder(17, 37)
				.append(mIncludeLastMod)
				.append(mLastModMode)
				.append(mLastModeCustomDate)
				.append(mIncludePriority)
				.append(mCrawlDepthToPriority)
				.append(mIncludeChangeFrequency)
				.append(mChangeFrequencyMode)
				.append(mCrawlDepthToChangeFrequency)
				.append(mIncludeNoindexPages)
				.append(mIncludeCanonicalised)
				.append(mIncludePaginated)
				.append(mIncludeHTML)
				.append(mIncludePdfs)
				.append(mIncludeImages)
				.append(mIncludeHreflang)
				.append(mIncludeNoindexImages)
				.append(mIncludeOnlyRelevantImages)
				.append(mRelevantImagesInlinks)
				.append(mImageCDNRegexes)
				.append(mIncludeNoResponse)
				.append(mIncludeBlockedByRobots)
				.append(mInclude2xx)
				.append(mInclude3xx)
				.append(mInclude4xx)
				.append(mInclude5xx)
				.append(mCreateBySegment)
				.toHashCode();
	}

	@Override
	public String toString() {
		// The label "mIncludeNoindex" prints the mIncludeNoindexPages field.
		return "SiteMapConfig [mIncludeLastMod=" + mIncludeLastMod
				+ ", mLastModMode=" + mLastModMode
				+ ", mLastModeCustomDate=" + mLastModeCustomDate
				+ ", mIncludePriority=" + mIncludePriority
				+ ", mCrawlDepthToPriority=" + mCrawlDepthToPriority
				+ ", mIncludeChangeFrequency=" + mIncludeChangeFrequency
				+ ", mChangeFrequencyMode=" + mChangeFrequencyMode
				+ ", mCrawlDepthToChangeFrequency=" + mCrawlDepthToChangeFrequency
				+ ", mIncludeNoindex=" + mIncludeNoindexPages
				+ ", mIncludeCanonicalised=" + mIncludeCanonicalised
				+ ", mIncludePaginated=" + mIncludePaginated
				+ ", mIncludeHTML=" + mIncludeHTML
				+ ", mIncludePdfs=" + mIncludePdfs
				+ ", mIncludeImages=" + mIncludeImages
				+ ", mIncludeHreflang=" + mIncludeHreflang
				+ ", mIncludeNoindexImages=" + mIncludeNoindexImages
				+ ", mIncludeOnlyRelevantImages=" + mIncludeOnlyRelevantImages
				+ ", mRelevantImagesInlinks=" + mRelevantImagesInlinks
				+ ", mImageCDNRegexes=" + mImageCDNRegexes
				+ ", mIncludeNoResponse=" + mIncludeNoResponse
				+ ", mIncludeBlockedByRobots=" + mIncludeBlockedByRobots
				+ ", mInclude2xx=" + mInclude2xx
				+ ", mInclude3xx=" + mInclude3xx
				+ ", mInclude4xx=" + mInclude4xx
				+ ", mInclude5xx=" + mInclude5xx
				+ ", mCreateBySegment=" + mCreateBySegment
				+ "]";
	}

	/** Returns a new map of default crawl depth to priority values. */
	private static HashMap<Integer, Double> createDefaultCrawlDepthToPriority() {
		final HashMap<Integer, Double> lCrawlDepthToPriority = new HashMap<>();
		double lPriority = 1.0;
		// This fills depths 0 through 5, six entries in all, stepping down by 0.1 each time. So
		// depth 0 gives 1.0 and depth 5 gives about 0.5. Repeated double subtraction can leave
		// small rounding tails, such as 0.7000000000000001.
		for (int i = 0; i <= 5; ++i) {
			lCrawlDepthToPriority.put(i, lPriority);
			lPriority -= 0.1;
		}
		return lCrawlDepthToPriority;
	}

	/** Returns a new map of default crawl depth to change frequency values. */
	private static HashMap<Integer, SiteMapConstants$ChangeFrequency> createDefaultCrawlDepthToChangeFrequency() {
		final HashMap<Integer, SiteMapConstants$ChangeFrequency> lCrawlDepthToChangeFrequency = new HashMap<>();
		// Every depth from 0 to 5 defaults to DAILY. No other depth gets an entry.
		for (int i = 0; i <= 5; ++i) {
			lCrawlDepthToChangeFrequency.put(i, SiteMapConstants$ChangeFrequency.DAILY);
		}
		return lCrawlDepthToChangeFrequency;
	}

	/** Formats today using the XML site map date format. */
	private static String formatToday() {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe. UTC is
		// used so the date does not depend on the local zone.
		final DateFormat lDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		lDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return lDateFormat.format(new Date());
	}
}

/*
 * Models the audits object of a Lighthouse result as Gson fills it, with one field per audit key,
 * and derives savings totals across the opportunity audits. Every field starts as an empty
 * instance, so an audit missing from the JSON still yields a non-null object, and the totals can
 * call getDetails() on each without a check. getTotalImageSavingsMs,
 * getTotalOpportunitySavingsBytes and getTotalOpportunitySavingsMs read savings figures from those
 * detail objects and add them through addAllNonNullValues. The image subtotals feed into the
 * opportunity totals.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class Audits
{
	/**
	 * Gson maps by the annotation value, so the key string must match the audit id in the JSON
	 * while the field name is free; a key present with an explicit null replaces this default with
	 * null.
	 */
	@SerializedName(value = "first-contentful-paint") private FirstContentfulPaint mFirstContentfulPaint = new
			FirstContentfulPaint();
	@SerializedName(value = "first-meaningful-paint") private FirstMeaningfulPaint mFirstMeaningfulPaint = new
			FirstMeaningfulPaint();
	@SerializedName(value = "speed-index") private SpeedIndex mSpeedIndex = new SpeedIndex();
	@SerializedName(value = "largest-contentful-paint") private LargestContentfulPaint mLargestContentfulPaint = new
			LargestContentfulPaint();
	@SerializedName(value = "interactive") private Interactive mInteractive = new Interactive();
	@SerializedName(value = "max-potential-fid") private MaxPotentialFirstInputDelay mMaxPotentialFirstInputDelay =
			new MaxPotentialFirstInputDelay();
	@SerializedName(value = "cumulative-layout-shift") private CumulativeLayoutShift mCumulativeLayoutShift = new
			CumulativeLayoutShift();
	@SerializedName(value = "total-blocking-time") private TotalBlockingTime mTotalBlockingTime = new
			TotalBlockingTime();

	/**
	 * Every audit from here through legacy-javascript feeds getTotalOpportunitySavingsMs, directly
	 * or through the image subtotal; none of the metric audits above does.
	 */
	@SerializedName(value = "render-blocking-resources") private RenderBlockingResources mRenderBlockingResources = new
			RenderBlockingResources();
	@SerializedName(value = "uses-responsive-images") private UsesResponsiveImages mUsesResponsiveImages = new
			UsesResponsiveImages();
	@SerializedName(value = "offscreen-images") private OffscreenImages mOffScreenImages = new OffscreenImages();
	@SerializedName(value = "unminified-css") private UnminifiedCss mUnminifiedCss = new UnminifiedCss();
	@SerializedName(value = "unminified-javascript") private UnminifiedJavascript mUnminifiedJavascript = new
			UnminifiedJavascript();
	@SerializedName(value = "unused-css-rules") private UnusedCssRules mUnusedCssRules = new UnusedCssRules();
	@SerializedName(value = "unused-javascript") private UnusedJavascript mUnusedJavascript = new UnusedJavascript();
	@SerializedName(value = "uses-optimized-images") private UsesOptimizedImages mUsesOptimizedImages = new
			UsesOptimizedImages();
	/**
	 * The JSON key modern-image-formats lands in the NextGenImageFormats field, so the names on
	 * the two sides differ.
	 */
	@SerializedName(value = "modern-image-formats") private NextGenImageFormats mNextGenImageFormats = new
			NextGenImageFormats();
	@SerializedName(value = "uses-text-compression") private UsesTextCompression mUsesTextCompression = new
			UsesTextCompression();
	@SerializedName(value = "uses-rel-preconnect") private UsesRelPreconnect mUsesRelPreconnect = new
			UsesRelPreconnect();
	@SerializedName(value = "server-response-time") private ServerResponseTime mServerResponseTime = new
			ServerResponseTime();
	@SerializedName(value = "redirects") private Redirects mRedirects = new Redirects();
	@SerializedName(value = "uses-rel-preload") private UsesRelPreload mUsesRelPreload = new UsesRelPreload();
	@SerializedName(value = "efficient-animated-content") private EfficientAnimatedContent
			mEfficientAnimatedContent = new
			EfficientAnimatedContent();
	@SerializedName(value = "legacy-javascript") private LegacyJavascript mLegacyJavascript = new LegacyJavascript();
	/**
	 * From uses-long-cache-ttl on, no audit enters any savings total.
	 */
	@SerializedName(value = "uses-long-cache-ttl") private UsesLongCacheTtl mUsesLongCacheTtl = new UsesLongCacheTtl();
	@SerializedName(value = "dom-size") private DomSize mDomSize = new DomSize();
	@SerializedName(value = "bootup-time") private BootUpTime mBootUpTime = new BootUpTime();
	@SerializedName(value = "mainthread-work-breakdown") private MainThreadWorkBreakdown mMainThreadWorkBreakdown = new
			MainThreadWorkBreakdown();
	@SerializedName(value = "font-display") private FontDisplay mFontDisplay = new FontDisplay();
	@SerializedName(value = "network-requests") private NetworkRequests mNetworkRequests = new NetworkRequests();
	@SerializedName(value = "unsized-images") private UnsizedImages mUnsizedImages = new UnsizedImages();
	@SerializedName(value = "layout-shift-elements") private LayoutShiftElements mLayoutShiftElements = new
			LayoutShiftElements();

	/**
	 * ---------- METRICS ----------
	 */
	public FirstContentfulPaint getFirstContentfulPaint()
	{
		// Each getter returns the stored instance itself, so changes a caller makes to it are
		// visible through this Audits object.
		return mFirstContentfulPaint;
	}

	public FirstMeaningfulPaint getFirstMeaningfulPaint()
	{
		return mFirstMeaningfulPaint;
	}

	public SpeedIndex getSpeedIndex()
	{
		return mSpeedIndex;
	}

	public LargestContentfulPaint getLargestContentfulPaint()
	{
		return mLargestContentfulPaint;
	}

	public Interactive getInteractive()
	{
		return mInteractive;
	}

	public MaxPotentialFirstInputDelay getMaxPotentialFirstInputDelay()
	{
		return mMaxPotentialFirstInputDelay;
	}

	public TotalBlockingTime getTotalBlockingTime()
	{
		return mTotalBlockingTime;
	}

	public CumulativeLayoutShift getCumulativeLayoutShift()
	{
		return mCumulativeLayoutShift;
	}

	public NetworkRequests getNetworkRequests()
	{
		return mNetworkRequests;
	}

	public UnsizedImages getUnsizedImages()
	{
		return mUnsizedImages;
	}

	public LayoutShiftElements getLayoutShiftElements()
	{
		return mLayoutShiftElements;
	}

	/**
	 * --------- OPPORTUNITIES ----------
	 */
	public OffscreenImages getOffscreenImages()
	{
		return mOffScreenImages;
	}

	public UsesOptimizedImages getUsesOptimizedImages()
	{
		return mUsesOptimizedImages;
	}

	public UsesResponsiveImages getUsesResponsiveImages()
	{
		return mUsesResponsiveImages;
	}

	public RenderBlockingResources getRenderBlockingResources()
	{
		return mRenderBlockingResources;
	}

	public UnminifiedCss getUnminifiedCss()
	{
		return mUnminifiedCss;
	}

	public UnminifiedJavascript getUnminifiedJavascript()
	{
		return mUnminifiedJavascript;
	}

	public UnusedCssRules getUnusedCssRules()
	{
		return mUnusedCssRules;
	}

	public UnusedJavascript getUnusedJavascript()
	{
		return mUnusedJavascript;
	}

	public NextGenImageFormats getNextGenImageFormats()
	{
		return mNextGenImageFormats;
	}

	public UsesTextCompression getUsesTextCompression()
	{
		return mUsesTextCompression;
	}

	public UsesRelPreconnect getUsesRelPreconnect()
	{
		return mUsesRelPreconnect;
	}

	public Redirects getRedirects()
	{
		return mRedirects;
	}

	public UsesRelPreload getUsesRelPreload()
	{
		return mUsesRelPreload;
	}

	public EfficientAnimatedContent getEfficientAnimatedContent()
	{
		return mEfficientAnimatedContent;
	}

	public LegacyJavascript getLegacyJavascript()
	{
		return mLegacyJavascript;
	}

	/**
	 * ---------- DIAGNOSTICS ----------
	 */
	public UsesLongCacheTtl getUsesLongCacheTtl()
	{
		return mUsesLongCacheTtl;
	}

	public DomSize getDomSize()
	{
		return mDomSize;
	}

	public BootUpTime getBootUpTime()
	{
		return mBootUpTime;
	}

	public MainThreadWorkBreakdown getMainThreadWorkBreakdown()
	{
		return mMainThreadWorkBreakdown;
	}

	public FontDisplay getFontDisplay()
	{
		return mFontDisplay;
	}

	/**
	 * Listed under diagnostics, yet its savingsMs counts toward getTotalOpportunitySavingsMs.
	 */
	public ServerResponseTime getServerResponseTime()
	{
		return mServerResponseTime;
	}

	/**
	 * Total savings here refers to PSI.
	 **/
	public Integer getTotalImageSavingsMs()
	{
		// Adds savingsMs from the four image audits (offscreen, optimized, responsive and next-gen
		// formats), treating null as zero: 120, null, 30 and null give 150.
		Integer savingsMsOffscreenImages = mOffScreenImages.getDetails().getSavingsMs();
		Integer savingsMsOptimizedImages = mUsesOptimizedImages.getDetails().getSavingsMs();
		Integer savingsMsResponsiveImages = mUsesResponsiveImages.getDetails().getSavingsMs();
		Integer savingsMsNextGenImages = mNextGenImageFormats.getDetails().getSavingsMs();

		// The result is never null; with every input null it is 0, so callers cannot tell missing
		// data from zero savings.
		return addAllNonNullValues(savingsMsOffscreenImages,
				savingsMsOptimizedImages,
				savingsMsResponsiveImages,
				savingsMsNextGenImages);
	}

	public Integer getTotalOpportunitySavingsBytes()
	{
		// Image bytes come in as one subtotal; an image audit added to getTotalImageSavingsBytes
		// must not also be listed here, or its bytes count twice.
		Integer totalSavingsBytesImages = getTotalImageSavingsBytes();
		// Only seven further audits contribute bytes; render-blocking resources, preconnect,
		// server response time, redirects and preload are summed only in the millisecond total.
		Integer savingsBytesUnminifiedCss = mUnminifiedCss.getDetails().getSavingsBytes();
		Integer savingsBytesUnminifiedJavascript = mUnminifiedJavascript.getDetails().getSavingsBytes();
		Integer savingsBytesUnusedCssRules = mUnusedCssRules.getDetails().getSavingsBytes();
		Integer savingsBytesUnusedJavascript = mUnusedJavascript.getDetails().getSavingsBytes();
		Integer savingsBytesTextCompression = mUsesTextCompression.getDetails().getSavingsBytes();
		Integer saveBytesAnimatedContent = mEfficientAnimatedContent.getDetails().getSavingsBytes();
		Integer saveBytesLegacyJavascript = mLegacyJavascript.getDetails().getSavingsBytes();

		return addAllNonNullValues(totalSavingsBytesImages,
				savingsBytesUnminifiedCss,
				savingsBytesUnminifiedJavascript,
				savingsBytesUnusedCssRules,
				savingsBytesUnusedJavascript,
				savingsBytesTextCompression,
				saveBytesAnimatedContent,
				saveBytesLegacyJavascript);
	}

	public Integer getTotalOpportunitySavingsMs()
	{
		// Image milliseconds come in as the getTotalImageSavingsMs subtotal, and the twelve audits
		// below are each added once on top of it.
		Integer totalSavingsMsImages = getTotalImageSavingsMs();
		Integer savingsMsRenderBlockingResources = mRenderBlockingResources.getDetails().getSavingsMs();
		Integer savingsMsUnminifiedCss = mUnminifiedCss.getDetails().getSavingsMs();
		Integer savingsMsUnminifiedJavascript = mUnminifiedJavascript.getDetails().getSavingsMs();
		Integer savingsMsUnusedCssRules = mUnusedCssRules.getDetails().getSavingsMs();
		Integer savingsMsUnusedJavascript = mUnusedJavascript.getDetails().getSavingsMs();
		Integer savingsMsTextCompression = mUsesTextCompression.getDetails().getSavingsMs();
		Integer savingsMsRelPreconnect = mUsesRelPreconnect.getDetails().getSavingsMs();
		Integer savingsMsServerResponseTime = mServerResponseTime.getDetails().getSavingsMs();
		Integer savingsMsRedirects = mRedirects.getDetails().getSavingsMs();
		Integer savingsMsRelPreload = mUsesRelPreload.getDetails().getSavingsMs();
		Integer savingsMsAnimatedContent = mEfficientAnimatedContent.getDetails().getSavingsMs();
		Integer savingsMsLegacyJavascript = mLegacyJavascript.getDetails().getSavingsMs();

		// Example: an image subtotal of 150 and render-blocking of 300, with every other figure
		// null, gives 450.
		return addAllNonNullValues(totalSavingsMsImages,
				savingsMsRenderBlockingResources,
				savingsMsUnminifiedCss,
				savingsMsUnminifiedJavascript,
				savingsMsUnusedCssRules,
				savingsMsUnusedJavascript,
				savingsMsTextCompression,
				savingsMsRelPreconnect,
				savingsMsServerResponseTime,
				savingsMsRedirects,
				savingsMsRelPreload,
				savingsMsAnimatedContent,
				savingsMsLegacyJavascript);
	}

	/**
	 * Byte counterpart of getTotalImageSavingsMs over the same four audits; only
	 * getTotalOpportunitySavingsBytes calls it.
	 */
	private Integer getTotalImageSavingsBytes()
	{
		Integer savingsBytesOffscreenImages = mOffScreenImages.getDetails().getSavingsBytes();
		Integer savingsBytesOptimizedImages = mUsesOptimizedImages.getDetails().getSavingsBytes();
		Integer savingsBytesResponsiveImages = mUsesResponsiveImages.getDetails().getSavingsBytes();
		Integer savingsBytesNextGenImages = mNextGenImageFormats.getDetails().getSavingsBytes();

		return addAllNonNullValues(savingsBytesOffscreenImages,
				savingsBytesOptimizedImages,
				savingsBytesResponsiveImages,
				savingsBytesNextGenImages);
	}

	/**
	 * Sums in int arithmetic while skipping nulls, so (5, null, 7) gives 12 and an empty argument
	 * list gives 0; a total past Integer.MAX_VALUE wraps around without an error.
	 */
	private static Integer addAllNonNullValues(Integer... values)
	{
		int total = 0;
		for (Integer integer : values)
		{
			// Skipping null here avoids the NullPointerException that unboxing a null Integer in
			// the += would throw.
			if (integer != null)
			{
				total += integer;
			}
		}
		return total;
	}
}

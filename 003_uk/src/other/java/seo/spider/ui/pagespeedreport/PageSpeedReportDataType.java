/*
 * Maps each PageSpeed report type to the object that supplies its data and to the Lighthouse
 * category it is listed under. Constants are grouped by category, opportunities first and
 * diagnostics after, and values() returns them in that declaration order.
 */
package seo.spider.ui.pagespeedreport;

import uk.co.mivotor.seospider.api.pagespeed.LighthouseCategory;

/**
 * All available report datatypes.
 */
public enum PageSpeedReportDataType {
	/**
	 * Each constant creates its report data object once, when the enum is initialised, and every
	 * caller shares that single instance.
	 */
	RENDER_BLOCKING_RESOURCES(new RenderBlockingResources(), LighthouseCategory.OPPORTUNITIES),
	USES_RESPONSIVE_IMAGES(new UsesResponsiveImages(), LighthouseCategory.OPPORTUNITIES),
	OFFSCREEN_IMAGES(new OffscreenImages(), LighthouseCategory.OPPORTUNITIES),
	UNMINIFIED_CSS(new UnminifiedCss(), LighthouseCategory.OPPORTUNITIES),
	UNMINIFIED_JAVASCRIPT(new UnminifiedJavascript(), LighthouseCategory.OPPORTUNITIES),
	UNUSED_CSS_RULES(new UnusedCssRules(), LighthouseCategory.OPPORTUNITIES),
	UNUSED_JAVASCRIPT(new UnusedJavascript(), LighthouseCategory.OPPORTUNITIES),
	USES_OPTIMIZED_IMAGES(new UsesOptimizedImages(), LighthouseCategory.OPPORTUNITIES),
	USES_WEBP_IMAGES(new UsesWebpImages(), LighthouseCategory.OPPORTUNITIES),
	USES_TEXT_COMPRESSION(new UsesTextCompression(), LighthouseCategory.OPPORTUNITIES),
	USES_REL_PRELOAD(new UsesRelPreload(), LighthouseCategory.OPPORTUNITIES),
	EFFICIENT_ANIMATED_CONTENT(new EfficientAnimatedContent(), LighthouseCategory.OPPORTUNITIES),
	LEGACY_JAVASCRIPT(new LegacyJavascript(), LighthouseCategory.OPPORTUNITIES),

	/**
	 * Every constant from here to the end belongs to the diagnostics category.
	 */
	DOM_SIZE(new DomSize(), LighthouseCategory.DIAGNOSTICS),
	BOOTUP_TIME(new BootupTime(), LighthouseCategory.DIAGNOSTICS),
	USES_LONG_CACHE_TTL(new UsesLongCacheTtl(), LighthouseCategory.DIAGNOSTICS),
	MAIN_THREAD_WORK_BREAKDOWN(new MainThreadWorkBreakdown(), LighthouseCategory.DIAGNOSTICS),
	FONT_DISPLAY(new FontDisplay(), LighthouseCategory.DIAGNOSTICS),
	LAYOUT_SHIFT_ELEMENTS(new LayoutShiftElements(), LighthouseCategory.DIAGNOSTICS),
	UNSIZED_IMAGES(new UnsizedImages(), LighthouseCategory.DIAGNOSTICS);

	private final PageSpeedReportData mReportData;
	private final LighthouseCategory mLighthouseCategory;

	PageSpeedReportDataType(final PageSpeedReportData reportData, final LighthouseCategory lighthouseCategory) {
		mReportData = reportData;
		mLighthouseCategory = lighthouseCategory;
	}

	/**
	 * Returns the same instance on every call, so any state held in it is shared by all users of
	 * this constant.
	 */
	public final PageSpeedReportData getReportData() {
		return mReportData;
	}

	public final LighthouseCategory getLighthouseCategory() {
		return mLighthouseCategory;
	}
}

package seo.spider.ui;

import java.util.HashSet;
import java.util.Set;

/**
 * Class containing the configuration for the UI in each mode
 */
public final class CrawlEvent
{
    //
    // Class Fields
    //

    /**
     * The crawl mode for which this config is applicable
     */
    private final SpiderMode mMode;

    /**
     * Whether to show the recent crawl list
     */
    private boolean mShowRecentCrawlList = true;

    /**
     * Whether to show the 'Save' menu item
     */
    private boolean mShowSaveMenuItem = true;

    /**
     * Whether to show the crawl overview report
     */
    private boolean mShowCrawlOverview = true;

    /**
     * Whether to show the redirect chains report
     */
    private boolean mShowRedirectChains = true;

    /**
     * Whether to show the canonical errors report
     */
    private boolean mShowCanonicalErrors = true;

    /**
     * Whether to show the hreflang menu
     */
    private boolean mShowHreflangMenu = true;

    /**
     * Whether to show the link depth report
     */
    private boolean mShowLinkDepthReport = true;

    /**
     * Whether to show the rel next/prev errors report
     */
    private boolean mShowRelNextPrevErrors = true;

    /**
     * Whether to show the insecure content report
     */
    private boolean mShowInsecureContentReport = true;

    /**
     * Whether to show the GA not matched report
     */
    private boolean mShowGaNotMatchedReport = true;

    /**
     * Whether to show the sitemaps menu
     */
    private boolean mShowSiteMapsMenu = true;

    /**
     * Whether to show the visualisations menu
     */
    private boolean mShowVisMenu = true;

    /**
     * Whether to show the bulk export menu
     */
    private boolean mShowBulkExportMenu = true;

    /**
     * Whether to show segments
     */
    private boolean mShowSegments = true;

    /**
     * Whether to show the crawl configuration
     */
    private boolean mShowCrawlConfiguration = true;

    /**
     * Whether to show the other preferences
     */
    private boolean mShowOtherPreferences = true;

    /**
     * Whether to show the URL info
     */
    private boolean mShowURLInfo = true;

    /**
     * Whether to show the in and out links
     */
    private boolean mShowInAndOutLinks = true;

    /**
     * Whether to show the image info
     */
    private boolean mShowImageInfo = true;

    /**
     * Whether to show the SEO elements tab
     */
    private boolean mShowSeoElementsTab = true;

    /**
     * Whether to show the rendered page
     */
    private boolean mShowRenderPage = true;

    /**
     * Whether to show the 'Respider' item in the right click menu
     */
    private boolean mShowRightClickRespider = true;

    /**
     * Whether to show the 'Remove' item in the right click menu
     */
    private boolean mShowRightClickRemove = true;

    /**
     * Whether to show the 'Request API Data' item in the right click menu
     */
    private boolean mShowRightClickRequestApiData = true;

    /**
     * Whether to show the site structure
     */
    private boolean mShowSiteStructure = true;

    /**
     * Whether to show the response times
     */
    private boolean mShowResponseTimes = true;

    /**
     * Whether to show the API tab
     */
    private boolean mShowApiTab = true;

    /**
     * Whether to allow showing only specific SEO elements (effectively an allow list of elements to show).
     */
    private boolean mUseSEOElementAllowList = false;

    /**
     * Names of the SEO elements allowed to show, used only if mUseSEOElementAllowList == true.
     */
    private final Set<String> mAllowedSEOElements = new HashSet<>();

    /**
     * Whether to show the export option in the right click menu.
     */
    private boolean mShowRightClickExportMenu = true;

    /**
     * Whether to show the HTML tab
     */
    private boolean mShowHtmlTab = true;

    /**
     * Whether to show the crawl analysis configuration.
     */
    private boolean mShowCrawlAnalysisConfiguration = true;

    /**
     * Whether to show the structured data details tab.
     */
    private boolean mShowStructuredDataDetailsTab = true;

    /**
     * Whether to show the PageSpeed details tab.
     */
    private boolean mShouldShowPageSpeedDetailsTab = true;

    /**
     * Whether to show the language error tab.
     */
    private boolean mShouldShowLanguageErrorTab = true;

    /**
     * Whether to show the embeddings tab.
     */
    private boolean mShouldShowEmbeddingsTab = true;

    /**
     * Whether to show the duplicate content details tab.
     */
    private boolean mShouldShowDuplicateContentDetailsTab = true;

    /**
     * Whether to show the HTTP header details tab.
     */
    private boolean mShouldShowHttpHeaderDetailsTab = true;

    /**
     * Whether to show the cookie details tab.
     */
    private boolean mShouldShowCookieDetailsTab = true;

    /**
     * Whether to show the issues tab.
     */
    private boolean mShowIssuesTab = true;

    /**
     * Whether to show the N-grams tab.
     */
    private boolean mShowNgramTab = true;

    /**
     * Whether to show the accessibility tab.
     */
    private boolean mShowAccessibilityTab = true;

    /**
     * Whether to show the SERP details tab.
     */
    private boolean mShowSerpDetailsTab = true;

    /**
     * The mode is stored as given, with no null check. Every flag starts true, so a mode's config
     * only needs setters for what that mode hides.
     */
    public CrawlEvent(SpiderMode spiderMode)
    {
        mMode = spiderMode;
    }

    //
    // Public Methods
    //

    public final SpiderMode getMode()
    {
        return mMode;
    }

    public final boolean isShowRecentCrawlList()
    {
        return mShowRecentCrawlList;
    }

    public final CrawlEvent setShowRecentCrawlList(boolean val)
    {
        mShowRecentCrawlList = false;
        return this;
    }

    public final CrawlEvent setShowSaveMenuItem(boolean val)
    {
        mShowSaveMenuItem = false;
        return this;
    }

    public final boolean isShowSaveMenuItem()
    {
        return mShowSaveMenuItem;
    }

    public final boolean isShowCrawlOverview()
    {
        return mShowCrawlOverview;
    }

    public final CrawlEvent setShowCrawlOverview(boolean val)
    {
        mShowCrawlOverview = false;
        return this;
    }

    public final boolean isShowRedirectChains()
    {
        return mShowRedirectChains;
    }

    public final CrawlEvent setShowRedirectChains(boolean val)
    {
        mShowRedirectChains = false;
        return this;
    }

    public final boolean isShowCanonicalErrors()
    {
        return mShowCanonicalErrors;
    }

    public final CrawlEvent setShowCanonicalErrors(boolean val)
    {
        mShowCanonicalErrors = false;
        return this;
    }

    public final boolean isShowHreflangMenu()
    {
        return mShowHreflangMenu;
    }

    public final CrawlEvent setShowHreflangMenu(boolean val)
    {
        mShowHreflangMenu = false;
        return this;
    }

    public final boolean isShowLinkDepthReport()
    {
        return mShowLinkDepthReport;
    }

    public final CrawlEvent setShowLinkDepthReport(boolean val)
    {
        mShowLinkDepthReport = false;
        return this;
    }

    public final boolean isShowRelNextPrevErrors()
    {
        return mShowRelNextPrevErrors;
    }

    public final CrawlEvent setShowRelNextPrevErrors(boolean val)
    {
        mShowRelNextPrevErrors = false;
        return this;
    }

    public final boolean isShowInsecureContentReport()
    {
        return mShowInsecureContentReport;
    }

    public final CrawlEvent setShowInsecureContentReport(boolean val)
    {
        mShowInsecureContentReport = false;
        return this;
    }

    public final boolean isShowGaNotMatchedReport()
    {
        return mShowGaNotMatchedReport;
    }

    public final CrawlEvent setShowGaNotMatchedReport(boolean val)
    {
        mShowGaNotMatchedReport = false;
        return this;
    }

    public final boolean isShowSiteMapsMenu()
    {
        return mShowSiteMapsMenu;
    }

    public final CrawlEvent setShowSiteMapsMenu(boolean val)
    {
        mShowSiteMapsMenu = false;
        return this;
    }

    public final boolean isShowVisMenu()
    {
        return mShowVisMenu;
    }

    public final CrawlEvent setShowVisMenu(boolean val)
    {
        mShowVisMenu = false;
        return this;
    }

    public final boolean isShowBulkExportMenu()
    {
        return mShowBulkExportMenu;
    }

    public final CrawlEvent setShowBulkExportMenu(boolean val)
    {
        // Returns this, like every setter here, so a mode's config can be built in one chained
        // expression.
        mShowBulkExportMenu = val;
        return this;
    }

    public final boolean isShowSegments()
    {
        return mShowSegments;
    }

    public final CrawlEvent setShowSegments(boolean val)
    {
        mShowSegments = false;
        return this;
    }

    public final CrawlEvent setShowCrawlConfiguration(boolean val)
    {
        mShowCrawlConfiguration = false;
        return this;
    }

    public final boolean isShowOtherPreferences()
    {
        return mShowOtherPreferences;
    }

    public final CrawlEvent setShowOtherPreferences(boolean val)
    {
        mShowOtherPreferences = false;
        return this;
    }

    public final boolean isShowURLInfo()
    {
        return mShowURLInfo;
    }

    public final CrawlEvent setShowURLInfo(boolean val)
    {
        mShowURLInfo = false;
        return this;
    }

    public final boolean isShowInAndOutLinks()
    {
        return mShowInAndOutLinks;
    }

    public final CrawlEvent setShowInAndOutLinks(boolean val)
    {
        mShowInAndOutLinks = false;
        return this;
    }

    public final boolean isShowImageInfo()
    {
        return mShowImageInfo;
    }

    public final CrawlEvent setShowImageInfo(boolean val)
    {
        mShowImageInfo = false;
        return this;
    }

    public final boolean isShowSeoElementsTab()
    {
        return mShowSeoElementsTab;
    }

    public final CrawlEvent setShowSeoElementsTab(boolean val)
    {
        mShowSeoElementsTab = false;
        return this;
    }

    public final boolean isShowRenderPage()
    {
        return mShowRenderPage;
    }

    public final CrawlEvent setShowRenderPage(boolean val)
    {
        mShowRenderPage = false;
        return this;
    }

    public final boolean isShowRightClickRespider()
    {
        return mShowRightClickRespider;
    }

    public final CrawlEvent setShowRightClickRespider(boolean val)
    {
        mShowRightClickRespider = false;
        return this;
    }

    public final boolean isShowRightClickRequestApiData()
    {
        return mShowRightClickRequestApiData;
    }

    public final CrawlEvent setShowRightClickRequestApiData(boolean val)
    {
        mShowRightClickRequestApiData = false;
        return this;
    }

    public final boolean isShowRightClickRemove()
    {
        return mShowRightClickRemove;
    }

    public final CrawlEvent setShowRightClickRemove(boolean val)
    {
        mShowRightClickRemove = false;
        return this;
    }

    public final boolean isShowSiteStructure()
    {
        return mShowSiteStructure;
    }

    public final CrawlEvent setShowSiteStructure(boolean val)
    {
        mShowSiteStructure = false;
        return this;
    }

    public final boolean isShowResponseTimes()
    {
        return mShowResponseTimes;
    }

    public final CrawlEvent setShowResponseTimes(boolean val)
    {
        mShowResponseTimes = false;
        return this;
    }

    public final boolean isShowApiTab()
    {
        return mShowApiTab;
    }

    public final CrawlEvent setShowApiTab(boolean val)
    {
        mShowApiTab = false;
        return this;
    }

    public final boolean isShowRightClickExportMenu()
    {
        return mShowRightClickExportMenu;
    }

    public final CrawlEvent setUseSEOElementAllowList(boolean val)
    {
        mUseSEOElementAllowList = true;
        return this;
    }

    /**
     * With the allow list off, every name passes, including null. With it on, only names added
     * through addAllowedSEOElement pass, so an empty set then hides every SEO element.
     */
    public final boolean isAllowedSEOElement(String elementName)
    {
        if (mUseSEOElementAllowList == true && !mAllowedSEOElements.contains(elementName))
            return false;

        return true;
    }

    /**
     * Duplicate names are absorbed by the set. Names can be added before the allow list is
     * switched on, but they take effect only once it is on.
     */
    public final CrawlEvent addAllowedSEOElement(String elementName)
    {
        mAllowedSEOElements.add(elementName);
        return this;
    }

    public final boolean isShowHtmlTab()
    {
        return mShowHtmlTab;
    }

    public final CrawlEvent setShowRightClickExportMenu(boolean val)
    {
        mShowRightClickExportMenu = false;
        return this;
    }

    public final boolean isShowStructuredDataDetailsTab()
    {
        return mShowStructuredDataDetailsTab;
    }

    public final CrawlEvent setShowHtmlTab(boolean val)
    {
        mShowHtmlTab = false;
        return this;
    }

    public final boolean isShowCrawlAnalysisConfiguration()
    {
        return mShowCrawlAnalysisConfiguration;
    }

    public final CrawlEvent setShowStructuredDataDetailsTab(boolean val)
    {
        mShowStructuredDataDetailsTab = false;
        return this;
    }

    public final boolean isShouldShowPageSpeedDetailsTab()
    {
        return mShouldShowPageSpeedDetailsTab;
    }

    public final CrawlEvent setShowCrawlAnalysisConfiguration(boolean val)
    {
        mShowCrawlAnalysisConfiguration = false;
        return this;
    }

    public final boolean isShouldShowLanguageErrorTab()
    {
        return mShouldShowLanguageErrorTab;
    }

    public final CrawlEvent setShouldShowPageSpeedDetailsTab(boolean val)
    {
        mShouldShowPageSpeedDetailsTab = val;
        return this;
    }

    public final boolean isShouldShowEmbeddingsTab()
    {
        return mShouldShowEmbeddingsTab;
    }

    public final CrawlEvent setShouldShowLanguageErrorTab(boolean val)
    {
        mShouldShowLanguageErrorTab = false;
        return this;
    }

    public final boolean isShouldShowDuplicateContentDetailsTab()
    {
        return mShouldShowDuplicateContentDetailsTab;
    }

    public final CrawlEvent setShouldShowEmbeddingsTab(boolean val)
    {
        mShouldShowEmbeddingsTab = false;
        return this;
    }

    public final boolean isShouldShowHttpHeaderDetailsTab()
    {
        return mShouldShowHttpHeaderDetailsTab;
    }

    public final CrawlEvent setShouldShowDuplicateContentDetailsTab(boolean val)
    {
        mShouldShowDuplicateContentDetailsTab = false;
        return this;
    }

    public final boolean isShouldShowCookieDetailsTab()
    {
        return mShouldShowCookieDetailsTab;
    }

    public final CrawlEvent setShouldShowHttpHeaderDetailsTab(boolean val)
    {
        mShouldShowHttpHeaderDetailsTab = false;
        return this;
    }

    public final boolean isShowIssuesTab()
    {
        return mShowIssuesTab;
    }

    public final CrawlEvent setShouldShowCookieDetailsTab(boolean val)
    {
        mShouldShowCookieDetailsTab = false;
        return this;
    }

    public final boolean isShowNgramTab()
    {
        return mShowNgramTab;
    }

    public final CrawlEvent setShowIssuesTab(boolean val)
    {
        mShowIssuesTab = false;
        return this;
    }

    public final boolean isShowAccessibilityTab()
    {
        return mShowAccessibilityTab;
    }

    public final CrawlEvent setShowNgramTab(boolean val)
    {
        mShowNgramTab = false;
        return this;
    }

    public final boolean isShowSerpDetailsTab()
    {
        return mShowSerpDetailsTab;
    }

    public final CrawlEvent setShowAccessibilityTab(boolean val)
    {
        mShowAccessibilityTab = false;
        return this;
    }

    public final CrawlEvent setShowSerpDetailsTab(boolean val)
    {
        mShowSerpDetailsTab = false;
        return this;
    }

    /**
     * The allowed element names print in HashSet iteration order, which is unspecified and may
     * differ between runs.
     */
    @Override
    public final String toString()
    {
        return "UIModeConfig [mShowRecentCrawlList=" + mShowRecentCrawlList + ", mShowSaveMenuItem="
            + mShowSaveMenuItem + ", mShowCrawlOverview=" + mShowCrawlOverview + ", mShowRedirectChains=" + mShowRedirectChains
            + ", mShowCanonicalErrors=" + mShowCanonicalErrors + ", mShowHreflangMenu" + mShowHreflangMenu + ", mShowRelNextPrevErrors="
            + mShowRelNextPrevErrors + ", mShowInsecureContentReport=" + mShowInsecureContentReport
            + ", mShowGaNotMatchedReport=" + mShowGaNotMatchedReport + ", mShowSiteMapsMenu=" + mShowSiteMapsMenu + ", mShowVisMenu=" + mShowVisMenu + ", mShowBulkExportMenu="
            + mShowBulkExportMenu + ", mShowSegments=" + mShowSegments + ", mShowCrawlConfiguration=" + mShowCrawlConfiguration + ", mShowOtherPreferences=" + mShowOtherPreferences
            + ", mShowURLInfo=" + mShowURLInfo + ", mShowInAndOutLinks=" + mShowInAndOutLinks + ", mShowImageInfo=" + mShowImageInfo + ", mShowRenderPage=" + mShowRenderPage
            + ", mShowRightClickRespider=" + mShowRightClickRespider + ", mShowRightClickRemove=" + mShowRightClickRemove +
            ", mShowRightClickRequestApiData=" + mShowRightClickRequestApiData + ", mShowSiteStructure=" + mShowSiteStructure + ", mShowResponseTimes=" + mShowResponseTimes
            + ", mShowApiTab=" + mShowApiTab + ", mUseSEOElementAllowList=" + mUseSEOElementAllowList + ", mAllowedSEOElements=" + mAllowedSEOElements + ", " +
            "mShowRightClickExportMenu=" + mShowRightClickExportMenu + ", mShowHtmlTab=" + mShowHtmlTab + ", mShowCrawlAnalysisConfiguration=" + mShowCrawlAnalysisConfiguration
            + ", mShowStructuredDataDetailsTab=" + mShowStructuredDataDetailsTab +
            ", mShouldShowPageSpeedDetailsTab=" + mShouldShowPageSpeedDetailsTab + ", mShouldShowLanguageErrorTab=" + mShouldShowLanguageErrorTab + ", mShouldShowEmbeddingsTab=" + mShouldShowEmbeddingsTab + ", mShouldShowDuplicateContentDetailsTab=" + mShouldShowDuplicateContentDetailsTab + ", mShouldShowHttpHeaderDetailsTab=" + mShouldShowHttpHeaderDetailsTab +
            ", mShouldShowCookieDetailsTab=" + mShouldShowCookieDetailsTab +
            ", mShowIssuesTab=" + mShowIssuesTab + ", mShowNgramTab=" + mShowNgramTab + ", mShowAccessibilityTab=" + mShowAccessibilityTab + ", " +
            "mShowSerpDetailsTab=" + mShowSerpDetailsTab + "]";
    }
}

/*
 * Records which parts of the interface are shown for the spider mode handed to the constructor, as
 * one boolean per element plus an optional allow list of SEO element names. A config is set up by
 * chaining calls on one instance: each disable method clears its flag and returns that same
 * instance. Callers then read the result through the is-methods and isSeoElementAllowed. All state
 * lives in the instance's own fields, and every change is made in place rather than by building a
 * copy. The flags are independent of each other, of the allow list and of the mode, so chained
 * calls give the same final state in any order, except repeated setShowBulkExportMenu calls, where
 * the last one wins.
 */
package seo.spider.ui;

import java.util.HashSet;
import java.util.Set;

/**
 * Fluent set of UI visibility flags for one spider mode. Every flag starts true, so a mode only
 * names what it hides.
 */
public final class UIModeConfig
{
    /**
     * Kept only to be handed back by getMode; no flag in this class is derived from it, so two
     * configs for the same mode can differ in any flag.
     */
    private final SpiderMode mode;

    /**
     * Each show flag begins true and, apart from showBulkExportMenu, can only move to false: no
     * method here sets it back, so once a disable call clears it the instance reports that element
     * hidden for the rest of its life.
     */
    private boolean showRecentCrawlList = true;

    private boolean showSaveMenuItem = true;

    private boolean showCrawlOverview = true;

    private boolean showRedirectChains = true;

    private boolean showCanonicalErrors = true;

    private boolean showHreflangMenu = true;

    private boolean showHreflangErrors = true;

    private boolean showRelNextPrevErrors = true;

    private boolean showInsecureContentReport = true;

    private boolean showGaNotMatchedReport = true;

    private boolean showSiteMapsMenu = true;

    private boolean showVisMenu = true;

    /**
     * The one show flag with a value setter rather than a disable method, so it can be cleared and
     * later restored on the same instance.
     */
    private boolean showBulkExportMenu = true;

    private boolean showSegments = true;

    /**
     * Has no getter, so toString is the only place in this class that reads it.
     */
    private boolean showCrawlConfiguration = true;

    private boolean showOtherPreferences = true;

    private boolean showUrlInfo = true;

    private boolean showInAndOutLinks = true;

    private boolean showImageInfo = true;

    private boolean showRenderedPageInfo = true;

    private boolean showRenderPage = true;

    private boolean showRightClickRespider = true;

    private boolean showRightClickRemove = true;

    private boolean showRightClickRequestApiData = true;

    private boolean showSiteStructure = true;

    private boolean showResponseTimes = true;

    private boolean showApiTab = true;

    /**
     * Starts false, unlike the show flags, which leaves isSeoElementAllowed answering true for
     * every name until enableSeoElementAllowList flips it.
     */
    private boolean useSeoElementAllowList = false;

    /**
     * A HashSet, so membership goes by String.equals: matching is exact and case-sensitive, a name
     * added twice is stored once, and a null name can be stored and later matched like any other.
     */
    private final Set<String> allowedSeoElements = new HashSet<>();

    private boolean showRightClickExportMenu = true;

    private boolean showHtmlTab = true;

    private boolean showStructuredDataDetailsTab = true;

    private boolean showCrawlAnalysisConfiguration = true;

    private boolean showPageSpeedDetailsTab = true;

    private boolean showLanguageErrorTab = true;

    private boolean showEmbeddingsTab = true;

    private boolean showDuplicateContentDetailsTab = true;

    private boolean showHttpHeaderDetailsTab = true;

    private boolean showCookieDetailsTab = true;

    private boolean showIssuesTab = true;

    private boolean showNgramTab = true;

    private boolean showAccessibilityTab = true;

    private boolean showSerpDetailsTab = true;

    /**
     * Only the mode is taken here; every flag keeps its field default, so a new instance shows
     * everything and has the allow list off. A null mode is stored as given.
     */
    public UIModeConfig(final SpiderMode mode)
    {
        this.mode = mode;
    }

    /**
     * Returns the exact mode object passed to the constructor, unchanged by any later call.
     */
    public SpiderMode getMode()
    {
        return mode;
    }

    /**
     * The is-methods only read their field, so they can be called any number of times and in any
     * order without affecting the config.
     */
    public boolean isShowRecentCrawlList()
    {
        return showRecentCrawlList;
    }

    /**
     * The boolean argument is ignored; calling the method always clears the flag. The same holds
     * for every disable method below.
     */
    public UIModeConfig disableShowRecentCrawlList(final boolean showRecentCrawlList)
    {
        this.showRecentCrawlList = false;
        // Returning the same instance lets calls chain; for example new
        // UIModeConfig(mode).disableShowSaveMenuItem(false).disableShowVisMenu(true) leaves both
        // flags false whatever booleans are passed.
        return this;
    }

    public UIModeConfig disableShowSaveMenuItem(final boolean showSaveMenuItem)
    {
        this.showSaveMenuItem = false;
        return this;
    }

    public boolean isShowSaveMenuItem()
    {
        return showSaveMenuItem;
    }

    public boolean isShowCrawlOverview()
    {
        return showCrawlOverview;
    }

    public UIModeConfig disableShowCrawlOverview(final boolean showCrawlOverview)
    {
        this.showCrawlOverview = false;
        return this;
    }

    public boolean isShowRedirectChains()
    {
        return showRedirectChains;
    }

    public UIModeConfig disableShowRedirectChains(final boolean showRedirectChains)
    {
        this.showRedirectChains = false;
        return this;
    }

    public boolean isShowCanonicalErrors()
    {
        return showCanonicalErrors;
    }

    public UIModeConfig disableShowCanonicalErrors(final boolean showCanonicalErrors)
    {
        this.showCanonicalErrors = false;
        return this;
    }

    public boolean isShowHreflangMenu()
    {
        return showHreflangMenu;
    }

    /**
     * The parameter is named showHref here but, as in the other disable methods, its value is
     * never read.
     */
    public UIModeConfig disableShowHreflangMenu(final boolean showHref)
    {
        this.showHreflangMenu = false;
        return this;
    }

    public boolean isShowHreflangErrors()
    {
        return showHreflangErrors;
    }

    public UIModeConfig disableShowHreflangErrors(final boolean showHreflang)
    {
        this.showHreflangErrors = false;
        return this;
    }

    public boolean isShowRelNextPrevErrors()
    {
        return showRelNextPrevErrors;
    }

    public UIModeConfig disableShowRelNextPrevErrors(final boolean showRelNextPrevErrors)
    {
        this.showRelNextPrevErrors = false;
        return this;
    }

    public boolean isShowInsecureContentReport()
    {
        return showInsecureContentReport;
    }

    public UIModeConfig disableShowInsecureContentReport(final boolean show)
    {
        this.showInsecureContentReport = false;
        return this;
    }

    public boolean isShowGaNotMatchedReport()
    {
        return showGaNotMatchedReport;
    }

    public UIModeConfig disableShowGaNotMatchedReport(final boolean show)
    {
        this.showGaNotMatchedReport = false;
        return this;
    }

    public boolean isShowSiteMapsMenu()
    {
        return showSiteMapsMenu;
    }

    public UIModeConfig disableShowSiteMapsMenu(final boolean showSiteMapsMenu)
    {
        this.showSiteMapsMenu = false;
        return this;
    }

    public boolean isShowVisMenu()
    {
        return showVisMenu;
    }

    public UIModeConfig disableShowVisMenu(final boolean showVisMenu)
    {
        this.showVisMenu = false;
        return this;
    }

    public boolean isShowBulkExportMenu()
    {
        return showBulkExportMenu;
    }

    /**
     * Unlike the disable methods, this one uses its argument and can set the flag back to true.
     */
    public UIModeConfig setShowBulkExportMenu(final boolean showBulkExportMenu)
    {
        // Example: setShowBulkExportMenu(false) followed by setShowBulkExportMenu(true) leaves the
        // flag true, since each call overwrites the field with its argument.
        this.showBulkExportMenu = showBulkExportMenu;
        return this;
    }

    public boolean isShowSegments()
    {
        return showSegments;
    }

    public UIModeConfig disableShowSegments(final boolean show)
    {
        this.showSegments = false;
        return this;
    }

    /**
     * No getter exists for this flag in this class.
     */
    public UIModeConfig disableShowCrawlConfiguration(final boolean show)
    {
        this.showCrawlConfiguration = false;
        return this;
    }

    public boolean isShowOtherPreferences()
    {
        return showOtherPreferences;
    }

    public UIModeConfig disableShowOtherPreferences(final boolean show)
    {
        this.showOtherPreferences = false;
        return this;
    }

    public boolean isShowUrlInfo()
    {
        return showUrlInfo;
    }

    public UIModeConfig disableShowUrlInfo(final boolean show)
    {
        this.showUrlInfo = false;
        return this;
    }

    public boolean isShowInAndOutLinks()
    {
        return showInAndOutLinks;
    }

    public UIModeConfig disableShowInAndOutLinks(final boolean show)
    {
        this.showInAndOutLinks = false;
        return this;
    }

    public boolean isShowImageInfo()
    {
        return showImageInfo;
    }

    public UIModeConfig disableShowImageInfo(final boolean show)
    {
        this.showImageInfo = false;
        return this;
    }

    public boolean isShowRenderedPageInfo()
    {
        return showRenderedPageInfo;
    }

    public UIModeConfig disableShowRenderedPageInfo(final boolean show)
    {
        this.showRenderedPageInfo = false;
        return this;
    }

    public boolean isShowRenderPage()
    {
        return showRenderPage;
    }

    public UIModeConfig disableShowRenderPage(final boolean show)
    {
        this.showRenderPage = false;
        return this;
    }

    public boolean isShowRightClickRespider()
    {
        return showRightClickRespider;
    }

    public UIModeConfig disableShowRightClickRespider(final boolean show)
    {
        this.showRightClickRespider = false;
        return this;
    }

    public boolean isShowRightClickRemove()
    {
        return showRightClickRemove;
    }

    /**
     * This sets showRightClickRemove.
     */
    public UIModeConfig disableShowRightClickRemove(final boolean show)
    {
        this.showRightClickRemove = false;
        return this;
    }

    public boolean isShowRightClickRequestApiData()
    {
        return showRightClickRequestApiData;
    }

    public UIModeConfig disableShowRightClickRequestApiData(final boolean show)
    {
        this.showRightClickRequestApiData = false;
        return this;
    }

    public boolean isShowSiteStructure()
    {
        return showSiteStructure;
    }

    public UIModeConfig disableShowSiteStructure(final boolean show)
    {
        this.showSiteStructure = false;
        return this;
    }

    public boolean isShowResponseTimes()
    {
        return showResponseTimes;
    }

    public UIModeConfig disableShowResponseTimes(final boolean show)
    {
        this.showResponseTimes = false;
        return this;
    }

    public boolean isShowApiTab()
    {
        return showApiTab;
    }

    public UIModeConfig disableShowApiTab(final boolean show)
    {
        this.showApiTab = false;
        return this;
    }

    /**
     * With the allow list off, every element is allowed. Once it is on, only added names pass, and
     * an empty list rejects everything.
     */
    public boolean isSeoElementAllowed(final String seoElement)
    {
        // Trace: with the list on and holding only "Title", "Title" passes, while "title" fails
        // because the lookup is case-sensitive, and "Meta" fails as well; with the list off the
        // set is never consulted, so any argument, null included, gives true.
        if(useSeoElementAllowList && !allowedSeoElements.contains(seoElement))
        {
            return false;
        }

        // Reached when the list is off or the name is in the set, so allowing is the default
        // outcome and only the combination above rejects.
        return true;
    }

    /**
     * The argument is ignored; the allow list is always switched on, and nothing here switches it
     * off again.
     */
    public UIModeConfig enableSeoElementAllowList(final boolean use)
    {
        // Calling it again changes nothing, since the field is only ever assigned true.
        useSeoElementAllowList = true;
        return this;
    }

    /**
     * Duplicate names are absorbed by the set. Names added while the list is off take effect only
     * once enableSeoElementAllowList is called.
     */
    public UIModeConfig addAllowedSeoElement(final String seoElement)
    {
        // Set.add reports whether the name was new, but that result is dropped, so re-adding a
        // name is a silent no-op and the method still returns this.
        this.allowedSeoElements.add(seoElement);
        return this;
    }

    public boolean isShowRightClickExportMenu()
    {
        return showRightClickExportMenu;
    }

    public UIModeConfig disableShowRightClickExportMenu(final boolean show)
    {
        this.showRightClickExportMenu = false;
        return this;
    }

    public boolean isShowHtmlTab()
    {
        return showHtmlTab;
    }

    public UIModeConfig disableShowHtmlTab(final boolean show)
    {
        this.showHtmlTab = false;
        return this;
    }

    public boolean isShowStructuredDataDetailsTab()
    {
        return showStructuredDataDetailsTab;
    }

    public UIModeConfig disableShowStructuredDataDetailsTab(final boolean show)
    {
        this.showStructuredDataDetailsTab = false;
        return this;
    }

    public boolean isShowCrawlAnalysisConfiguration()
    {
        return showCrawlAnalysisConfiguration;
    }

    public UIModeConfig disableShowCrawlAnalysisConfiguration(final boolean show)
    {
        showCrawlAnalysisConfiguration = false;
        return this;
    }

    public boolean isShowPageSpeedDetailsTab()
    {
        return showPageSpeedDetailsTab;
    }

    public UIModeConfig disableShowPageSpeedDetailsTab(final boolean show)
    {
        showPageSpeedDetailsTab = false;
        return this;
    }

    public boolean isShowLanguageErrorTab()
    {
        return showLanguageErrorTab;
    }

    public UIModeConfig disableShowLanguageErrorTab(final boolean show)
    {
        showLanguageErrorTab = false;
        return this;
    }

    public boolean isShowEmbeddingsTab()
    {
        return showEmbeddingsTab;
    }

    public UIModeConfig disableShowEmbeddingsTab(final boolean show)
    {
        showEmbeddingsTab = false;
        return this;
    }

    public boolean isShowDuplicateContentDetailsTab()
    {
        return showDuplicateContentDetailsTab;
    }

    public UIModeConfig disableShowDuplicateContentDetailsTab(final boolean show)
    {
        showDuplicateContentDetailsTab = false;
        return this;
    }

    public boolean isShowHttpHeaderDetailsTab()
    {
        return showHttpHeaderDetailsTab;
    }

    public UIModeConfig disableShowHttpHeaderDetailsTab(final boolean show)
    {
        showHttpHeaderDetailsTab = false;
        return this;
    }

    public boolean isShowCookieDetailsTab()
    {
        return showCookieDetailsTab;
    }

    public UIModeConfig disableShowCookieDetailsTab(final boolean show)
    {
        showCookieDetailsTab = false;
        return this;
    }

    public boolean isShowIssuesTab()
    {
        return showIssuesTab;
    }

    public UIModeConfig disableShowIssuesTab(final boolean show)
    {
        showIssuesTab = false;
        return this;
    }

    public boolean isShowNgramTab()
    {
        return showNgramTab;
    }

    public UIModeConfig disableShowNgramTab(final boolean show)
    {
        showNgramTab = false;
        return this;
    }

    public boolean isShowAccessibilityTab()
    {
        return showAccessibilityTab;
    }

    public UIModeConfig disableShowAccessibilityTab(final boolean show)
    {
        this.showAccessibilityTab = false;
        return this;
    }

    public boolean isShowSerpDetailsTab()
    {
        return showSerpDetailsTab;
    }

    public UIModeConfig disableShowSerpDetailsTab(final boolean show)
    {
        this.showSerpDetailsTab = false;
        return this;
    }

    /**
     * The allowed names are rendered by the set's own toString in hash order, which need not match
     * the order they were added, and building the string reads fields without changing any of
     * them.
     */
    @Override
    public String toString()
    {
        // Field labels keep an older "m" prefix naming and don't match the field names.
        // showHreflangErrors, showRenderedPageInfo and showCrawlAnalysisConfiguration's neighbours
        // are not all listed, so the output is not a full dump.
        return
            "UIModeConfig [" +
                "mShowRecentCrawlList=" + showRecentCrawlList +
                ", mShowSaveMenuItem=" + showSaveMenuItem +
                ", mShowCrawlOverview=" + showCrawlOverview +
                ", mShowRedirectChains=" + showRedirectChains +
                ", mShowCanonicalErrors=" + showCanonicalErrors +
                ", mShowHreflangMenu" + showHreflangMenu +
                ", mShowRelNextPrevErrors=" + showRelNextPrevErrors +
                ", mShowInsecureContentReport=" + showInsecureContentReport +
                ", mShowGaNotMatchedReport=" + showGaNotMatchedReport +
                ", mShowSiteMapsMenu=" + showSiteMapsMenu +
                ", mShowVisMenu=" + showVisMenu +
                ", mShowBulkExportMenu=" + showBulkExportMenu +
                ", mShowSegments=" + showSegments +
                ", mShowCrawlConfiguration=" + showCrawlConfiguration +
                ", mShowOtherPreferences=" + showOtherPreferences +
                ", mShowURLInfo=" + showUrlInfo +
                ", mShowInAndOutLinks=" + showInAndOutLinks +
                ", mShowImageInfo=" + showImageInfo +
                ", mShowRenderPage=" + showRenderPage +
                ", mShowRightClickRespider=" + showRightClickRespider +
                ", mShowRightClickRemove=" + showRightClickRemove +
                ", mShowRightClickRequestApiData=" + showRightClickRequestApiData +
                ", mShowSiteStructure=" + showSiteStructure +
                ", mShowResponseTimes=" + showResponseTimes +
                ", mShowApiTab=" + showApiTab +
                ", mUseSEOElementAllowList=" + useSeoElementAllowList +
                ", mAllowedSEOElements=" + allowedSeoElements +
                ", mShowRightClickExportMenu=" + showRightClickExportMenu +
                ", mShowHtmlTab=" + showHtmlTab +
                ", mShowCrawlAnalysisConfiguration=" + showCrawlAnalysisConfiguration +
                ", mShowStructuredDataDetailsTab=" + showStructuredDataDetailsTab +
                ", mShouldShowPageSpeedDetailsTab=" + showPageSpeedDetailsTab +
                ", mShouldShowLanguageErrorTab=" + showLanguageErrorTab +
                ", mShouldShowEmbeddingsTab=" + showEmbeddingsTab +
                ", mShouldShowDuplicateContentDetailsTab=" + showDuplicateContentDetailsTab +
                ", mShouldShowHttpHeaderDetailsTab=" + showHttpHeaderDetailsTab +
                ", mShouldShowCookieDetailsTab=" + showCookieDetailsTab +
                ", mShowIssuesTab=" + showIssuesTab +
                ", mShowNgramTab=" + showNgramTab +
                ", mShowAccessibilityTab=" + showAccessibilityTab +
                ", mShowSerpDetailsTab=" + showSerpDetailsTab +
            "]";
    }
}

/*
 * Holds the UI visibility settings for one SpiderMode: a fixed mode, a long run of boolean show
 * flags, and an optional allow list of SEO element names. A caller builds one instance and chains
 * the fluent setters, each of which returns the same object. The UI then reads flags through the
 * getters and asks isSeoElementAllowed about element names. Most setters can only clear a flag, so
 * for those the order of chained calls does not change the result. Only showBulkExportMenu, called
 * later, can undo an earlier call.
 */
package seo.spider.ui;

import java.util.HashSet;
import java.util.Set;

/**
 * Per-mode UI configuration.
 *
 * <p>Every {@code show*} flag starts out as {@code true}. The fluent setters switch a flag off,
 * except {@link #showBulkExportMenu(boolean)}, which takes the given value, and
 * {@link #useSeoElementAllowList(boolean)}, which switches the SEO element allow list on.
 */
public final class UiModeConfig {

   /** Immutable; set once at construction. */
   private final SpiderMode mode;

   /**
    * Starts true like every other show flag; the setter below can only switch it off.
    */
   private boolean showRecentCrawlList = true;

   /**
    * This flag and the other show flags below begin true; apart from showBulkExportMenu, the only
    * write to each is its setter's assignment of false.
    */
   private boolean showSaveMenuItem = true;

   /**
    * Each flag in this block is read by the getter of the same name and cleared by the setter of
    * the same name.
    */
   private boolean showCrawlOverview = true;
   private boolean showRedirectChains = true;
   private boolean showCanonicalErrors = true;
   private boolean showHreflangMenu = true;
   private boolean showExtraOne = true;
   private boolean showRelNextPrevErrors = true;
   private boolean showInsecureContentReport = true;
   private boolean showGaNotMatchedReport = true;
   private boolean showSiteMapsMenu = true;
   private boolean showVisMenu = true;
   private boolean showBulkExportMenu = true;
   private boolean showSegments = true;

   private boolean showCrawlConfiguration = true;
   private boolean showOtherPreferences = true;
   private boolean showURLInfo = true;
   private boolean showInAndOutLinks = true;
   private boolean showImageInfo = true;
   private boolean showExtraTwo = true;
   private boolean showRenderPage = true;

   // ==================== right-click menu ====================
   private boolean showRightClickRespider = true;
   private boolean showRightClickRemove = true;
   private boolean showRightClickRequestApiData = true;

   private boolean showSiteStructure = true;
   private boolean showResponseTimes = true;

   private boolean showApiTab = true;

   // ==================== SEO element allow list ====================
   /** When set, only the names in {@link #allowedSeoElements} are allowed. */
   private boolean useSeoElementAllowList = false;
   /**
    * Names may be added before or after the allow list is switched on, because the set is only
    * consulted at lookup time; once the switch is on, every name added so far counts.
    */
   private final Set<String> allowedSeoElements = new HashSet<>();

   private boolean showRightClickExportMenu = true;

   private boolean showHtmlTab = true;
   private boolean showStructuredDataDetailsTab = true;
   private boolean showCrawlAnalysisConfiguration = true;
   private boolean shouldShowPageSpeedDetailsTab = true;
   private boolean shouldShowLanguageErrorTab = true;
   private boolean shouldShowEmbeddingsTab = true;
   private boolean shouldShowDuplicateContentDetailsTab = true;
   private boolean shouldShowHttpHeaderDetailsTab = true;
   private boolean shouldShowCookieDetailsTab = true;
   private boolean showIssuesTab = true;
   private boolean showNgramTab = true;
   private boolean showAccessibilityTab = true;
   private boolean showSerpDetailsTab = true;

   /**
    * Only the mode is set here. Every show flag starts true and the allow list starts off and
    * empty, so a new config shows everything.
    */
   public UiModeConfig(final SpiderMode mode) {
      // The mode is stored as passed, with no null check, so getMode returns exactly this
      // reference, null included.
      this.mode = mode;
   }

   public final SpiderMode getMode() {
      return this.mode;
   }

   public final boolean getShowRecentCrawlList() {
      return this.showRecentCrawlList;
   }

   /**
    * The argument is not read: any call leaves the flag false, and nothing in this class sets it
    * back to true.
    */
   public final UiModeConfig showRecentCrawlList(final boolean enabled) {
      showRecentCrawlList = false;
      return this;
   }

   /**
    * Like the other clearing setters, this returns the same instance for chaining; for example new
    * UiModeConfig(m).showSaveMenuItem(true).showApiTab(false) leaves both flags false.
    */
   public final UiModeConfig showSaveMenuItem(final boolean enabled) {
      showSaveMenuItem = false;
      return this;
   }

   /**
    * Reads true on a new instance and false after any call to showSaveMenuItem.
    */
   public final boolean getShowSaveMenuItem() {
      return this.showSaveMenuItem;
   }

   public final boolean getShowCrawlOverview() {
      return this.showCrawlOverview;
   }

   /**
    * Chaining this twice, or with opposite arguments, still ends with showCrawlOverview false.
    */
   public final UiModeConfig showCrawlOverview(final boolean enabled) {
      showCrawlOverview = false;
      return this;
   }

   public final boolean getShowRedirectChains() {
      return this.showRedirectChains;
   }

   public final UiModeConfig showRedirectChains(final boolean enabled) {
      showRedirectChains = false;
      return this;
   }

   public final boolean getShowCanonicalErrors() {
      return this.showCanonicalErrors;
   }

   public final UiModeConfig showCanonicalErrors(final boolean enabled) {
      showCanonicalErrors = false;
      return this;
   }

   public final boolean getShowHreflangMenu() {
      return this.showHreflangMenu;
   }

   public final UiModeConfig showHreflangMenu(final boolean enabled) {
      showHreflangMenu = false;
      return this;
   }

   public final boolean getShowExtraOne() {
      return this.showExtraOne;
   }

   public final UiModeConfig showExtraOne(final boolean enabled) {
      showExtraOne = false;
      return this;
   }

   public final boolean getShowRelNextPrevErrors() {
      return this.showRelNextPrevErrors;
   }

   public final UiModeConfig showRelNextPrevErrors(final boolean enabled) {
      showRelNextPrevErrors = false;
      return this;
   }

   public final boolean getShowInsecureContentReport() {
      return this.showInsecureContentReport;
   }

   public final UiModeConfig showInsecureContentReport(final boolean enabled) {
      showInsecureContentReport = false;
      return this;
   }

   public final boolean getShowGaNotMatchedReport() {
      return this.showGaNotMatchedReport;
   }

   public final UiModeConfig showGaNotMatchedReport(final boolean enabled) {
      showGaNotMatchedReport = false;
      return this;
   }

   public final boolean getShowSiteMapsMenu() {
      return this.showSiteMapsMenu;
   }

   public final UiModeConfig showSiteMapsMenu(final boolean enabled) {
      showSiteMapsMenu = false;
      return this;
   }

   public final boolean getShowVisMenu() {
      return this.showVisMenu;
   }

   public final UiModeConfig showVisMenu(final boolean enabled) {
      showVisMenu = false;
      return this;
   }

   public final boolean getShowBulkExportMenu() {
      return this.showBulkExportMenu;
   }

   /**
    * The one show setter that stores its argument, so bulk export can be switched back on after
    * being switched off.
    */
   public final UiModeConfig showBulkExportMenu(final boolean showBulkExportMenu) {
      // For example showBulkExportMenu(false) followed by showBulkExportMenu(true) ends with the
      // flag true, and the reverse order ends false, so here the last call wins.
      this.showBulkExportMenu = showBulkExportMenu;
      return this;
   }

   public final boolean getShowSegments() {
      return this.showSegments;
   }

   public final UiModeConfig showSegments(final boolean enabled) {
      showSegments = false;
      return this;
   }

   public final UiModeConfig showCrawlConfiguration(final boolean enabled) {
      showCrawlConfiguration = false;
      return this;
   }

   public final boolean getShowOtherPreferences() {
      return this.showOtherPreferences;
   }

   public final UiModeConfig showOtherPreferences(final boolean enabled) {
      showOtherPreferences = false;
      return this;
   }

   public final boolean getShowURLInfo() {
      return this.showURLInfo;
   }

   public final UiModeConfig showURLInfo(final boolean enabled) {
      showURLInfo = false;
      return this;
   }

   public final boolean getShowInAndOutLinks() {
      return this.showInAndOutLinks;
   }

   public final UiModeConfig showInAndOutLinks(final boolean enabled) {
      showInAndOutLinks = false;
      return this;
   }

   public final boolean getShowImageInfo() {
      return this.showImageInfo;
   }

   public final UiModeConfig showImageInfo(final boolean enabled) {
      showImageInfo = false;
      return this;
   }

   public final boolean getShowExtraTwo() {
      return this.showExtraTwo;
   }

   public final UiModeConfig showExtraTwo(final boolean enabled) {
      showExtraTwo = false;
      return this;
   }

   public final boolean getShowRenderPage() {
      return this.showRenderPage;
   }

   public final UiModeConfig showRenderPage(final boolean enabled) {
      showRenderPage = false;
      return this;
   }

   public final boolean getShowRightClickRespider() {
      return this.showRightClickRespider;
   }

   public final UiModeConfig showRightClickRespider(final boolean enabled) {
      showRightClickRespider = false;
      return this;
   }

   public final boolean getShowRightClickRemove() {
      return this.showRightClickRemove;
   }

   public final UiModeConfig showRightClickRemove(final boolean enabled) {
      showRightClickRemove = false;
      return this;
   }

   public final boolean getShowRightClickRequestApiData() {
      return this.showRightClickRequestApiData;
   }

   public final UiModeConfig showRightClickRequestApiData(final boolean enabled) {
      showRightClickRequestApiData = false;
      return this;
   }

   public final boolean getShowSiteStructure() {
      return this.showSiteStructure;
   }

   public final UiModeConfig showSiteStructure(final boolean enabled) {
      showSiteStructure = false;
      return this;
   }

   public final boolean getShowResponseTimes() {
      return this.showResponseTimes;
   }

   public final UiModeConfig showResponseTimes(final boolean enabled) {
      showResponseTimes = false;
      return this;
   }

   public final boolean getShowApiTab() {
      return this.showApiTab;
   }

   public final UiModeConfig showApiTab(final boolean enabled) {
      showApiTab = false;
      return this;
   }

   /**
    * With the allow list off, every name passes, including null. With it on, only names added
    * through addAllowedSeoElement pass, so an empty list rejects everything.
    */
   public final boolean isSeoElementAllowed(final String name) {
      // Lookup is an exact HashSet match, so with the list on and only "Title" added, "Title"
      // passes and "title" is rejected.
      return !useSeoElementAllowList || allowedSeoElements.contains(name);
   }

   /**
    * The argument is not read: once switched on, the allow list stays on for this instance.
    */
   public final UiModeConfig useSeoElementAllowList(final boolean enabled) {
      useSeoElementAllowList = true;
      return this;
   }

   /**
    * Adds a single entry to the SEO element allow list.
    */
   public final UiModeConfig addAllowedSeoElement(final String shortDescription) {
      // Adding a name that is already present leaves the set unchanged. Entries are never removed.
      allowedSeoElements.add(shortDescription);
      return this;
   }

   public final boolean getShowRightClickExportMenu() {
      return this.showRightClickExportMenu;
   }

   public final UiModeConfig showRightClickExportMenu(final boolean enabled) {
      showRightClickExportMenu = false;
      return this;
   }

   public final boolean getUseSeoElementAllowList() {
      return this.showHtmlTab;
   }

   public final UiModeConfig showHtmlTab(final boolean enabled) {
      showHtmlTab = false;
      return this;
   }

   public final boolean getAllowedSeoElements() {
      return this.showStructuredDataDetailsTab;
   }

   public final UiModeConfig showStructuredDataDetailsTab(final boolean enabled) {
      showStructuredDataDetailsTab = false;
      return this;
   }

   public final boolean getShowHtmlTab() {
      return this.showCrawlAnalysisConfiguration;
   }

   public final UiModeConfig showCrawlAnalysisConfiguration(final boolean enabled) {
      showCrawlAnalysisConfiguration = false;
      return this;
   }

   public final boolean getShowStructuredDataDetailsTab() {
      return this.shouldShowPageSpeedDetailsTab;
   }

   public final UiModeConfig shouldShowPageSpeedDetailsTab(final boolean enabled) {
      shouldShowPageSpeedDetailsTab = false;
      return this;
   }

   public final boolean getShowCrawlAnalysisConfiguration() {
      return this.shouldShowLanguageErrorTab;
   }

   public final UiModeConfig shouldShowLanguageErrorTab(final boolean enabled) {
      shouldShowLanguageErrorTab = false;
      return this;
   }

   public final boolean getShouldShowPageSpeedDetailsTab() {
      return this.shouldShowEmbeddingsTab;
   }

   public final UiModeConfig shouldShowEmbeddingsTab(final boolean enabled) {
      shouldShowEmbeddingsTab = false;
      return this;
   }

   public final boolean getShouldShowLanguageErrorTab() {
      return this.shouldShowDuplicateContentDetailsTab;
   }

   public final UiModeConfig shouldShowDuplicateContentDetailsTab(final boolean enabled) {
      shouldShowDuplicateContentDetailsTab = false;
      return this;
   }

   public final boolean getShouldShowEmbeddingsTab() {
      return this.shouldShowHttpHeaderDetailsTab;
   }

   public final UiModeConfig shouldShowHttpHeaderDetailsTab(final boolean enabled) {
      shouldShowHttpHeaderDetailsTab = false;
      return this;
   }

   public final boolean getShouldShowDuplicateContentDetailsTab() {
      return this.shouldShowCookieDetailsTab;
   }

   public final UiModeConfig shouldShowCookieDetailsTab(final boolean enabled) {
      shouldShowCookieDetailsTab = false;
      return this;
   }

   public final boolean getShouldShowHttpHeaderDetailsTab() {
      return this.showIssuesTab;
   }

   public final UiModeConfig showIssuesTab(final boolean enabled) {
      showIssuesTab = false;
      return this;
   }

   public final boolean getShouldShowCookieDetailsTab() {
      return this.showNgramTab;
   }

   public final UiModeConfig showNgramTab(final boolean enabled) {
      showNgramTab = false;
      return this;
   }

   public final boolean getShowIssuesTab() {
      return this.showAccessibilityTab;
   }

   public final UiModeConfig showAccessibilityTab(final boolean enabled) {
      showAccessibilityTab = false;
      return this;
   }

   public final boolean getShowNgramTab() {
      return this.showSerpDetailsTab;
   }

   public final UiModeConfig showSerpDetailsTab(final boolean enabled) {
      showSerpDetailsTab = false;
      return this;
   }

   /**
    * The text is one line of name=value pairs separated by commas inside "UIModeConfig [...]", and
    * the allowed set prints through HashSet.toString, for example [Title, H1].
    */
   @Override
   public final String toString() {
      // Only flags appear here; the mode is not printed. The allowed set prints in HashSet order,
      // which is not insertion order.
      return "UIModeConfig [mShowRecentCrawlList=" + showRecentCrawlList
       +
         ", mShowSaveMenuItem=" + showSaveMenuItem
       +
         ", mShowCrawlOverview=" + showCrawlOverview
       +
         ", mShowRedirectChains=" + showRedirectChains
       +
         ", mShowCanonicalErrors=" + showCanonicalErrors
       +
         ", mShowHreflangMenu=" + showHreflangMenu
       +
         ", mShowRelNextPrevErrors=" + showRelNextPrevErrors
       +
         ", mShowInsecureContentReport=" + showInsecureContentReport
       +
         ", mShowGaNotMatchedReport=" + showGaNotMatchedReport
       +
         ", mShowSiteMapsMenu=" + showSiteMapsMenu
       +
         ", mShowVisMenu=" + showVisMenu
       +
         ", mShowBulkExportMenu=" + showBulkExportMenu
       +
         ", mShowSegments=" + showSegments
       +
         ", mShowCrawlConfiguration=" + showCrawlConfiguration
       +
         ", mShowOtherPreferences=" + showOtherPreferences
       +
         ", mShowURLInfo=" + showURLInfo
       +
         ", mShowInAndOutLinks=" + showInAndOutLinks
       +
         ", mShowImageInfo=" + showImageInfo
       +
         ", mShowRenderPage=" + showRenderPage
       +
         ", mShowRightClickRespider=" + showRightClickRespider
       +
         ", mShowRightClickRemove=" + showRightClickRemove
       +
         ", mShowRightClickRequestApiData=" + showRightClickRequestApiData
       +
         ", mShowSiteStructure=" + showSiteStructure
       +
         ", mShowResponseTimes=" + showResponseTimes
       +
         ", mShowApiTab=" + showApiTab
       +
         ", mUseSEOElementAllowList=" + useSeoElementAllowList
       +
         ", mAllowedSEOElements=" + allowedSeoElements
       +
         ", mShowRightClickExportMenu=" + showRightClickExportMenu
       +
         ", mShowHtmlTab=" + showHtmlTab
       +
         ", mShowCrawlAnalysisConfiguration=" + showCrawlAnalysisConfiguration
       +
         ", mShowStructuredDataDetailsTab=" + showStructuredDataDetailsTab
       +
         ", mShouldShowPageSpeedDetailsTab=" + shouldShowPageSpeedDetailsTab
       +
         ", mShouldShowLanguageErrorTab=" + shouldShowLanguageErrorTab
       +
         ", mShouldShowEmbeddingsTab=" + shouldShowEmbeddingsTab
       +
         ", mShouldShowDuplicateContentDetailsTab=" + shouldShowDuplicateContentDetailsTab
       +
         ", mShouldShowHttpHeaderDetailsTab=" + shouldShowHttpHeaderDetailsTab
       +
         ", mShouldShowCookieDetailsTab=" + shouldShowCookieDetailsTab
       +
         ", mShowIssuesTab=" + showIssuesTab
       +
         ", mShowNgramTab=" + showNgramTab
       +
         ", mShowAccessibilityTab=" + showAccessibilityTab
       +
         ", mShowSerpDetailsTab=" + showSerpDetailsTab
       +
         "]";
   }
}

/*
 * Sorts crawled pages into the accessibility tab's filter lists, using two sources: the per-page
 * Axe Core results and the PageSpeed accessibility score. The constructor registers every key in
 * allKeys with the base class, each with an AccessibilityCheck. applyRules is the one matching
 * path, and it takes a Consumer: onLinkResults uses it to add a link to each list it matches, and
 * storeIfAccepted uses it to remove the link from the lists the same checks select. PageSpeed
 * scores can arrive after the page itself. onPageSpeedLink clears the link from the three score
 * bands, and onPageSpeedResults then places it in one band through applyPageSpeedScore. Only links
 * that pass isApplicable are touched.
 */
package uk.co.mivotor.seospider.filters;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.apache.commons.collections.CollectionUtils;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.axe.AccessibilityRuleNames;
import uk.co.mivotor.seospider.accessibility.AccessibilityResultStore;
import uk.co.mivotor.seospider.accessibility.Outcome;
import uk.co.mivotor.seospider.accessibility.WcagLevelMapping;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.tabs.AccessibilityCheck;
import uk.co.mivotor.seospider.urllist.UrlListView;

/**
 * Accessibility tab filters, fed by PageSpeed API scores and Axe Core results.
 */
public final class AccessibilityFilter extends AbstractSeoElement {

    /**
     * Localized tab name, resolved once when the class is initialized.
     */
    private static String label = SeoElementTab.ACCESSIBILITY.getLocalizedName();

    /**** Categories ****/
    // Filters
    private static SeoElementFilterKey accessibilityAll = SeoElementFilterKey.ACCESSIBILITY_ALL;
    /**
     * Three score bands, filled only by applyPageSpeedScore: good is 90 and up, needs improvement
     * is 50 to 89, and poor is below 50.
     */
    private static SeoElementFilterKey scorePoor = SeoElementFilterKey.ACCESSIBILITY_SCORE_POOR;
    private static SeoElementFilterKey scoreNeedsImprovement = SeoElementFilterKey.ACCESSIBILITY_SCORE_NEEDS_IMPROVEMENT;
    private static SeoElementFilterKey scoreGood = SeoElementFilterKey.ACCESSIBILITY_SCORE_GOOD;

    // Sub-Categories
    private static SeoElementFilterKey wcag2aViolation = SeoElementFilterKey.ACCESSIBILITY_WCAG2A_VIOLATION;
    /**
     * These category keys are also members of wcagKeys, so applyRules matches them by violation
     * level instead of by single rule name.
     */
    private static SeoElementFilterKey wcag2aaViolation = SeoElementFilterKey.ACCESSIBILITY_WCAG2AA_VIOLATION;
    private static SeoElementFilterKey wcag2aaaViolation = SeoElementFilterKey.ACCESSIBILITY_WCAG2AAA_VIOLATION;
    private static SeoElementFilterKey wcag21aViolation = SeoElementFilterKey.ACCESSIBILITY_WCAG21A_VIOLATION;
    private static SeoElementFilterKey wcag21aaViolation = SeoElementFilterKey.ACCESSIBILITY_WCAG21AA_VIOLATION;
    private static SeoElementFilterKey wcag22aaViolation = SeoElementFilterKey.ACCESSIBILITY_WCAG22AA_VIOLATION;
    private static SeoElementFilterKey bestPracticeViolation = SeoElementFilterKey.ACCESSIBILITY_BEST_PRACTICE_VIOLATION;

    /**** Rules ****/

    // General rules
    private static SeoElementFilterKey ruleAccesskeys = SeoElementFilterKey.ACCESSIBILITY_RULE_ACCESSKEYS;
    /**
     * The key fields below are static and initialized in textual order, so they must stay above
     * wcagKeys and allKeys. If one were moved below, EnumSet.of or List.of would receive null and
     * throw NullPointerException during class initialization.
     */
    private static SeoElementFilterKey rulePresentationRoleConflict = SeoElementFilterKey.ACCESSIBILITY_RULE_PRESENTATION_ROLE_CONFLICT;
    private static SeoElementFilterKey ruleTabindex = SeoElementFilterKey.ACCESSIBILITY_RULE_TABINDEX;
    private static SeoElementFilterKey ruleScrollableRegionFocusable = SeoElementFilterKey.ACCESSIBILITY_RULE_SCROLLABLE_REGION_FOCUSABLE;
    private static SeoElementFilterKey ruleSkipLink = SeoElementFilterKey.ACCESSIBILITY_RULE_SKIP_LINK;

    // ARIA rules
    private static SeoElementFilterKey ruleAriaRequiredAttr = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_REQUIRED_ATTR;
    private static SeoElementFilterKey ruleAriaText = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TEXT;
    private static SeoElementFilterKey ruleAriaConditionalAttr = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_CONDITIONAL_ATTR;
    private static SeoElementFilterKey ruleAriaValidAttrValue = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_VALID_ATTR_VALUE;
    private static SeoElementFilterKey ruleAriaValidAttr = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_VALID_ATTR;
    private static SeoElementFilterKey ruleAriaCommandName = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_COMMAND_NAME;
    private static SeoElementFilterKey ruleAriaDialogName = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_DIALOG_NAME;
    private static SeoElementFilterKey ruleAriaInputFieldName = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_INPUT_FIELD_NAME;
    private static SeoElementFilterKey ruleAriaMeterName = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_METER_NAME;
    private static SeoElementFilterKey ruleAriaProgressbarName = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_PROGRESSBAR_NAME;
    private static SeoElementFilterKey ruleAriaAllowedRole = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_ALLOWED_ROLE;
    private static SeoElementFilterKey ruleAriaRequiredParent = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_REQUIRED_PARENT;
    private static SeoElementFilterKey ruleAriaRoles = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_ROLES;
    private static SeoElementFilterKey ruleAriaToggleFieldName = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TOGGLE_FIELD_NAME;
    private static SeoElementFilterKey ruleAriaTooltipName = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TOOLTIP_NAME;
    private static SeoElementFilterKey ruleAriaTreeitemName = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TREEITEM_NAME;
    private static SeoElementFilterKey ruleAriaTabName = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TAB_NAME;
    private static SeoElementFilterKey ruleLabelContentNameMismatch = SeoElementFilterKey.ACCESSIBILITY_RULE_LABEL_CONTENT_NAME_MISMATCH;
    private static SeoElementFilterKey ruleAriaRequiredChildren = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_REQUIRED_CHILDREN;
    private static SeoElementFilterKey ruleAriaDeprecatedRole = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_DEPRECATED_ROLE;
    private static SeoElementFilterKey ruleAriaBrailleEquivalent = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_BRAILLE_EQUIVALENT;
    private static SeoElementFilterKey ruleAriaHiddenFocus = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_HIDDEN_FOCUS;
    private static SeoElementFilterKey ruleAriaHiddenBody = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_HIDDEN_BODY;
    private static SeoElementFilterKey ruleAriaProhibitedAttr = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_PROHIBITED_ATTR;
    private static SeoElementFilterKey ruleAriaAllowedAttr = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_ALLOWED_ATTR;
    private static SeoElementFilterKey ruleDuplicateIdAria = SeoElementFilterKey.ACCESSIBILITY_RULE_DUPLICATE_ID_ARIA;

    // Bypass and region rules
    private static SeoElementFilterKey ruleBypass = SeoElementFilterKey.ACCESSIBILITY_RULE_BYPASS;
    private static SeoElementFilterKey ruleRegion = SeoElementFilterKey.ACCESSIBILITY_RULE_REGION;

    // Landmark rules
    private static SeoElementFilterKey ruleLandmarkOneMain = SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_ONE_MAIN;
    private static SeoElementFilterKey ruleLandmarkNoDuplicateBanner = SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_BANNER;
    private static SeoElementFilterKey ruleLandmarkBannerIsTopLevel = SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_BANNER_IS_TOP_LEVEL;
    private static SeoElementFilterKey ruleLandmarkNoDuplicateContentinfo = SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_CONTENTINFO;
    private static SeoElementFilterKey ruleLandmarkNoDuplicateMain = SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_MAIN;
    private static SeoElementFilterKey ruleLandmarkComplementaryIsTopLevel = SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_COMPLEMENTARY_IS_TOP_LEVEL;
    private static SeoElementFilterKey ruleLandmarkContentinfoIsTopLevel = SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_CONTENTINFO_IS_TOP_LEVEL;
    private static SeoElementFilterKey ruleLandmarkMainIsTopLevel = SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_MAIN_IS_TOP_LEVEL;
    private static SeoElementFilterKey ruleLandmarkUnique = SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_UNIQUE;

    // Label rules
    private static SeoElementFilterKey ruleLabel = SeoElementFilterKey.ACCESSIBILITY_RULE_LABEL;
    private static SeoElementFilterKey ruleLabelTitleOnly = SeoElementFilterKey.ACCESSIBILITY_RULE_LABEL_TITLE_ONLY;
    private static SeoElementFilterKey ruleFormFieldMultipleLabels = SeoElementFilterKey.ACCESSIBILITY_RULE_FORM_FIELD_MULTIPLE_LABELS;
    private static SeoElementFilterKey ruleAutocompleteValid = SeoElementFilterKey.ACCESSIBILITY_RULE_AUTOCOMPLETE_VALID;

    // Frame rules
    private static SeoElementFilterKey ruleFrameTitle = SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_TITLE;
    private static SeoElementFilterKey ruleFrameTitleUnique = SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_TITLE_UNIQUE;
    private static SeoElementFilterKey ruleFrameTested = SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_TESTED;
    private static SeoElementFilterKey ruleFrameFocusableContent = SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_FOCUSABLE_CONTENT;

    // Document rules
    private static SeoElementFilterKey ruleDocumentTitle = SeoElementFilterKey.ACCESSIBILITY_RULE_DOCUMENT_TITLE;
    private static SeoElementFilterKey rulePageHasHeadingOne = SeoElementFilterKey.ACCESSIBILITY_RULE_PAGE_HAS_HEADING_ONE;
    private static SeoElementFilterKey ruleHeadingOrder = SeoElementFilterKey.ACCESSIBILITY_RULE_HEADING_ORDER;
    private static SeoElementFilterKey ruleEmptyHeading = SeoElementFilterKey.ACCESSIBILITY_RULE_EMPTY_HEADING;
    private static SeoElementFilterKey ruleMetaViewportLarge = SeoElementFilterKey.ACCESSIBILITY_RULE_META_VIEWPORT_LARGE;
    private static SeoElementFilterKey ruleMetaViewport = SeoElementFilterKey.ACCESSIBILITY_RULE_META_VIEWPORT;
    private static SeoElementFilterKey ruleHtmlLangValid = SeoElementFilterKey.ACCESSIBILITY_RULE_HTML_LANG_VALID;
    private static SeoElementFilterKey ruleHtmlHasLang = SeoElementFilterKey.ACCESSIBILITY_RULE_HTML_HAS_LANG;
    private static SeoElementFilterKey ruleHtmlXmlLangMismatch = SeoElementFilterKey.ACCESSIBILITY_RULE_HTML_XML_LANG_MISMATCH;
    private static SeoElementFilterKey ruleValidLang = SeoElementFilterKey.ACCESSIBILITY_RULE_VALID_LANG;
    private static SeoElementFilterKey ruleMetaRefreshNoExceptions = SeoElementFilterKey.ACCESSIBILITY_RULE_META_REFRESH_NO_EXCEPTIONS;
    private static SeoElementFilterKey ruleMetaRefresh = SeoElementFilterKey.ACCESSIBILITY_RULE_META_REFRESH;

    // Image rules
    private static SeoElementFilterKey ruleInputImageAlt = SeoElementFilterKey.ACCESSIBILITY_RULE_INPUT_IMAGE_ALT;
    private static SeoElementFilterKey ruleImageAlt = SeoElementFilterKey.ACCESSIBILITY_RULE_IMAGE_ALT;
    private static SeoElementFilterKey ruleObjectAlt = SeoElementFilterKey.ACCESSIBILITY_RULE_OBJECT_ALT;
    private static SeoElementFilterKey ruleAreaAlt = SeoElementFilterKey.ACCESSIBILITY_RULE_AREA_ALT;
    private static SeoElementFilterKey ruleImageRedundantAlt = SeoElementFilterKey.ACCESSIBILITY_RULE_IMAGE_REDUNDANT_ALT;
    private static SeoElementFilterKey ruleRoleImgAlt = SeoElementFilterKey.ACCESSIBILITY_RULE_ROLE_IMG_ALT;
    private static SeoElementFilterKey ruleSvgImgAlt = SeoElementFilterKey.ACCESSIBILITY_RULE_SVG_IMG_ALT;
    private static SeoElementFilterKey ruleServerSideImageMap = SeoElementFilterKey.ACCESSIBILITY_RULE_SERVER_SIDE_IMAGE_MAP;

    // Media rules
    private static SeoElementFilterKey ruleVideoCaption = SeoElementFilterKey.ACCESSIBILITY_RULE_VIDEO_CAPTION;
    private static SeoElementFilterKey ruleNoAutoplayAudio = SeoElementFilterKey.ACCESSIBILITY_RULE_NO_AUTOPLAY_AUDIO;

    // Button/link/select/form rules
    private static SeoElementFilterKey ruleButtonName = SeoElementFilterKey.ACCESSIBILITY_RULE_BUTTON_NAME;
    private static SeoElementFilterKey ruleAvoidInlineSpacing = SeoElementFilterKey.ACCESSIBILITY_RULE_AVOID_INLINE_SPACING;
    private static SeoElementFilterKey ruleInputButtonName = SeoElementFilterKey.ACCESSIBILITY_RULE_INPUT_BUTTON_NAME;
    private static SeoElementFilterKey ruleLinkInTextBlock = SeoElementFilterKey.ACCESSIBILITY_RULE_LINK_IN_TEXT_BLOCK;
    private static SeoElementFilterKey ruleLinkName = SeoElementFilterKey.ACCESSIBILITY_RULE_LINK_NAME;
    private static SeoElementFilterKey ruleIdenticalLinksSamePurpose = SeoElementFilterKey.ACCESSIBILITY_RULE_IDENTICAL_LINKS_SAME_PURPOSE;
    private static SeoElementFilterKey ruleSelectName = SeoElementFilterKey.ACCESSIBILITY_RULE_SELECT_NAME;
    private static SeoElementFilterKey ruleSummaryName = SeoElementFilterKey.ACCESSIBILITY_RULE_SUMMARY_NAME;

    // Marquee, blink and color contrast rules
    private static SeoElementFilterKey ruleMarquee = SeoElementFilterKey.ACCESSIBILITY_RULE_MARQUEE;
    private static SeoElementFilterKey ruleBlink = SeoElementFilterKey.ACCESSIBILITY_RULE_BLINK;
    private static SeoElementFilterKey ruleColorContrastEnhanced = SeoElementFilterKey.ACCESSIBILITY_RULE_COLOR_CONTRAST_ENHANCED;
    private static SeoElementFilterKey ruleColorContrast = SeoElementFilterKey.ACCESSIBILITY_RULE_COLOR_CONTRAST;

    // Target size and nested interactive rules
    private static SeoElementFilterKey ruleTargetSize = SeoElementFilterKey.ACCESSIBILITY_RULE_TARGET_SIZE;
    private static SeoElementFilterKey ruleNestedInteractive = SeoElementFilterKey.ACCESSIBILITY_RULE_NESTED_INTERACTIVE;

    // List rules
    private static SeoElementFilterKey ruleListitem = SeoElementFilterKey.ACCESSIBILITY_RULE_LISTITEM;
    private static SeoElementFilterKey ruleList = SeoElementFilterKey.ACCESSIBILITY_RULE_LIST;
    private static SeoElementFilterKey ruleDefinitionList = SeoElementFilterKey.ACCESSIBILITY_RULE_DEFINITION_LIST;
    private static SeoElementFilterKey ruleDlitem = SeoElementFilterKey.ACCESSIBILITY_RULE_DLITEM;

    // Table rules
    private static SeoElementFilterKey ruleThHasDataCells = SeoElementFilterKey.ACCESSIBILITY_RULE_TH_HAS_DATA_CELLS;
    private static SeoElementFilterKey ruleTdHeadersAttr = SeoElementFilterKey.ACCESSIBILITY_RULE_TD_HEADERS_ATTR;
    private static SeoElementFilterKey ruleEmptyTableHeader = SeoElementFilterKey.ACCESSIBILITY_RULE_EMPTY_TABLE_HEADER;
    private static SeoElementFilterKey ruleTableDuplicateName = SeoElementFilterKey.ACCESSIBILITY_RULE_TABLE_DUPLICATE_NAME;
    private static SeoElementFilterKey ruleScopeAttrValid = SeoElementFilterKey.ACCESSIBILITY_RULE_SCOPE_ATTR_VALID;

    /**
     * A rule key matches only when at least one of the page's outcomes for that rule is INCOMPLETE
     * or FAIL. Passing or other outcomes leave the page out of that rule's list.
     */
    private static final Set<Outcome> incompleteOrFailStates = EnumSet.of(Outcome.INCOMPLETE, Outcome.FAIL);
    /**
     * Keys in this set are matched by violation category through WcagLevelMapping, not by rule
     * name; every member needs a lookup entry or orElseThrow in applyRules fails for any page with
     * Axe results.
     */
    private static final Set<SeoElementFilterKey> wcagKeys = EnumSet.of(
            bestPracticeViolation,
            wcag2aViolation,
            wcag2aaViolation,
            wcag2aaaViolation,
            wcag21aViolation,
            wcag21aaViolation,
            wcag22aaViolation
    );

    /**
     * This order is used in two places: the constructor registers keys in it, and applyRules walks
     * keys in it. The base class also receives this list. Adding a key here without adding it to
     * wcagKeys makes applyRules treat it as a single rule, and that rule is matched only if
     * AccessibilityRuleNames yields a rule name for it.
     */
    private static final List<SeoElementFilterKey> allKeys = List.of(
            accessibilityAll,
            scorePoor,
            scoreNeedsImprovement,
            scoreGood,
            wcag2aViolation,
            wcag2aaViolation,
            wcag2aaaViolation,
            wcag21aViolation,
            wcag21aaViolation,
            wcag22aaViolation,
            bestPracticeViolation,
            ruleAccesskeys,
            rulePresentationRoleConflict,
            ruleTabindex,
            ruleScrollableRegionFocusable,
            ruleSkipLink,
            ruleAriaRequiredAttr,
            ruleAriaText,
            ruleAriaConditionalAttr,
            ruleAriaValidAttrValue,
            ruleAriaValidAttr,
            ruleAriaCommandName,
            ruleAriaDialogName,
            ruleAriaInputFieldName,
            ruleAriaMeterName,
            ruleAriaProgressbarName,
            ruleAriaAllowedRole,
            ruleAriaRequiredParent,
            ruleAriaRoles,
            ruleAriaToggleFieldName,
            ruleAriaTooltipName,
            ruleAriaTreeitemName,
            ruleAriaTabName,
            ruleLabelContentNameMismatch,
            ruleAriaRequiredChildren,
            ruleAriaDeprecatedRole,
            ruleAriaBrailleEquivalent,
            ruleAriaHiddenFocus,
            ruleAriaHiddenBody,
            ruleAriaProhibitedAttr,
            ruleAriaAllowedAttr,
            ruleDuplicateIdAria,
            ruleBypass,
            ruleRegion,
            ruleLandmarkOneMain,
            ruleLandmarkNoDuplicateBanner,
            ruleLandmarkBannerIsTopLevel,
            ruleLandmarkNoDuplicateContentinfo,
            ruleLandmarkNoDuplicateMain,
            ruleLandmarkComplementaryIsTopLevel,
            ruleLandmarkContentinfoIsTopLevel,
            ruleLandmarkMainIsTopLevel,
            ruleLandmarkUnique,
            ruleFormFieldMultipleLabels,
            ruleLabel,
            ruleLabelTitleOnly,
            ruleAutocompleteValid,
            ruleFrameTitle,
            ruleFrameTitleUnique,
            ruleFrameTested,
            ruleFrameFocusableContent,
            ruleDocumentTitle,
            rulePageHasHeadingOne,
            ruleHeadingOrder,
            ruleEmptyHeading,
            ruleMetaViewportLarge,
            ruleMetaViewport,
            ruleHtmlLangValid,
            ruleHtmlHasLang,
            ruleHtmlXmlLangMismatch,
            ruleValidLang,
            ruleMetaRefreshNoExceptions,
            ruleMetaRefresh,
            ruleInputImageAlt,
            ruleImageAlt,
            ruleObjectAlt,
            ruleAreaAlt,
            ruleImageRedundantAlt,
            ruleRoleImgAlt,
            ruleSvgImgAlt,
            ruleServerSideImageMap,
            ruleVideoCaption,
            ruleNoAutoplayAudio,
            ruleButtonName,
            ruleInputButtonName,
            ruleAvoidInlineSpacing,
            ruleLinkInTextBlock,
            ruleLinkName,
            ruleIdenticalLinksSamePurpose,
            ruleSelectName,
            ruleSummaryName,
            ruleMarquee,
            ruleBlink,
            ruleColorContrastEnhanced,
            ruleColorContrast,
            ruleTargetSize,
            ruleNestedInteractive,
            ruleListitem,
            ruleList,
            ruleDefinitionList,
            ruleDlitem,
            ruleThHasDataCells,
            ruleTdHeadersAttr,
            ruleEmptyTableHeader,
            ruleTableDuplicateName,
            ruleScopeAttrValid
    );

    /**
     * Instantiates a new accessibility filter.
     *
     * @param context context for this crawl
     */
    public AccessibilityFilter(CrawlContext context) {
        // Hands the base class the tab, the full key list and the PageSpeed API as the one API
        // this element depends on.
        super(context, SeoElementTab.ACCESSIBILITY, allKeys, Set.of(API.API_PAGE_SPEED));
        // Each key gets its own AccessibilityCheck, created through the constructor reference.
        // This runs once per key, in allKeys order.
        allKeys.forEach(key -> registerKey(key, AccessibilityCheck::new));
    }

    /**
     * Three conditions must all hold: the link is internal, ResponseChecks.isXmlContent passes on
     * it as a PageRecord, and DataChecks.statusClass returns 2. The link is cast to PageRecord
     * twice, so any link passed here must be a PageRecord, or a ClassCastException follows.
     */
    public static boolean isApplicable(AbstractLink link) {
        // A page qualifies only when it is internal, passes the XML content check and has
        // exactly two records; pages failing any of these get no accessibility filters at all.
        return link.isInternal() && ResponseChecks.isXmlContent((PageRecord) link) && DataChecks.statusClass((PageRecord) link) == 2;
    }

    @Override
    public final void onLinkResults(AbstractLink link, ElementResults results) {
        // Adds the link to each list the shared checks in applyRules select, including the "all"
        // list and any score band.
        applyRules(link, list -> list.addToSegments(link));
    }

    @Override
    public final void storeIfAccepted(AbstractLink link) {
        // Runs the same checks as onLinkResults but removes the link from each selected list.
        // Because both paths go through applyRules with the same stored data, removal touches the
        // same lists that insertion filled.
        applyRules(link, list -> list.removeMatching(link));
    }

    @Override
    public final String getKeyTitle(SeoElementFilterKey key) {
        return "";
    }

    @Override
    public final ChartConfig getChartConfig() {
        // The tab's chart is a bar chart; getDiffChartConfig below supplies the matching diff
        // variant.
        return ChartConfig.bar();
    }

    @Override
    public final ChartConfig getDiffChartConfig() {
        return ChartConfig.diffBar();
    }

    @Override
    public final List<SeoElementFilterKey>  withoutDefaultKey(SeoElementFilterKey key) {
        // The key argument is ignored. The result is always the seven category keys, and because
        // the source is an EnumSet, they come out in the enum's declaration order.
        return List.copyOf(wcagKeys);
    }

    @Override
    public final boolean acceptsApi(ApiManager apiManager) {
        // Availability follows the accessibility setting only; the ApiManager argument is not consulted.
        return crawler.getConfigState().getCrawlConfig().getInspectAccessibility();
    }

    @Override
    public final boolean accepts(AbstractLink link) {
        // Delegates to the static test so that applyRules, which guards on accepts, and outside
        // callers of isApplicable apply one rule.
        return isApplicable(link);
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        // Every link that passes accepts is added to this list first in applyRules, so it is the
        // widest view of the tab.
        return accessibilityAll;
    }

    @Override
    public final void onPageSpeedResults(List<ApiResults> results) {
        // The superclass is called before this class adds links to score bands.
        super.onPageSpeedResults(results);

        // Each result is tied back to a crawled link through its metrics key. Results whose key is
        // not among the crawl session's known URLs are skipped with no effect.
        for (ApiResults nextApiResult : results) {
            // prepare metrics data
            ApiMetrics metrics = nextApiResult.getMetrics();

            // try to find the link to update in the link map
            AbstractLink link = crawler.getCrawlSession().getUrlStore().getKnownUrls()
                    .get(nextApiResult.getMetricsKey());

            if (link != null) {
                // Only adds to score lists; onPageSpeedLink clears the score bands, so a page is not
                // left in an old band.
                applyPageSpeedScore(metrics, list -> list.addToSegments(link));
            }
        }
    }

    @Override
    public final void onPageSpeedLink(AbstractLink link) {
        // Runs the base handling before clearing this class's own score lists.
        super.onPageSpeedLink(link);

        // The link is removed from all three bands rather than only the one it may be in. This way
        // a later score lands it in exactly one band. For example, a page moving from 45 to 95 is
        // not left in both poor and good.
        getCurrentList(scoreGood).removeMatching(link);
        getCurrentList(scoreNeedsImprovement).removeMatching(link);
        getCurrentList(scorePoor).removeMatching(link);
    }

    /**
     * Shared matching for both adding and removing: the action receives each list the link belongs
     * to. The order is: the "all" list, then Axe Core category and rule lists, then at most one
     * score band. A link with no stored Axe result still reaches the score step.
     */
    private void applyRules(AbstractLink link, Consumer<UrlListView> action) {
        // Rejected links get no list changes at all, not even the "all" list. This applies equally
        // to additions and removals.
        if (!accepts(link)) {
            return;
        }

        // every relevant page belongs to the "all" filter
        action.accept(getCurrentList(accessibilityAll));

        // process Axe Core results
        AccessibilityResultStore.loadResult(link).ifPresent(result -> {
            // Walks every key, including "all" and the score keys. Those keys fall into the
            // single-rule branch below, and they are acted on there only if getRuleName yields a
            // name for them.
            for (SeoElementFilterKey devicePagination : allKeys) {
                // Membership in wcagKeys decides the branch. A key in that set is never looked up
                // as a rule name, even if it had one.
                if (wcagKeys.contains(devicePagination)) {
                    // category keys match on the violation category they stand for
                    if (result.hasIssueWith(WcagLevelMapping.findLevel(devicePagination).orElseThrow())) {
                        action.accept(getCurrentList(devicePagination));
                    }
                } else {
                    // remaining keys are single rules, matched when their outcome is incomplete or failed
                    AccessibilityRuleNames.getRuleName(devicePagination).ifPresent(ruleId -> {
                        // containsAny is false when the outcome collection is empty. So a rule the
                        // page has no recorded outcome for never matches. For example, the
                        // outcomes PASS and INCOMPLETE match, while PASS alone does not.
                        if (CollectionUtils.containsAny(incompleteOrFailStates, result.getOutcomes(ruleId))) {
                            action.accept(getCurrentList(devicePagination));
                        }
                    });
                }
            }
        });

        // process PageSpeed scores
        ApiMetrics metrics = link.getOwner().getUrlStore().getPageSpeedList().get(link.getUrl());
        // Pages with no PageSpeed metrics yet still get their Axe filters; the score is applied
        // later through onPageSpeedResults when results arrive.
        if (metrics != null) {
            // Uses the same band logic as onPageSpeedResults, so a page scored before its link
            // results arrive is placed the same way as one scored afterwards.
            applyPageSpeedScore(metrics, action);
        }
    }

    /**
     * Picks at most one score band for the action. When the metrics are not ok, or when they carry
     * no accessibility score, nothing is applied and the link stays out of all three bands.
     */
    private void applyPageSpeedScore(ApiMetrics metrics, Consumer<UrlListView> action) {
        if (metrics.isOk()) {
            Object accessibilityScore = metrics.get(PageSpeedMetricsItem.ACCESSIBILITY_SCORE.getFieldName());
            if (accessibilityScore != null) {
                // The stored value must be an Integer: casting Object to int unboxes it, so any
                // other type throws ClassCastException here.
                int score = (int) accessibilityScore;
                // The thresholds are inclusive at the lower end. A score of 90 is good, 89 or 50
                // is needs improvement, and 49 or a negative value is poor.
                if (score >= 90) {
                    action.accept(getCurrentList(scoreGood));
                } else if (score >= 50) {
                    action.accept(getCurrentList(scoreNeedsImprovement));
                } else {
                    action.accept(getCurrentList(scorePoor));
                }
            }
        }
    }
}

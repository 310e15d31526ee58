/*
 * Sorts crawled pages into the filter views of the ACCESSIBILITY tab by combining per-page axe
 * results with a PageSpeed accessibility score. For a page that passes isApplicable,
 * addIfApplicable first hands its consumer the accessibilityAll view. It then hands over the view
 * of each violation key whose tag the axe result reports, and of each rule key whose rule has an
 * INCOMPLETE or FAIL outcome. Last comes one of three score views. That walk backs
 * getLocalizedName(AbstractLink, ElementResults), which calls addToSegments on each view, and
 * getDevName(AbstractLink), which calls id406866189 on each. Earlier audits come in through
 * id185793919(List), which adds only score views.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.apache.commons.collections.CollectionUtils;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.results.ElementResults;

import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * The class is final, and each override is final too, so these grouping rules can only be changed
 * here.
 */
public final class AccessibilityElement extends AbstractSeoElement {

    //region [Fixed element]
    static {
        // Called for its side effect only; the result is not used
        SeoElementTab.ACCESSIBILITY.id1986286646();
    }

    /**
     * getDevName(SeoElementFilterKey) returns this one constant for every key.
     */
    private static final String description = "";

    /**
     * Default key, returned by getDefaultKey. Every page that passes the applicability check is
     * added to this view before any rule or score view.
     */
    private static SeoElementFilterKey accessibilityAll = SeoElementFilterKey.ACCESSIBILITY_ALL;
    /**
     * These three score buckets are mutually exclusive: addPageSpeedScore picks exactly one of
     * them per score, and id1434253325 touches all three.
     */
    private static SeoElementFilterKey scorePoor = SeoElementFilterKey.ACCESSIBILITY_SCORE_POOR;
    private static SeoElementFilterKey scoreNeedsImprovement = SeoElementFilterKey.ACCESSIBILITY_SCORE_NEEDS_IMPROVEMENT;
    private static SeoElementFilterKey scoreGood = SeoElementFilterKey.ACCESSIBILITY_SCORE_GOOD;
    /**
     * Violation keys are matched against the axe result by tag, through ElementGroups, rather than
     * by a single rule. They are gathered into violationKeys below.
     */
    private static SeoElementFilterKey wcag2aViolation = SeoElementFilterKey.ACCESSIBILITY_WCAG2A_VIOLATION;
    private static SeoElementFilterKey wcag2aaViolation = SeoElementFilterKey.ACCESSIBILITY_WCAG2AA_VIOLATION;
    private static SeoElementFilterKey wcag2aaaViolation = SeoElementFilterKey.ACCESSIBILITY_WCAG2AAA_VIOLATION;
    private static SeoElementFilterKey wcag21aaViolation = SeoElementFilterKey.ACCESSIBILITY_WCAG21AA_VIOLATION;
    private static SeoElementFilterKey wcag22aaViolation = SeoElementFilterKey.ACCESSIBILITY_WCAG22AA_VIOLATION;
    private static SeoElementFilterKey bestPracticeViolation = SeoElementFilterKey.ACCESSIBILITY_BEST_PRACTICE_VIOLATION;

    /**
     * Rule keys are matched through a key-to-rule lookup in addIfApplicable. A key whose lookup
     * comes back empty is never added by the axe pass.
     */
    private static SeoElementFilterKey ruleAccesskeys = SeoElementFilterKey.ACCESSIBILITY_RULE_ACCESSKEYS;
    private static SeoElementFilterKey rulePresentationRoleConflict = SeoElementFilterKey.ACCESSIBILITY_RULE_PRESENTATION_ROLE_CONFLICT;
    private static SeoElementFilterKey ruleTabindex = SeoElementFilterKey.ACCESSIBILITY_RULE_TABINDEX;
    private static SeoElementFilterKey ruleScrollableRegionFocusable = SeoElementFilterKey.ACCESSIBILITY_RULE_SCROLLABLE_REGION_FOCUSABLE;
    private static SeoElementFilterKey ruleSkipLink = SeoElementFilterKey.ACCESSIBILITY_RULE_SKIP_LINK;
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
    private static SeoElementFilterKey ruleAriaRequiredChildren = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_REQUIRED_CHILDREN;
    private static SeoElementFilterKey ruleAriaDeprecatedRole = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_DEPRECATED_ROLE;
    private static SeoElementFilterKey ruleAriaBrailleEquivalent = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_BRAILLE_EQUIVALENT;
    private static SeoElementFilterKey ruleAriaHiddenFocus = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_HIDDEN_FOCUS;
    private static SeoElementFilterKey ruleAriaHiddenBody = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_HIDDEN_BODY;
    private static SeoElementFilterKey ruleAriaProhibitedAttr = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_PROHIBITED_ATTR;
    private static SeoElementFilterKey ruleAriaAllowedAttr = SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_ALLOWED_ATTR;
    private static SeoElementFilterKey ruleDuplicateIdAria = SeoElementFilterKey.ACCESSIBILITY_RULE_DUPLICATE_ID_ARIA;
    private static SeoElementFilterKey ruleBypass = SeoElementFilterKey.ACCESSIBILITY_RULE_BYPASS;
    private static SeoElementFilterKey ruleRegion = SeoElementFilterKey.ACCESSIBILITY_RULE_REGION;
    private static SeoElementFilterKey ruleLandmarkOneMain = SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_ONE_MAIN;
    private static SeoElementFilterKey ruleLandmarkNoDuplicateBanner = SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_BANNER;
    private static SeoElementFilterKey ruleLandmarkBannerIsTopLevel = SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_BANNER_IS_TOP_LEVEL;
    private static SeoElementFilterKey ruleLandmarkNoDuplicateContentinfo = SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_CONTENTINFO;
    private static SeoElementFilterKey ruleLandmarkNoDuplicateMain = SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_MAIN;
    private static SeoElementFilterKey ruleLandmarkComplementaryIsTopLevel = SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_COMPLEMENTARY_IS_TOP_LEVEL;
    private static SeoElementFilterKey ruleLandmarkContentinfoIsTopLevel = SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_CONTENTINFO_IS_TOP_LEVEL;
    private static SeoElementFilterKey ruleLandmarkMainIsTopLevel = SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_MAIN_IS_TOP_LEVEL;
    private static SeoElementFilterKey ruleLandmarkUnique = SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_UNIQUE;
    private static SeoElementFilterKey ruleLabel = SeoElementFilterKey.ACCESSIBILITY_RULE_LABEL;
    private static SeoElementFilterKey ruleLabelTitleOnly = SeoElementFilterKey.ACCESSIBILITY_RULE_LABEL_TITLE_ONLY;
    private static SeoElementFilterKey ruleFormFieldMultipleLabels = SeoElementFilterKey.ACCESSIBILITY_RULE_FORM_FIELD_MULTIPLE_LABELS;
    private static SeoElementFilterKey ruleAutocompleteValid = SeoElementFilterKey.ACCESSIBILITY_RULE_AUTOCOMPLETE_VALID;
    private static SeoElementFilterKey ruleFrameTitle = SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_TITLE;
    private static SeoElementFilterKey ruleFrameTitleUnique = SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_TITLE_UNIQUE;
    private static SeoElementFilterKey ruleFrameTested = SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_TESTED;
    private static SeoElementFilterKey ruleFrameFocusableContent = SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_FOCUSABLE_CONTENT;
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
    private static SeoElementFilterKey ruleInputImageAlt = SeoElementFilterKey.ACCESSIBILITY_RULE_INPUT_IMAGE_ALT;
    private static SeoElementFilterKey ruleImageAlt = SeoElementFilterKey.ACCESSIBILITY_RULE_IMAGE_ALT;
    private static SeoElementFilterKey ruleObjectAlt = SeoElementFilterKey.ACCESSIBILITY_RULE_OBJECT_ALT;
    private static SeoElementFilterKey ruleAreaAlt = SeoElementFilterKey.ACCESSIBILITY_RULE_AREA_ALT;
    private static SeoElementFilterKey ruleImageRedundantAlt = SeoElementFilterKey.ACCESSIBILITY_RULE_IMAGE_REDUNDANT_ALT;
    private static SeoElementFilterKey ruleRoleImgAlt = SeoElementFilterKey.ACCESSIBILITY_RULE_ROLE_IMG_ALT;
    private static SeoElementFilterKey ruleSvgImgAlt = SeoElementFilterKey.ACCESSIBILITY_RULE_SVG_IMG_ALT;
    private static SeoElementFilterKey ruleServerSideImageMap = SeoElementFilterKey.ACCESSIBILITY_RULE_SERVER_SIDE_IMAGE_MAP;
    private static SeoElementFilterKey ruleVideoCaption = SeoElementFilterKey.ACCESSIBILITY_RULE_VIDEO_CAPTION;
    private static SeoElementFilterKey ruleNoAutoplayAudio = SeoElementFilterKey.ACCESSIBILITY_RULE_NO_AUTOPLAY_AUDIO;
    private static SeoElementFilterKey ruleButtonName = SeoElementFilterKey.ACCESSIBILITY_RULE_BUTTON_NAME;
    private static SeoElementFilterKey ruleAvoidInlineSpacing = SeoElementFilterKey.ACCESSIBILITY_RULE_AVOID_INLINE_SPACING;
    private static SeoElementFilterKey ruleInputButtonName = SeoElementFilterKey.ACCESSIBILITY_RULE_INPUT_BUTTON_NAME;
    private static SeoElementFilterKey ruleLinkInTextBlock = SeoElementFilterKey.ACCESSIBILITY_RULE_LINK_IN_TEXT_BLOCK;
    private static SeoElementFilterKey ruleLinkName = SeoElementFilterKey.ACCESSIBILITY_RULE_LINK_NAME;
    private static SeoElementFilterKey ruleIdenticalLinksSamePurpose = SeoElementFilterKey.ACCESSIBILITY_RULE_IDENTICAL_LINKS_SAME_PURPOSE;
    private static SeoElementFilterKey ruleSelectName = SeoElementFilterKey.ACCESSIBILITY_RULE_SELECT_NAME;
    private static SeoElementFilterKey ruleSummaryName = SeoElementFilterKey.ACCESSIBILITY_RULE_SUMMARY_NAME;
    private static SeoElementFilterKey ruleMarquee = SeoElementFilterKey.ACCESSIBILITY_RULE_MARQUEE;
    private static SeoElementFilterKey ruleBlink = SeoElementFilterKey.ACCESSIBILITY_RULE_BLINK;
    private static SeoElementFilterKey ruleColorContrastEnhanced = SeoElementFilterKey.ACCESSIBILITY_RULE_COLOR_CONTRAST_ENHANCED;
    private static SeoElementFilterKey ruleColorContrast = SeoElementFilterKey.ACCESSIBILITY_RULE_COLOR_CONTRAST;
    private static SeoElementFilterKey ruleTargetSize = SeoElementFilterKey.ACCESSIBILITY_RULE_TARGET_SIZE;
    private static SeoElementFilterKey ruleNestedInteractive = SeoElementFilterKey.ACCESSIBILITY_RULE_NESTED_INTERACTIVE;
    private static SeoElementFilterKey ruleListitem = SeoElementFilterKey.ACCESSIBILITY_RULE_LISTITEM;
    private static SeoElementFilterKey ruleList = SeoElementFilterKey.ACCESSIBILITY_RULE_LIST;
    private static SeoElementFilterKey ruleDefinitionList = SeoElementFilterKey.ACCESSIBILITY_RULE_DEFINITION_LIST;
    private static SeoElementFilterKey ruleDlitem = SeoElementFilterKey.ACCESSIBILITY_RULE_DLITEM;
    private static SeoElementFilterKey ruleThHasDataCells = SeoElementFilterKey.ACCESSIBILITY_RULE_TH_HAS_DATA_CELLS;
    private static SeoElementFilterKey ruleTdHeadersAttr = SeoElementFilterKey.ACCESSIBILITY_RULE_TD_HEADERS_ATTR;
    private static SeoElementFilterKey ruleEmptyTableHeader = SeoElementFilterKey.ACCESSIBILITY_RULE_EMPTY_TABLE_HEADER;
    private static SeoElementFilterKey ruleTableDuplicateName = SeoElementFilterKey.ACCESSIBILITY_RULE_TABLE_DUPLICATE_NAME;
    private static SeoElementFilterKey ruleScopeAttrValid = SeoElementFilterKey.ACCESSIBILITY_RULE_SCOPE_ATTR_VALID;

    /**
     * A rule counts as a hit when any of its reported outcomes is in this set. Any other outcome
     * leaves the page out of that rule's view.
     */
    private static final Set<uk.co.mivotor.seospider.axe.AxeOutcome> incompleteAndFailStates = EnumSet.of(
            uk.co.mivotor.seospider.axe.AxeOutcome.INCOMPLETE,
            uk.co.mivotor.seospider.axe.AxeOutcome.FAIL);
    /**
     * These keys take the tag branch in addIfApplicable. EnumSet iterates in enum declaration
     * order, which is the order getLocalizedName(SeoElementFilterKey) returns them in. The set
     * captures the field values at class initialisation, so reassigning a field later would not
     * change it.
     */
    private static final Set<SeoElementFilterKey> violationKeys = EnumSet.of(
            bestPracticeViolation, wcag2aViolation, wcag2aaViolation, wcag2aaaViolation, wcag21aaViolation,
            wcag22aaViolation);

    /**
     * Passed to the superclass as the tab's keys, and iterated in this order by both the
     * constructor and addIfApplicable. Like violationKeys, it holds the field values read when the
     * class initialises. List.of rejects nulls, so every field above must be assigned before this
     * line, which textual order ensures.
     */
    private static final List<SeoElementFilterKey> allKeys = List.of(
            accessibilityAll,

            scorePoor,
            scoreNeedsImprovement,
            scoreGood,

            wcag2aViolation,
            wcag2aaViolation,
            wcag2aaaViolation,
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
    //endregion

    public AccessibilityElement(seo.spider.results.CrawlContext results) {
        // The tab depends only on the API_PAGE_SPEED API, which matches the PageSpeed score
        // lookups further down.
        super(results, SeoElementTab.ACCESSIBILITY, allKeys, Set.of(API.API_PAGE_SPEED));

        // Each key is handed to getLocalizedName together with a two-argument factory that builds
        // an id2070281971 for it.
        for (var key : allKeys) {
            // The factory passes on the filter key it is given, but looks up the group from the
            // captured loop key. ElementGroups runs only when the factory is invoked, so
            // orElseThrow throws at that point, not during this loop, if the key has no group.
            getLocalizedName(
                    key,
                    (filterKey, __) -> new id2070281971(results, filterKey,
                            uk.co.mivotor.seospider.axe.ElementGroups.id1986286646(key).orElseThrow())
            );
        }
    }

    /**
     * True only when all three checks pass. A page failing any of them never reaches a view.
     */
    public static boolean isApplicable(AbstractLink data) {
        // Only once this holds is data treated as a PageRecord. Both casts below rely on this
        // check coming first.
        if (data.id1970062486()) {
            if (seo.spider.spider.ResponseChecks.isXmlContent((PageRecord) data)) {
                // The page must also pass isXmlContent, and DataChecks.id1986286646 must return
                // exactly 2. Any other value, higher or lower, gives false.
                return uk.co.mivotor.seospider.data.DataChecks.id1986286646((PageRecord) data) == 2;

            }
        }
        return false;
    }

    /**
     * The results argument is ignored. Each view chosen for the page gets addToSegments(data).
     */
    @Override
    public final void getLocalizedName(AbstractLink data, ElementResults results) {
        addIfApplicable(data, element -> element.addToSegments(data));
    }

    /**
     * Walks the same views as the method above, but calls id406866189(data) on each view instead
     * of addToSegments.
     */
    @Override
    public final void getDevName(AbstractLink data) {
        addIfApplicable(data, element -> element.id406866189(data));
    }

    @Override
    public final String getDevName(SeoElementFilterKey key) {
        return description;
    }

    /**
     * Both chart methods return a fresh config on each call and read no state.
     */
    @Override
    public final ChartConfig id185793919() {
        return ChartConfig.bar();
    }

    @Override
    public final ChartConfig id406866189() {
        return ChartConfig.diffBar();
    }

    /**
     * The key is ignored. Each call returns a new unmodifiable list of the six violation keys, in
     * enum declaration order.
     */
    @Override
    public final List<SeoElementFilterKey> getLocalizedName(SeoElementFilterKey key) {
        return List.copyOf(violationKeys);
    }

    /**
     * The feature argument is ignored. The answer comes from state reached through id142006137_2.
     */
    @Override
    public final boolean getLocalizedName(ApiManager feature) {
        return id142006137_2.id142006137().id142006137().id1363816251();
    }

    /**
     * Delegates to the static check, so subclass state plays no part in applicability.
     */
    @Override
    public final boolean getLocalizedName(AbstractLink data) {
        return isApplicable(data);
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return accessibilityAll;
    }

    /**
     * Only pages found by id get a score view here. Previous audits never add the accessibilityAll
     * view or any rule or violation views.
     */
    @Override
    public final void id185793919(List<ApiResults> previousAudits) {
        super.id185793919(previousAudits);

        for (var audit : previousAudits) {
            var pageSpeedResult = audit.id185793919();
            var urlId = audit.id142006137();
            // The cast runs before the null test, which is allowed because casting null yields
            // null. An audit whose id is not found is skipped silently.
            var url = (AbstractLink) id142006137_2.id406866189()
                    .id2017611188().id142006137().get(urlId);
            if (url != null) {
                addPageSpeedScore(pageSpeedResult, element -> element.addToSegments(url));
            }
        }
    }

    /**
     * After the superclass work, the same per-view call id406866189 used by
     * getDevName(AbstractLink) is applied to all three score views. This holds whether or not the
     * page passes the applicability check, and whatever score it had.
     */
    @Override
    public final void id1434253325(AbstractLink data) {
        super.id1434253325(data);
        id185793919(scoreGood).id406866189(data);
        id185793919(scoreNeedsImprovement).id406866189(data);
        id185793919(scorePoor).id406866189(data);
    }

    /**
     * Shared walk behind the two per-page overrides. It feeds views to the consumer in a fixed
     * order: accessibilityAll, then the axe-based keys in allKeys order, then one score view. A
     * page failing applicability gets nothing.
     */
    private void addIfApplicable(
            AbstractLink data,
            Consumer<UrlListView> consumer
    ) {
        if (getLocalizedName(data)) {
            consumer.accept(id185793919(accessibilityAll));

            // When no axe result is found for the page, the whole rule and violation pass is
            // skipped, but the accessibilityAll and score views still apply.
            uk.co.mivotor.seospider.c.id142006137
                    .id1986286646(data)
                    .ifPresent(axeCoreResult -> {
                        for (var key : allKeys) {
                            // Violation keys never go through the rule lookup. They are added when
                            // the axe result reports their group tag.
                            if (violationKeys.contains(key)) {
                                // Throws NoSuchElementException if a violation key has no group,
                                // so every key in violationKeys needs an ElementGroups entry.
                                var tag = uk.co.mivotor.seospider.axe.ElementGroups.id1986286646(key).orElseThrow();
                                if (axeCoreResult.id1986286646(tag)) {
                                    consumer.accept(id185793919(key));
                                }
                            } else {
                                uk.co.mivotor.seospider.c.id185793919
                                        .id1986286646(key)
                                        .ifPresent(
                                                rule -> {
                                                    // The status is a collection of outcomes for the
                                                    // rule, since containsAny compares two collections.
                                                    // For example, outcomes of PASS and INCOMPLETE still
                                                    // count as a hit.
                                                    var status = axeCoreResult.id142006137(rule);
                                                    if (CollectionUtils.containsAny(incompleteAndFailStates, status)) {
                                                        consumer.accept(id185793919(key));
                                                    }
                                                }
                                        );
                            }
                        }
                    });

            // The PageSpeed result is looked up by the id stored on the page, through the owner's
            // URL store. A missing result adds no score view.
            var pageSpeedId = data.id945878610();
            var pageSpeedResult = data.getOwner()
                    .getUrlStore()
                    .id995128248()
                    .id142006137(pageSpeedId);

            if (pageSpeedResult != null) {
                addPageSpeedScore(pageSpeedResult, consumer);
            }
        }
    }

    /**
     * Puts the page into exactly one score bucket, and only when id406866189() on the metrics is
     * true and a score is present. The score is cast to Integer, so the metric must hold an
     * Integer value.
     */
    private void addPageSpeedScore(ApiMetrics pageSpeedResult, Consumer<UrlListView> consumer) {
        if (pageSpeedResult.id406866189()) {
            var score = pageSpeedResult.id1986286646(PageSpeedMetricsItem.ACCESSIBILITY_SCORE.id142006137());
            if (score != null) {
                // Scores from 90 up count as good, 50 to 89 need improvement, and anything below
                // 50 is poor. For example, 72 fails the first test but passes the second, so it
                // lands in needs improvement, while 49 falls through to poor.
                if (((Integer) score) >= 90) {
                    consumer.accept(id185793919(scoreGood));
                } else if (((Integer) score) >= 50) {
                    consumer.accept(id185793919(scoreNeedsImprovement));
                } else {
                    consumer.accept(id185793919(scorePoor));
                }
            }
        }
    }

}

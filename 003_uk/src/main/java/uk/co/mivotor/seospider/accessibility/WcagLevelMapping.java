/*
 * Sorts accessibility filter keys by WCAG level in both directions. A hand-written key-to-level
 * table is turned once, when the class loads, into one list of keys per level. A second
 * hand-written table gives, for each level, the single key that stands for all of that level's
 * violations. The three static lookups only read these maps. findLevel and findViolationKey return
 * empty for an unmapped or null argument, while keysOf throws on null and returns an empty list
 * for a level that has no keys.
 */
package uk.co.mivotor.seospider.accessibility;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import seo.spider.seoelements.SeoElementFilterKey;

public final class WcagLevelMapping {

    /**
     * the mapping between a {@link SeoElementFilterKey} and a {@link WcagCategory}
     */
    private static final Map<SeoElementFilterKey, WcagCategory> levelByKey = new EnumMap<>(SeoElementFilterKey.class) {{
        // The first seven entries map each per-level violation aggregate key back to its own level,
        // so the aggregate key also shows up in keysOf for that level.
        put(SeoElementFilterKey.ACCESSIBILITY_WCAG2A_VIOLATION, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_WCAG2AA_VIOLATION, WcagCategory.WCAG2AA);
        put(SeoElementFilterKey.ACCESSIBILITY_WCAG2AAA_VIOLATION, WcagCategory.WCAG2AAA);
        put(SeoElementFilterKey.ACCESSIBILITY_WCAG21A_VIOLATION, WcagCategory.WCAG21A);
        put(SeoElementFilterKey.ACCESSIBILITY_WCAG21AA_VIOLATION, WcagCategory.WCAG21AA);
        put(SeoElementFilterKey.ACCESSIBILITY_WCAG22AA_VIOLATION, WcagCategory.WCAG22AA);
        put(SeoElementFilterKey.ACCESSIBILITY_BEST_PRACTICE_VIOLATION, WcagCategory.BEST_PRACTICE);
        // From here each rule key counts under exactly one level. Its level decides which keysOf
        // list it joins. Other levels never see it.
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_INPUT_FIELD_NAME, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_BANNER_IS_TOP_LEVEL, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_SERVER_SIDE_IMAGE_MAP, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_EMPTY_HEADING, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_REQUIRED_PARENT, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_CONTENTINFO, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_INPUT_IMAGE_ALT, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_CONDITIONAL_ATTR, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_META_VIEWPORT, WcagCategory.WCAG2AA);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_DIALOG_NAME, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_TITLE, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_MAIN_IS_TOP_LEVEL, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TEXT, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_LINK_IN_TEXT_BLOCK, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_BRAILLE_EQUIVALENT, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_META_REFRESH, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_MARQUEE, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_TABLE_DUPLICATE_NAME, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_HIDDEN_BODY, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_HTML_LANG_VALID, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_PROGRESSBAR_NAME, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_BYPASS, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_PAGE_HAS_HEADING_ONE, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_LINK_NAME, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_VALID_ATTR_VALUE, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_CONTENTINFO_IS_TOP_LEVEL, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_ROLES, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_FOCUSABLE_CONTENT, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_BANNER, WcagCategory.BEST_PRACTICE);
        // This is one of the four keys keysOf(WCAG2AAA) returns. The other three are
        // ACCESSIBILITY_WCAG2AAA_VIOLATION, COLOR_CONTRAST_ENHANCED and
        // META_REFRESH_NO_EXCEPTIONS.
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_IDENTICAL_LINKS_SAME_PURPOSE, WcagCategory.WCAG2AAA);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_AVOID_INLINE_SPACING, WcagCategory.WCAG21AA);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_PRESENTATION_ROLE_CONFLICT, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_HTML_XML_LANG_MISMATCH, WcagCategory.WCAG2A);
        // TARGET_SIZE is the only rule key mapped to WCAG22AA. So keysOf(WCAG22AA) holds just two
        // keys: the WCAG22AA aggregate key and this one.
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_TARGET_SIZE, WcagCategory.WCAG22AA);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_NESTED_INTERACTIVE, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_HEADING_ORDER, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_BUTTON_NAME, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_ALLOWED_ATTR, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_FORM_FIELD_MULTIPLE_LABELS, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_SVG_IMG_ALT, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_INPUT_BUTTON_NAME, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_COLOR_CONTRAST, WcagCategory.WCAG2AA);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_METER_NAME, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_TITLE_UNIQUE, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_SUMMARY_NAME, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_DOCUMENT_TITLE, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_HIDDEN_FOCUS, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_COLOR_CONTRAST_ENHANCED, WcagCategory.WCAG2AAA);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_TABINDEX, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TREEITEM_NAME, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_SKIP_LINK, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_SCOPE_ATTR_VALID, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_VALID_LANG, WcagCategory.WCAG2AA);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_VALID_ATTR, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TOOLTIP_NAME, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_DEPRECATED_ROLE, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_LISTITEM, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_MAIN, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_IMAGE_REDUNDANT_ALT, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_LIST, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_HTML_HAS_LANG, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ROLE_IMG_ALT, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_OBJECT_ALT, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_VIDEO_CAPTION, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_IMAGE_ALT, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_REQUIRED_ATTR, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ACCESSKEYS, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_REQUIRED_CHILDREN, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_AREA_ALT, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_TH_HAS_DATA_CELLS, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_COMMAND_NAME, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_TD_HEADERS_ATTR, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_DEFINITION_LIST, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_TESTED, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_PROHIBITED_ATTR, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_SELECT_NAME, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_SCROLLABLE_REGION_FOCUSABLE, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_META_VIEWPORT_LARGE, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_DUPLICATE_ID_ARIA, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_AUTOCOMPLETE_VALID, WcagCategory.WCAG21AA);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_LABEL, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_REGION, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_BLINK, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_EMPTY_TABLE_HEADER, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_UNIQUE, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_ALLOWED_ROLE, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_DLITEM, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_ONE_MAIN, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_NO_AUTOPLAY_AUDIO, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_LABEL_TITLE_ONLY, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_COMPLEMENTARY_IS_TOP_LEVEL, WcagCategory.BEST_PRACTICE);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_META_REFRESH_NO_EXCEPTIONS, WcagCategory.WCAG2AAA);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TOGGLE_FIELD_NAME, WcagCategory.WCAG2A);
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TAB_NAME, WcagCategory.WCAG2A);
        // This is the only rule key mapped to WCAG21A. keysOf(WCAG21A) therefore returns the
        // WCAG21A aggregate key plus this one.
        put(SeoElementFilterKey.ACCESSIBILITY_RULE_LABEL_CONTENT_NAME_MISMATCH, WcagCategory.WCAG21A);
        // The four overview keys all map to OVERVIEW, and keysOf(OVERVIEW) lists them.
        // ACCESSIBILITY_ALL is also the key findViolationKey(OVERVIEW) returns, so findLevel of
        // that key leads back to OVERVIEW.
        put(SeoElementFilterKey.ACCESSIBILITY_ALL, WcagCategory.OVERVIEW);
        put(SeoElementFilterKey.ACCESSIBILITY_SCORE_POOR, WcagCategory.OVERVIEW);
        put(SeoElementFilterKey.ACCESSIBILITY_SCORE_NEEDS_IMPROVEMENT, WcagCategory.OVERVIEW);
        put(SeoElementFilterKey.ACCESSIBILITY_SCORE_GOOD, WcagCategory.OVERVIEW);
    }};

    /**
     * the mapping between a {@link WcagCategory} and {@link SeoElementFilterKey} that relates to all violations of
     * this specific WCAG level
     */
    private static final Map<WcagCategory, SeoElementFilterKey> violationKeyByLevel = new EnumMap<>(WcagCategory.class) {{
        // This is the reverse of the first seven levelByKey entries plus OVERVIEW. A new category
        // needs an entry here as well, or findViolationKey returns empty for it.
        put(WcagCategory.WCAG2A, SeoElementFilterKey.ACCESSIBILITY_WCAG2A_VIOLATION);
        put(WcagCategory.WCAG2AA, SeoElementFilterKey.ACCESSIBILITY_WCAG2AA_VIOLATION);
        put(WcagCategory.WCAG2AAA, SeoElementFilterKey.ACCESSIBILITY_WCAG2AAA_VIOLATION);
        put(WcagCategory.WCAG21A, SeoElementFilterKey.ACCESSIBILITY_WCAG21A_VIOLATION);
        put(WcagCategory.WCAG21AA, SeoElementFilterKey.ACCESSIBILITY_WCAG21AA_VIOLATION);
        put(WcagCategory.WCAG22AA, SeoElementFilterKey.ACCESSIBILITY_WCAG22AA_VIOLATION);
        put(WcagCategory.BEST_PRACTICE, SeoElementFilterKey.ACCESSIBILITY_BEST_PRACTICE_VIOLATION);
        put(WcagCategory.OVERVIEW, SeoElementFilterKey.ACCESSIBILITY_ALL);
    }};

    /**
     * Built from levelByKey rather than written by hand, so the two can never disagree. EnumMap
     * iterates in the enum's declaration order, so each list follows the order of the
     * SeoElementFilterKey constants, not the order of the put calls above.
     */
    private static final Map<WcagCategory, List<SeoElementFilterKey>> keysByLevel;

    static {
        // Static initializers run in textual order, so levelByKey is already filled when this
        // block runs. Moving the block above that field would not compile.
        keysByLevel = new EnumMap<>(WcagCategory.class);
        // computeIfAbsent creates a level's list when that level's first key is met; later keys
        // are appended. For example, WCAG21AA ends with three keys: its aggregate key,
        // AVOID_INLINE_SPACING and AUTOCOMPLETE_VALID.
        levelByKey.forEach((key, level) -> keysByLevel.computeIfAbsent(level, l -> new ArrayList<>()).add(key));
    }

    /**
     * Reverse of keysOf. It gives the one level a rule, aggregate or overview key belongs to.
     */
    public static Optional<WcagCategory> findLevel(SeoElementFilterKey key) {
        // EnumMap.get returns null for both a null key and a key missing from the map, so both
        // give an empty Optional rather than an exception.
        return Optional.ofNullable(levelByKey.get(key));
    }

    /**
     * @return the elements related to the given {@link WcagCategory}
     */
    public static List<SeoElementFilterKey> keysOf(WcagCategory level) {
        // A null level fails fast here with NullPointerException. findLevel and findViolationKey
        // instead return empty for null.
        Objects.requireNonNull(level);
        // A level with no keys gets a fresh empty list on each call. A mapped level gets the list
        // stored in keysByLevel itself, which all callers share, so a change made through it shows
        // up in later calls.
        return keysByLevel.getOrDefault(level, new ArrayList<>());
    }

    /**
     * @return the key relative to all violation of a certain level
     */
    public static Optional<SeoElementFilterKey> findViolationKey(WcagCategory level) {
        // Only the eight categories put in violationKeyByLevel give a key. Any other category, or
        // null, returns empty.
        return Optional.ofNullable(violationKeyByLevel.get(level));
    }

}

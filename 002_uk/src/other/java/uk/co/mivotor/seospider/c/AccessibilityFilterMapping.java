/*
 * Static lookup tables between filter keys and accessibility categories, filled once in the static
 * initializer when the class loads. A forward map assigns each filter key one category, and a
 * reverse index built from it lists every key per category. A third map names, for each category,
 * the single key that stands for the category as a whole. categoryOf, keysOf and violationKeyOf
 * only read these shared maps and never rebuild them.
 */
package uk.co.mivotor.seospider.c;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Only static members, so there is no instance state; the maps are written in the static
 * initializer and only read afterwards by the three query methods.
 */
public final class AccessibilityFilterMapping {

    /**
     * Forward table; since put replaces an existing entry, each filter key ends with exactly one
     * category, and a key listed twice would keep the later one.
     */
    private static final Map<SeoElementFilterKey, AccessibilityCategory> KEY_TO_CATEGORY = new EnumMap<>(SeoElementFilterKey.class);

    /**
     * Derived from the forward table at the end of the static block, so it must never be filled
     * before every forward entry is in place; each list follows SeoElementFilterKey declaration
     * order, because EnumMap iterates by ordinal, not the order of the put calls.
     */
    private static final Map<AccessibilityCategory, List<SeoElementFilterKey>> CATEGORY_TO_KEYS = new EnumMap<>(AccessibilityCategory.class);

    /**
     * One representative key per category, with all seven categories present, so violationKeyOf
     * finds an entry for every non-null category.
     */
    private static final Map<AccessibilityCategory, SeoElementFilterKey> CATEGORY_TO_VIOLATION_KEY = new EnumMap<>(AccessibilityCategory.class);

    static {
        // The six aggregate violation keys map to their own category, so keysOf for a category
        // returns its aggregate key alongside the per-rule keys; for example keysOf(WCAG22AA)
        // yields exactly the WCAG22AA violation key and the target-size rule key.
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_WCAG2A_VIOLATION, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_WCAG2AA_VIOLATION, AccessibilityCategory.WCAG2AA);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_WCAG2AAA_VIOLATION, AccessibilityCategory.WCAG2AAA);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_WCAG21AA_VIOLATION, AccessibilityCategory.WCAG21AA);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_WCAG22AA_VIOLATION, AccessibilityCategory.WCAG22AA);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_BEST_PRACTICE_VIOLATION, AccessibilityCategory.BEST_PRACTICE);
        // Per-rule keys, each placed in one category; most go to WCAG2A or BEST_PRACTICE, while
        // only a few land in the AA, AAA, 2.1 and 2.2 categories.
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_INPUT_FIELD_NAME, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_BANNER_IS_TOP_LEVEL, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_SERVER_SIDE_IMAGE_MAP, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_EMPTY_HEADING, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_REQUIRED_PARENT, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_CONTENTINFO, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_INPUT_IMAGE_ALT, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_CONDITIONAL_ATTR, AccessibilityCategory.WCAG2A);
        // One of only three WCAG2AA rule entries, together with colour contrast and valid-lang, so
        // keysOf(WCAG2AA) returns four keys once the aggregate key is counted.
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_META_VIEWPORT, AccessibilityCategory.WCAG2AA);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_DIALOG_NAME, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_TITLE, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_MAIN_IS_TOP_LEVEL, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TEXT, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LINK_IN_TEXT_BLOCK, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_BRAILLE_EQUIVALENT, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_META_REFRESH, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_MARQUEE, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_TABLE_DUPLICATE_NAME, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_HIDDEN_BODY, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_HTML_LANG_VALID, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_PROGRESSBAR_NAME, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_BYPASS, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_PAGE_HAS_HEADING_ONE, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LINK_NAME, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_VALID_ATTR_VALUE, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_CONTENTINFO_IS_TOP_LEVEL, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_ROLES, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_FOCUSABLE_CONTENT, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_BANNER, AccessibilityCategory.BEST_PRACTICE);
        // WCAG2AAA gets three rule keys (this one, enhanced colour contrast and meta refresh
        // without exceptions), so keysOf(WCAG2AAA) returns four keys with the aggregate.
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_IDENTICAL_LINKS_SAME_PURPOSE, AccessibilityCategory.WCAG2AAA);
        // WCAG21AA has two rule keys here and for autocomplete-valid, giving three keys in
        // keysOf(WCAG21AA) with the aggregate.
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_AVOID_INLINE_SPACING, AccessibilityCategory.WCAG21AA);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_PRESENTATION_ROLE_CONFLICT, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_HTML_XML_LANG_MISMATCH, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_TARGET_SIZE, AccessibilityCategory.WCAG22AA);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_NESTED_INTERACTIVE, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_HEADING_ORDER, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_BUTTON_NAME, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_ALLOWED_ATTR, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_FORM_FIELD_MULTIPLE_LABELS, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_SVG_IMG_ALT, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_INPUT_BUTTON_NAME, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_COLOR_CONTRAST, AccessibilityCategory.WCAG2AA);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_METER_NAME, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_TITLE_UNIQUE, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_SUMMARY_NAME, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_DOCUMENT_TITLE, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_HIDDEN_FOCUS, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_COLOR_CONTRAST_ENHANCED, AccessibilityCategory.WCAG2AAA);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_TABINDEX, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TREEITEM_NAME, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_SKIP_LINK, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_SCOPE_ATTR_VALID, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_VALID_LANG, AccessibilityCategory.WCAG2AA);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_VALID_ATTR, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TOOLTIP_NAME, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_DEPRECATED_ROLE, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LISTITEM, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_MAIN, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_IMAGE_REDUNDANT_ALT, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LIST, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_HTML_HAS_LANG, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ROLE_IMG_ALT, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_OBJECT_ALT, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_VIDEO_CAPTION, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_IMAGE_ALT, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_REQUIRED_ATTR, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ACCESSKEYS, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_REQUIRED_CHILDREN, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_AREA_ALT, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_TH_HAS_DATA_CELLS, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_COMMAND_NAME, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_TD_HEADERS_ATTR, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_DEFINITION_LIST, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_TESTED, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_PROHIBITED_ATTR, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_SELECT_NAME, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_SCROLLABLE_REGION_FOCUSABLE, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_META_VIEWPORT_LARGE, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_DUPLICATE_ID_ARIA, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_AUTOCOMPLETE_VALID, AccessibilityCategory.WCAG21AA);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LABEL, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_REGION, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_BLINK, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_EMPTY_TABLE_HEADER, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_UNIQUE, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_ALLOWED_ROLE, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_DLITEM, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_ONE_MAIN, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_NO_AUTOPLAY_AUDIO, AccessibilityCategory.WCAG2A);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LABEL_TITLE_ONLY, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_COMPLEMENTARY_IS_TOP_LEVEL, AccessibilityCategory.BEST_PRACTICE);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_META_REFRESH_NO_EXCEPTIONS, AccessibilityCategory.WCAG2AAA);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TOGGLE_FIELD_NAME, AccessibilityCategory.WCAG2A);
        // The "all" key and the three score-band keys are the only OVERVIEW entries, so
        // keysOf(OVERVIEW) returns exactly these four and categoryOf marks them apart from rule
        // keys.
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_ALL, AccessibilityCategory.OVERVIEW);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_SCORE_POOR, AccessibilityCategory.OVERVIEW);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_SCORE_NEEDS_IMPROVEMENT, AccessibilityCategory.OVERVIEW);
        KEY_TO_CATEGORY.put(SeoElementFilterKey.ACCESSIBILITY_SCORE_GOOD, AccessibilityCategory.OVERVIEW);

        // Inverse of the six aggregate forward entries, so violationKeyOf followed by categoryOf
        // returns the starting category, e.g. WCAG2A to its violation key and back to WCAG2A.
        CATEGORY_TO_VIOLATION_KEY.put(AccessibilityCategory.WCAG2A, SeoElementFilterKey.ACCESSIBILITY_WCAG2A_VIOLATION);
        CATEGORY_TO_VIOLATION_KEY.put(AccessibilityCategory.WCAG2AA, SeoElementFilterKey.ACCESSIBILITY_WCAG2AA_VIOLATION);
        CATEGORY_TO_VIOLATION_KEY.put(AccessibilityCategory.WCAG2AAA, SeoElementFilterKey.ACCESSIBILITY_WCAG2AAA_VIOLATION);
        CATEGORY_TO_VIOLATION_KEY.put(AccessibilityCategory.WCAG21AA, SeoElementFilterKey.ACCESSIBILITY_WCAG21AA_VIOLATION);
        CATEGORY_TO_VIOLATION_KEY.put(AccessibilityCategory.WCAG22AA, SeoElementFilterKey.ACCESSIBILITY_WCAG22AA_VIOLATION);
        CATEGORY_TO_VIOLATION_KEY.put(AccessibilityCategory.BEST_PRACTICE, SeoElementFilterKey.ACCESSIBILITY_BEST_PRACTICE_VIOLATION);
        // OVERVIEW points to the "all" key, which the forward map sends back to OVERVIEW, so the
        // round trip holds for all seven categories.
        CATEGORY_TO_VIOLATION_KEY.put(AccessibilityCategory.OVERVIEW, SeoElementFilterKey.ACCESSIBILITY_ALL);

        // reverse index: category -> all filter keys mapped to it
        KEY_TO_CATEGORY.forEach((k, v) -> CATEGORY_TO_KEYS.computeIfAbsent(v, c -> new ArrayList<>()).add(k));
    }

    /**
     * Keys that are not in the table give an empty Optional; EnumMap.get returns null for a null
     * key, so null input also gives empty rather than throwing.
     */
    public static Optional<AccessibilityCategory> categoryOf(SeoElementFilterKey filterKey) {
        return Optional.ofNullable(KEY_TO_CATEGORY.get(filterKey));
    }

    /**
     * Unlike the other lookups this throws NullPointerException on a null category; because every
     * category has at least one key in the shown table, the fresh empty-list default is only
     * reached if the reverse index lacks that category.
     */
    public static List<SeoElementFilterKey> keysOf(AccessibilityCategory category) {
        Objects.requireNonNull(category);
        return CATEGORY_TO_KEYS.getOrDefault(category, new ArrayList<>());
    }

    /**
     * A null category reaches EnumMap.get and gives an empty Optional, whereas keysOf throws for
     * the same input.
     */
    public static Optional<SeoElementFilterKey> violationKeyOf(AccessibilityCategory category) {
        return Optional.ofNullable(CATEGORY_TO_VIOLATION_KEY.get(category));
    }
}

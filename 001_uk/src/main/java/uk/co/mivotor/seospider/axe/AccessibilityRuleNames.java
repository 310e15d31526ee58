/*
 * Translates between the program's accessibility filter keys and the axe-core rule names that
 * appear as rule ids in axe results, in both directions. A static table pairs each filter key with
 * its rule name, and the reverse table is built from it once the pairs are in. Both maps are
 * filled only in the static initializer and are read-only afterwards, so either lookup can be
 * called in any order. A key or name with no entry gives an empty Optional rather than null.
 */
package uk.co.mivotor.seospider.axe;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Maps accessibility filter keys to axe-core rule names and back.
 */
public final class AccessibilityRuleNames {

    /**
     * Holds only static lookups, so no instances are made.
     */
    private AccessibilityRuleNames() { }

    /**
     * Forward table, filter key to rule name. It iterates in enum declaration order, not in the
     * order the put calls below run, and at most one name is kept per key: a second put for the
     * same key silently replaces the first.
     */
    private static final Map<SeoElementFilterKey, String> RULE_NAMES = new EnumMap<>(SeoElementFilterKey.class);
    /**
     * Reverse table, rule name to filter key, derived from the forward table rather than written
     * by hand. This keeps the two directions in step when an entry is added or renamed.
     */
    private static final Map<String, SeoElementFilterKey> RULES_BY_NAME = new HashMap<>();

    static {
        // Each pair needs only this one put, because the reverse entry comes from the loop at the
        // end of this block. The names must match axe-core's rule ids exactly, since lookups
        // compare whole strings.
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_INPUT_FIELD_NAME, "aria-input-field-name");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_BANNER_IS_TOP_LEVEL, "landmark-banner-is-top-level");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_SERVER_SIDE_IMAGE_MAP, "server-side-image-map");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_EMPTY_HEADING, "empty-heading");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_REQUIRED_PARENT, "aria-required-parent");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_CONTENTINFO, "landmark-no-duplicate-contentinfo");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_INPUT_IMAGE_ALT, "input-image-alt");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_CONDITIONAL_ATTR, "aria-conditional-attr");
        // "meta-viewport" and the later "meta-viewport-large" are separate entries. Exact matching
        // keeps them apart, so getRuleKey("meta-viewport") gives ACCESSIBILITY_RULE_META_VIEWPORT
        // and never the large variant.
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_META_VIEWPORT, "meta-viewport");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_DIALOG_NAME, "aria-dialog-name");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_TITLE, "frame-title");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_MAIN_IS_TOP_LEVEL, "landmark-main-is-top-level");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TEXT, "aria-text");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LINK_IN_TEXT_BLOCK, "link-in-text-block");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_BRAILLE_EQUIVALENT, "aria-braille-equivalent");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_META_REFRESH, "meta-refresh");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_MARQUEE, "marquee");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_TABLE_DUPLICATE_NAME, "table-duplicate-name");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_HIDDEN_BODY, "aria-hidden-body");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_HTML_LANG_VALID, "html-lang-valid");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_PROGRESSBAR_NAME, "aria-progressbar-name");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_BYPASS, "bypass");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_PAGE_HAS_HEADING_ONE, "page-has-heading-one");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LINK_NAME, "link-name");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_VALID_ATTR_VALUE, "aria-valid-attr-value");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_CONTENTINFO_IS_TOP_LEVEL, "landmark-contentinfo-is-top-level");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_ROLES, "aria-roles");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_FOCUSABLE_CONTENT, "frame-focusable-content");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_BANNER, "landmark-no-duplicate-banner");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_IDENTICAL_LINKS_SAME_PURPOSE, "identical-links-same-purpose");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_AVOID_INLINE_SPACING, "avoid-inline-spacing");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_PRESENTATION_ROLE_CONFLICT, "presentation-role-conflict");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_HTML_XML_LANG_MISMATCH, "html-xml-lang-mismatch");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_TARGET_SIZE, "target-size");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_NESTED_INTERACTIVE, "nested-interactive");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_HEADING_ORDER, "heading-order");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_BUTTON_NAME, "button-name");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_ALLOWED_ATTR, "aria-allowed-attr");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_FORM_FIELD_MULTIPLE_LABELS, "form-field-multiple-labels");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_SVG_IMG_ALT, "svg-img-alt");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_INPUT_BUTTON_NAME, "input-button-name");
        // Here too, exact matching keeps "color-contrast" apart from "color-contrast-enhanced"
        // further down. A name that only starts with another, such as "list" and "listitem", still
        // maps to its own key.
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_COLOR_CONTRAST, "color-contrast");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_METER_NAME, "aria-meter-name");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_TITLE_UNIQUE, "frame-title-unique");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_SUMMARY_NAME, "summary-name");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_DOCUMENT_TITLE, "document-title");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_HIDDEN_FOCUS, "aria-hidden-focus");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_COLOR_CONTRAST_ENHANCED, "color-contrast-enhanced");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_TABINDEX, "tabindex");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TREEITEM_NAME, "aria-treeitem-name");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_SKIP_LINK, "skip-link");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_SCOPE_ATTR_VALID, "scope-attr-valid");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_VALID_LANG, "valid-lang");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_VALID_ATTR, "aria-valid-attr");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TOOLTIP_NAME, "aria-tooltip-name");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_DEPRECATED_ROLE, "aria-deprecated-role");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LISTITEM, "listitem");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_MAIN, "landmark-no-duplicate-main");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_IMAGE_REDUNDANT_ALT, "image-redundant-alt");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LIST, "list");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_HTML_HAS_LANG, "html-has-lang");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ROLE_IMG_ALT, "role-img-alt");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_OBJECT_ALT, "object-alt");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_VIDEO_CAPTION, "video-caption");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_IMAGE_ALT, "image-alt");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_REQUIRED_ATTR, "aria-required-attr");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ACCESSKEYS, "accesskeys");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_REQUIRED_CHILDREN, "aria-required-children");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_AREA_ALT, "area-alt");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_TH_HAS_DATA_CELLS, "th-has-data-cells");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_COMMAND_NAME, "aria-command-name");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_TD_HEADERS_ATTR, "td-headers-attr");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_DEFINITION_LIST, "definition-list");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_TESTED, "frame-tested");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_PROHIBITED_ATTR, "aria-prohibited-attr");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_SELECT_NAME, "select-name");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_SCROLLABLE_REGION_FOCUSABLE, "scrollable-region-focusable");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_META_VIEWPORT_LARGE, "meta-viewport-large");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_DUPLICATE_ID_ARIA, "duplicate-id-aria");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_AUTOCOMPLETE_VALID, "autocomplete-valid");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LABEL, "label");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_REGION, "region");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_BLINK, "blink");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_EMPTY_TABLE_HEADER, "empty-table-header");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_UNIQUE, "landmark-unique");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_ALLOWED_ROLE, "aria-allowed-role");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_DLITEM, "dlitem");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_ONE_MAIN, "landmark-one-main");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_NO_AUTOPLAY_AUDIO, "no-autoplay-audio");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LABEL_TITLE_ONLY, "label-title-only");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_COMPLEMENTARY_IS_TOP_LEVEL, "landmark-complementary-is-top-level");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_META_REFRESH_NO_EXCEPTIONS, "meta-refresh-no-exceptions");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TOGGLE_FIELD_NAME, "aria-toggle-field-name");
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TAB_NAME, "aria-tab-name");
        // A new rule is added with one more put before the reverse loop. If its name repeated an
        // existing one, the reverse table would keep just one of the two keys.
        RULE_NAMES.put(SeoElementFilterKey.ACCESSIBILITY_RULE_LABEL_CONTENT_NAME_MISMATCH, "label-content-name-mismatch");

        // Inverts every forward pair. Should two keys ever share a rule name, the key later in
        // enum order wins, because the EnumMap is walked in that order. The other key would then
        // still resolve forward but never backward.
        RULE_NAMES.forEach((filterKey, ruleKey) -> RULES_BY_NAME.put(ruleKey, filterKey));
    }

    /**
     * Get the axe-core rule name for a filter key.
     *
     * @return Rule name if the filter key is mapped.
     */
    public static Optional<String> getRuleName(SeoElementFilterKey filterKey) {
        // Keys with no entry give an empty Optional, and so does null, since EnumMap.get returns
        // null for it. For example, ACCESSIBILITY_RULE_IMAGE_ALT yields Optional of "image-alt".
        return Optional.ofNullable(RULE_NAMES.get(filterKey));
    }

    /**
     * Inverse of getRuleName. The lookup is exact and case-sensitive, so "image-alt" yields
     * ACCESSIBILITY_RULE_IMAGE_ALT, while "Image-Alt", null or an axe rule not listed above yields
     * an empty Optional.
     */
    public static Optional<SeoElementFilterKey> getRuleKey(String ruleName) {
        return Optional.ofNullable(RULES_BY_NAME.get(ruleName));
    }
}

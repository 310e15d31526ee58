/*
 * Maps each accessibility SeoElementFilterKey to a hyphenated rule name string, and maps each name
 * back to its key. The static block fills the EnumMap by hand and then inverts it into the
 * HashMap, so both maps are complete once the class has loaded and are only read after that.
 * getRuleName and getKey each do one map lookup and wrap the result in an Optional. A key with no
 * entry, an unknown name or a null argument all give an empty Optional rather than an exception.
 */
package uk.co.mivotor.seospider.c;

import static seo.spider.seoelements.SeoElementFilterKey.*;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Has only static state and static lookups, so callers use the two methods directly and never need
 * an instance to reach the maps.
 */
public final class AccessibilityRuleNames {

    //
    // ID to rule name map.
    //
    private static final Map<SeoElementFilterKey, String> KEY_TO_RULE_NAME =
            new EnumMap<>(SeoElementFilterKey.class);

    //
    // Rule name to ID map.
    //
    private static final Map<String, SeoElementFilterKey> RULE_NAME_TO_KEY =
            new HashMap<>();

    //
    // Fill both maps once when the class is loaded.
    //
    static { //NOSONAR
        // The order of these puts has no effect on lookups, and the EnumMap iterates in the enum's
        // declaration order whatever order they are written in. Each name must be unique. The
        // inversion below keeps the last key it visits for a given name, so a repeated name would
        // make getKey return only one of its keys. If the same key were put twice, the later put
        // would replace the earlier name, and the earlier name would then never reach the reverse
        // map.
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ARIA_INPUT_FIELD_NAME,             "aria-input-field-name");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_LANDMARK_BANNER_IS_TOP_LEVEL,      "landmark-banner-is-top-level");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_SERVER_SIDE_IMAGE_MAP,             "server-side-image-map");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_EMPTY_HEADING,                      "empty-heading");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ARIA_REQUIRED_PARENT,               "aria-required-parent");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_CONTENTINFO,  "landmark-no-duplicate-contentinfo");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_INPUT_IMAGE_ALT,                    "input-image-alt");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ARIA_CONDITIONAL_ATTR,              "aria-conditional-attr");
        // "meta-viewport" and "meta-viewport-large" belong to separate keys, and getKey matches
        // the whole string exactly. A name is therefore never resolved by prefix: "meta-viewport"
        // never returns the key for the larger rule.
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_META_VIEWPORT,                      "meta-viewport");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ARIA_DIALOG_NAME,                   "aria-dialog-name");
        // "frame-title" and "frame-title-unique" are likewise distinct entries. A lookup of
        // "frame-title" returns ACCESSIBILITY_RULE_FRAME_TITLE only, and a lookup of
        // "frame-title-unique" returns ACCESSIBILITY_RULE_FRAME_TITLE_UNIQUE only.
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_FRAME_TITLE,                        "frame-title");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_LANDMARK_MAIN_IS_TOP_LEVEL,         "landmark-main-is-top-level");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ARIA_TEXT,                          "aria-text");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_LINK_IN_TEXT_BLOCK,                 "link-in-text-block");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ARIA_BRAILLE_EQUIVALENT,            "aria-braille-equivalent");
        // "meta-refresh" pairs with ACCESSIBILITY_RULE_META_REFRESH, and
        // "meta-refresh-no-exceptions" further down pairs with its own key. Both survive the
        // inversion because their strings differ.
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_META_REFRESH,                       "meta-refresh");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_MARQUEE,                            "marquee");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_TABLE_DUPLICATE_NAME,               "table-duplicate-name");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ARIA_HIDDEN_BODY,                   "aria-hidden-body");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_HTML_LANG_VALID,                    "html-lang-valid");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ARIA_PROGRESSBAR_NAME,              "aria-progressbar-name");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_BYPASS,                             "bypass");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_PAGE_HAS_HEADING_ONE,               "page-has-heading-one");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_LINK_NAME,                          "link-name");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ARIA_VALID_ATTR_VALUE,              "aria-valid-attr-value");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_LANDMARK_CONTENTINFO_IS_TOP_LEVEL,  "landmark-contentinfo-is-top-level");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ARIA_ROLES,                         "aria-roles");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_FRAME_FOCUSABLE_CONTENT,            "frame-focusable-content");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_BANNER,       "landmark-no-duplicate-banner");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_IDENTICAL_LINKS_SAME_PURPOSE,       "identical-links-same-purpose");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_AVOID_INLINE_SPACING,               "avoid-inline-spacing");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_PRESENTATION_ROLE_CONFLICT,         "presentation-role-conflict");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_HTML_XML_LANG_MISMATCH,             "html-xml-lang-mismatch");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_TARGET_SIZE,                        "target-size");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_NESTED_INTERACTIVE,                 "nested-interactive");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_HEADING_ORDER,                      "heading-order");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_BUTTON_NAME,                        "button-name");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ARIA_ALLOWED_ATTR,                  "aria-allowed-attr");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_FORM_FIELD_MULTIPLE_LABELS,         "form-field-multiple-labels");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_SVG_IMG_ALT,                        "svg-img-alt");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_INPUT_BUTTON_NAME,                  "input-button-name");
        // "color-contrast" and "color-contrast-enhanced" are two keys with two names. Renaming
        // either one changes which key getKey returns for that string, and it changes what
        // getRuleName reports to every caller.
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_COLOR_CONTRAST,                     "color-contrast");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ARIA_METER_NAME,                    "aria-meter-name");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_FRAME_TITLE_UNIQUE,                 "frame-title-unique");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_SUMMARY_NAME,                       "summary-name");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_DOCUMENT_TITLE,                     "document-title");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ARIA_HIDDEN_FOCUS,                  "aria-hidden-focus");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_COLOR_CONTRAST_ENHANCED,            "color-contrast-enhanced");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_TABINDEX,                           "tabindex");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ARIA_TREEITEM_NAME,                 "aria-treeitem-name");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_SKIP_LINK,                          "skip-link");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_SCOPE_ATTR_VALID,                   "scope-attr-valid");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_VALID_LANG,                         "valid-lang");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ARIA_VALID_ATTR,                    "aria-valid-attr");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ARIA_TOOLTIP_NAME,                  "aria-tooltip-name");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ARIA_DEPRECATED_ROLE,               "aria-deprecated-role");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_LISTITEM,                           "listitem");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_MAIN,         "landmark-no-duplicate-main");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_IMAGE_REDUNDANT_ALT,                "image-redundant-alt");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_LIST,                               "list");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_HTML_HAS_LANG,                      "html-has-lang");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ROLE_IMG_ALT,                       "role-img-alt");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_OBJECT_ALT,                         "object-alt");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_VIDEO_CAPTION,                      "video-caption");
        // getRuleName(ACCESSIBILITY_RULE_IMAGE_ALT) yields Optional.of("image-alt"), and
        // getKey("image-alt") yields that key again. The same round trip holds for every pair in
        // this block, provided the names stay distinct.
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_IMAGE_ALT,                          "image-alt");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ARIA_REQUIRED_ATTR,                 "aria-required-attr");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ACCESSKEYS,                         "accesskeys");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ARIA_REQUIRED_CHILDREN,             "aria-required-children");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_AREA_ALT,                           "area-alt");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_TH_HAS_DATA_CELLS,                  "th-has-data-cells");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ARIA_COMMAND_NAME,                  "aria-command-name");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_TD_HEADERS_ATTR,                    "td-headers-attr");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_DEFINITION_LIST,                    "definition-list");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_FRAME_TESTED,                       "frame-tested");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ARIA_PROHIBITED_ATTR,               "aria-prohibited-attr");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_SELECT_NAME,                        "select-name");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_SCROLLABLE_REGION_FOCUSABLE,        "scrollable-region-focusable");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_META_VIEWPORT_LARGE,                "meta-viewport-large");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_DUPLICATE_ID_ARIA,                  "duplicate-id-aria");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_AUTOCOMPLETE_VALID,                 "autocomplete-valid");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_LABEL,                              "label");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_REGION,                             "region");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_BLINK,                              "blink");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_EMPTY_TABLE_HEADER,                 "empty-table-header");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_LANDMARK_UNIQUE,                    "landmark-unique");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ARIA_ALLOWED_ROLE,                  "aria-allowed-role");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_DLITEM,                             "dlitem");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_LANDMARK_ONE_MAIN,                  "landmark-one-main");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_NO_AUTOPLAY_AUDIO,                  "no-autoplay-audio");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_LABEL_TITLE_ONLY,                   "label-title-only");
        // The extra padding is dropped here only because this constant name is longer than the
        // alignment column; the entry is filled like all the others.
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_LANDMARK_COMPLEMENTARY_IS_TOP_LEVEL,"landmark-complementary-is-top-level");
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_META_REFRESH_NO_EXCEPTIONS,         "meta-refresh-no-exceptions");
        // Any new put must go above the inversion that follows this line. A put added after it
        // would reach KEY_TO_RULE_NAME only, so getRuleName would find the name but getKey would
        // return empty for it.
        KEY_TO_RULE_NAME.put(ACCESSIBILITY_RULE_ARIA_TOGGLE_FIELD_NAME,             "aria-toggle-field-name");

        // Push entries from first map onto the second map.
        KEY_TO_RULE_NAME.forEach((key, value) -> RULE_NAME_TO_KEY.put(value, key));
    }

    /**
     * Maps a SeoElementFilterKey to its corresponding rule name.
     * @param key ID of the rule to use.
     * @return The rule name of the requested SeoElementFilterKey, or empty if it has none.
     */
    public static Optional<String> getRuleName(final SeoElementFilterKey key) {
        // EnumMap.get returns null for a null key or a key with no entry, and Optional.ofNullable
        // turns that null into empty. For example, any SeoElementFilterKey that is not one of the
        // accessibility rule keys listed above gives Optional.empty().
        return Optional.ofNullable(KEY_TO_RULE_NAME.get(key));
    }

    /**
     * Maps a rule name to its corresponding SeoElementFilterKey.
     * @param ruleName Name of the rule to use.
     * @return The SeoElementFilterKey of the requested rule name, or empty if it is unknown.
     */
    public static Optional<SeoElementFilterKey> getKey(final String ruleName) {
        // The HashMap lookup is exact and case-sensitive, so "Image-Alt" or " image-alt" returns
        // empty while "image-alt" returns ACCESSIBILITY_RULE_IMAGE_ALT. A null name also returns
        // empty, because HashMap.get accepts null and finds no entry for it.
        return Optional.ofNullable(RULE_NAME_TO_KEY.get(ruleName));
    }
}

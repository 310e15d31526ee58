/*
 * Builds a fixed table that maps each crawl filter key to a factory for the Issue it reports. Each
 * entry carries a default type, a default priority, description and tip message keys and, for some
 * entries, a help address. The static initializer fills the map through register and then
 * snapshots its keys into a read-only set, so every lookup method sees the finished table.
 * createIssue finds a key's factory and runs it against an optional crawl configuration, which can
 * override the default type and priority and changes how the issue name is built. isEnabled and
 * the key queries let callers choose which keys to turn into Issues before calling createIssue.
 */
package uk.co.mivotor.seospider.issues;

import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementFilters;

/**
 * Every member is static, and the table is built once during class initialization and only read
 * afterwards. Callers use the class through its static methods rather than through an instance.
 */
public final class IssueDefinitions
{
  /**
   * An EnumMap iterates in the declaration order of SeoElementFilterKey, not in the order of the
   * register calls below. register writes to it only during static initialization, and every later
   * access is a read. Registering the same key twice replaces the first factory with the second,
   * because put overwrites.
   */
  private static final Map<SeoElementFilterKey, IssueFactory> definitions = new EnumMap<>(SeoElementFilterKey.class);
  /**
   * Read-only copy of the map's keys, assigned once at the very end of the static block.
   * containsKey and getAllKeys answer from this set and never touch the map.
   */
  private static final Set<SeoElementFilterKey> allKeys;

  /**
   * Runs once, when the class is first initialized. The JVM's class-initialization locking makes
   * the filled map and the cached key set visible to any thread before any static method here can
   * run. The order of the register calls does not change lookups, but the allKeys assignment must
   * stay after the last register, or later keys would be missing from the set. EnumSet.copyOf on a
   * plain collection throws IllegalArgumentException when the collection is empty, so the block
   * depends on at least one registration running first.
   */
  static
  {
    // --- Response Codes: Internal ---
    register(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.internal.blockedbyrobots.description",
             "issue.internal.blockedbyrobots.tip");

    // Shares the HIGH warning level of the blocked-by-robots entry just above it. The
    // five-argument register hands a null help URL to the factory, so this Issue carries no help
    // address.
    register(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED_RESOURCE,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.internal.blockedresource.description",
             "issue.internal.blockedresource.tip");

    // One of the internal response-code entries typed ISSUE rather than WARNING. When the
    // configuration has no override for this key, that default reaches the Issue unchanged.
    register(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_NO_RESPONSE,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.internal.noresponse.description",
             "issue.internal.noresponse.tip");

    // The redirect entries that follow start as LOW warnings. Because overrides are looked up per
    // key, a priority override for this key changes only the plain 3xx entry and leaves the
    // refresh and JavaScript variants as they are.
    register(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.internal.redirection_3xx.description",
             "issue.internal.redirection_3xx.tip");

    // Each kind of redirect has its own key, so its type and priority can be overridden separately
    // from the plain 3xx entry above.
    register(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_META_REFRESH,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.internal.redirection_meta.description",
             "issue.internal.redirection_meta.tip");

    // Registered with the same defaults as the meta refresh entry; the two differ only in their
    // key and their message keys.
    register(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_HTTP_REFRESH,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.internal.redirection_http.description",
             "issue.internal.redirection_http.tip");

    // The description and tip strings are handed to Issue exactly as written. Nothing in this
    // class looks them up or checks that they exist.
    register(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_JS,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.internal.redirection_js.description",
             "issue.internal.redirection_js.tip");

    // Ranked MEDIUM, which places chains between the LOW single-redirect entries above and the
    // HIGH loop entry below.
    register(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECT_CHAIN,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.internal.redirect_chain.description",
             "issue.internal.redirect_chain.tip");

    // A loop is typed ISSUE with HIGH priority, the strongest default combination in this table,
    // which it shares here with the client and server error entries.
    register(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECT_LOOP,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.internal.redirect_loop.description",
             "issue.internal.redirect_loop.tip");

    // Client and server errors start with identical defaults. Because each key has its own
    // override lookup, the two can still end up with different types or priorities at creation
    // time.
    register(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_CLIENT_ERROR,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.internal.client_error.description",
             "issue.internal.client_error.tip");

    // Last of the internal response-code entries. The external block that follows uses weaker
    // defaults for similar failures.
    register(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SERVER_ERROR,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.internal.server_error.description",
             "issue.internal.server_error.tip");

    // --- Response Codes: External ---
    register(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_BLOCKED_RESOURCE,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.external.blockedresource.description",
             "issue.external.blockedresource.tip");

    // External no-response defaults to a LOW warning, while the matching internal entry is a HIGH
    // ISSUE. Only the configuration's overrides can change either default when the Issue is
    // created.
    register(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_NO_RESPONSE,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.external.noresponse.description",
             "issue.external.noresponse.tip");

    // External client and server errors share the LOW warning default of the external no-response
    // entry.
    register(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_CLIENT_ERROR,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.external.client_error.description",
             "issue.external.client_error.tip");

    // Closes the external response-code group. Its defaults match the external client error entry
    // above.
    register(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_SERVER_ERROR,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.external.server_error.description",
             "issue.external.server_error.tip");

    // --- Security ---
    register(SeoElementFilterKey.SECURITY_HTTP,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.http_urls.description",
             "issue.http_urls.tip");

    // The security entries for plain HTTP pages, mixed content and insecure forms default to HIGH
    // ISSUE. The header checks further down start as LOW warnings instead.
    register(SeoElementFilterKey.SECURITY_MIXED_CONTENT,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.mixed_content.description",
             "issue.mixed_content.tip");

    // Same HIGH ISSUE defaults as mixed content. A different key means a separate override and a
    // separate generated name.
    register(SeoElementFilterKey.SECURITY_FORM_URL_INSECURE,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.form_url_insecure.description",
             "issue.form_url_insecure.tip");

    // Paired with the insecure form URL entry above. Both are HIGH ISSUEs but are reported under
    // their own keys.
    register(SeoElementFilterKey.SECURITY_FORM_ON_HTTP_PAGE,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.form_on_http_url.description",
             "issue.form_on_http_url.tip");

    // First of the security entries that default to a LOW warning rather than a HIGH ISSUE.
    register(SeoElementFilterKey.SECURITY_UNSAFE_CROSS_ORIGIN,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.unsafe_cross_origin_links.description",
             "issue.unsafe_cross_origin_links.tip");

    // Another LOW security warning. Raising it takes a priority override for this key in the
    // configuration.
    register(SeoElementFilterKey.SECURITY_PROTOCOL_RELATIVE_URLS,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.protocol_relative_resource_links.description",
             "issue.protocol_relative_resource_links.tip");

    // The missing-header checks from here on all start as LOW warnings, and each can be overridden
    // separately.
    register(SeoElementFilterKey.SECURITY_MISSING_HSTS_HEADER,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.missing_hsts_header.description",
             "issue.missing_hsts_header.tip");

    register(SeoElementFilterKey.SECURITY_MISSING_CSP_HEADER,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.missing_csp_header.description",
             "issue.missing_csp_header.tip");

    // The message keys name a header other than the one in the filter key. The factory passes both
    // keys through as given.
    register(SeoElementFilterKey.SECURITY_MISSING_CONTENT_TYPE_HEADER,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.missing_x_content_type_options_header.description",
             "issue.missing_x_content_type_options_header.tip");

    register(SeoElementFilterKey.SECURITY_MISSING_FRAME_HEADER,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.missing_x_frames_options_header.description",
             "issue.missing_x_frames_options_header.tip");

    register(SeoElementFilterKey.SECURITY_MISSING_SECURE_REFERRER_POLICY,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.missing_secure_referrer_policy_header.description",
             "issue.missing_secure_referrer_policy_header.tip");

    // Last security entry. Like the header checks above it, it defaults to a LOW warning.
    register(SeoElementFilterKey.SECURITY_BAD_MIME_TYPE,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.bad_content_type.description",
             "issue.bad_content_type.tip");

    // --- URL ---
    register(SeoElementFilterKey.URL_NON_ASCII_CHARACTERS,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.non_ascii_characters.description",
             "issue.non_ascii_characters.tip");

    // Uses OPPORTUNITY, the third IssueType in this table beside ISSUE and WARNING. What each type
    // means for display or ordering is decided by whatever reads the Issue.
    register(SeoElementFilterKey.URL_UNDERSCORES,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.underscores.description",
             "issue.underscores.tip");

    // Uppercase URLs default to a LOW warning, unlike underscores, which are an OPPORTUNITY.
    register(SeoElementFilterKey.URL_UPPERCASE,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.uppercase.description",
             "issue.uppercase.tip");

    // Typed ISSUE yet given LOW priority. Type and priority are independent values, and each has
    // its own override lookup in the factory.
    register(SeoElementFilterKey.URL_MULTIPLE_SLASHES,
             IssueType.ISSUE, IssuePriority.LOW,
             "issue.multiple_slashes.description",
             "issue.multiple_slashes.tip");

    // Default LOW warning. With no configuration, the name comes from the key's own localized
    // name.
    register(SeoElementFilterKey.URL_REPETITIVE_PATH,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.repetitive_path.description",
             "issue.repetitive_path.tip");

    // Like multiple slashes, an ISSUE with LOW priority.
    register(SeoElementFilterKey.URL_CONTAINS_SPACE,
             IssueType.ISSUE, IssuePriority.LOW,
             "issue.contains_space.description",
             "issue.contains_space.tip");

    // LOW warning by default. A type override for this key alone could turn it into an ISSUE.
    register(SeoElementFilterKey.URL_INTERNAL_SEARCH_URL,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.internal_search.description",
             "issue.internal_search.tip");

    // URL parameters share the LOW warning defaults of the internal search entry above.
    register(SeoElementFilterKey.URL_PARAMETERS,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.parameters.description",
             "issue.parameters.tip");

    // The X in the key stands for a limit set elsewhere. With a configuration present, the Issue
    // name comes from describeFilter, which receives that configuration, so the name can follow it
    // while the description and tip keys stay fixed.
    register(SeoElementFilterKey.URL_OVER_X_CHARACTERS,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.over_x_chars.description",
             "issue.over_x_chars.tip");

    // --- Page Titles ---
    register(SeoElementFilterKey.TITLE_MISSING,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.missing_title.description",
             "issue.missing_title.tip");

    // Duplicate titles are an OPPORTUNITY with MEDIUM priority, while a missing title above is a
    // HIGH ISSUE.
    register(SeoElementFilterKey.TITLE_DUPLICATE,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.duplicate_title.description",
             "issue.duplicate_title.tip");

    // Character and pixel length checks are separate keys with matching MEDIUM OPPORTUNITY
    // defaults. Overriding one leaves the others unchanged.
    register(SeoElementFilterKey.TITLE_OVER_X_CHARACTERS,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.long_title.description",
             "issue.long_title.tip");

    // Short-title counterpart of the entry above, with identical defaults.
    register(SeoElementFilterKey.TITLE_BELOW_X_CHARACTERS,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.short_title.description",
             "issue.short_title.tip");

    // Pixel-width version of the long-title check. It has its own key and its own message keys.
    register(SeoElementFilterKey.TITLE_OVER_X_PIXELS,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.long_title_pixel.description",
             "issue.long_title_pixel.tip");

    // Pixel-width short-title check, with the same defaults as its character-based twin.
    register(SeoElementFilterKey.TITLE_BELOW_X_PIXELS,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.short_title_pixel.description",
             "issue.short_title_pixel.tip");

    // Ranked LOW, below the other title opportunities, which are MEDIUM.
    register(SeoElementFilterKey.TITLE_SAME_AS_H1,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.title_same_as_h1.description",
             "issue.title_same_as_h1.tip");

    // Multiple titles return to HIGH ISSUE, the same defaults as a missing title.
    register(SeoElementFilterKey.TITLE_MULTIPLE,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.multiple_titles.description",
             "issue.multiple_titles.tip");

    // The outside-head entries for titles, canonicals, directives and hreflang all default to HIGH
    // ISSUE. The meta description and Open Graph versions use lower priorities.
    register(SeoElementFilterKey.TITLE_OUTSIDE_HEAD,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.title_outside_head.description",
             "issue.title_outside_head.tip");

    // --- Meta Description ---
    register(SeoElementFilterKey.META_DESCRIPTON_MISSING,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.missing_description.description",
             "issue.missing_description.tip");

    // Meta description opportunities all start at LOW priority, one step below the title ones.
    register(SeoElementFilterKey.META_DESCRIPTON_DUPLICATE,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.duplicate_description.description",
             "issue.duplicate_description.tip");

    // Same LOW OPPORTUNITY defaults as the duplicate description entry.
    register(SeoElementFilterKey.META_DESCRIPTON_OVER_X_CHARACTERS,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.long_description.description",
             "issue.long_description.tip");

    // Short description by character count. It is independent of the pixel-based check below.
    register(SeoElementFilterKey.META_DESCRIPTON_BELOW_X_CHARACTERS,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.short_description.description",
             "issue.short_description.tip");

    // Pixel-based long description check, with the same defaults as the character-based one.
    register(SeoElementFilterKey.META_DESCRIPTON_OVER_X_PIXELS,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.long_description_pixels.description",
             "issue.long_description_pixels.tip");

    // Last of the LOW description opportunities.
    register(SeoElementFilterKey.META_DESCRIPTON_BELOW_X_PIXELS,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.short_description_pixels.description",
             "issue.short_description_pixels.tip");

    // Multiple descriptions move from OPPORTUNITY to ISSUE and rise to MEDIUM priority.
    register(SeoElementFilterKey.META_DESCRIPTON_MULTIPLE,
             IssueType.ISSUE, IssuePriority.MEDIUM,
             "issue.multiple_descriptions.description",
             "issue.multiple_descriptions.tip");

    // Unlike the title outside-head entry, which is HIGH, this one defaults to MEDIUM priority.
    register(SeoElementFilterKey.META_DESCRIPTION_OUTSIDE_HEAD,
             IssueType.ISSUE, IssuePriority.MEDIUM,
             "issue.meta_description_outside_head.description",
             "issue.meta_description_outside_head.tip");

    // --- H1 ---
    register(SeoElementFilterKey.H1_MISSING,
             IssueType.ISSUE, IssuePriority.MEDIUM,
             "issue.missing_h1.description",
             "issue.missing_h1.tip");

    // Duplicate H1 is a LOW OPPORTUNITY, while a missing H1 above is a MEDIUM ISSUE.
    register(SeoElementFilterKey.H1_DUPLICATE,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.duplicate_h1.description",
             "issue.duplicate_h1.tip");

    // LOW OPPORTUNITY, matching the duplicate H1 entry.
    register(SeoElementFilterKey.H1_OVER_X_CHARACTERS,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.long_h1.description",
             "issue.long_h1.tip");

    // Multiple H1s default to a MEDIUM warning, higher than the multiple-H2 entry below, which is
    // LOW.
    register(SeoElementFilterKey.H1_MULTIPLE,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.multiple_h1.description",
             "issue.multiple_h1.tip");

    // LOW warning. With a configuration, the name is the tab's localized name followed by the
    // describeFilter text.
    register(SeoElementFilterKey.H1_ALT_TEXT_IN_H1,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.alt_text_in_h1.description",
             "issue.alt_text_in_h1.tip");

    // Non-sequential headings default to LOW warnings, for H1 here and for H2 below.
    register(SeoElementFilterKey.H1_NON_SEQUENTIAL,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.h1_non_sequential.description",
             "issue.h1_non_sequential.tip");

    // --- H2 ---
    register(SeoElementFilterKey.H2_MISSING,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.missing_h2.description",
             "issue.missing_h2.tip");

    // H2 entries mirror the H1 ones but start lower. For example, a missing H2 is a LOW warning
    // where a missing H1 is a MEDIUM ISSUE.
    register(SeoElementFilterKey.H2_DUPLICATE,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.duplicate_h2.description",
             "issue.duplicate_h2.tip");

    // Same LOW OPPORTUNITY defaults as the long H1 entry.
    register(SeoElementFilterKey.H2_OVER_X_CHARACTERS,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.long_h2.description",
             "issue.long_h2.tip");

    // LOW warning, one step below the multiple-H1 entry.
    register(SeoElementFilterKey.H2_MULTIPLE,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.multiple_h2.description",
             "issue.multiple_h2.tip");

    // Last heading entry. It is a LOW warning like its H1 counterpart.
    register(SeoElementFilterKey.H2_NON_SEQUENTIAL,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.h2_non_sequential.description",
             "issue.h2_non_sequential.tip");

    // --- Content ---
    register(SeoElementFilterKey.CONTENT_DUPLICATES,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.exact_duplicates.description",
             "issue.exact_duplicates.tip");

    // Near duplicates step down from the exact-duplicate HIGH ISSUE to a MEDIUM warning.
    register(SeoElementFilterKey.CONTENT_NEAR_DUPLICATES,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.near_duplicates.description",
             "issue.near_duplicates.tip");

    // Same MEDIUM warning defaults as near duplicates, under its own key.
    register(SeoElementFilterKey.CONTENT_COSINE_SIMILARITY,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.semantically_similar.description",
             "issue.semantically_similar.tip");

    // Low relevance starts as a LOW warning.
    register(SeoElementFilterKey.CONTENT_LOW_RELEVANCE,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.low_relevance.description",
             "issue.low_relevance.tip");

    // MEDIUM OPPORTUNITY, the only MEDIUM opportunity in the content group.
    register(SeoElementFilterKey.CONTENT_LOW_CONTENT_PAGES,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.low_content.description",
             "issue.low_content.tip");

    // Spelling and grammar errors share MEDIUM ISSUE defaults.
    register(SeoElementFilterKey.CONTENT_LANGUAGE_ERRORS_MISSPELT,
             IssueType.ISSUE, IssuePriority.MEDIUM,
             "issue.spelling_errors.description",
             "issue.spelling_errors.tip");

    // Same defaults as the spelling entry above.
    register(SeoElementFilterKey.CONTENT_LANGUAGE_ERRORS_GRAMMAR,
             IssueType.ISSUE, IssuePriority.MEDIUM,
             "issue.grammar_errors.description",
             "issue.grammar_errors.tip");

    // The two readability levels carry identical LOW OPPORTUNITY defaults. Only their keys and
    // message keys tell them apart.
    register(SeoElementFilterKey.CONTENT_READABILITY_DIFFICULT,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.readability_difficult.description",
             "issue.readability_difficult.tip");

    // Harder of the two readability bands, yet given the same defaults as the easier one.
    register(SeoElementFilterKey.CONTENT_READABILITY_VERY_DIFFICULT,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.readability_very_difficult.description",
             "issue.readability_very_difficult.tip");

    // WARNING with HIGH priority. Priority is not tied to type in this table: HIGH also appears
    // with WARNING, and LOW also appears with ISSUE.
    register(SeoElementFilterKey.CONTENT_LOREM_IPSUM_PLACEHOLDER,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.lorem_ipsum.description",
             "issue.lorem_ipsum.tip");

    // Like the placeholder text entry, a HIGH warning.
    register(SeoElementFilterKey.CONTENT_SOFT_404_PAGES,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.soft_404_pages.description",
             "issue.soft_404_pages.tip");

    // --- Images ---
    register(SeoElementFilterKey.IMAGES_OVER_X_KB,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.images.too.large.description",
             "issue.images.too.large.tip");

    // A missing alt text is an ISSUE but only LOW priority, while large images above are a MEDIUM
    // OPPORTUNITY.
    register(SeoElementFilterKey.IMAGES_MISSING_ALT_TEXT,
             IssueType.ISSUE, IssuePriority.LOW,
             "issue.images.missing.alt.text.description",
             "issue.images.missing.alt.text.tip");

    // Missing alt attribute has the same defaults as missing alt text, under its own key.
    register(SeoElementFilterKey.IMAGES_MISSING_ALT_ATTRIBUTE,
             IssueType.ISSUE, IssuePriority.LOW,
             "issue.images.missing.alt.attribute.description",
             "issue.images.missing.alt.attribute.tip");

    // LOW OPPORTUNITY. The X in the key refers to a configured limit that describeFilter can read.
    register(SeoElementFilterKey.IMAGES_ALT_TEXT_OVER_X_CHARACTERS,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.images.alt.text.too.large.description",
             "issue.images.alt.text.too.large.tip");

    // Background images default to a LOW warning.
    register(SeoElementFilterKey.IMAGES_BACKGROUND_IMAGES,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.images.background_images.description",
             "issue.images.background_images.tip");

    // Size attributes, incorrect sizing and titles are all LOW opportunities.
    register(SeoElementFilterKey.IMAGES_MISSING_SIZE_ATTRIBUTES,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.images.missing_explicit_dimens.description",
             "issue.images.missing_explicit_dimens.tip");

    // Same defaults as missing size attributes.
    register(SeoElementFilterKey.IMAGES_INCORRECTLY_SIZED_IMAGES,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.images.incorrectly_sized_images.description",
             "issue.images.incorrectly_sized_images.tip");

    // Last image entry, again a LOW OPPORTUNITY.
    register(SeoElementFilterKey.IMAGES_MISSING_IMAGE_TITLE,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.images.missing_image_title.description",
             "issue.images.missing_image_title.tip");

    // --- Canonicals ---
    register(SeoElementFilterKey.CANONICALS_CANONICALISED,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.canonicalised.description",
             "issue.canonicalised.tip");

    // A missing canonical is a MEDIUM warning, one step below the canonicalised entry above, which
    // is HIGH.
    register(SeoElementFilterKey.CANONICALS_MISSING,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.missing_canonical.description",
             "issue.missing_canonical.tip");

    // Multiple canonicals default to a LOW warning, but the conflicting case below is a HIGH
    // ISSUE.
    register(SeoElementFilterKey.CANONICALS_MULTIPLE,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.multiple_canonical.description",
             "issue.multiple_canonical.tip");

    // Conflicting canonicals rise to HIGH ISSUE.
    register(SeoElementFilterKey.CANONICALS_MULTIPLE_CONFLICTING,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.multiple_conflicting_canonical.description",
             "issue.multiple_conflicting_canonical.tip");

    // Same HIGH ISSUE defaults as conflicting canonicals.
    register(SeoElementFilterKey.CANONICALS_NON_INDEXABLE_CANONICAL,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.non_indexable_canonical.description",
             "issue.non_indexable_canonical.tip");

    // A relative canonical is a LOW warning.
    register(SeoElementFilterKey.CANONICALS_CANONICAL_IS_RELATIVE,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.canonical_is_relative.description",
             "issue.canonical_is_relative.tip");

    // Unlinked canonicals default to a MEDIUM warning.
    register(SeoElementFilterKey.CANONICALS_UNLINKED,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.canonical_unlinked.description",
             "issue.canonical_unlinked.tip");

    // Invalid attributes, fragment URLs and outside-head canonicals all start as HIGH ISSUEs.
    register(SeoElementFilterKey.CANONICALS_INVALID_ATTRIBUTES,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.canonical_invalid_attributes.description",
             "issue.canonical_invalid_attributes.tip");

    // HIGH ISSUE, matching invalid attributes.
    register(SeoElementFilterKey.CANONICALS_CONTAINS_FRAGMENT_URL,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.canonical_contains_fragment.description",
             "issue.canonical_contains_fragment.tip");

    // Last canonical entry, a HIGH ISSUE like the other outside-head checks named above.
    register(SeoElementFilterKey.CANONICALS_OUTSIDE_HEAD,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.canonical_outside_head.description",
             "issue.canonical_outside_head.tip");

    // --- Pagination ---
    register(SeoElementFilterKey.PAGINATION_PAGINATION_NOT_IN_ANCHOR,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.pagination_url_not_in_anchor.description",
             "issue.pagination_url_not_in_anchor.tip");

    // Non-200 pagination URLs share the HIGH ISSUE defaults of the entry above.
    register(SeoElementFilterKey.PAGINATION_NON_200_PAGINATION_URLS,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.non_200_pagination_url.description",
             "issue.non_200_pagination_url.tip");

    // Unlinked pagination URLs drop to MEDIUM priority but remain an ISSUE.
    register(SeoElementFilterKey.PAGINATION_UNLINKED_PAGINATION_URLS,
             IssueType.ISSUE, IssuePriority.MEDIUM,
             "issue.unlinked_pagination_url.description",
             "issue.unlinked_pagination_url.tip");

    // Typed WARNING yet HIGH priority, unlike its ISSUE neighbours.
    register(SeoElementFilterKey.PAGINATION_NON_INDEXABLE,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.non_indexable_pagination.description",
             "issue.non_indexable_pagination.tip");

    // The last three pagination entries are ISSUEs with LOW priority.
    register(SeoElementFilterKey.PAGINATION_MULTIPLE_PAGINATION_URLS,
             IssueType.ISSUE, IssuePriority.LOW,
             "issue.multiple_pagination_urls.description",
             "issue.multiple_pagination_urls.tip");

    // Same LOW ISSUE defaults as the multiple pagination URLs entry.
    register(SeoElementFilterKey.PAGINATION_PAGINATION_LOOP,
             IssueType.ISSUE, IssuePriority.LOW,
             "issue.pagination_loop.description",
             "issue.pagination_loop.tip");

    // Last pagination entry, a LOW ISSUE.
    register(SeoElementFilterKey.PAGINATION_SEQUENCE_ERROR,
             IssueType.ISSUE, IssuePriority.LOW,
             "issue.pagination_sequence_error.description",
             "issue.pagination_sequence_error.tip");

    // --- Directives ---
    register(SeoElementFilterKey.DIRECTIVES_NOINDEX,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.directives_noindex.description",
             "issue.directives_noindex.tip");

    // Nofollow and none match the noindex entry above as HIGH warnings.
    register(SeoElementFilterKey.DIRECTIVES_NOFOLLOW,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.directives_nofollow.description",
             "issue.directives_nofollow.tip");

    // Third HIGH directive warning.
    register(SeoElementFilterKey.DIRECTIVES_NONE,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.directives_none.description",
             "issue.directives_none.tip");

    // Directive entries from here to the no-translate one start as LOW warnings.
    register(SeoElementFilterKey.DIRECTIVES_NOSNIPPET,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.directives_nosnippet.description",
             "issue.directives_nosnippet.tip");

    // LOW warning under its own key and message keys.
    register(SeoElementFilterKey.DIRECTIVES_NOODP,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.directives_no_odp.description",
             "issue.directives_no_odp.tip");

    // Same LOW warning defaults as the previous directive.
    register(SeoElementFilterKey.DIRECTIVES_NOYDIR,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.directives_no_ydir.description",
             "issue.directives_no_ydir.tip");

    // LOW warning, overridable per key like every other entry.
    register(SeoElementFilterKey.DIRECTIVES_NOIMAGEINDEX,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.directives_no_image_index.description",
             "issue.directives_no_image_index.tip");

    // Last of the LOW directive warnings.
    register(SeoElementFilterKey.DIRECTIVES_NOTRANSLATE,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.directives_no_translate.description",
             "issue.directives_no_translate.tip");

    // MEDIUM warning, between the HIGH and LOW directive entries.
    register(SeoElementFilterKey.DIRECTIVES_UNAVAILABLE_AFTER,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.directives_unavailable_after.description",
             "issue.directives_unavailable_after.tip");

    // Outside-head directives are a HIGH ISSUE, the strongest default in this group.
    register(SeoElementFilterKey.DIRECTIVES_OUTSIDE_HEAD,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.directives.outside_head.description",
             "issue.directives.outside_head.tip");

    // --- Hreflang ---
    register(SeoElementFilterKey.HREFLANG_NON_200_HREFLANG_URLS,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.hreflang_non_200.description",
             "issue.hreflang_non_200.tip");

    // Unlinked hreflang URLs drop to MEDIUM priority but stay an ISSUE.
    register(SeoElementFilterKey.HREFLANG_UNLINKED_HREFLANG_URLS,
             IssueType.ISSUE, IssuePriority.MEDIUM,
             "issue.hreflang_unlinked.description",
             "issue.hreflang_unlinked.tip");

    // Missing return links return to HIGH ISSUE.
    register(SeoElementFilterKey.HREFLANG_MISSING_RETURN_LINKS,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.hreflang_missing_return_link.description",
             "issue.hreflang_missing_return_link.tip");

    // The message keys use different wording from the filter key. Both are passed through as
    // written.
    register(SeoElementFilterKey.HREFLANG_INCONSISTENT_LANGUAGE_RETURN_LINKS,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.hreflang_inconsistent_lang_region_confirmation_links.description",
             "issue.hreflang_inconsistent_lang_region_confirmation_links.tip");

    // HIGH ISSUE, like the other return-link checks.
    register(SeoElementFilterKey.HREFLANG_NON_CANONICAL_RETURN_LINKS,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.hreflang_non_canonical_return.description",
             "issue.hreflang_non_canonical_return.tip");

    // HIGH ISSUE, matching the non-canonical return entry.
    register(SeoElementFilterKey.HREFLANG_NO_INDEX_RETURN_LINKS,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.hreflang_noindex_return.description",
             "issue.hreflang_noindex_return.tip");

    // Incorrect language codes default to HIGH ISSUE.
    register(SeoElementFilterKey.HREFLANG_INCORRECT_LANGUAGE_CODES,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.hreflang_wrong_code.description",
             "issue.hreflang_wrong_code.tip");

    // Multiple entries default to HIGH ISSUE as well.
    register(SeoElementFilterKey.HREFLANG_MULTIPLE_ENTRIES,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.hreflang_multiple_entries.description",
             "issue.hreflang_multiple_entries.tip");

    // A missing self reference is only a LOW warning, while the self-reference-only entry below is
    // a HIGH ISSUE.
    register(SeoElementFilterKey.HREFLANG_MISSING_SELF_REFERENCE,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.hreflang_missing_self_ref.description",
             "issue.hreflang_missing_self_ref.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.HREFLANG_SELF_REFERENCE_ONLY,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.hreflang_self_reference_only.description",
             "issue.hreflang_self_reference_only.tip");

    // MEDIUM warning, the only MEDIUM warning in the hreflang group.
    register(SeoElementFilterKey.HREFLANG_HTML_LANG_MISMATCH,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.hreflang_html_lang_mismatch.description",
             "issue.hreflang_html_lang_mismatch.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.HREFLANG_NOT_USING_CANONICAL,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.hreflang_not_using_canonical.description",
             "issue.hreflang_not_using_canonical.tip");

    // LOW warning, like the missing self reference.
    register(SeoElementFilterKey.HREFLANG_MISSING_XDEFAULT,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.hreflang_missing_x_default.description",
             "issue.hreflang_missing_x_default.tip");

    // Last hreflang entry, a HIGH ISSUE like the other outside-head checks.
    register(SeoElementFilterKey.HREFLANG_OUTSIDE_HEAD,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.hreflang_outside_head.description",
             "issue.hreflang_outside_head.tip");

    // --- JavaScript ---
    register(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_BLOCKED_RESOURCES,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.pages_with_blocked_resources.description",
             "issue.pages_with_blocked_resources.tip");

    // JavaScript links and content default to MEDIUM warnings, below the blocked-resources entry
    // above, which is HIGH.
    register(SeoElementFilterKey.JAVASCRIPT_CONTAINS_JS_LINKS,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.contains_javascript_links.description",
             "issue.contains_javascript_links.tip");

    // Same MEDIUM warning defaults as the JavaScript links entry.
    register(SeoElementFilterKey.JAVASCRIPT_CONTAINS_JS_CONTENT,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.contains_javascript_content.description",
             "issue.contains_javascript_content.tip");

    // The noindex-only entry is a MEDIUM ISSUE, while its nofollow counterpart below is HIGH.
    register(SeoElementFilterKey.JAVASCRIPT_NO_INDEX_ONLY_IN_HTML,
             IssueType.ISSUE, IssuePriority.MEDIUM,
             "issue.noindex_only_in_original_html.description",
             "issue.noindex_only_in_original_html.tip");

    // HIGH ISSUE, one level above the noindex counterpart.
    register(SeoElementFilterKey.JAVASCRIPT_NO_FOLLOW_ONLY_IN_HTML,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.nofollow_only_in_original_html.description",
             "issue.nofollow_only_in_original_html.tip");

    // A canonical present only in rendered HTML is a LOW warning, but a canonical mismatch below
    // is a HIGH ISSUE.
    register(SeoElementFilterKey.JAVASCRIPT_CANONICAL_JS_ONLY,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.canonical_only_in_rendered_html.description",
             "issue.canonical_only_in_rendered_html.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.JAVASCRIPT_CANONICAL_MISMATCH,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.canonical_mismatch.description",
             "issue.canonical_mismatch.tip");

    // The title, meta description and H1 entries that follow all default to MEDIUM warnings.
    register(SeoElementFilterKey.JAVASCRIPT_TITLE_JS_ONLY,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.page_title_only_in_rendered_html.description",
             "issue.page_title_only_in_rendered_html.tip");

    // Same defaults as the title-only-in-rendered-HTML entry.
    register(SeoElementFilterKey.JAVASCRIPT_TITLE_JS_UPDATED,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.page_title_updated_by_javascript.description",
             "issue.page_title_updated_by_javascript.tip");

    // MEDIUM warning.
    register(SeoElementFilterKey.JAVASCRIPT_METADESCRIPTION_JS_ONLY,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.meta_description_only_in_rendered_html.description",
             "issue.meta_description_only_in_rendered_html.tip");

    // MEDIUM warning.
    register(SeoElementFilterKey.JAVASCRIPT_METADESCRIPTION_JS_UPDATED,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.meta_description_updated_by_javascript.description",
             "issue.meta_description_updated_by_javascript.tip");

    // MEDIUM warning.
    register(SeoElementFilterKey.JAVASCRIPT_H1_JS_ONLY,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.h1_only_in_rendered_html.description",
             "issue.h1_only_in_rendered_html.tip");

    // Last of the MEDIUM rendered-HTML warnings.
    register(SeoElementFilterKey.JAVASCRIPT_H1_JS_UPDATED,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.h1_updated_by_javascript.description",
             "issue.h1_updated_by_javascript.tip");

    // The two old-scheme entries are MEDIUM ISSUEs.
    register(SeoElementFilterKey.JAVASCRIPT_OLD_AJAX_CRAWLING_SCHEME,
             IssueType.ISSUE, IssuePriority.MEDIUM,
             "issue.uses_old_ajax_crawling_scheme_urls.description",
             "issue.uses_old_ajax_crawling_scheme_urls.tip");

    // Same MEDIUM ISSUE defaults as the entry above.
    register(SeoElementFilterKey.JAVASCRIPT_OLD_AJAX_CRAWLING_META_FRAGMENT_TAG,
             IssueType.ISSUE, IssuePriority.MEDIUM,
             "issue.uses_old_ajax_crawling_scheme_meta_fragment_tag.description",
             "issue.uses_old_ajax_crawling_scheme_meta_fragment_tag.tip");

    // --- AMP ---
    register(SeoElementFilterKey.AMP_NON_200,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.amp_non_200_response.description",
             "issue.amp_non_200_response.tip");

    // HIGH ISSUE, like most entries in this group.
    register(SeoElementFilterKey.MISSING_NON_AMP_RETURN_LINK,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.missing_non_amp_return_link.description",
             "issue.missing_non_amp_return_link.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.AMP_MISSING_CANONICAL_TO_NON_AMP,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.missing_canonical_to_non_amp.description",
             "issue.missing_canonical_to_non_amp.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.AMP_NON_INDEXABLE_CANONICAL,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.amp_non_indexable_canonical.description",
             "issue.amp_non_indexable_canonical.tip");

    // The one WARNING in this group, though still HIGH priority.
    register(SeoElementFilterKey.AMP_INDEXABLE,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.amp_indexable.description",
             "issue.amp_indexable.tip");

    // The tag and structure checks from here to the end of the group all default to HIGH ISSUE.
    register(SeoElementFilterKey.AMP_MISSING_AMP_TAG,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.missing_html_amp_tag.description",
             "issue.missing_html_amp_tag.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.AMP_MISSING_DOCTYPE,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.missing_invalid_doctype_html_tag.description",
             "issue.missing_invalid_doctype_html_tag.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.AMP_MISSING_HEAD,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.missing_head_tag.description",
             "issue.missing_head_tag.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.AMP_MISSING_BODY,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.missing_body_tag.description",
             "issue.missing_body_tag.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.AMP_MISSING_CANONICAL,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.amp_missing_canonical.description",
             "issue.amp_missing_canonical.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.AMP_MISSING_CHARSET,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.missing_invalid_meta_charset_tag.description",
             "issue.missing_invalid_meta_charset_tag.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.AMP_MISSING_VIEWPORT,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.missing_invalid_meta_viewport_tag.description",
             "issue.missing_invalid_meta_viewport_tag.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.AMP_MISSING_AMP_SCRIPT,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.missing_invalid_amp_script.description",
             "issue.missing_invalid_amp_script.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.AMP_MISSING_AMP_BOILERPLATE,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.missing_invalid_amp_boilerplate.description",
             "issue.missing_invalid_amp_boilerplate.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.AMP_CONTAINS_DISALLOWED_HTML,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.contains_disallowed_html.description",
             "issue.contains_disallowed_html.tip");

    // HIGH ISSUE. It closes this group.
    register(SeoElementFilterKey.AMP_OTHER_VALIDATION_ERRORS,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.other_validation_errors.description",
             "issue.other_validation_errors.tip");

    // --- Structured Data ---
    register(SeoElementFilterKey.STRUCTURED_DATA_MISSING_STRUCTURED_DATA,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.missing_sd.description",
             "issue.missing_sd.tip");

    // Validation errors are a HIGH ISSUE, while missing structured data above is only a LOW
    // OPPORTUNITY.
    register(SeoElementFilterKey.STRUCTURED_DATA_VALIDATION_ERRORS,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.sd_validation_errors.description",
             "issue.sd_validation_errors.tip");

    // Warnings share the HIGH ISSUE defaults of errors here, unlike the warnings entry two below,
    // which is a LOW OPPORTUNITY.
    register(SeoElementFilterKey.STRUCTURED_DATA_VALIDATION_WARNINGS,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.sd_validation_warnings.description",
             "issue.sd_validation_warnings.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.STRUCTURED_DATA_GOOGLE_VALIDATION_ERRORS,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.google_validation_errors.description",
             "issue.google_validation_errors.tip");

    // LOW OPPORTUNITY, the weakest default in the structured data group.
    register(SeoElementFilterKey.STRUCTURED_DATA_GOOGLE_VALIDATION_WARNINGS,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.google_validation_warnings.description",
             "issue.google_validation_warnings.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.STRUCTURED_DATA_PARSE_ERRORS,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.sd_parse_errors.description",
             "issue.sd_parse_errors.tips");

    // --- Sitemaps ---
    register(SeoElementFilterKey.SITEMAPS_NOT_IN_SITEMAP,
             IssueType.ISSUE, IssuePriority.MEDIUM,
             "issue.urls_not_in_sitemap.description",
             "issue.urls_not_in_sitemap.tip");

    // Sitemap orphan URLs share the MEDIUM ISSUE defaults of the entry above.
    register(SeoElementFilterKey.SITEMAPS_ORPHAN_URL,
             IssueType.ISSUE, IssuePriority.MEDIUM,
             "issue.sitemap_orphan_urls.description",
             "issue.sitemap_orphan_urls.tip");

    // MEDIUM ISSUE.
    register(SeoElementFilterKey.SITEMAPS_NON_INDEXABLE_URL_IN_SITEMAP,
             IssueType.ISSUE, IssuePriority.MEDIUM,
             "issue.non_indexable_urls_in_sitemap.description",
             "issue.non_indexable_urls_in_sitemap.tip");

    // Appearing in several sitemaps is only a LOW warning.
    register(SeoElementFilterKey.SITEMAPS_IN_MULTIPLE_SITEMAPS,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.urls_in_multiple_sitemaps.description",
             "issue.urls_in_multiple_sitemaps.tip");

    // The two size-limit entries are HIGH ISSUEs.
    register(SeoElementFilterKey.SITEMAPS_OVER_50K_URLS,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.xml_sitemap_with_over_url_limit.description",
             "issue.xml_sitemap_with_over_url_limit.tip");

    // HIGH ISSUE, matching the URL-limit entry.
    register(SeoElementFilterKey.SITEMAPS_OVER_50_MB,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.xml_sitemap_over_size_limit.description",
             "issue.xml_sitemap_over_size_limit.tip");

    // --- Google Analytics ---
    register(SeoElementFilterKey.GA_HIGH_BOUNCE_RATE,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.high.bounce.rate.description",
             "issue.high.bounce.rate.tip");

    // LOW warning, matching the bounce-rate entry.
    register(SeoElementFilterKey.GA_NO_GA_DATA,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.no.ga.data.description",
             "issue.no.ga.data.tip");

    // LOW warning.
    register(SeoElementFilterKey.GA_NON_INDEXABLE_WITH_GA_DATA,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.non.indexable.with.ga.data.description",
             "issue.non.indexable.with.ga.data.tip");

    // Orphan URLs are the only ISSUE in this group, at MEDIUM priority.
    register(SeoElementFilterKey.GA_ORPHAN_URLS,
             IssueType.ISSUE, IssuePriority.MEDIUM,
             "issue.ga.orphan.urls.description",
             "issue.ga.orphan.urls.tip");

    // --- Google Search Console ---
    register(SeoElementFilterKey.GSC_NO_DATA,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.no.search.analytics.data.description",
             "issue.no.search.analytics.data.tip");

    // Search analytics entries start as LOW warnings, like the analytics ones above.
    register(SeoElementFilterKey.GSC_NON_INDEXABLE_WITH_GSC_DATA,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.non.indexable.with.search.analytics.data.description",
             "issue.non.indexable.with.search.analytics.data.tip");

    // Orphan URLs here mirror the analytics version as a MEDIUM ISSUE.
    register(SeoElementFilterKey.GSC_ORPHAN_URLS,
             IssueType.ISSUE, IssuePriority.MEDIUM,
             "issue.gsc.orphan.urls.description",
             "issue.gsc.orphan.urls.tip");

    // LOW warning.
    register(SeoElementFilterKey.GSC_URL_NOT_ON_GOOGLE,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.gsc.url.not.on.google.description",
             "issue.gsc.url.not.on.google.tip");

    // A HIGH warning, the strongest default in this group.
    register(SeoElementFilterKey.GSC_INDEXABLE_URL_NOT_INDEXED,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.gsc.indexable.url.not.indexed.description",
             "issue.gsc.indexable.url.not.indexed.tip");

    // MEDIUM ISSUE.
    register(SeoElementFilterKey.GSC_URL_ON_GOOGLE_WITH_ISSUES,
             IssueType.ISSUE, IssuePriority.MEDIUM,
             "issue.gsc.url.on.google.with.issues.description",
             "issue.gsc.url.on.google.with.issues.tip");

    // MEDIUM warning.
    register(SeoElementFilterKey.GSC_USER_CANONICAL_NOT_SELECTED,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.gsc.user.declared.canonical.not.selected.description",
             "issue.gsc.user.declared.canonical.not.selected.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.GSC_PAGE_NOT_MOBILE_FRIENDLY,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.gsc.not.mobile.friendly.description",
             "issue.gsc.not.mobile.friendly.tip");

    // MEDIUM ISSUE.
    register(SeoElementFilterKey.GSC_AMP_URL_INVALID,
             IssueType.ISSUE, IssuePriority.MEDIUM,
             "issue.gsc.amp.url.invalid.description",
             "issue.gsc.amp.url.invalid.tip");

    // Last entry in this group, a MEDIUM ISSUE.
    register(SeoElementFilterKey.GSC_RICH_RESULT_INVALID,
             IssueType.ISSUE, IssuePriority.MEDIUM,
             "issue.gsc.rich.result.invalid.description",
             "issue.gsc.rich.result.invalid.tip");

    // --- PageSpeed Insights ---
    register(SeoElementFilterKey.PAGESPEED_UNMINIFIED_CSS,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.psi.minify.css.description",
             "issue.psi.minify.css.tip");

    // Every PageSpeed entry registered here is an OPPORTUNITY. Most are MEDIUM; DOM size and font
    // display are LOW.
    register(SeoElementFilterKey.PAGESPEED_UNMINIFIED_JAVASCRIPT,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.psi.minify.js.description",
             "issue.psi.minify.js.tip");

    // MEDIUM OPPORTUNITY.
    register(SeoElementFilterKey.PAGESPEED_UNUSED_CSS_RULES,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.psi.remove.unused.css.description",
             "issue.psi.remove.unused.css.tip");

    // MEDIUM OPPORTUNITY.
    register(SeoElementFilterKey.PAGESPEED_UNUSED_JAVASCRIPT,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.psi.remove.unused.js.description",
             "issue.psi.remove.unused.js.tip");

    // MEDIUM OPPORTUNITY.
    register(SeoElementFilterKey.PAGESPEED_BOOTUP_TIME,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.psi.bootup.time.description",
             "issue.psi.bootup.time.tip");

    // MEDIUM OPPORTUNITY.
    register(SeoElementFilterKey.PAGESPEED_MAIN_THREAD_WORK_BREAKDOWN,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.psi.main.thread.work.breakdown.description",
             "issue.psi.main.thread.work.breakdown.tip");

    // MEDIUM OPPORTUNITY.
    register(SeoElementFilterKey.PAGESPEED_AVOID_ENORMOUS_NETWORK_PAYLOADS,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.psi.avoid_enormous_network_payload.description",
             "issue.psi.avoid_enormous_network_payload.tip");

    // MEDIUM OPPORTUNITY.
    register(SeoElementFilterKey.PAGESPEED_LAYOUT_SHIFT_CULPRITS,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.psi.layout_shift_culprits.description",
             "issue.psi.layout_shift_culprits.tip");

    // MEDIUM OPPORTUNITY.
    register(SeoElementFilterKey.PAGESPEED_DOCUMENT_LATENCY_INSIGHT,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.psi.document_latency.description",
             "issue.psi.document_latency.tip");

    // One of the two LOW entries among the PageSpeed opportunities.
    register(SeoElementFilterKey.PAGESPEED_OPTIMIZE_DOM_SIZE,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.psi.optimize_dom_size.description",
             "issue.psi.optimize_dom_size.tip");

    // The other LOW PageSpeed opportunity.
    register(SeoElementFilterKey.PAGESPEED_FONT_DISPLAY,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.psi.font_display.description",
             "issue.psi.font_display.tip");

    // Back to MEDIUM for the rest of the group.
    register(SeoElementFilterKey.PAGESPEED_IMPROVE_IMAGE_DELIVERY,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.psi.improve_image_delivery.description",
             "issue.psi.improve_image_delivery.tip");

    // MEDIUM OPPORTUNITY.
    register(SeoElementFilterKey.PAGESPEED_LEGACY_JAVASCRIPT,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.psi.legacy_javascript.description",
             "issue.psi.legacy_javascript.tip");

    // MEDIUM OPPORTUNITY.
    register(SeoElementFilterKey.PAGESPEED_NETWORK_DEPENDENCY_TREE,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.psi.network_dependency_tree.description",
             "issue.psi.network_dependency_tree.tip");

    // MEDIUM OPPORTUNITY.
    register(SeoElementFilterKey.PAGESPEED_RENDER_BLOCKING_REQUESTS,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.psi.render_blocking_requests.description",
             "issue.psi.render_blocking_requests.tip");

    // MEDIUM OPPORTUNITY.
    register(SeoElementFilterKey.PAGESPEED_USE_EFFICIENT_CACHE_LIFETIMES,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.psi.use_efficient_cache_lifetimes.description",
             "issue.psi.use_efficient_cache_lifetimes.tip");

    // MEDIUM OPPORTUNITY.
    register(SeoElementFilterKey.PAGESPEED_LCP_REQUEST_DISCOVERY,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.psi.lcp_request_discovery.description",
             "issue.psi.lcp_request_discovery.tip");

    // MEDIUM OPPORTUNITY.
    register(SeoElementFilterKey.PAGESPEED_FORCED_REFLOW,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.psi.forced_reflow.description",
             "issue.psi.forced_reflow.tip");

    // Last PageSpeed entry, a MEDIUM OPPORTUNITY.
    register(SeoElementFilterKey.PAGESPEED_DUPLICATED_JAVASCRIPT,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.psi.duplicated_javascript.description",
             "issue.psi.duplicated_javascript.tip");

    // --- Mobile ---
    register(SeoElementFilterKey.MOBILE_VIEWPORT_NOT_SET,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.mobile.viewport_not_set.description",
             "issue.mobile.viewport_not_set.tip");

    // Target size is the only MEDIUM entry in the mobile group; the ISSUEs around it are HIGH.
    register(SeoElementFilterKey.MOBILE_TARGET_SIZE,
             IssueType.ISSUE, IssuePriority.MEDIUM,
             "issue.mobile.tap_targets.description",
             "issue.mobile.tap_targets.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.MOBILE_CONTENT_NOT_SIZED_CORRECTLY,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.mobile.content_size.description",
             "issue.mobile.content_size.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.MOBILE_ILLEGIBLE_FONT_SIZE,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.mobile.illegible_font_size.description",
             "issue.mobile.illegible_font_size.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.MOBILE_UNSUPPORTED_PLUGINS,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.mobile.unsupported_plugins.description",
             "issue.mobile.unsupported_plugins.tip");

    // The one mobile WARNING, still at HIGH priority.
    register(SeoElementFilterKey.MOBILE_MOBILE_ALTERNATE_LINK,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.mobile.mobile_alternate_link.description",
             "issue.mobile.mobile_alternate_link.tip");

    // --- Links ---
    register(SeoElementFilterKey.LINKS_HIGH_CRAWL_DEPTH,
             IssueType.OPPORTUNITY, IssuePriority.MEDIUM,
             "issue.links.high.crawl.depth.description",
             "issue.links.high.crawl.depth.tip");

    // No internal outlinks is a HIGH warning.
    register(SeoElementFilterKey.LINKS_NO_INTERNAL_OUTLINKS,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.links.no.internal.outlinks.description",
             "issue.links.no.internal.outlinks.tip");

    // LOW warning.
    register(SeoElementFilterKey.LINKS_NOFOLLOW_INTERNAL_OUTLINKS,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.links.internal.nofollow.outlinks.description",
             "issue.links.internal.nofollow.outlinks.tip");

    // The anchor text entries are LOW opportunities.
    register(SeoElementFilterKey.LINKS_NO_ANCHOR_TEXT_OUTLINKS,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.links.no.anchor.text.outlinks.description",
             "issue.links.no.anchor.text.outlinks.tip");

    // Same LOW OPPORTUNITY defaults as the no-anchor-text entry.
    register(SeoElementFilterKey.LINKS_NON_DESCRIPTIVE_ANCHOR_TEXT_OUTLINKS,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.links.non.descriptive.anchor.text.outlinks.description",
             "issue.links.non.descriptive.anchor.text.outlinks.tip");

    // Empty href outlinks are a HIGH ISSUE.
    register(SeoElementFilterKey.LINKS_EMPTY_HREF_OUTLINKS,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.links.empty.href.outlinks.description",
             "issue.links.empty.href.outlinks.tip");

    // High outlink counts default to LOW warnings. The limit comes from configuration that
    // describeFilter can read when it builds the name.
    register(SeoElementFilterKey.LINKS_HIGH_EXTERNAL_OUTLINKS,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.links.high.external.outlinks.description",
             "issue.links.high.external.outlinks.tip");

    // LOW warning, matching the external outlinks entry.
    register(SeoElementFilterKey.LINKS_HIGH_INTERNAL_OUTLINKS,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.links.high.internal.outlinks.description",
             "issue.links.high.internal.outlinks.tip");

    // LOW warning.
    register(SeoElementFilterKey.LINKS_FOLLOW_NOFOLLOW_INLINKS,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.links.follow.nofollow.inlinks.description",
             "issue.links.follow.nofollow.inlinks.tip");

    // LOW warning.
    register(SeoElementFilterKey.LINKS_INTERNAL_NOFOLLOW_INLINKS_ONLY,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.links.internal.nofollow.inlinks.only.description",
             "issue.links.internal.nofollow.inlinks.only.tip");

    // Localhost outlinks are a HIGH ISSUE.
    register(SeoElementFilterKey.LINKS_LOCAL_HOST_OUTLINKS,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.links.localhost.outlinks.description",
             "issue.links.localhost.outlinks.tip");

    // HIGH warning.
    register(SeoElementFilterKey.LINKS_NON_INDEXABLE_PAGE_INLINKS_ONLY,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.links.non_indexable_page_inlinks_only.description",
             "issue.links.non_indexable_page_inlinks_only.tip");

    // Last link entry, a HIGH warning.
    register(SeoElementFilterKey.LINKS_CONTAINS_UNCRAWLABLE,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.links.contains_uncrawlable.description",
             "issue.links.contains_uncrawlable.tip");

    // --- Validation ---
    register(SeoElementFilterKey.VALIDATION_INVALID_ELEMENTS_IN_HEAD,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.invalid_html_elements_in_head.description",
             "issue.invalid_html_elements_in_head.tip");

    // HIGH warning, matching the invalid head elements entry.
    register(SeoElementFilterKey.VALIDATION_HEAD_NOT_FIRST_ELEMENT,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.head_not_first_element.description",
             "issue.head_not_first_element.tip");

    // Missing or multiple head and body entries default to HIGH ISSUE.
    register(SeoElementFilterKey.VALIDATION_MISSING_HEAD,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.missing_head.description",
             "issue.missing_head.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.VALIDATION_MULTIPLE_HEADS,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.multiple_heads.description",
             "issue.multiple_heads.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.VALIDATION_MISSING_BODY,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.missing_body.description",
             "issue.missing_body.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.VALIDATION_MULTIPLE_BODIES,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.multiple_bodies.description",
             "issue.multiple_bodies.tip");

    // The two size-limit checks are HIGH ISSUEs.
    register(SeoElementFilterKey.VALIDATION_DOCUMENT_OVER_X_MB,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.html_doc_over_size_limit.description",
             "issue.html_doc_over_size_limit.tip");

    // HIGH ISSUE.
    register(SeoElementFilterKey.VALIDATION_RESOURCE_OVER_X_MB,
             IssueType.ISSUE, IssuePriority.HIGH,
             "issue.resource_over_size_limit.description",
             "issue.resource_over_size_limit.tip");

    // High carbon rating is a LOW OPPORTUNITY, the weakest default in this group.
    register(SeoElementFilterKey.VALIDATION_HIGH_CARBON_RATING,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.high_carbon_rating.description",
             "issue.high_carbon_rating.tip");

    // HIGH warning.
    register(SeoElementFilterKey.VALIDATION_BODY_ELEMENT_PRECEDING_HTML,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.body_element_preceding_html.description",
             "issue.body_element_preceding_html.tip");

    // --- URL Misc ---
    register(SeoElementFilterKey.URL_BROKEN_BOOKMARK,
             IssueType.ISSUE, IssuePriority.LOW,
             "issue.broken_bookmark.description",
             "issue.broken_bookmark.tip");

    // Tracking parameters default to a LOW warning, while broken bookmarks above are a LOW ISSUE.
    register(SeoElementFilterKey.URL_GA_TRACKING_PARAMETERS,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.url_ga_tracking_params.description",
             "issue.url_ga_tracking_params.tip");

    // --- JavaScript Errors ---
    register(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_JS_ERRORS,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.page_contains_js_errors.description",
             "issue.page_contains_js_errors.tip");

    // --- Accessibility (Axe) ---
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_INPUT_FIELD_NAME,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.aria_input_field_name.description",
             "issue.axe.aria_input_field_name.tip",
             "https://dequeuniversity.com/rules/axe/4.10/aria-input-field-name?application=axeAPI");

    // From here through the last accessibility entry, the six-argument register is used, so each
    // of these Issues gets a help address instead of null. Every entry in this block is typed
    // WARNING; only the priority varies.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_BANNER_IS_TOP_LEVEL,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.axe.landmark_banner_is_top_level.description",
             "issue.axe.landmark_banner_is_top_level.tip",
             "https://dequeuniversity.com/rules/axe/4.10/landmark-banner-is-top-level?application=axeAPI");

    // LOW warning with a help address.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_SERVER_SIDE_IMAGE_MAP,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.axe.server_side_image_map.description",
             "issue.axe.server_side_image_map.tip",
             "https://dequeuniversity.com/rules/axe/4.10/server-side-image-map?application=axeAPI");

    // LOW warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_EMPTY_HEADING,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.axe.empty_heading.description",
             "issue.axe.empty_heading.tip",
             "https://dequeuniversity.com/rules/axe/4.10/empty-heading?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_REQUIRED_PARENT,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.aria_required_parent.description",
             "issue.axe.aria_required_parent.tip",
             "https://dequeuniversity.com/rules/axe/4.10/aria-required-parent?application=axeAPI");

    // MEDIUM warning, like the other landmark entries.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_CONTENTINFO,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.axe.landmark_no_duplicate_contentinfo.description",
             "issue.axe.landmark_no_duplicate_contentinfo.tip",
             "https://dequeuniversity.com/rules/axe/4.10/landmark-no-duplicate-contentinfo?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_INPUT_IMAGE_ALT,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.input_image_alt.description",
             "issue.axe.input_image_alt.tip",
             "https://dequeuniversity.com/rules/axe/4.10/input-image-alt?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_CONDITIONAL_ATTR,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.aria_conditional_attr.description",
             "issue.axe.aria_conditional_attr.tip",
             "https://dequeuniversity.com/rules/axe/4.10/aria-conditional-attr?application=axeAPI");

    // HIGH warning, while the large-viewport variant further down is LOW.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_META_VIEWPORT,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.meta_viewport.description",
             "issue.axe.meta_viewport.tip",
             "https://dequeuniversity.com/rules/axe/4.10/meta-viewport?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_DIALOG_NAME,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.aria_dialog_name.description",
             "issue.axe.aria_dialog_name.tip",
             "https://dequeuniversity.com/rules/axe/4.10/aria-dialog-name?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_TITLE,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.frame_title.description",
             "issue.axe.frame_title.tip",
             "https://dequeuniversity.com/rules/axe/4.10/frame-title?application=axeAPI");

    // MEDIUM landmark warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_MAIN_IS_TOP_LEVEL,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.axe.landmark_main_is_top_level.description",
             "issue.axe.landmark_main_is_top_level.tip",
             "https://dequeuniversity.com/rules/axe/4.10/landmark-main-is-top-level?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TEXT,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.aria_text.description",
             "issue.axe.aria_text.tip",
             "https://dequeuniversity.com/rules/axe/4.10/aria-text?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_LINK_IN_TEXT_BLOCK,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.link_in_text_block.description",
             "issue.axe.link_in_text_block.tip",
             "https://dequeuniversity.com/rules/axe/4.10/link-in-text-block?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_BRAILLE_EQUIVALENT,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.aria_braille_equivalent.description",
             "issue.axe.aria_braille_equivalent.tip",
             "https://dequeuniversity.com/rules/axe/4.10/aria-braille-equivalent?application=axeAPI");

    // HIGH warning, while the no-exceptions variant further down is LOW.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_META_REFRESH,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.meta_refresh.description",
             "issue.axe.meta_refresh.tip",
             "https://dequeuniversity.com/rules/axe/4.10/meta-refresh?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_MARQUEE,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.marquee.description",
             "issue.axe.marquee.tip",
             "https://dequeuniversity.com/rules/axe/4.10/marquee?application=axeAPI");

    // LOW warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_TABLE_DUPLICATE_NAME,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.axe.table_duplicate_name.description",
             "issue.axe.table_duplicate_name.tip",
             "https://dequeuniversity.com/rules/axe/4.10/table-duplicate-name?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_HIDDEN_BODY,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.aria_hidden_body.description",
             "issue.axe.aria_hidden_body.tip",
             "https://dequeuniversity.com/rules/axe/4.10/aria-hidden-body?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_HTML_LANG_VALID,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.html_lang_valid.description",
             "issue.axe.html_lang_valid.tip",
             "https://dequeuniversity.com/rules/axe/4.10/html-lang-valid?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_PROGRESSBAR_NAME,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.aria_progressbar_name.description",
             "issue.axe.aria_progressbar_name.tip",
             "https://dequeuniversity.com/rules/axe/4.10/aria-progressbar-name?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_BYPASS,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.bypass.description",
             "issue.axe.bypass.tip",
             "https://dequeuniversity.com/rules/axe/4.10/bypass?application=axeAPI");

    // MEDIUM warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_PAGE_HAS_HEADING_ONE,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.axe.page_has_heading_one.description",
             "issue.axe.page_has_heading_one.tip",
             "https://dequeuniversity.com/rules/axe/4.10/page-has-heading-one?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_LINK_NAME,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.link_name.description",
             "issue.axe.link_name.tip",
             "https://dequeuniversity.com/rules/axe/4.10/link-name?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_VALID_ATTR_VALUE,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.aria_valid_attr_value.description",
             "issue.axe.aria_valid_attr_value.tip",
             "https://dequeuniversity.com/rules/axe/4.10/aria-valid-attr-value?application=axeAPI");

    // MEDIUM landmark warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_CONTENTINFO_IS_TOP_LEVEL,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.axe.landmark_contentinfo_is_top_level.description",
             "issue.axe.landmark_contentinfo_is_top_level.tip",
             "https://dequeuniversity.com/rules/axe/4.10/landmark-contentinfo-is-top-level?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_ROLES,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.aria_roles.description",
             "issue.axe.aria_roles.tip",
             "https://dequeuniversity.com/rules/axe/4.10/aria-roles?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_FOCUSABLE_CONTENT,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.frame_focusable_content.description",
             "issue.axe.frame_focusable_content.tip",
             "https://dequeuniversity.com/rules/axe/4.10/frame-focusable-content?application=axeAPI");

    // MEDIUM landmark warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_BANNER,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.axe.landmark_no_duplicate_banner.description",
             "issue.axe.landmark_no_duplicate_banner.tip",
             "https://dequeuniversity.com/rules/axe/4.10/landmark-no-duplicate-banner?application=axeAPI");

    // LOW warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_IDENTICAL_LINKS_SAME_PURPOSE,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.axe.identical_links_same_purpose.description",
             "issue.axe.identical_links_same_purpose.tip",
             "https://dequeuniversity.com/rules/axe/4.10/identical-links-same-purpose?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_AVOID_INLINE_SPACING,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.avoid_inline_spacing.description",
             "issue.axe.avoid_inline_spacing.tip",
             "https://dequeuniversity.com/rules/axe/4.10/avoid-inline-spacing?application=axeAPI");

    // LOW warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_PRESENTATION_ROLE_CONFLICT,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.axe.presentation_role_conflict.description",
             "issue.axe.presentation_role_conflict.tip",
             "https://dequeuniversity.com/rules/axe/4.10/presentation-role-conflict?application=axeAPI");

    // MEDIUM warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_HTML_XML_LANG_MISMATCH,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.axe.html_xml_lang_mismatch.description",
             "issue.axe.html_xml_lang_mismatch.tip",
             "https://dequeuniversity.com/rules/axe/4.10/html-xml-lang-mismatch?application=axeAPI");

    // HIGH warning. Separate from the mobile target size key, which is a MEDIUM ISSUE.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_TARGET_SIZE,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.target_size.description",
             "issue.axe.target_size.tip",
             "https://dequeuniversity.com/rules/axe/4.10/target-size?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_NESTED_INTERACTIVE,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.nested_interactive.description",
             "issue.axe.nested_interactive.tip",
             "https://dequeuniversity.com/rules/axe/4.10/nested-interactive?application=axeAPI");

    // MEDIUM warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_HEADING_ORDER,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.axe.heading_order.description",
             "issue.axe.heading_order.tip",
             "https://dequeuniversity.com/rules/axe/4.10/heading-order?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_BUTTON_NAME,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.button_name.description",
             "issue.axe.button_name.tip",
             "https://dequeuniversity.com/rules/axe/4.10/button-name?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_ALLOWED_ATTR,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.aria_allowed_attr.description",
             "issue.axe.aria_allowed_attr.tip",
             "https://dequeuniversity.com/rules/axe/4.10/aria-allowed-attr?application=axeAPI");

    // MEDIUM warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_FORM_FIELD_MULTIPLE_LABELS,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.axe.form_field_multiple_labels.description",
             "issue.axe.form_field_multiple_labels.tip",
             "https://dequeuniversity.com/rules/axe/4.10/form-field-multiple-labels?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_SVG_IMG_ALT,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.svg_img_alt.description",
             "issue.axe.svg_img_alt.tip",
             "https://dequeuniversity.com/rules/axe/4.10/svg-img-alt?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_INPUT_BUTTON_NAME,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.input_button_name.description",
             "issue.axe.input_button_name.tip",
             "https://dequeuniversity.com/rules/axe/4.10/input-button-name?application=axeAPI");

    // HIGH warning. The enhanced contrast variant below has the same defaults.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_COLOR_CONTRAST,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.color_contrast.description",
             "issue.axe.color_contrast.tip",
             "https://dequeuniversity.com/rules/axe/4.10/color-contrast?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_METER_NAME,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.aria_meter_name.description",
             "issue.axe.aria_meter_name.tip",
             "https://dequeuniversity.com/rules/axe/4.10/aria-meter-name?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_TITLE_UNIQUE,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.frame_title_unique.description",
             "issue.axe.frame_title_unique.tip",
             "https://dequeuniversity.com/rules/axe/4.10/frame-title-unique?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_SUMMARY_NAME,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.summary_name.description",
             "issue.axe.summary_name.tip",
             "https://dequeuniversity.com/rules/axe/4.10/summary-name?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_DOCUMENT_TITLE,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.document_title.description",
             "issue.axe.document_title.tip",
             "https://dequeuniversity.com/rules/axe/4.10/document-title?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_HIDDEN_FOCUS,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.aria_hidden_focus.description",
             "issue.axe.aria_hidden_focus.tip",
             "https://dequeuniversity.com/rules/axe/4.10/aria-hidden-focus?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_COLOR_CONTRAST_ENHANCED,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.color_contrast_enhanced.description",
             "issue.axe.color_contrast_enhanced.tip",
             "https://dequeuniversity.com/rules/axe/4.10/color-contrast-enhanced?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_TABINDEX,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.tabindex.description",
             "issue.axe.tabindex.tip",
             "https://dequeuniversity.com/rules/axe/4.10/tabindex?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TREEITEM_NAME,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.aria_treeitem_name.description",
             "issue.axe.aria_treeitem_name.tip",
             "https://dequeuniversity.com/rules/axe/4.10/aria-treeitem-name?application=axeAPI");

    // MEDIUM warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_SKIP_LINK,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.axe.skip_link.description",
             "issue.axe.skip_link.tip",
             "https://dequeuniversity.com/rules/axe/4.10/skip-link?application=axeAPI");

    // MEDIUM warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_SCOPE_ATTR_VALID,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.axe.scope_attr_valid.description",
             "issue.axe.scope_attr_valid.tip",
             "https://dequeuniversity.com/rules/axe/4.10/scope-attr-valid?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_VALID_LANG,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.valid_lang.description",
             "issue.axe.valid_lang.tip",
             "https://dequeuniversity.com/rules/axe/4.10/valid-lang?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_VALID_ATTR,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.aria_valid_attr.description",
             "issue.axe.aria_valid_attr.tip",
             "https://dequeuniversity.com/rules/axe/4.10/aria-valid-attr?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TOOLTIP_NAME,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.aria_tooltip_name.description",
             "issue.axe.aria_tooltip_name.tip",
             "https://dequeuniversity.com/rules/axe/4.10/aria-tooltip-name?application=axeAPI");

    // LOW warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_DEPRECATED_ROLE,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.axe.aria_deprecated_role.description",
             "issue.axe.aria_deprecated_role.tip",
             "https://dequeuniversity.com/rules/axe/4.10/aria-deprecated-role?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_LISTITEM,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.listitem.description",
             "issue.axe.listitem.tip",
             "https://dequeuniversity.com/rules/axe/4.10/listitem?application=axeAPI");

    // MEDIUM landmark warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_MAIN,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.axe.landmark_no_duplicate_main.description",
             "issue.axe.landmark_no_duplicate_main.tip",
             "https://dequeuniversity.com/rules/axe/4.10/landmark-no-duplicate-main?application=axeAPI");

    // LOW warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_IMAGE_REDUNDANT_ALT,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.axe.image_redundant_alt.description",
             "issue.axe.image_redundant_alt.tip",
             "https://dequeuniversity.com/rules/axe/4.10/image-redundant-alt?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_LIST,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.list.description",
             "issue.axe.list.tip",
             "https://dequeuniversity.com/rules/axe/4.10/list?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_HTML_HAS_LANG,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.html_has_lang.description",
             "issue.axe.html_has_lang.tip",
             "https://dequeuniversity.com/rules/axe/4.10/html-has-lang?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ROLE_IMG_ALT,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.role_img_alt.description",
             "issue.axe.role_img_alt.tip",
             "https://dequeuniversity.com/rules/axe/4.10/role-img-alt?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_OBJECT_ALT,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.object_alt.description",
             "issue.axe.object_alt.tip",
             "https://dequeuniversity.com/rules/axe/4.10/object-alt?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_VIDEO_CAPTION,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.video_caption.description",
             "issue.axe.video_caption.tip",
             "https://dequeuniversity.com/rules/axe/4.10/video-caption?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_IMAGE_ALT,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.image_alt.description",
             "issue.axe.image_alt.tip",
             "https://dequeuniversity.com/rules/axe/4.10/image-alt?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_REQUIRED_ATTR,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.aria_required_attr.description",
             "issue.axe.aria_required_attr.tip",
             "https://dequeuniversity.com/rules/axe/4.10/aria-required-attr?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ACCESSKEYS,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.accesskeys.description",
             "issue.axe.accesskeys.tip",
             "https://dequeuniversity.com/rules/axe/4.10/accesskeys?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_REQUIRED_CHILDREN,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.aria_required_children.description",
             "issue.axe.aria_required_children.tip",
             "https://dequeuniversity.com/rules/axe/4.10/aria-required-children?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_AREA_ALT,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.area_alt.description",
             "issue.axe.area_alt.tip",
             "https://dequeuniversity.com/rules/axe/4.10/area-alt?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_TH_HAS_DATA_CELLS,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.th_has_data_cells.description",
             "issue.axe.th_has_data_cells.tip",
             "https://dequeuniversity.com/rules/axe/4.10/th-has-data-cells?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_COMMAND_NAME,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.aria_command_name.description",
             "issue.axe.aria_command_name.tip",
             "https://dequeuniversity.com/rules/axe/4.10/aria-command-name?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_TD_HEADERS_ATTR,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.td_headers_attr.description",
             "issue.axe.td_headers_attr.tip",
             "https://dequeuniversity.com/rules/axe/4.10/td-headers-attr?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_DEFINITION_LIST,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.definition_list.description",
             "issue.axe.definition_list.tip",
             "https://dequeuniversity.com/rules/axe/4.10/definition-list?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_TESTED,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.frame_tested.description",
             "issue.axe.frame_tested.tip",
             "https://dequeuniversity.com/rules/axe/4.10/frame-tested?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_PROHIBITED_ATTR,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.aria_prohibited_attr.description",
             "issue.axe.aria_prohibited_attr.tip",
             "https://dequeuniversity.com/rules/axe/4.10/aria-prohibited-attr?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_SELECT_NAME,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.select_name.description",
             "issue.axe.select_name.tip",
             "https://dequeuniversity.com/rules/axe/4.10/select-name?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_SCROLLABLE_REGION_FOCUSABLE,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.scrollable_region_focusable.description",
             "issue.axe.scrollable_region_focusable.tip",
             "https://dequeuniversity.com/rules/axe/4.10/scrollable-region-focusable?application=axeAPI");

    // LOW warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_META_VIEWPORT_LARGE,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.axe.meta_viewport_large.description",
             "issue.axe.meta_viewport_large.tip",
             "https://dequeuniversity.com/rules/axe/4.10/meta-viewport-large?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_DUPLICATE_ID_ARIA,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.duplicate_id_aria.description",
             "issue.axe.duplicate_id_aria.tip",
             "https://dequeuniversity.com/rules/axe/4.10/duplicate-id-aria?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_AUTOCOMPLETE_VALID,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.autocomplete_valid.description",
             "issue.axe.autocomplete_valid.tip",
             "https://dequeuniversity.com/rules/axe/4.10/autocomplete-valid?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_LABEL,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.label.description",
             "issue.axe.label.tip",
             "https://dequeuniversity.com/rules/axe/4.10/label?application=axeAPI");

    // MEDIUM warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_REGION,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.axe.region.description",
             "issue.axe.region.tip",
             "https://dequeuniversity.com/rules/axe/4.10/region?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_BLINK,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.blink.description",
             "issue.axe.blink.tip",
             "https://dequeuniversity.com/rules/axe/4.10/blink?application=axeAPI");

    // LOW warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_EMPTY_TABLE_HEADER,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.axe.empty_table_header.description",
             "issue.axe.empty_table_header.tip",
             "https://dequeuniversity.com/rules/axe/4.10/empty-table-header?application=axeAPI");

    // MEDIUM landmark warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_UNIQUE,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.axe.landmark_unique.description",
             "issue.axe.landmark_unique.tip",
             "https://dequeuniversity.com/rules/axe/4.10/landmark-unique?application=axeAPI");

    // LOW warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_ALLOWED_ROLE,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.axe.aria_allowed_role.description",
             "issue.axe.aria_allowed_role.tip",
             "https://dequeuniversity.com/rules/axe/4.10/aria-allowed-role?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_DLITEM,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.dlitem.description",
             "issue.axe.dlitem.tip",
             "https://dequeuniversity.com/rules/axe/4.10/dlitem?application=axeAPI");

    // MEDIUM landmark warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_ONE_MAIN,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.axe.landmark_one_main.description",
             "issue.axe.landmark_one_main.tip",
             "https://dequeuniversity.com/rules/axe/4.10/landmark-one-main?application=axeAPI");

    // MEDIUM warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_NO_AUTOPLAY_AUDIO,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.axe.no_autoplay_audio.description",
             "issue.axe.no_autoplay_audio.tip",
             "https://dequeuniversity.com/rules/axe/4.10/no-autoplay-audio?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_LABEL_TITLE_ONLY,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.label_title_only.description",
             "issue.axe.label_title_only.tip",
             "https://dequeuniversity.com/rules/axe/4.10/label-title-only?application=axeAPI");

    // MEDIUM landmark warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_COMPLEMENTARY_IS_TOP_LEVEL,
             IssueType.WARNING, IssuePriority.MEDIUM,
             "issue.axe.landmark_complementary_is_top_level.description",
             "issue.axe.landmark_complementary_is_top_level.tip",
             "https://dequeuniversity.com/rules/axe/4.10/landmark-complementary-is-top-level?application=axeAPI");

    // LOW warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_META_REFRESH_NO_EXCEPTIONS,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.axe.meta_refresh_no_exceptions.description",
             "issue.axe.meta_refresh_no_exceptions.tip",
             "https://dequeuniversity.com/rules/axe/4.10/meta-refresh-no-exceptions?application=axeAPI");

    // HIGH warning.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TOGGLE_FIELD_NAME,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.aria_toggle_field_name.description",
             "issue.axe.aria_toggle_field_name.tip",
             "https://dequeuniversity.com/rules/axe/4.10/aria-toggle-field-name?application=axeAPI");

    // HIGH warning. The help address is stored as given and nothing here checks it.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TAB_NAME,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.aria_tab_name.description",
             "issue.axe.aria_tab_name.tip",
             "https://dequeuniversity.com/rules/axe/4.12/aria-tab-name?application=axeAPI");

    // Last accessibility entry, a HIGH warning. After it the five-argument form, with no help
    // address, is used again.
    register(SeoElementFilterKey.ACCESSIBILITY_RULE_LABEL_CONTENT_NAME_MISMATCH,
             IssueType.WARNING, IssuePriority.HIGH,
             "issue.axe.label_content_name_mismatch.description",
             "issue.axe.label_content_name_mismatch.tip",
             "https://dequeuniversity.com/rules/axe/4.14/label-content-name-mismatch?application=axeAPI");

    // --- Social ---
    register(SeoElementFilterKey.SOCIAL_OG_MISSING,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.social_og_missing.description",
             "issue.social_og_missing.tip");

    // The Open Graph entries mix LOW warnings, LOW ISSUEs and one LOW OPPORTUNITY. Every Open
    // Graph entry is LOW priority.
    register(SeoElementFilterKey.SOCIAL_OG_INCOMPLETE,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.social_og_incomplete.description",
             "issue.social_og_incomplete.tip");

    // LOW warning.
    register(SeoElementFilterKey.SOCIAL_OG_DUPLICATE_TITLE,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.social_og_duplicate_title.description",
             "issue.social_og_duplicate_title.tip");

    // LOW warning.
    register(SeoElementFilterKey.SOCIAL_OG_DUPLICATE_DESCRIPTION,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.social_og_duplicate_description.description",
             "issue.social_og_duplicate_description.tip");

    // LOW warning.
    register(SeoElementFilterKey.SOCIAL_OG_MULTIPLE,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.social_og_multiple.description",
             "issue.social_og_multiple.tip");

    // LOW warning.
    register(SeoElementFilterKey.SOCIAL_OG_NON_CANONICAL_URL,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.social_og_non_canonical_url.description",
             "issue.social_og_non_canonical_url.tip");

    // The image checks from here are LOW ISSUEs, except incorrect size, which is a warning.
    register(SeoElementFilterKey.SOCIAL_OG_IMAGE_NON_200,
             IssueType.ISSUE, IssuePriority.LOW,
             "issue.social_og_image_non_200.description",
             "issue.social_og_image_non_200.tip");

    // LOW ISSUE.
    register(SeoElementFilterKey.SOCIAL_OG_IMAGE_INVALID,
             IssueType.ISSUE, IssuePriority.LOW,
             "issue.social_og_image_invalid.description",
             "issue.social_og_image_invalid.tip");

    // LOW ISSUE.
    register(SeoElementFilterKey.SOCIAL_OG_IMAGE_RELATIVE,
             IssueType.ISSUE, IssuePriority.LOW,
             "issue.social_og_image_relative.description",
             "issue.social_og_image_relative.tip");

    // LOW ISSUE.
    register(SeoElementFilterKey.SOCIAL_OG_IMAGE_OVER_5MB,
             IssueType.ISSUE, IssuePriority.LOW,
             "issue.social_og_image_over_5mb.description",
             "issue.social_og_image_over_5mb.tip");

    // LOW warning.
    register(SeoElementFilterKey.SOCIAL_OG_IMAGE_INCORRECT_SIZE,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.social_og_image_incorrect_size.description",
             "issue.social_og_image_incorrect_size.tip");

    // Outside head is a LOW ISSUE here, unlike the HIGH outside-head checks in earlier groups.
    register(SeoElementFilterKey.SOCIAL_OG_OUTSIDE_HEAD,
             IssueType.ISSUE, IssuePriority.LOW,
             "issue.social_og_outside_head.description",
             "issue.social_og_outside_head.tip");

    // The X entries mirror the Open Graph ones, starting with a LOW OPPORTUNITY for missing tags.
    register(SeoElementFilterKey.SOCIAL_X_MISSING,
             IssueType.OPPORTUNITY, IssuePriority.LOW,
             "issue.social_x_missing.description",
             "issue.social_x_missing.tip");

    // LOW warning.
    register(SeoElementFilterKey.SOCIAL_X_INCOMPLETE,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.social_x_incomplete.description",
             "issue.social_x_incomplete.tip");

    // LOW warning.
    register(SeoElementFilterKey.SOCIAL_X_DUPLICATE_TITLE,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.social_x_duplicate_title.description",
             "issue.social_x_duplicate_title.tip");

    // LOW warning.
    register(SeoElementFilterKey.SOCIAL_X_DUPLICATE_DESCRIPTION,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.social_x_duplicate_description.description",
             "issue.social_x_duplicate_description.tip");

    // LOW warning.
    register(SeoElementFilterKey.SOCIAL_X_MULTIPLE,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.social_x_multiple.description",
             "issue.social_x_multiple.tip");

    // An ISSUE with no Open Graph counterpart in this table.
    register(SeoElementFilterKey.SOCIAL_X_USING_PROPERTY,
             IssueType.ISSUE, IssuePriority.LOW,
             "issue.social_x_using_property.description",
             "issue.social_x_using_property.tip");

    // LOW ISSUE.
    register(SeoElementFilterKey.SOCIAL_X_IMAGE_NON_200,
             IssueType.ISSUE, IssuePriority.LOW,
             "issue.social_x_image_non_200.description",
             "issue.social_x_image_non_200.tip");

    // LOW ISSUE.
    register(SeoElementFilterKey.SOCIAL_X_IMAGE_INVALID,
             IssueType.ISSUE, IssuePriority.LOW,
             "issue.social_x_image_invalid.description",
             "issue.social_x_image_invalid.tip");

    // LOW ISSUE.
    register(SeoElementFilterKey.SOCIAL_X_IMAGE_RELATIVE,
             IssueType.ISSUE, IssuePriority.LOW,
             "issue.social_x_image_relative.description",
             "issue.social_x_image_relative.tip");

    // LOW ISSUE.
    register(SeoElementFilterKey.SOCIAL_X_IMAGE_OVER_5MB,
             IssueType.ISSUE, IssuePriority.LOW,
             "issue.social_x_image_over_5mb.description",
             "issue.social_x_image_over_5mb.tip");

    // LOW warning, matching the Open Graph incorrect-size entry.
    register(SeoElementFilterKey.SOCIAL_X_IMAGE_INCORRECT_SIZE,
             IssueType.WARNING, IssuePriority.LOW,
             "issue.social_x_image_incorrect_size.description",
             "issue.social_x_image_incorrect_size.tip");

    // Last registration before allKeys is assigned.
    register(SeoElementFilterKey.SOCIAL_X_OUTSIDE_HEAD,
             IssueType.ISSUE, IssuePriority.LOW,
             "issue.social_x_outside_head.description",
             "issue.social_x_outside_head.tip");

    // Cache the registered key set
    allKeys     = Collections.unmodifiableSet(EnumSet.copyOf(definitions.keySet()));
  }

  /**
   * Returns an unmodifiable set of all registered SeoElementFilterKeys
   */
  public static Set<SeoElementFilterKey> getAllKeys()
  {
    // Returns the same set instance on every call. Any attempt to add or remove keys through it
    // throws UnsupportedOperationException. It iterates in enum declaration order.
    return allKeys;
  }

  /**
   * Checks if the given SeoElementFilterKey is registered
   */
  public static boolean containsKey(SeoElementFilterKey key)
  {
    // A null key gives false rather than an exception, because EnumSet.contains returns false for
    // null. Callers can use this before createIssue to avoid the failure that follows for an
    // unregistered key.
    return allKeys.contains(key);
  }

  /**
   * Checks whether the SEO element filter identified by the given key is enabled in the provided configuration.
   *
   * @param key the unique identifier for the SEO element filter to check
   * @param persistableState the configuration state, or {@code null}
   *
   * @return {@code true} if the SEO element filter is enabled or the persistable state is {@code null}; {@code false} if it is disabled
   */
  public static boolean isEnabled(SeoElementFilterKey key, SpiderConfigPersistableState persistableState)
  {
    // isReported is consulted only when a configuration exists; the short-circuit stops a null
    // state from being dereferenced. The check does not look at the table, so a key that was never
    // registered can still report enabled.
    if (persistableState == null || persistableState.getIssueOverridesConfig().isReported(key))
      return true;

    // Reached only when a configuration exists and it reports the key as not reported.
    return false;
  }

  /**
   * Creates a new instance of the Issue corresponding to the given SEO element filter key.
   *
   * @param issueId the id given to the created Issue
   * @param key the unique identifier for the SEO element filter
   * @param persistableState current persistable crawl configuration state (or null for default)
   *
   * @return the Issue associated with the given key
   */
  public static Issue createIssue(int issueId, SeoElementFilterKey key, SpiderConfigPersistableState persistableState)
  {
    // For a key that was never registered, get returns null and the chained create throws
    // NullPointerException, so check containsKey first when the key is not certain. Each call runs
    // the factory again and builds a new Issue with the given id.
    return definitions.get(key).create(issueId, persistableState);
  }

  // --- Helper methods for readable registration ---

  private static void register(
      SeoElementFilterKey key,
      IssueType issueType,
      IssuePriority priority,
      String descriptionKey,
      String tipKey,
      String helpUrl)
  {
    // The lambda captures the registration arguments and defers every configuration lookup until
    // create is called. The same factory can therefore yield different types, priorities and names
    // for different crawl configurations.
    definitions.put(key, (id, persistableState) ->
    {
      // With no configuration, the registered type is used as is. Otherwise an empty Optional from
      // getTypeOverride falls back to it. For example, a key registered as WARNING with an
      // override of ISSUE yields ISSUE, and with no override it stays WARNING.
      final IssueType type = persistableState == null
          ? issueType
          : persistableState.getIssueOverridesConfig()
              .getTypeOverride(key)
              .orElse(issueType);

      // Resolved separately from the type, so a configuration may override one without the other.
      // For example, overriding HIGH to LOW leaves the type as registered.
      final IssuePriority priorityVal = persistableState == null
          ? priority
          : persistableState.getIssueOverridesConfig()
              .getPriorityOverride(key)
              .orElse(priority);

      // Assigned exactly once in one of the two branches, which the final modifier enforces at
      // compile time.
      final String name;
      if (persistableState != null) {
        // describeFilter receives the configuration, so the suffix can reflect configured values
        // such as the limits the key names refer to.
        final String suffix = SeoElementFilters.describeFilter(key, persistableState);
        // For example, a tab whose localized name is A, with a suffix B, gives the name "A: B".
        name = key.getTab().getLocalizedName() + ": " + suffix;
      } else {
        // Without a configuration, the key's own localized name is used with no tab prefix, so the
        // name's shape differs between the two branches.
        name = key.getLocalizedName();
      }

      // Arguments follow Issue's constructor order, with tipKey before descriptionKey, the reverse
      // of register's parameter order; keep that order when changing either signature. helpUrl is
      // null for entries registered through the five-argument form.
      return new Issue(
          id,
          key,
          type,
          priorityVal,
          name,
          tipKey,
          descriptionKey,
          helpUrl);
    });
  }

  /**
   * Used by every entry that has no help address. It forwards to the six-argument form.
   */
  private static void register(
      SeoElementFilterKey key,
      IssueType issueType,
      IssuePriority priority,
      String descriptionKey,
      String tipKey)
  {
    // Passing null here means both overloads share one factory body, so a change to the lambda
    // affects every entry.
    register(key, issueType, priority, descriptionKey, tipKey, null);
  }

}

/*
 * Builds a fixed, read-only table that maps each supported SeoElementFilterKey to a small factory.
 * Each factory turns a project id and an optional spider configuration into a SeoIssue carrying a
 * preset issue type, priority, description key, tip key and, for some keys, a reference URL. The
 * static initializer fills the factories map through the register overloads, then freezes a copy
 * of its key set. Callers use getKeys or isRegistered to learn which keys exist, then call create,
 * which finds the key's factory and builds a fresh issue each time. All state is static; it is
 * written only during class initialization and only read afterwards.
 */
package uk.co.mivotor.seospider.O.a;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id2127871556;

/**
 * SEO Spider Issue Registry
 */
public final class SeoIssueRegistry
{

    /**
     * Holds one factory per key in an EnumMap, so lookups index by the enum ordinal and iteration
     * follows the declaration order of SeoElementFilterKey, not the order of registration. The
     * field is declared before the static block, so it already exists when the first register call
     * writes to it. Registering the same key twice would silently replace the first factory,
     * because put overwrites. A key that was never registered maps to nothing, and create fails
     * for it.
     */
    private static final Map<SeoElementFilterKey, IssueFactory> factories = new EnumMap<SeoElementFilterKey, IssueFactory>(SeoElementFilterKey.class);

    /**
     * Read-only copy of the factory map's key set, assigned once at the end of the static block.
     * Because it is a HashSet copy, its iteration order does not follow the enum order that the
     * map keeps. Any register call placed after that assignment would add a factory that create
     * can reach but that getKeys and isRegistered never report.
     */
    private static final Set<SeoElementFilterKey> keys;

    /**
     * Runs once, when the class is first initialized. The JVM's class-initialization guarantee
     * means every thread sees the finished map and key set, so the later unsynchronized reads in
     * create and isRegistered need no locking. Each call passes the static map explicitly,
     * followed by the issue type, the priority, the description key and the tip key, in that
     * order.
     */
    static
    {
        // The first two internal entries, the robots-blocked page and the blocked resource, are
        // WARNING with HIGH priority. They therefore rank as high as the hard failures below
        // without joining the ISSUE type. For example, create(3, RESPONSE_CODE_INTERNAL_BLOCKED,
        // null) yields an issue for project 3 typed WARNING, prioritised HIGH, with the
        // blockedbyrobots description and tip keys.
        register(factories, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.internal.blockedbyrobots.description",
                "issue.internal.blockedbyrobots.tip");

        register(factories, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED_RESOURCE, 
                IssueType.WARNING,
                Priority.HIGH, 
                "issue.internal.blockedresource.description",
                "issue.internal.blockedresource.tip");

        // No response is the first internal response-code entry typed ISSUE. It shares HIGH
        // priority with the redirect loop, client error and server error entries registered after
        // it in this run.
        register(factories, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_NO_RESPONSE, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.internal.noresponse.description",
                "issue.internal.noresponse.tip");

        // The three single-redirect kinds, HTTP 3xx, meta refresh and JavaScript, are all WARNING
        // with LOW priority. Only the chain and loop entries that follow raise the priority, to
        // MEDIUM and HIGH respectively.
        register(factories, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.internal.redirection_3xx.description",
                "issue.internal.redirection_3xx.tip");

        register(factories, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_META_REFRESH, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.internal.redirection_meta.description",
                "issue.internal.redirection_meta.tip");

        register(factories, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_JS, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.internal.redirection_js.description",
                "issue.internal.redirection_js.tip");

        // A redirect chain is the only MEDIUM entry among the internal response codes. It sits
        // between the LOW single redirects and the HIGH loop.
        register(factories, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECT_CHAIN, 
                IssueType.WARNING,
                Priority.MEDIUM, 
                "issue.internal.redirect_chain.description",
                "issue.internal.redirect_chain.tip");

        // Unlike a chain, a loop is typed ISSUE. The redirect family therefore spans WARNING/LOW,
        // WARNING/MEDIUM and ISSUE/HIGH, depending on which key the caller passes to create.
        register(factories, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECT_LOOP, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.internal.redirect_loop.description",
                "issue.internal.redirect_loop.tip");

        // Internal 4xx and 5xx responses are ISSUE/HIGH. The external client and server error
        // entries further down drop to WARNING/LOW, so the same status class is rated by whether
        // the key is the internal or the external one.
        register(factories, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_CLIENT_ERROR, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.internal.client_error.description",
                "issue.internal.client_error.tip");

        register(factories, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SERVER_ERROR, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.internal.server_error.description",
                "issue.internal.server_error.tip");

        // External response entries start here. The blocked external resource is MEDIUM, one step
        // above the other three external entries, which are all LOW.
        register(factories, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_BLOCKED_RESOURCE, 
                IssueType.WARNING,
                Priority.MEDIUM, 
                "issue.external.blockedresource.description",
                "issue.external.blockedresource.tip");
                
        // None of the four external entries is typed ISSUE; each is a WARNING. External failures
        // therefore never reach the top type that the matching internal failures get.
        register(factories, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_NO_RESPONSE, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.external.noresponse.description",
                "issue.external.noresponse.tip");

        register(factories, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_CLIENT_ERROR, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.external.client_error.description",
                "issue.external.client_error.tip");

        // External server errors have the same type and priority as the external client-error
        // entry, WARNING and LOW. Only their description and tip keys differ.
        register(factories, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_SERVER_ERROR, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.external.server_error.description",
                "issue.external.server_error.tip");

        // The security entries open with four ISSUE/HIGH checks: plain HTTP URLs, mixed content
        // and the two form cases. Every header and link check registered after them drops to
        // WARNING/LOW.
        register(factories, SeoElementFilterKey.SECURITY_HTTP, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.http_urls.description",
                "issue.http_urls.tip");

        register(factories, SeoElementFilterKey.SECURITY_MIXED_CONTENT, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.mixed_content.description",
                "issue.mixed_content.tip");

        // The two form keys differ only in their description and tip keys. Both produce
        // ISSUE/HIGH, so an insecure form target and a form on an HTTP page rank the same in the
        // created SeoIssue.
        register(factories, SeoElementFilterKey.SECURITY_FORM_URL_INSECURE, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.form_url_insecure.description",
                "issue.form_url_insecure.tip");
                
        register(factories, SeoElementFilterKey.SECURITY_FORM_ON_HTTP_PAGE, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.form_on_http_url.description",
                "issue.form_on_http_url.tip");

        // From this entry through the bad MIME type entry, all eight security keys are
        // WARNING/LOW. Only the description and tip keys passed to SeoIssue tell them apart.
        register(factories, SeoElementFilterKey.SECURITY_UNSAFE_CROSS_ORIGIN, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.unsafe_cross_origin_links.description",
                "issue.unsafe_cross_origin_links.tip");

        register(factories, SeoElementFilterKey.SECURITY_PROTOCOL_RELATIVE_URLS, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.protocol_relative_resource_links.description",
                "issue.protocol_relative_resource_links.tip");

        // Each missing security header has its own filter key and its own description and tip
        // pair. A new header check is only reported by isRegistered and getKeys once it has a
        // register call in this block.
        register(factories, SeoElementFilterKey.SECURITY_MISSING_HSTS_HEADER, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.missing_hsts_header.description",
                "issue.missing_hsts_header.tip");

        register(factories, SeoElementFilterKey.SECURITY_MISSING_CSP_HEADER, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.missing_csp_header.description",
                "issue.missing_csp_header.tip");

        // This filter key is paired with the x_content_type_options description and tip keys. The
        // text attached to the issue comes from those strings, whatever the constant's name
        // suggests.
        register(factories, SeoElementFilterKey.SECURITY_MISSING_CONTENT_TYPE_HEADER, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.missing_x_content_type_options_header.description",
                "issue.missing_x_content_type_options_header.tip");

        register(factories, SeoElementFilterKey.SECURITY_MISSING_FRAME_HEADER, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.missing_x_frames_options_header.description",
                "issue.missing_x_frames_options_header.tip");

        register(factories, SeoElementFilterKey.SECURITY_MISSING_SECURE_REFERRER_POLICY, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.missing_secure_referrer_policy_header.description",
                "issue.missing_secure_referrer_policy_header.tip");

        register(factories, SeoElementFilterKey.SECURITY_BAD_MIME_TYPE, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.bad_content_type.description",
                "issue.bad_content_type.tip");

        // Every entry in this run of URL keys has LOW priority. Only the type varies: OPPORTUNITY
        // for underscores and over-length, ISSUE for multiple slashes and spaces, and WARNING for
        // the rest.
        register(factories, SeoElementFilterKey.URL_NON_ASCII_CHARACTERS, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.non_ascii_characters.description",
                "issue.non_ascii_characters.tip");

        // Underscores are one of just two OPPORTUNITY entries in this run of URL keys. The other
        // is the over-length check that closes the run.
        register(factories, SeoElementFilterKey.URL_UNDERSCORES, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.underscores.description",
                "issue.underscores.tip");

        register(factories, SeoElementFilterKey.URL_UPPERCASE, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.uppercase.description",
                "issue.uppercase.tip");

        // Multiple slashes and contained spaces are the ISSUE entries of this URL run, yet both
        // keep LOW priority. This shows that type and priority are chosen independently for each
        // key.
        register(factories, SeoElementFilterKey.URL_MULTIPLE_SLASHES, 
                IssueType.ISSUE,
                Priority.LOW, 
                "issue.multiple_slashes.description",
                "issue.multiple_slashes.tip");
                
        register(factories, SeoElementFilterKey.URL_REPETITIVE_PATH, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.repetitive_path.description",
                "issue.repetitive_path.tip");
                
        register(factories, SeoElementFilterKey.URL_CONTAINS_SPACE, 
                IssueType.ISSUE,
                Priority.LOW, 
                "issue.contains_space.description",
                "issue.contains_space.tip");

        // Internal search URLs and query parameters are both WARNING/LOW, the same rating as the
        // uppercase and repetitive-path entries before them.
        register(factories, SeoElementFilterKey.URL_INTERNAL_SEARCH_URL, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.internal_search.description",
                "issue.internal_search.tip");

        register(factories, SeoElementFilterKey.URL_PARAMETERS, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.parameters.description",
                "issue.parameters.tip");

        // Like every key, this one gets its label at create time. With non-null data the label is
        // the key's id185793919().id1986286646() text, then ": ", then whatever
        // id2127871556.id1986286646 returns for this key and that data. With null data the label
        // is just the key's id1986286646() text.
        register(factories, SeoElementFilterKey.URL_OVER_X_CHARACTERS, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.over_x_chars.description",
                "issue.over_x_chars.tip");

        // The title entries start with a missing title at ISSUE/HIGH. The duplicate,
        // character-length and pixel-width checks that follow are all OPPORTUNITY/MEDIUM.
        register(factories, SeoElementFilterKey.TITLE_MISSING, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.missing_title.description",
                "issue.missing_title.tip");

        // Duplicate titles share OPPORTUNITY/MEDIUM with the length checks. A key for a duplicate
        // and a key for an over-long title therefore yield issues with the same type and priority
        // but different description and tip keys.
        register(factories, SeoElementFilterKey.TITLE_DUPLICATE, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.duplicate_title.description",
                "issue.duplicate_title.tip");

        register(factories, SeoElementFilterKey.TITLE_OVER_X_CHARACTERS, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.long_title.description",
                "issue.long_title.tip");

        register(factories, SeoElementFilterKey.TITLE_BELOW_X_CHARACTERS, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.short_title.description",
                "issue.short_title.tip");

        // The pixel-width checks use keys separate from the character-count checks. A title can
        // therefore produce both an over-characters and an over-pixels issue, each built by its
        // own factory.
        register(factories, SeoElementFilterKey.TITLE_OVER_X_PIXELS, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.long_title_pixel.description",
                "issue.long_title_pixel.tip");

        register(factories, SeoElementFilterKey.TITLE_BELOW_X_PIXELS, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.short_title_pixel.description",
                "issue.short_title_pixel.tip");

        // A title matching the H1 is the only LOW entry among the title keys, and it is typed
        // OPPORTUNITY.
        register(factories, SeoElementFilterKey.TITLE_SAME_AS_H1, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.title_same_as_h1.description",
                "issue.title_same_as_h1.tip");
                
        // Multiple titles and a title outside the head return to ISSUE/HIGH, matching the
        // missing-title rating rather than that of the length checks.
        register(factories, SeoElementFilterKey.TITLE_MULTIPLE, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.multiple_titles.description",
                "issue.multiple_titles.tip");

        register(factories, SeoElementFilterKey.TITLE_OUTSIDE_HEAD, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.title_outside_head.description",
                "issue.title_outside_head.tip");
                
        // The meta description entries follow the same order as the title entries but are rated
        // lower: a missing description is OPPORTUNITY/LOW, whereas a missing title is ISSUE/HIGH.
        register(factories, SeoElementFilterKey.META_DESCRIPTON_MISSING, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.missing_description.description",
                "issue.missing_description.tip");

        register(factories, SeoElementFilterKey.META_DESCRIPTON_DUPLICATE, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.duplicate_description.description",
                "issue.duplicate_description.tip");

        // The six description entries from missing through below-pixels are all OPPORTUNITY/LOW.
        // Only their description and tip keys separate them in the created SeoIssue.
        register(factories, SeoElementFilterKey.META_DESCRIPTON_OVER_X_CHARACTERS, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.long_description.description",
                "issue.long_description.tip");

        register(factories, SeoElementFilterKey.META_DESCRIPTON_BELOW_X_CHARACTERS, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.short_description.description",
                "issue.short_description.tip");

        register(factories, SeoElementFilterKey.META_DESCRIPTON_OVER_X_PIXELS, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.long_description_pixels.description",
                "issue.long_description_pixels.tip");

        register(factories, SeoElementFilterKey.META_DESCRIPTON_BELOW_X_PIXELS, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.short_description_pixels.description",
                "issue.short_description_pixels.tip");

        // Multiple descriptions and a description outside the head are ISSUE/MEDIUM. That is one
        // priority step below the matching title entries, which are ISSUE/HIGH.
        register(factories, SeoElementFilterKey.META_DESCRIPTON_MULTIPLE, 
                IssueType.ISSUE,
                Priority.MEDIUM, 
                "issue.multiple_descriptions.description",
                "issue.multiple_descriptions.tip");

        register(factories, SeoElementFilterKey.META_DESCRIPTION_OUTSIDE_HEAD, 
                IssueType.ISSUE,
                Priority.MEDIUM, 
                "issue.meta_description_outside_head.description",
                "issue.meta_description_outside_head.tip");

        // A missing H1 is ISSUE/MEDIUM. That is below a missing title at ISSUE/HIGH and above a
        // missing H2, which is only WARNING/LOW.
        register(factories, SeoElementFilterKey.H1_MISSING, 
                IssueType.ISSUE,
                Priority.MEDIUM, 
                "issue.missing_h1.description",
                "issue.missing_h1.tip");
                
        register(factories, SeoElementFilterKey.H1_DUPLICATE, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.duplicate_h1.description",
                "issue.duplicate_h1.tip");

        register(factories, SeoElementFilterKey.H1_OVER_X_CHARACTERS, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.long_h1.description",
                "issue.long_h1.tip");

        // Multiple H1s are WARNING/MEDIUM. For comparison, multiple titles are ISSUE/HIGH and
        // multiple H2s are WARNING/LOW.
        register(factories, SeoElementFilterKey.H1_MULTIPLE, 
                IssueType.WARNING,
                Priority.MEDIUM, 
                "issue.multiple_h1.description",
                "issue.multiple_h1.tip");

        // Alt text inside an H1 and out-of-sequence headings are both WARNING/LOW. The
        // non-sequential check is registered separately for H1 and for H2, each with its own key
        // and its own description and tip pair.
        register(factories, SeoElementFilterKey.H1_ALT_TEXT_IN_H1, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.alt_text_in_h1.description",
                "issue.alt_text_in_h1.tip");

        register(factories, SeoElementFilterKey.H1_NON_SEQUENTIAL, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.h1_non_sequential.description",
                "issue.h1_non_sequential.tip");

        // Every H2 entry has LOW priority. Duplicates and over-length are OPPORTUNITY, the rest
        // are WARNING, and no H2 entry is typed ISSUE.
        register(factories, SeoElementFilterKey.H2_MISSING, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.missing_h2.description",
                "issue.missing_h2.tip");

        register(factories, SeoElementFilterKey.H2_DUPLICATE, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.duplicate_h2.description",
                "issue.duplicate_h2.tip");

        register(factories, SeoElementFilterKey.H2_OVER_X_CHARACTERS, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.long_h2.description",
                "issue.long_h2.tip");

        register(factories, SeoElementFilterKey.H2_MULTIPLE, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.multiple_h2.description",
                "issue.multiple_h2.tip");

        register(factories, SeoElementFilterKey.H2_NON_SEQUENTIAL, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.h2_non_sequential.description",
                "issue.h2_non_sequential.tip");
                
        // Exact duplicate content is ISSUE/HIGH. The near-duplicate and cosine similarity keys
        // drop to WARNING/MEDIUM, so the exact-match key outranks both similarity-based keys.
        register(factories, SeoElementFilterKey.CONTENT_DUPLICATES, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.exact_duplicates.description",
                "issue.exact_duplicates.tip");

        register(factories, SeoElementFilterKey.CONTENT_NEAR_DUPLICATES, 
                IssueType.WARNING,
                Priority.MEDIUM, 
                "issue.near_duplicates.description",
                "issue.near_duplicates.tip");
                
        // The cosine similarity key is paired with the semantically_similar description and tip
        // keys, so the issue's text comes from that pair.
        register(factories, SeoElementFilterKey.CONTENT_COSINE_SIMILARITY, 
                IssueType.WARNING,
                Priority.MEDIUM, 
                "issue.semantically_similar.description",
                "issue.semantically_similar.tip");
                
        register(factories, SeoElementFilterKey.CONTENT_LOW_RELEVANCE, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.low_relevance.description",
                "issue.low_relevance.tip");
                
        // Low content pages are OPPORTUNITY/MEDIUM, the only OPPORTUNITY in this run of content
        // keys that is not LOW.
        register(factories, SeoElementFilterKey.CONTENT_LOW_CONTENT_PAGES, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.low_content.description",
                "issue.low_content.tip");

        // Spelling and grammar errors are both ISSUE/MEDIUM and differ only in their description
        // and tip keys.
        register(factories, SeoElementFilterKey.CONTENT_LANGUAGE_ERRORS_MISSPELT, 
                IssueType.ISSUE,
                Priority.MEDIUM, 
                "issue.spelling_errors.description",
                "issue.spelling_errors.tip");

        register(factories, SeoElementFilterKey.CONTENT_LANGUAGE_ERRORS_GRAMMAR, 
                IssueType.ISSUE,
                Priority.MEDIUM, 
                "issue.grammar_errors.description",
                "issue.grammar_errors.tip");

        // Both readability levels, difficult and very difficult, are OPPORTUNITY/LOW. The harder
        // level is not rated higher, so type and priority alone cannot tell them apart.
        register(factories, SeoElementFilterKey.CONTENT_READABILITY_DIFFICULT, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.readability_difficult.description",
                "issue.readability_difficult.tip");
                
        register(factories, SeoElementFilterKey.CONTENT_READABILITY_VERY_DIFFICULT, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.readability_very_difficult.description",
                "issue.readability_very_difficult.tip");

        // Lorem ipsum placeholder text and soft 404 pages are WARNING with HIGH priority. They are
        // the only HIGH warnings among the content keys.
        register(factories, SeoElementFilterKey.CONTENT_LOREM_IPSUM_PLACEHOLDER, 
                IssueType.WARNING,
                Priority.HIGH, 
                "issue.lorem_ipsum.description",
                "issue.lorem_ipsum.tip");

        register(factories, SeoElementFilterKey.CONTENT_SOFT_404_PAGES, 
                IssueType.WARNING,
                Priority.HIGH, 
                "issue.soft_404_pages.description",
                "issue.soft_404_pages.tip");
                
        // Over-size images are OPPORTUNITY/MEDIUM, the only MEDIUM entry among the image keys;
        // every other image entry is LOW.
        register(factories, SeoElementFilterKey.IMAGES_OVER_X_KB, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.images.too.large.description",
                "issue.images.too.large.tip");
                
        // Missing alt text and a missing alt attribute are separate keys, both ISSUE/LOW. The two
        // cases therefore produce distinct issues with the same rating.
        register(factories, SeoElementFilterKey.IMAGES_MISSING_ALT_TEXT, 
                IssueType.ISSUE,
                Priority.LOW, 
                "issue.images.missing.alt.text.description",
                "issue.images.missing.alt.text.tip");

        register(factories, SeoElementFilterKey.IMAGES_MISSING_ALT_ATTRIBUTE, 
                IssueType.ISSUE,
                Priority.LOW, 
                "issue.images.missing.alt.attribute.description",
                "issue.images.missing.alt.attribute.tip");

        register(factories, SeoElementFilterKey.IMAGES_ALT_TEXT_OVER_X_CHARACTERS, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.images.alt.text.too.large.description",
                "issue.images.alt.text.too.large.tip");

        // Background images are the only image entry typed WARNING. The size-attribute and
        // incorrectly-sized entries after it return to OPPORTUNITY/LOW.
        register(factories, SeoElementFilterKey.IMAGES_BACKGROUND_IMAGES, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.images.background_images.description",
                "issue.images.background_images.tip");

        register(factories, SeoElementFilterKey.IMAGES_MISSING_SIZE_ATTRIBUTES, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.images.missing_explicit_dimens.description",
                "issue.images.missing_explicit_dimens.tip");

        register(factories, SeoElementFilterKey.IMAGES_INCORRECTLY_SIZED_IMAGES, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.images.incorrectly_sized_images.description",
                "issue.images.incorrectly_sized_images.tip");

        // A canonicalised URL is WARNING with HIGH priority. The conflicting, non-indexable,
        // invalid-attribute, fragment and outside-head canonical entries below are ISSUE/HIGH
        // instead.
        register(factories, SeoElementFilterKey.CANONICALS_CANONICALISED, 
                IssueType.WARNING,
                Priority.HIGH, 
                "issue.canonicalised.description",
                "issue.canonicalised.tip");

        // Missing and unlinked canonicals are both WARNING/MEDIUM, the middle rating among the
        // canonical keys.
        register(factories, SeoElementFilterKey.CANONICALS_MISSING, 
                IssueType.WARNING,
                Priority.MEDIUM, 
                "issue.missing_canonical.description",
                "issue.missing_canonical.tip");

        // Plain multiple canonicals are WARNING/LOW, while the conflicting variant registered next
        // is ISSUE/HIGH. The two keys are rated at opposite ends despite their similar names.
        register(factories, SeoElementFilterKey.CANONICALS_MULTIPLE, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.multiple_canonical.description",
                "issue.multiple_canonical.tip");

        register(factories, SeoElementFilterKey.CANONICALS_MULTIPLE_CONFLICTING, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.multiple_conflicting_canonical.description",
                "issue.multiple_conflicting_canonical.tip");

        register(factories, SeoElementFilterKey.CANONICALS_NON_INDEXABLE_CANONICAL, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.non_indexable_canonical.description",
                "issue.non_indexable_canonical.tip");

        // A relative canonical is WARNING/LOW, matching plain multiple canonicals rather than the
        // invalid-attribute or fragment entries.
        register(factories, SeoElementFilterKey.CANONICALS_CANONICAL_IS_RELATIVE, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.canonical_is_relative.description",
                "issue.canonical_is_relative.tip");

        register(factories, SeoElementFilterKey.CANONICALS_UNLINKED, 
                IssueType.WARNING,
                Priority.MEDIUM, 
                "issue.canonical_unlinked.description",
                "issue.canonical_unlinked.tip");

        register(factories, SeoElementFilterKey.CANONICALS_INVALID_ATTRIBUTES, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.canonical_invalid_attributes.description",
                "issue.canonical_invalid_attributes.tip");

        // Canonicals containing a fragment URL and canonicals outside the head are both
        // ISSUE/HIGH, the same as invalid canonical attributes.
        register(factories, SeoElementFilterKey.CANONICALS_CONTAINS_FRAGMENT_URL, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.canonical_contains_fragment.description",
                "issue.canonical_contains_fragment.tip");

        register(factories, SeoElementFilterKey.CANONICALS_OUTSIDE_HEAD, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.canonical_outside_head.description",
                "issue.canonical_outside_head.tip");
                
        // The pagination entries are rated as follows. The first two are ISSUE/HIGH. Unlinked
        // pagination URLs are ISSUE/MEDIUM. Non-indexable pagination is WARNING/HIGH. The
        // multiple, loop and sequence-error entries are ISSUE/LOW.
        register(factories, SeoElementFilterKey.PAGINATION_PAGINATION_NOT_IN_ANCHOR, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.pagination_url_not_in_anchor.description",
                "issue.pagination_url_not_in_anchor.tip");
                
        register(factories, SeoElementFilterKey.PAGINATION_NON_200_PAGINATION_URLS, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.non_200_pagination_url.description",
                "issue.non_200_pagination_url.tip");

        register(factories, SeoElementFilterKey.PAGINATION_UNLINKED_PAGINATION_URLS, 
                IssueType.ISSUE,
                Priority.MEDIUM, 
                "issue.unlinked_pagination_url.description",
                "issue.unlinked_pagination_url.tip");

        // Non-indexable pagination is the only WARNING among the pagination keys, yet it keeps
        // HIGH priority.
        register(factories, SeoElementFilterKey.PAGINATION_NON_INDEXABLE, 
                IssueType.WARNING,
                Priority.HIGH, 
                "issue.non_indexable_pagination.description",
                "issue.non_indexable_pagination.tip");

        // The last three pagination entries are typed ISSUE but have LOW priority. Type and
        // priority are not tied together.
        register(factories, SeoElementFilterKey.PAGINATION_MULTIPLE_PAGINATION_URLS, 
                IssueType.ISSUE,
                Priority.LOW, 
                "issue.multiple_pagination_urls.description",
                "issue.multiple_pagination_urls.tip");
                
        register(factories, SeoElementFilterKey.PAGINATION_PAGINATION_LOOP, 
                IssueType.ISSUE,
                Priority.LOW, 
                "issue.pagination_loop.description",
                "issue.pagination_loop.tip");
                
        register(factories, SeoElementFilterKey.PAGINATION_SEQUENCE_ERROR, 
                IssueType.ISSUE,
                Priority.LOW, 
                "issue.pagination_sequence_error.description",
                "issue.pagination_sequence_error.tip");
                
        // Noindex, nofollow and none are WARNING/HIGH. The directives from nosnippet through
        // notranslate that follow are WARNING/LOW.
        register(factories, SeoElementFilterKey.DIRECTIVES_NOINDEX, 
                IssueType.WARNING,
                Priority.HIGH, 
                "issue.directives_noindex.description",
                "issue.directives_noindex.tip");

        register(factories, SeoElementFilterKey.DIRECTIVES_NOFOLLOW, 
                IssueType.WARNING,
                Priority.HIGH, 
                "issue.directives_nofollow.description",
                "issue.directives_nofollow.tip");

        register(factories, SeoElementFilterKey.DIRECTIVES_NONE, 
                IssueType.WARNING,
                Priority.HIGH, 
                "issue.directives_none.description",
                "issue.directives_none.tip");

        register(factories, SeoElementFilterKey.DIRECTIVES_NOSNIPPET, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.directives_nosnippet.description",
                "issue.directives_nosnippet.tip");

        // The NOODP and NOYDIR constants are paired with the no_odp and no_ydir description and
        // tip strings. These strings reach SeoIssue exactly as written, separately from the
        // constant names.
        register(factories, SeoElementFilterKey.DIRECTIVES_NOODP, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.directives_no_odp.description",
                "issue.directives_no_odp.tip");

        register(factories, SeoElementFilterKey.DIRECTIVES_NOYDIR, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.directives_no_ydir.description",
                "issue.directives_no_ydir.tip");

        register(factories, SeoElementFilterKey.DIRECTIVES_NOIMAGEINDEX, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.directives_no_image_index.description",
                "issue.directives_no_image_index.tip");

        register(factories, SeoElementFilterKey.DIRECTIVES_NOTRANSLATE, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.directives_no_translate.description",
                "issue.directives_no_translate.tip");

        // Unavailable-after is the only MEDIUM directive entry, sitting between the HIGH indexing
        // directives and the LOW snippet and translation ones.
        register(factories, SeoElementFilterKey.DIRECTIVES_UNAVAILABLE_AFTER, 
                IssueType.WARNING,
                Priority.MEDIUM, 
                "issue.directives_unavailable_after.description",
                "issue.directives_unavailable_after.tip");
                
        // Directives outside the head are the only ISSUE among the directive keys. All the other
        // directive entries are WARNING.
        register(factories, SeoElementFilterKey.DIRECTIVES_OUTSIDE_HEAD, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.directives.outside_head.description",
                "issue.directives.outside_head.tip"); 
                
        // Most hreflang entries are ISSUE/HIGH, starting with non-200 hreflang URLs. The
        // exceptions are unlinked hreflang URLs at ISSUE/MEDIUM and the self-reference and
        // x-default entries at WARNING/LOW.
        register(factories, SeoElementFilterKey.HREFLANG_NON_200_HREFLANG_URLS, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.hreflang_non_200.description",
                "issue.hreflang_non_200.tip");

        register(factories, SeoElementFilterKey.HREFLANG_UNLINKED_HREFLANG_URLS, 
                IssueType.ISSUE,
                Priority.MEDIUM, 
                "issue.hreflang_unlinked.description",
                "issue.hreflang_unlinked.tip");

        // Missing, inconsistent-language, non-canonical and noindex return links each have their
        // own key and factory, and all four are ISSUE/HIGH.
        register(factories, SeoElementFilterKey.HREFLANG_MISSING_RETURN_LINKS, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.hreflang_missing_return_link.description",
                "issue.hreflang_missing_return_link.tip");

        register(factories, SeoElementFilterKey.HREFLANG_INCONSISTENT_LANGUAGE_RETURN_LINKS, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.hreflang_inconsistent_lang_region_confirmation_links.description",
                "issue.hreflang_inconsistent_lang_region_confirmation_links.tip");

        register(factories, SeoElementFilterKey.HREFLANG_NON_CANONICAL_RETURN_LINKS, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.hreflang_non_canonical_return.description",
                "issue.hreflang_non_canonical_return.tip");

        register(factories, SeoElementFilterKey.HREFLANG_NO_INDEX_RETURN_LINKS, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.hreflang_noindex_return.description",
                "issue.hreflang_noindex_return.tip");

        // Incorrect language codes and multiple entries share the ISSUE/HIGH rating. The created
        // issues differ only in their description and tip keys.
        register(factories, SeoElementFilterKey.HREFLANG_INCORRECT_LANGUAGE_CODES, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.hreflang_wrong_code.description",
                "issue.hreflang_wrong_code.tip");

        register(factories, SeoElementFilterKey.HREFLANG_MULTIPLE_ENTRIES, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.hreflang_multiple_entries.description",
                "issue.hreflang_multiple_entries.tip");

        // Missing self reference and missing x-default are the only WARNING entries among the
        // hreflang keys, and both are LOW.
        register(factories, SeoElementFilterKey.HREFLANG_MISSING_SELF_REFERENCE, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.hreflang_missing_self_ref.description",
                "issue.hreflang_missing_self_ref.tip");

        // Not using the canonical is ISSUE/HIGH, the same as the return-link checks above it.
        register(factories, SeoElementFilterKey.HREFLANG_NOT_USING_CANONICAL, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.hreflang_not_using_canonical.description",
                "issue.hreflang_not_using_canonical.tip");

        register(factories, SeoElementFilterKey.HREFLANG_MISSING_XDEFAULT, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.hreflang_missing_x_default.description",
                "issue.hreflang_missing_x_default.tip");
                
        // Every key named as being outside the head is typed ISSUE. Title, canonical, directives
        // and hreflang are HIGH, while the meta description variant is MEDIUM.
        register(factories, SeoElementFilterKey.HREFLANG_OUTSIDE_HEAD, 
                IssueType.ISSUE, 
                Priority.HIGH, 
                "issue.hreflang_outside_head.description",
                "issue.hreflang_outside_head.tip");

        // Pages with blocked resources are WARNING/HIGH, the only HIGH warning among the
        // JavaScript keys.
        register(factories, SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_BLOCKED_RESOURCES, 
                IssueType.WARNING,
                Priority.HIGH, 
                "issue.pages_with_blocked_resources.description",
                "issue.pages_with_blocked_resources.tip");
                
        // JavaScript links and JavaScript content are both WARNING/MEDIUM.
        register(factories, SeoElementFilterKey.JAVASCRIPT_CONTAINS_JS_LINKS, 
                IssueType.WARNING,
                Priority.MEDIUM, 
                "issue.contains_javascript_links.description",
                "issue.contains_javascript_links.tip");

        register(factories, SeoElementFilterKey.JAVASCRIPT_CONTAINS_JS_CONTENT, 
                IssueType.WARNING,
                Priority.MEDIUM, 
                "issue.contains_javascript_content.description",
                "issue.contains_javascript_content.tip");

        // Noindex found only in the original HTML is ISSUE/MEDIUM, whereas nofollow found only in
        // the original HTML is ISSUE/HIGH. The two parallel checks are not rated alike.
        register(factories, SeoElementFilterKey.JAVASCRIPT_NO_INDEX_ONLY_IN_HTML, 
                IssueType.ISSUE,
                Priority.MEDIUM, 
                "issue.noindex_only_in_original_html.description",
                "issue.noindex_only_in_original_html.tip");

        register(factories, SeoElementFilterKey.JAVASCRIPT_NO_FOLLOW_ONLY_IN_HTML, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.nofollow_only_in_original_html.description",
                "issue.nofollow_only_in_original_html.tip");

        // A canonical only in the rendered HTML is WARNING/LOW, while a mismatch between the two
        // canonicals is ISSUE/HIGH.
        register(factories, SeoElementFilterKey.JAVASCRIPT_CANONICAL_JS_ONLY, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.canonical_only_in_rendered_html.description",
                "issue.canonical_only_in_rendered_html.tip");

        register(factories, SeoElementFilterKey.JAVASCRIPT_CANONICAL_MISMATCH, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.canonical_mismatch.description",
                "issue.canonical_mismatch.tip");

        // Title, meta description and H1 each have a rendered-only key and an
        // updated-by-JavaScript key. All six entries are WARNING/MEDIUM.
        register(factories, SeoElementFilterKey.JAVASCRIPT_TITLE_JS_ONLY, 
                IssueType.WARNING,
                Priority.MEDIUM, 
                "issue.page_title_only_in_rendered_html.description",
                "issue.page_title_only_in_rendered_html.tip");

        register(factories, SeoElementFilterKey.JAVASCRIPT_TITLE_JS_UPDATED, 
                IssueType.WARNING,
                Priority.MEDIUM, 
                "issue.page_title_updated_by_javascript.description",
                "issue.page_title_updated_by_javascript.tip");

        register(factories, SeoElementFilterKey.JAVASCRIPT_METADESCRIPTION_JS_ONLY, 
                IssueType.WARNING,
                Priority.MEDIUM, 
                "issue.meta_description_only_in_rendered_html.description",
                "issue.meta_description_only_in_rendered_html.tip");

        register(factories, SeoElementFilterKey.JAVASCRIPT_METADESCRIPTION_JS_UPDATED, 
                IssueType.WARNING,
                Priority.MEDIUM, 
                "issue.meta_description_updated_by_javascript.description",
                "issue.meta_description_updated_by_javascript.tip");

        register(factories, SeoElementFilterKey.JAVASCRIPT_H1_JS_ONLY, 
                IssueType.WARNING,
                Priority.MEDIUM, 
                "issue.h1_only_in_rendered_html.description",
                "issue.h1_only_in_rendered_html.tip");

        register(factories, SeoElementFilterKey.JAVASCRIPT_H1_JS_UPDATED, 
                IssueType.WARNING,
                Priority.MEDIUM, 
                "issue.h1_updated_by_javascript.description",
                "issue.h1_updated_by_javascript.tip");

        // The two old AJAX crawling scheme keys, one for URLs and one for the meta fragment tag,
        // are both ISSUE/MEDIUM.
        register(factories, SeoElementFilterKey.JAVASCRIPT_OLD_AJAX_CRAWLING_SCHEME, 
                IssueType.ISSUE,
                Priority.MEDIUM, 
                "issue.uses_old_ajax_crawling_scheme_urls.description",
                "issue.uses_old_ajax_crawling_scheme_urls.tip");

        register(factories, SeoElementFilterKey.JAVASCRIPT_OLD_AJAX_CRAWLING_META_FRAGMENT_TAG, 
                IssueType.ISSUE,
                Priority.MEDIUM, 
                "issue.uses_old_ajax_crawling_scheme_meta_fragment_tag.description",
                "issue.uses_old_ajax_crawling_scheme_meta_fragment_tag.tip");

        // Every AMP entry from here through other validation errors has HIGH priority. All are
        // ISSUE except the indexable AMP entry, which is WARNING. MISSING_NON_AMP_RETURN_LINK is
        // registered in this run even though its name lacks the AMP_ prefix.
        register(factories, SeoElementFilterKey.AMP_NON_200, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.amp_non_200_response.description",
                "issue.amp_non_200_response.tip");

        register(factories, SeoElementFilterKey.MISSING_NON_AMP_RETURN_LINK, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.missing_non_amp_return_link.description",
                "issue.missing_non_amp_return_link.tip");

        register(factories, SeoElementFilterKey.AMP_MISSING_CANONICAL_TO_NON_AMP, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.missing_canonical_to_non_amp.description",
                "issue.missing_canonical_to_non_amp.tip");

        register(factories, SeoElementFilterKey.AMP_NON_INDEXABLE_CANONICAL, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.amp_non_indexable_canonical.description",
                "issue.amp_non_indexable_canonical.tip");

        // Indexable AMP is the only WARNING in the AMP run, yet it keeps the HIGH priority shared
        // by all its neighbours.
        register(factories, SeoElementFilterKey.AMP_INDEXABLE, 
                IssueType.WARNING,
                Priority.HIGH, 
                "issue.amp_indexable.description",
                "issue.amp_indexable.tip");

        // Each entry from the missing amp tag through other validation errors is ISSUE/HIGH. Only
        // their description and tip keys separate the created issues.
        register(factories, SeoElementFilterKey.AMP_MISSING_AMP_TAG, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.missing_html_amp_tag.description",
                "issue.missing_html_amp_tag.tip");

        register(factories, SeoElementFilterKey.AMP_MISSING_DOCTYPE, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.missing_invalid_doctype_html_tag.description",
                "issue.missing_invalid_doctype_html_tag.tip");

        // These AMP head and body keys are separate constants from VALIDATION_MISSING_HEAD and
        // VALIDATION_MISSING_BODY registered later. Each has its own factory and its own
        // description and tip strings.
        register(factories, SeoElementFilterKey.AMP_MISSING_HEAD, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.missing_head_tag.description",
                "issue.missing_head_tag.tip");

        register(factories, SeoElementFilterKey.AMP_MISSING_BODY, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.missing_body_tag.description",
                "issue.missing_body_tag.tip");

        register(factories, SeoElementFilterKey.AMP_MISSING_CANONICAL, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.amp_missing_canonical.description",
                "issue.amp_missing_canonical.tip");

        register(factories, SeoElementFilterKey.AMP_MISSING_CHARSET, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.missing_invalid_meta_charset_tag.description",
                "issue.missing_invalid_meta_charset_tag.tip");

        register(factories, SeoElementFilterKey.AMP_MISSING_VIEWPORT, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.missing_invalid_meta_viewport_tag.description",
                "issue.missing_invalid_meta_viewport_tag.tip");

        register(factories, SeoElementFilterKey.AMP_MISSING_AMP_SCRIPT, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.missing_invalid_amp_script.description",
                "issue.missing_invalid_amp_script.tip");

        register(factories, SeoElementFilterKey.AMP_MISSING_AMP_BOILERPLATE, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.missing_invalid_amp_boilerplate.description",
                "issue.missing_invalid_amp_boilerplate.tip");

        register(factories, SeoElementFilterKey.AMP_CONTAINS_DISALLOWED_HTML, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.contains_disallowed_html.description",
                "issue.contains_disallowed_html.tip");

        register(factories, SeoElementFilterKey.AMP_OTHER_VALIDATION_ERRORS, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.other_validation_errors.description",
                "issue.other_validation_errors.tip");

        // Missing structured data is OPPORTUNITY/LOW. The validation error, validation warning and
        // parse error entries below are ISSUE/HIGH.
        register(factories, SeoElementFilterKey.STRUCTURED_DATA_MISSING_STRUCTURED_DATA, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.missing_sd.description",
                "issue.missing_sd.tip");

        register(factories, SeoElementFilterKey.STRUCTURED_DATA_VALIDATION_ERRORS, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.sd_validation_errors.description",
                "issue.sd_validation_errors.tip");

        // Validation warnings are rated ISSUE/HIGH exactly like validation errors, whereas the
        // Google validation warnings entry below is OPPORTUNITY/LOW.
        register(factories, SeoElementFilterKey.STRUCTURED_DATA_VALIDATION_WARNINGS, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.sd_validation_warnings.description",
                "issue.sd_validation_warnings.tip");

        // Google validation errors are ISSUE/HIGH, but Google validation warnings on the next
        // entry fall to OPPORTUNITY/LOW.
        register(factories, SeoElementFilterKey.STRUCTURED_DATA_GOOGLE_VALIDATION_ERRORS, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.google_validation_errors.description",
                "issue.google_validation_errors.tip");

        register(factories, SeoElementFilterKey.STRUCTURED_DATA_GOOGLE_VALIDATION_WARNINGS, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.google_validation_warnings.description",
                "issue.google_validation_warnings.tip");

        register(factories, SeoElementFilterKey.STRUCTURED_DATA_PARSE_ERRORS, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.sd_parse_errors.description",
                "issue.sd_parse_errors.tips");

        // URLs not in a sitemap, orphan sitemap URLs and non-indexable URLs in a sitemap are all
        // ISSUE/MEDIUM.
        register(factories, SeoElementFilterKey.SITEMAPS_NOT_IN_SITEMAP, 
                IssueType.ISSUE,
                Priority.MEDIUM, 
                "issue.urls_not_in_sitemap.description",
                "issue.urls_not_in_sitemap.tip");

        register(factories, SeoElementFilterKey.SITEMAPS_ORPHAN_URL, 
                IssueType.ISSUE,
                Priority.MEDIUM, 
                "issue.sitemap_orphan_urls.description",
                "issue.sitemap_orphan_urls.tip");

        register(factories, SeoElementFilterKey.SITEMAPS_NON_INDEXABLE_URL_IN_SITEMAP, 
                IssueType.ISSUE,
                Priority.MEDIUM, 
                "issue.non_indexable_urls_in_sitemap.description",
                "issue.non_indexable_urls_in_sitemap.tip");

        // URLs in multiple sitemaps are the only WARNING among the sitemap keys, and the only LOW
        // one.
        register(factories, SeoElementFilterKey.SITEMAPS_IN_MULTIPLE_SITEMAPS, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.urls_in_multiple_sitemaps.description",
                "issue.urls_in_multiple_sitemaps.tip");

        // The two sitemap limit entries, over 50k URLs and over 50 MB, are ISSUE/HIGH. The figures
        // appear only in the constant names and the description and tip strings; this registry
        // checks no counts or sizes.
        register(factories, SeoElementFilterKey.SITEMAPS_OVER_50K_URLS, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.xml_sitemap_with_over_url_limit.description",
                "issue.xml_sitemap_with_over_url_limit.tip");

        register(factories, SeoElementFilterKey.SITEMAPS_OVER_50_MB, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.xml_sitemap_over_size_limit.description",
                "issue.xml_sitemap_over_size_limit.tip");

        // High bounce rate, no GA data and non-indexable pages with GA data are all WARNING/LOW.
        register(factories, SeoElementFilterKey.GA_HIGH_BOUNCE_RATE, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.high.bounce.rate.description",
                "issue.high.bounce.rate.tip");

        register(factories, SeoElementFilterKey.GA_NO_GA_DATA, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.no.ga.data.description",
                "issue.no.ga.data.tip");

        register(factories, SeoElementFilterKey.GA_NON_INDEXABLE_WITH_GA_DATA, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.non.indexable.with.ga.data.description",
                "issue.non.indexable.with.ga.data.tip");

        // GA orphan URLs are ISSUE/MEDIUM, the same rating as sitemap orphan URLs above and GSC
        // orphan URLs below, though each has its own key.
        register(factories, SeoElementFilterKey.GA_ORPHAN_URLS, 
                IssueType.ISSUE,
                Priority.MEDIUM, 
                "issue.ga.orphan.urls.description",
                "issue.ga.orphan.urls.tip");

        // No search analytics data and non-indexable pages with that data are WARNING/LOW,
        // mirroring the GA entries.
        register(factories, SeoElementFilterKey.GSC_NO_DATA, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.no.search.analytics.data.description",
                "issue.no.search.analytics.data.tip");

        register(factories, SeoElementFilterKey.GSC_NON_INDEXABLE_WITH_GSC_DATA, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.non.indexable.with.search.analytics.data.description",
                "issue.non.indexable.with.search.analytics.data.tip");

        register(factories, SeoElementFilterKey.GSC_ORPHAN_URLS, 
                IssueType.ISSUE,
                Priority.MEDIUM, 
                "issue.gsc.orphan.urls.description",
                "issue.gsc.orphan.urls.tip");

        // A URL not on Google is WARNING/LOW, whereas an indexable URL that is not indexed is
        // WARNING/HIGH.
        register(factories, SeoElementFilterKey.GSC_URL_NOT_ON_GOOGLE, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.gsc.url.not.on.google.description",
                "issue.gsc.url.not.on.google.tip");

        register(factories, SeoElementFilterKey.GSC_INDEXABLE_URL_NOT_INDEXED, 
                IssueType.WARNING,
                Priority.HIGH, 
                "issue.gsc.indexable.url.not.indexed.description",
                "issue.gsc.indexable.url.not.indexed.tip");

        // A URL on Google with issues is ISSUE/MEDIUM, and a user-declared canonical that was not
        // selected is WARNING/MEDIUM.
        register(factories, SeoElementFilterKey.GSC_URL_ON_GOOGLE_WITH_ISSUES, 
                IssueType.ISSUE,
                Priority.MEDIUM, 
                "issue.gsc.url.on.google.with.issues.description",
                "issue.gsc.url.on.google.with.issues.tip");

        register(factories, SeoElementFilterKey.GSC_USER_CANONICAL_NOT_SELECTED, 
                IssueType.WARNING,
                Priority.MEDIUM, 
                "issue.gsc.user.declared.canonical.not.selected.description",
                "issue.gsc.user.declared.canonical.not.selected.tip");

        // Not mobile friendly is the only ISSUE/HIGH entry among the GSC keys.
        register(factories, SeoElementFilterKey.GSC_PAGE_NOT_MOBILE_FRIENDLY, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.gsc.not.mobile.friendly.description",
                "issue.gsc.not.mobile.friendly.tip");

        // Invalid AMP URLs and invalid rich results reported through GSC are both ISSUE/MEDIUM.
        register(factories, SeoElementFilterKey.GSC_AMP_URL_INVALID, 
                IssueType.ISSUE,
                Priority.MEDIUM, 
                "issue.gsc.amp.url.invalid.description",
                "issue.gsc.amp.url.invalid.tip");

        register(factories, SeoElementFilterKey.GSC_RICH_RESULT_INVALID, 
                IssueType.ISSUE,
                Priority.MEDIUM, 
                "issue.gsc.rich.result.invalid.description",
                "issue.gsc.rich.result.invalid.tip");

        // Every PageSpeed entry is typed OPPORTUNITY, and none is HIGH. Redirects, efficient
        // animated content, DOM size and font display are LOW; the rest are MEDIUM.
        register(factories, SeoElementFilterKey.PAGESPEED_RENDER_BLOCKING_RESOURCES, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.psi.render.blocking.resources.description",
                "issue.psi.render.blocking.resources.tip");

        register(factories, SeoElementFilterKey.PAGESPEED_USES_RESPONSIVE_IMAGES, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.psi.uses.responsive.images.description",
                "issue.psi.uses.responsive.images.tip");

        register(factories, SeoElementFilterKey.PAGESPEED_OFFSCREEN_IMAGES, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.psi.offscreen.images.description",
                "issue.psi.offscreen.images.tip");

        // The UNMINIFIED_CSS and UNMINIFIED_JAVASCRIPT constants are paired with the minify.css
        // and minify.js description and tip strings.
        register(factories, SeoElementFilterKey.PAGESPEED_UNMINIFIED_CSS, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.psi.minify.css.description",
                "issue.psi.minify.css.tip");

        register(factories, SeoElementFilterKey.PAGESPEED_UNMINIFIED_JAVASCRIPT, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.psi.minify.js.description",
                "issue.psi.minify.js.tip");

        // Unused CSS rules and unused JavaScript are separate keys with identical
        // OPPORTUNITY/MEDIUM ratings.
        register(factories, SeoElementFilterKey.PAGESPEED_UNUSED_CSS_RULES, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.psi.remove.unused.css.description",
                "issue.psi.remove.unused.css.tip");

        register(factories, SeoElementFilterKey.PAGESPEED_UNUSED_JAVASCRIPT, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.psi.remove.unused.js.description",
                "issue.psi.remove.unused.js.tip");

        register(factories, SeoElementFilterKey.PAGESPEED_USES_OPTIMIZED_IMAGES, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.psi.uses.optimized.images.description",
                "issue.psi.uses.optimized.images.tip");

        register(factories, SeoElementFilterKey.PAGESPEED_USES_WEBP_IMAGES, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.psi.uses.webp.images.description",
                "issue.psi.uses.webp.images.tip");

        register(factories, SeoElementFilterKey.PAGESPEED_USES_TEXT_COMPRESSION, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.psi.uses.text.compression.description",
                "issue.psi.uses.text.compression.tip");

        register(factories, SeoElementFilterKey.PAGESPEED_USES_REL_PRECONNECT, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.psi.uses.rel.preconnect.description",
                "issue.psi.uses.rel.preconnect.tip");

        // The time-to-first-byte description and tip strings mix dots with a hyphen. SeoIssue
        // receives them exactly as written here.
        register(factories, SeoElementFilterKey.PAGESPEED_TIME_TO_FIRST_BYTE, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.psi.time.to-first.byte.description",
                "issue.psi.time.to-first.byte.tip");

        // PageSpeed redirects are a separate key from the internal redirection response codes, and
        // they carry OPPORTUNITY/LOW rather than WARNING/LOW.
        register(factories, SeoElementFilterKey.PAGESPEED_REDIRECTS, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.psi.redirects.description",
                "issue.psi.redirects.tip");

        register(factories, SeoElementFilterKey.PAGESPEED_USES_REL_PRELOAD, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.psi.uses.rel.preload.description",
                "issue.psi.uses.rel.preload.tip");

        register(factories, SeoElementFilterKey.PAGESPEED_EFFICIENT_ANIMATED_CONTENT, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.psi.efficient.animated.content.description",
                "issue.psi.efficient.animated.content.tip");

        register(factories, SeoElementFilterKey.PAGESPEED_DOM_SIZE, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.psi.dom.size.description",
                "issue.psi.dom.size.tip");

        register(factories, SeoElementFilterKey.PAGESPEED_BOOTUP_TIME, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.psi.bootup.time.description",
                "issue.psi.bootup.time.tip");

        register(factories, SeoElementFilterKey.PAGESPEED_USES_LONG_CACHE_TTL, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.psi.uses.long.cache.ttl.description",
                "issue.psi.uses.long.cache.ttl.tip");

        register(factories, SeoElementFilterKey.PAGESPEED_MAIN_THREAD_WORK_BREAKDOWN, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.psi.main.thread.work.breakdown.description",
                "issue.psi.main.thread.work.breakdown.tip");

        register(factories, SeoElementFilterKey.PAGESPEED_FONT_DISPLAY, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.psi.font.display.description",
                "issue.psi.font.display.tip");

        // Unsized images here are OPPORTUNITY/MEDIUM. The separate IMAGES_MISSING_SIZE_ATTRIBUTES
        // key above is OPPORTUNITY/LOW.
        register(factories, SeoElementFilterKey.PAGESPEED_UNSIZED_IMAGES, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.psi.unsized.images.description",
                "issue.psi.unsized.images.tip");

        register(factories, SeoElementFilterKey.PAGESPEED_LAYOUT_SHIFT, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.psi.layout.shift.description",
                "issue.psi.layout.shift.tip");

        register(factories, SeoElementFilterKey.PAGESPEED_LEGACY_JAVASCRIPT, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.psi.legacy.js.description",
                "issue.psi.legacy.js.tip");

        // A viewport that is not set is ISSUE/HIGH, like the content-size, illegible-font and
        // unsupported-plugin entries that follow.
        register(factories, SeoElementFilterKey.MOBILE_VIEWPORT_NOT_SET, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.mobile.viewport_not_set.description",
                "issue.mobile.viewport_not_set.tip");

        // The MOBILE_TARGET_SIZE constant is paired with the tap_targets description and tip
        // strings, and it is ISSUE/MEDIUM, one step below the other mobile ISSUE entries.
        register(factories, SeoElementFilterKey.MOBILE_TARGET_SIZE, 
                IssueType.ISSUE,
                Priority.MEDIUM, 
                "issue.mobile.tap_targets.description",
                "issue.mobile.tap_targets.tip");

        register(factories, SeoElementFilterKey.MOBILE_CONTENT_NOT_SIZED_CORRECTLY, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.mobile.content_size.description",
                "issue.mobile.content_size.tip");

        register(factories, SeoElementFilterKey.MOBILE_ILLEGIBLE_FONT_SIZE, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.mobile.illegible_font_size.description",
                "issue.mobile.illegible_font_size.tip");

        register(factories, SeoElementFilterKey.MOBILE_UNSUPPORTED_PLUGINS, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.mobile.unsupported_plugins.description",
                "issue.mobile.unsupported_plugins.tip");

        // The mobile alternate link is the only WARNING among the mobile keys, yet it keeps HIGH
        // priority.
        register(factories, SeoElementFilterKey.MOBILE_MOBILE_ALTERNATE_LINK, 
                IssueType.WARNING,
                Priority.HIGH, 
                "issue.mobile.mobile_alternate_link.description",
                "issue.mobile.mobile_alternate_link.tip");

        // High crawl depth is OPPORTUNITY/MEDIUM, the only MEDIUM entry among the link keys.
        register(factories, SeoElementFilterKey.LINKS_HIGH_CRAWL_DEPTH, 
                IssueType.OPPORTUNITY,
                Priority.MEDIUM, 
                "issue.links.high.crawl.depth.description",
                "issue.links.high.crawl.depth.tip");
                
        // Pages with no internal outlinks are WARNING/HIGH. Nofollow internal outlinks on the next
        // entry are only WARNING/LOW.
        register(factories, SeoElementFilterKey.LINKS_NO_INTERNAL_OUTLINKS, 
                IssueType.WARNING,
                Priority.HIGH, 
                "issue.links.no.internal.outlinks.description",
                "issue.links.no.internal.outlinks.tip");

        register(factories, SeoElementFilterKey.LINKS_NOFOLLOW_INTERNAL_OUTLINKS, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.links.internal.nofollow.outlinks.description",
                "issue.links.internal.nofollow.outlinks.tip");

        // Outlinks with no anchor text and outlinks with non-descriptive anchor text are both
        // OPPORTUNITY/LOW.
        register(factories, SeoElementFilterKey.LINKS_NO_ANCHOR_TEXT_OUTLINKS, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.links.no.anchor.text.outlinks.description",
                "issue.links.no.anchor.text.outlinks.tip");

        register(factories, SeoElementFilterKey.LINKS_NON_DESCRIPTIVE_ANCHOR_TEXT_OUTLINKS, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.links.non.descriptive.anchor.text.outlinks.description",
                "issue.links.non.descriptive.anchor.text.outlinks.tip");

        // High external outlinks, high internal outlinks and the two nofollow inlink entries after
        // them are all WARNING/LOW.
        register(factories, SeoElementFilterKey.LINKS_HIGH_EXTERNAL_OUTLINKS, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.links.high.external.outlinks.description",
                "issue.links.high.external.outlinks.tip");

        register(factories, SeoElementFilterKey.LINKS_HIGH_INTERNAL_OUTLINKS, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.links.high.internal.outlinks.description",
                "issue.links.high.internal.outlinks.tip");

        register(factories, SeoElementFilterKey.LINKS_FOLLOW_NOFOLLOW_INLINKS, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.links.follow.nofollow.inlinks.description",
                "issue.links.follow.nofollow.inlinks.tip");

        register(factories, SeoElementFilterKey.LINKS_INTERNAL_NOFOLLOW_INLINKS_ONLY, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.links.internal.nofollow.inlinks.only.description",
                "issue.links.internal.nofollow.inlinks.only.tip");

        // Localhost outlinks are the only ISSUE among the link keys, and they are HIGH.
        register(factories, SeoElementFilterKey.LINKS_LOCAL_HOST_OUTLINKS, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.links.localhost.outlinks.description",
                "issue.links.localhost.outlinks.tip");

        // Pages whose inlinks come only from non-indexable pages are WARNING/HIGH, matching pages
        // with no internal outlinks.
        register(factories, SeoElementFilterKey.LINKS_NON_INDEXABLE_PAGE_INLINKS_ONLY, 
                IssueType.WARNING,
                Priority.HIGH, 
                "issue.links.non_indexable_page_inlinks_only.description",
                "issue.links.non_indexable_page_inlinks_only.tip");

        // Invalid elements in the head and a head that is not the first element are WARNING/HIGH.
        // The missing and multiple head and body entries after them are ISSUE/HIGH.
        register(factories, SeoElementFilterKey.VALIDATION_INVALID_ELEMENTS_IN_HEAD, 
                IssueType.WARNING,
                Priority.HIGH, 
                "issue.invalid_html_elements_in_head.description",
                "issue.invalid_html_elements_in_head.tip");
        
        register(factories, SeoElementFilterKey.VALIDATION_HEAD_NOT_FIRST_ELEMENT, 
                IssueType.WARNING,
                Priority.HIGH, 
                "issue.head_not_first_element.description",
                "issue.head_not_first_element.tip");

        register(factories, SeoElementFilterKey.VALIDATION_MISSING_HEAD, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.missing_head.description",
                "issue.missing_head.tip");

        register(factories, SeoElementFilterKey.VALIDATION_MULTIPLE_HEADS, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.multiple_heads.description",
                "issue.multiple_heads.tip");

        register(factories, SeoElementFilterKey.VALIDATION_MISSING_BODY, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.missing_body.description",
                "issue.missing_body.tip");

        register(factories, SeoElementFilterKey.VALIDATION_MULTIPLE_BODIES, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.multiple_bodies.description",
                "issue.multiple_bodies.tip");

        // The document and resource size entries are ISSUE/HIGH. The 15 MB figure appears only in
        // the names and strings; no size test happens here.
        register(factories, SeoElementFilterKey.VALIDATION_DOCUMENT_OVER_15_MB, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.html_doc_over_15mb.description",
                "issue.html_doc_over_15mb.tip");

        register(factories, SeoElementFilterKey.VALIDATION_RESOURCE_OVER_15_MB, 
                IssueType.ISSUE,
                Priority.HIGH, 
                "issue.resource_over_15mb.description",
                "issue.resource_over_15mb.tip");

        // A high carbon rating is the only LOW entry among the validation keys, and the only
        // OPPORTUNITY.
        register(factories, SeoElementFilterKey.VALIDATION_HIGH_CARBON_RATING, 
                IssueType.OPPORTUNITY,
                Priority.LOW, 
                "issue.high_carbon_rating.description",
                "issue.high_carbon_rating.tip");

        // An element preceding the html element is WARNING/HIGH, like the two head-placement
        // warnings at the start of this run.
        register(factories, SeoElementFilterKey.VALIDATION_BODY_ELEMENT_PRECEDING_HTML, 
                IssueType.WARNING,
                Priority.HIGH, 
                "issue.body_element_preceding_html.description",
                "issue.body_element_preceding_html.tip");

        // These three keys belong by name to the URL and JavaScript families but are registered
        // after the validation keys. Their position has no effect, because the EnumMap orders by
        // the enum and the key snapshot is a HashSet.
        register(factories, SeoElementFilterKey.URL_BROKEN_BOOKMARK, 
                IssueType.ISSUE,
                Priority.LOW, 
                "issue.broken_bookmark.description",
                "issue.broken_bookmark.tip");
        
        // GA tracking parameters in URLs are WARNING/LOW, the same rating as plain URL parameters.
        register(factories, SeoElementFilterKey.URL_GA_TRACKING_PARAMETERS, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.url_ga_tracking_params.description",
                "issue.url_ga_tracking_params.tip");

        // Pages with JavaScript errors are WARNING/LOW, below every other JavaScript entry except
        // canonical-only-in-rendered-HTML.
        register(factories, SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_JS_ERRORS, 
                IssueType.WARNING,
                Priority.LOW, 
                "issue.page_contains_js_errors.description",
                "issue.page_contains_js_errors.tip");
        
        // From here to the end of the block, every entry uses the seven-argument register and
        // passes a reference URL string that the created SeoIssue receives unchanged. Every entry
        // before this one gets null. All accessibility entries are WARNING; they differ only in
        // priority, keys and URL.
        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_INPUT_FIELD_NAME, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.aria_input_field_name.description",
                "issue.axe.aria_input_field_name.tip",
                "https://dequeuniversity.com/rules/axe/4.10/aria-input-field-name?application=axeAPI");

        // Every landmark rule registered below is MEDIUM: banner, main, contentinfo and
        // complementary top-level placement, the no-duplicate checks, uniqueness and one-main.
        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_BANNER_IS_TOP_LEVEL, 
                IssueType.WARNING,
                Priority.MEDIUM,
                "issue.axe.landmark_banner_is_top_level.description",
                "issue.axe.landmark_banner_is_top_level.tip",
                "https://dequeuniversity.com/rules/axe/4.10/landmark-banner-is-top-level?application=axeAPI");

        // The server-side image map and empty heading rules are among the few LOW accessibility
        // entries. Most accessibility rules here are HIGH.
        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_SERVER_SIDE_IMAGE_MAP, 
                IssueType.WARNING,
                Priority.LOW,
                "issue.axe.server_side_image_map.description",
                "issue.axe.server_side_image_map.tip",
                "https://dequeuniversity.com/rules/axe/4.10/server-side-image-map?application=axeAPI");
        
        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_EMPTY_HEADING, 
                IssueType.WARNING,
                Priority.LOW,
                "issue.axe.empty_heading.description",
                "issue.axe.empty_heading.tip",
                "https://dequeuniversity.com/rules/axe/4.10/empty-heading?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_REQUIRED_PARENT, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.aria_required_parent.description",
                "issue.axe.aria_required_parent.tip",
                "https://dequeuniversity.com/rules/axe/4.10/aria-required-parent?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_CONTENTINFO, 
                IssueType.WARNING,
                Priority.MEDIUM,
                "issue.axe.landmark_no_duplicate_contentinfo.description",
                "issue.axe.landmark_no_duplicate_contentinfo.tip",
                "https://dequeuniversity.com/rules/axe/4.10/landmark-no-duplicate-contentinfo?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_INPUT_IMAGE_ALT, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.input_image_alt.description",
                "issue.axe.input_image_alt.tip",
                "https://dequeuniversity.com/rules/axe/4.10/input-image-alt?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_CONDITIONAL_ATTR, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.aria_conditional_attr.description",
                "issue.axe.aria_conditional_attr.tip",
                "https://dequeuniversity.com/rules/axe/4.10/aria-conditional-attr?application=axeAPI");

        // The meta viewport rule is HIGH, whereas the separate meta viewport large rule registered
        // much later is LOW. Each has its own key, description and tip strings and reference URL.
        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_META_VIEWPORT, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.meta_viewport.description",
                "issue.axe.meta_viewport.tip",
                "https://dequeuniversity.com/rules/axe/4.10/meta-viewport?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_DIALOG_NAME, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.aria_dialog_name.description",
                "issue.axe.aria_dialog_name.tip",
                "https://dequeuniversity.com/rules/axe/4.10/aria-dialog-name?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_TITLE, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.frame_title.description",
                "issue.axe.frame_title.tip",
                "https://dequeuniversity.com/rules/axe/4.10/frame-title?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_MAIN_IS_TOP_LEVEL, 
                IssueType.WARNING,
                Priority.MEDIUM,
                "issue.axe.landmark_main_is_top_level.description",
                "issue.axe.landmark_main_is_top_level.tip",
                "https://dequeuniversity.com/rules/axe/4.10/landmark-main-is-top-level?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TEXT, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.aria_text.description",
                "issue.axe.aria_text.tip",
                "https://dequeuniversity.com/rules/axe/4.10/aria-text?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_LINK_IN_TEXT_BLOCK, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.link_in_text_block.description",
                "issue.axe.link_in_text_block.tip",
                "https://dequeuniversity.com/rules/axe/4.10/link-in-text-block?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_BRAILLE_EQUIVALENT, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.aria_braille_equivalent.description",
                "issue.axe.aria_braille_equivalent.tip",
                "https://dequeuniversity.com/rules/axe/4.10/aria-braille-equivalent?application=axeAPI");

        // The meta refresh rule is HIGH, while the meta refresh no-exceptions rule near the end of
        // the block is LOW.
        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_META_REFRESH, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.meta_refresh.description",
                "issue.axe.meta_refresh.tip",
                "https://dequeuniversity.com/rules/axe/4.10/meta-refresh?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_MARQUEE, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.marquee.description",
                "issue.axe.marquee.tip",
                "https://dequeuniversity.com/rules/axe/4.10/marquee?application=axeAPI");

        // Duplicate table names are LOW. Missing table header data cells and invalid td headers
        // attributes further down are HIGH.
        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_TABLE_DUPLICATE_NAME, 
                IssueType.WARNING,
                Priority.LOW,
                "issue.axe.table_duplicate_name.description",
                "issue.axe.table_duplicate_name.tip",
                "https://dequeuniversity.com/rules/axe/4.10/table-duplicate-name?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_HIDDEN_BODY, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.aria_hidden_body.description",
                "issue.axe.aria_hidden_body.tip",
                "https://dequeuniversity.com/rules/axe/4.10/aria-hidden-body?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_HTML_LANG_VALID, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.html_lang_valid.description",
                "issue.axe.html_lang_valid.tip",
                "https://dequeuniversity.com/rules/axe/4.10/html-lang-valid?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_PROGRESSBAR_NAME, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.aria_progressbar_name.description",
                "issue.axe.aria_progressbar_name.tip",
                "https://dequeuniversity.com/rules/axe/4.10/aria-progressbar-name?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_BYPASS, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.bypass.description",
                "issue.axe.bypass.tip",
                "https://dequeuniversity.com/rules/axe/4.10/bypass?application=axeAPI");

        // Page-has-heading-one is MEDIUM, unlike the H1_MISSING key above, which is ISSUE/MEDIUM.
        // The accessibility rule is always a WARNING.
        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_PAGE_HAS_HEADING_ONE, 
                IssueType.WARNING,
                Priority.MEDIUM,
                "issue.axe.page_has_heading_one.description",
                "issue.axe.page_has_heading_one.tip",
                "https://dequeuniversity.com/rules/axe/4.10/page-has-heading-one?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_LINK_NAME, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.link_name.description",
                "issue.axe.link_name.tip",
                "https://dequeuniversity.com/rules/axe/4.10/link-name?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_VALID_ATTR_VALUE, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.aria_valid_attr_value.description",
                "issue.axe.aria_valid_attr_value.tip",
                "https://dequeuniversity.com/rules/axe/4.10/aria-valid-attr-value?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_CONTENTINFO_IS_TOP_LEVEL, 
                IssueType.WARNING,
                Priority.MEDIUM,
                "issue.axe.landmark_contentinfo_is_top_level.description",
                "issue.axe.landmark_contentinfo_is_top_level.tip",
                "https://dequeuniversity.com/rules/axe/4.10/landmark-contentinfo-is-top-level?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_ROLES, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.aria_roles.description",
                "issue.axe.aria_roles.tip",
                "https://dequeuniversity.com/rules/axe/4.10/aria-roles?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_FOCUSABLE_CONTENT, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.frame_focusable_content.description",
                "issue.axe.frame_focusable_content.tip",
                "https://dequeuniversity.com/rules/axe/4.10/frame-focusable-content?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_BANNER, 
                IssueType.WARNING,
                Priority.MEDIUM,
                "issue.axe.landmark_no_duplicate_banner.description",
                "issue.axe.landmark_no_duplicate_banner.tip",
                "https://dequeuniversity.com/rules/axe/4.10/landmark-no-duplicate-banner?application=axeAPI");

        // Identical links with the same purpose and presentation role conflicts are LOW
        // accessibility warnings.
        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_IDENTICAL_LINKS_SAME_PURPOSE, 
                IssueType.WARNING,
                Priority.LOW,
                "issue.axe.identical_links_same_purpose.description",
                "issue.axe.identical_links_same_purpose.tip",
                "https://dequeuniversity.com/rules/axe/4.10/identical-links-same-purpose?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_AVOID_INLINE_SPACING, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.avoid_inline_spacing.description",
                "issue.axe.avoid_inline_spacing.tip",
                "https://dequeuniversity.com/rules/axe/4.10/avoid-inline-spacing?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_PRESENTATION_ROLE_CONFLICT, 
                IssueType.WARNING,
                Priority.LOW,
                "issue.axe.presentation_role_conflict.description",
                "issue.axe.presentation_role_conflict.tip",
                "https://dequeuniversity.com/rules/axe/4.10/presentation-role-conflict?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_HTML_XML_LANG_MISMATCH, 
                IssueType.WARNING,
                Priority.MEDIUM,
                "issue.axe.html_xml_lang_mismatch.description",
                "issue.axe.html_xml_lang_mismatch.tip",
                "https://dequeuniversity.com/rules/axe/4.10/html-xml-lang-mismatch?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_TARGET_SIZE, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.target_size.description",
                "issue.axe.target_size.tip",
                "https://dequeuniversity.com/rules/axe/4.10/target-size?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_NESTED_INTERACTIVE, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.nested_interactive.description",
                "issue.axe.nested_interactive.tip",
                "https://dequeuniversity.com/rules/axe/4.10/nested-interactive?application=axeAPI");

        // Heading order is MEDIUM, while empty headings earlier in this run are LOW.
        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_HEADING_ORDER, 
                IssueType.WARNING,
                Priority.MEDIUM,
                "issue.axe.heading_order.description",
                "issue.axe.heading_order.tip",
                "https://dequeuniversity.com/rules/axe/4.10/heading-order?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_BUTTON_NAME, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.button_name.description",
                "issue.axe.button_name.tip",
                "https://dequeuniversity.com/rules/axe/4.10/button-name?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_ALLOWED_ATTR, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.aria_allowed_attr.description",
                "issue.axe.aria_allowed_attr.tip",
                "https://dequeuniversity.com/rules/axe/4.10/aria-allowed-attr?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_FORM_FIELD_MULTIPLE_LABELS, 
                IssueType.WARNING,
                Priority.MEDIUM,
                "issue.axe.form_field_multiple_labels.description",
                "issue.axe.form_field_multiple_labels.tip",
                "https://dequeuniversity.com/rules/axe/4.10/form-field-multiple-labels?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_SVG_IMG_ALT, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.svg_img_alt.description",
                "issue.axe.svg_img_alt.tip",
                "https://dequeuniversity.com/rules/axe/4.10/svg-img-alt?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_INPUT_BUTTON_NAME, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.input_button_name.description",
                "issue.axe.input_button_name.tip",
                "https://dequeuniversity.com/rules/axe/4.10/input-button-name?application=axeAPI");

        // Color contrast and its enhanced variant further down are both HIGH, so the stricter rule
        // does not get a different priority.
        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_COLOR_CONTRAST, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.color_contrast.description",
                "issue.axe.color_contrast.tip",
                "https://dequeuniversity.com/rules/axe/4.10/color-contrast?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_METER_NAME, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.aria_meter_name.description",
                "issue.axe.aria_meter_name.tip",
                "https://dequeuniversity.com/rules/axe/4.10/aria-meter-name?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_TITLE_UNIQUE, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.frame_title_unique.description",
                "issue.axe.frame_title_unique.tip",
                "https://dequeuniversity.com/rules/axe/4.10/frame-title-unique?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_SUMMARY_NAME, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.summary_name.description",
                "issue.axe.summary_name.tip",
                "https://dequeuniversity.com/rules/axe/4.10/summary-name?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_DOCUMENT_TITLE, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.document_title.description",
                "issue.axe.document_title.tip",
                "https://dequeuniversity.com/rules/axe/4.10/document-title?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_HIDDEN_FOCUS, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.aria_hidden_focus.description",
                "issue.axe.aria_hidden_focus.tip",
                "https://dequeuniversity.com/rules/axe/4.10/aria-hidden-focus?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_COLOR_CONTRAST_ENHANCED, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.color_contrast_enhanced.description",
                "issue.axe.color_contrast_enhanced.tip",
                "https://dequeuniversity.com/rules/axe/4.10/color-contrast-enhanced?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_TABINDEX, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.tabindex.description",
                "issue.axe.tabindex.tip",
                "https://dequeuniversity.com/rules/axe/4.10/tabindex?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TREEITEM_NAME, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.aria_treeitem_name.description",
                "issue.axe.aria_treeitem_name.tip",
                "https://dequeuniversity.com/rules/axe/4.10/aria-treeitem-name?application=axeAPI");

        // Skip links and valid scope attributes are MEDIUM, unlike the bypass rule above, which is
        // HIGH.
        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_SKIP_LINK, 
                IssueType.WARNING,
                Priority.MEDIUM,
                "issue.axe.skip_link.description",
                "issue.axe.skip_link.tip",
                "https://dequeuniversity.com/rules/axe/4.10/skip-link?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_SCOPE_ATTR_VALID, 
                IssueType.WARNING,
                Priority.MEDIUM,
                "issue.axe.scope_attr_valid.description",
                "issue.axe.scope_attr_valid.tip",
                "https://dequeuniversity.com/rules/axe/4.10/scope-attr-valid?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_VALID_LANG, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.valid_lang.description",
                "issue.axe.valid_lang.tip",
                "https://dequeuniversity.com/rules/axe/4.10/valid-lang?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_VALID_ATTR, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.aria_valid_attr.description",
                "issue.axe.aria_valid_attr.tip",
                "https://dequeuniversity.com/rules/axe/4.10/aria-valid-attr?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TOOLTIP_NAME, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.aria_tooltip_name.description",
                "issue.axe.aria_tooltip_name.tip",
                "https://dequeuniversity.com/rules/axe/4.10/aria-tooltip-name?application=axeAPI");

        // Deprecated ARIA roles are LOW, while ARIA roles, required attributes and valid attribute
        // values are HIGH.
        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_DEPRECATED_ROLE, 
                IssueType.WARNING,
                Priority.LOW,
                "issue.axe.aria_deprecated_role.description",
                "issue.axe.aria_deprecated_role.tip",
                "https://dequeuniversity.com/rules/axe/4.10/aria-deprecated-role?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_LISTITEM, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.listitem.description",
                "issue.axe.listitem.tip",
                "https://dequeuniversity.com/rules/axe/4.10/listitem?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_NO_DUPLICATE_MAIN, 
                IssueType.WARNING,
                Priority.MEDIUM,
                "issue.axe.landmark_no_duplicate_main.description",
                "issue.axe.landmark_no_duplicate_main.tip",
                "https://dequeuniversity.com/rules/axe/4.10/landmark-no-duplicate-main?application=axeAPI");

        // Redundant image alt text is LOW, but missing image alt, role img alt and object alt are
        // all HIGH.
        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_IMAGE_REDUNDANT_ALT, 
                IssueType.WARNING,
                Priority.LOW,
                "issue.axe.image_redundant_alt.description",
                "issue.axe.image_redundant_alt.tip",
                "https://dequeuniversity.com/rules/axe/4.10/image-redundant-alt?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_LIST, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.list.description",
                "issue.axe.list.tip",
                "https://dequeuniversity.com/rules/axe/4.10/list?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_HTML_HAS_LANG, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.html_has_lang.description",
                "issue.axe.html_has_lang.tip",
                "https://dequeuniversity.com/rules/axe/4.10/html-has-lang?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ROLE_IMG_ALT, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.role_img_alt.description",
                "issue.axe.role_img_alt.tip",
                "https://dequeuniversity.com/rules/axe/4.10/role-img-alt?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_OBJECT_ALT, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.object_alt.description",
                "issue.axe.object_alt.tip",
                "https://dequeuniversity.com/rules/axe/4.10/object-alt?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_VIDEO_CAPTION, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.video_caption.description",
                "issue.axe.video_caption.tip",
                "https://dequeuniversity.com/rules/axe/4.10/video-caption?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_IMAGE_ALT, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.image_alt.description",
                "issue.axe.image_alt.tip",
                "https://dequeuniversity.com/rules/axe/4.10/image-alt?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_REQUIRED_ATTR, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.aria_required_attr.description",
                "issue.axe.aria_required_attr.tip",
                "https://dequeuniversity.com/rules/axe/4.10/aria-required-attr?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ACCESSKEYS, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.accesskeys.description",
                "issue.axe.accesskeys.tip",
                "https://dequeuniversity.com/rules/axe/4.10/accesskeys?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_REQUIRED_CHILDREN, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.aria_required_children.description",
                "issue.axe.aria_required_children.tip",
                "https://dequeuniversity.com/rules/axe/4.10/aria-required-children?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_AREA_ALT, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.area_alt.description",
                "issue.axe.area_alt.tip",
                "https://dequeuniversity.com/rules/axe/4.10/area-alt?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_TH_HAS_DATA_CELLS, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.th_has_data_cells.description",
                "issue.axe.th_has_data_cells.tip",
                "https://dequeuniversity.com/rules/axe/4.10/th-has-data-cells?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_COMMAND_NAME, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.aria_command_name.description",
                "issue.axe.aria_command_name.tip",
                "https://dequeuniversity.com/rules/axe/4.10/aria-command-name?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_TD_HEADERS_ATTR, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.td_headers_attr.description",
                "issue.axe.td_headers_attr.tip",
                "https://dequeuniversity.com/rules/axe/4.10/td-headers-attr?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_DEFINITION_LIST, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.definition_list.description",
                "issue.axe.definition_list.tip",
                "https://dequeuniversity.com/rules/axe/4.10/definition-list?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_FRAME_TESTED, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.frame_tested.description",
                "issue.axe.frame_tested.tip",
                "https://dequeuniversity.com/rules/axe/4.10/frame-tested?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_PROHIBITED_ATTR, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.aria_prohibited_attr.description",
                "issue.axe.aria_prohibited_attr.tip",
                "https://dequeuniversity.com/rules/axe/4.10/aria-prohibited-attr?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_SELECT_NAME, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.select_name.description",
                "issue.axe.select_name.tip",
                "https://dequeuniversity.com/rules/axe/4.10/select-name?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_SCROLLABLE_REGION_FOCUSABLE, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.scrollable_region_focusable.description",
                "issue.axe.scrollable_region_focusable.tip",
                "https://dequeuniversity.com/rules/axe/4.10/scrollable-region-focusable?application=axeAPI");

        // Meta viewport large is LOW, the counterpart of the HIGH meta viewport rule registered
        // earlier.
        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_META_VIEWPORT_LARGE, 
                IssueType.WARNING,
                Priority.LOW,
                "issue.axe.meta_viewport_large.description",
                "issue.axe.meta_viewport_large.tip",
                "https://dequeuniversity.com/rules/axe/4.10/meta-viewport-large?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_DUPLICATE_ID_ARIA, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.duplicate_id_aria.description",
                "issue.axe.duplicate_id_aria.tip",
                "https://dequeuniversity.com/rules/axe/4.10/duplicate-id-aria?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_AUTOCOMPLETE_VALID, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.autocomplete_valid.description",
                "issue.axe.autocomplete_valid.tip",
                "https://dequeuniversity.com/rules/axe/4.10/autocomplete-valid?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_LABEL, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.label.description",
                "issue.axe.label.tip",
                "https://dequeuniversity.com/rules/axe/4.10/label?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_REGION, 
                IssueType.WARNING,
                Priority.MEDIUM,
                "issue.axe.region.description",
                "issue.axe.region.tip",
                "https://dequeuniversity.com/rules/axe/4.10/region?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_BLINK, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.blink.description",
                "issue.axe.blink.tip",
                "https://dequeuniversity.com/rules/axe/4.10/blink?application=axeAPI");

        // Empty table headers and allowed ARIA roles are LOW accessibility warnings.
        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_EMPTY_TABLE_HEADER, 
                IssueType.WARNING,
                Priority.LOW,
                "issue.axe.empty_table_header.description",
                "issue.axe.empty_table_header.tip",
                "https://dequeuniversity.com/rules/axe/4.10/empty-table-header?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_UNIQUE, 
                IssueType.WARNING,
                Priority.MEDIUM,
                "issue.axe.landmark_unique.description",
                "issue.axe.landmark_unique.tip",
                "https://dequeuniversity.com/rules/axe/4.10/landmark-unique?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_ALLOWED_ROLE, 
                IssueType.WARNING,
                Priority.LOW,
                "issue.axe.aria_allowed_role.description",
                "issue.axe.aria_allowed_role.tip",
                "https://dequeuniversity.com/rules/axe/4.10/aria-allowed-role?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_DLITEM, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.dlitem.description",
                "issue.axe.dlitem.tip",
                "https://dequeuniversity.com/rules/axe/4.10/dlitem?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_ONE_MAIN, 
                IssueType.WARNING,
                Priority.MEDIUM,
                "issue.axe.landmark_one_main.description",
                "issue.axe.landmark_one_main.tip",
                "https://dequeuniversity.com/rules/axe/4.10/landmark-one-main?application=axeAPI");

        // No autoplay audio is MEDIUM, and so is the landmark one-main rule just before it.
        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_NO_AUTOPLAY_AUDIO, 
                IssueType.WARNING,
                Priority.MEDIUM,
                "issue.axe.no_autoplay_audio.description",
                "issue.axe.no_autoplay_audio.tip",
                "https://dequeuniversity.com/rules/axe/4.10/no-autoplay-audio?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_LABEL_TITLE_ONLY, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.label_title_only.description",
                "issue.axe.label_title_only.tip",
                "https://dequeuniversity.com/rules/axe/4.10/label-title-only?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_LANDMARK_COMPLEMENTARY_IS_TOP_LEVEL, 
                IssueType.WARNING,
                Priority.MEDIUM,
                "issue.axe.landmark_complementary_is_top_level.description",
                "issue.axe.landmark_complementary_is_top_level.tip",
                "https://dequeuniversity.com/rules/axe/4.10/landmark-complementary-is-top-level?application=axeAPI");

        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_META_REFRESH_NO_EXCEPTIONS, 
                IssueType.WARNING,
                Priority.LOW,
                "issue.axe.meta_refresh_no_exceptions.description",
                "issue.axe.meta_refresh_no_exceptions.tip",
                "https://dequeuniversity.com/rules/axe/4.10/meta-refresh-no-exceptions?application=axeAPI");

        // This is the last registration before the key snapshot is taken. Any new register call
        // must stay above the snapshot line, or isRegistered and getKeys will not see it.
        register(factories, SeoElementFilterKey.ACCESSIBILITY_RULE_ARIA_TOGGLE_FIELD_NAME, 
                IssueType.WARNING,
                Priority.HIGH,
                "issue.axe.aria_toggle_field_name.description",
                "issue.axe.aria_toggle_field_name.tip",
                "https://dequeuniversity.com/rules/axe/4.10/aria-toggle-field-name?application=axeAPI");

        // Snapshot of the registered keys, taken once all factories are in place
        keys = Collections.unmodifiableSet(new HashSet<SeoElementFilterKey>(factories.keySet()));
    }

    /**
     * Returns the same unmodifiable set on every call. Adding or removing through it throws
     * UnsupportedOperationException, and it iterates in HashSet order, not enum order.
     */
    public static Set<SeoElementFilterKey> getKeys()
    {
        return keys;
    }

    /**
     * Checks the snapshot rather than the map, so it reports exactly what getKeys returns. A null
     * argument yields false, since HashSet allows a null lookup. Callers should use this before
     * create, which has no fallback for unknown keys.
     */
    public static boolean isRegistered(SeoElementFilterKey issueKey)
    {
        return getKeys().contains(issueKey);
    }

    /**
     * Looks up the key's factory and invokes it, so each call returns a new SeoIssue. An
     * unregistered or null key makes get return null, and the call then throws
     * NullPointerException. protocolDataState may be null. For example, create(12, TITLE_MISSING,
     * null) gives project 12, ISSUE, HIGH and the missing_title description and tip keys.
     */
    public static SeoIssue create(int projectId, SeoElementFilterKey issueKey, SpiderConfigPersistableState protocolDataState)
    {
        return factories.get(issueKey).create(projectId, protocolDataState);
    }

    /**
     * Convenience overload for entries without a reference URL; it passes null so the created
     * SeoIssue gets no URL. Every registration before the accessibility rules goes through this
     * path.
     */
    private static void register(Map<SeoElementFilterKey, IssueFactory> factories, final SeoElementFilterKey issueKey, final IssueType type,
            final Priority priority, final String descriptionKey, final String tipKey)
    {
        register(factories, issueKey, type, priority, descriptionKey, tipKey, null);
    }

    /**
     * Stores a lambda as the key's IssueFactory. All arguments are captured, so the issue depends
     * only on them plus the projectId and data given at create time. Writes go to the map passed
     * in, which every call in the static block supplies as the static factories field.
     */
    private static void register(Map<SeoElementFilterKey, IssueFactory> factories, final SeoElementFilterKey issueKey, final IssueType type,
            final Priority priority, final String descriptionKey, final String tipKey, final String referenceUrl)
    {
        // The lambda takes create's projectId and configuration. Putting a second lambda for the
        // same key would replace this one without warning.
        factories.put(issueKey, (projectId, data) ->
        {
            // With config data the label carries the configured filter value, otherwise the plain key label
            final String label;
            // Only whether data is null chooses the label form; nothing else about the
            // configuration is inspected here.
            if (data != null)
            {
                // The result depends on both the key and the configuration, so two projects with
                // different configurations can get different labels for the same key.
                final String dataString = id2127871556.id1986286646(issueKey, data);
                // Builds the label from the key's id185793919().id1986286646() text, then a colon,
                // a space and dataString. If those returned A and B, the label would be "A: B".
                // Because this is Java string concatenation, a null dataString would appear as the
                // text null.
                label = issueKey.id185793919().id1986286646() + ": " + dataString;
            }
            else
            {
                // Without configuration, the label is the key's own id1986286646() text, with no
                // colon or suffix.
                label = issueKey.id1986286646();
            }

            // SeoIssue receives tipKey before descriptionKey, the reverse of this method's
            // parameter order, so edits to this call must keep the constructor's order. A new
            // object is created on every call; nothing is cached between calls.
            return new SeoIssue(projectId, issueKey, type, priority, label, tipKey, descriptionKey, referenceUrl);
        });
    }

}

/*
 * Sorts crawled pages into the JavaScript filters by comparing each page's original and rendered
 * data: titles, meta descriptions, first H1, canonicals, robots directives, link counters and
 * script issue counters. The constructor registers one filter factory per key in FILTER_KEYS and
 * then builds the blocked-resources helper. Every add, remove and lifecycle call is also forwarded
 * to that helper. Adding a page (the two-argument id1986286646) and removing it (id142006137) run
 * the same private checks and differ only in the dispatcher they pass in: one calls id185793919 on
 * each matching filter, the other id406866189. Only pages that pass the eligibility test reach the
 * checks.
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import seo.spider.config.CrawlerMode;

import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.storage.db.MultiMapId;

/**
 * Represents the JavaScript SEO element.
 */
public final class JavaScriptElement extends id {
    /**
     * Built from the JAVASCRIPT constant that is also handed to the super constructor, and passed
     * to both directive filters below.
     */
    public static final String JAVASCRIPT_NAME = id1426977862.JAVASCRIPT.id1986286646();
    /**
     * Nineteen keys, each matched by exactly one factory registration in the constructor; a key
     * added here also needs a registration there.
     */
    private static final List<SeoElementFilterKey> FILTER_KEYS = Arrays.asList(
        SeoElementFilterKey.JAVASCRIPT_ALL,
        SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_BLOCKED_RESOURCES,
        SeoElementFilterKey.JAVASCRIPT_CONTAINS_JS_LINKS,
        SeoElementFilterKey.JAVASCRIPT_CONTAINS_JS_CONTENT,
        SeoElementFilterKey.JAVASCRIPT_NO_INDEX_ONLY_IN_HTML,
        SeoElementFilterKey.JAVASCRIPT_NO_FOLLOW_ONLY_IN_HTML,
        SeoElementFilterKey.JAVASCRIPT_CANONICAL_JS_ONLY,
        SeoElementFilterKey.JAVASCRIPT_CANONICAL_MISMATCH,
        SeoElementFilterKey.JAVASCRIPT_TITLE_JS_ONLY,
        SeoElementFilterKey.JAVASCRIPT_TITLE_JS_UPDATED,
        SeoElementFilterKey.JAVASCRIPT_METADESCRIPTION_JS_ONLY,
        SeoElementFilterKey.JAVASCRIPT_METADESCRIPTION_JS_UPDATED,
        SeoElementFilterKey.JAVASCRIPT_H1_JS_ONLY,
        SeoElementFilterKey.JAVASCRIPT_H1_JS_UPDATED,
        SeoElementFilterKey.JAVASCRIPT_OLD_AJAX_CRAWLING_SCHEME,
        SeoElementFilterKey.JAVASCRIPT_OLD_AJAX_CRAWLING_META_FRAGMENT_TAG,
        SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_JS_ERRORS,
        SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_JS_WARNINGS,
        SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_CHROME_ISSUES
    );

    /**
     * Receives every page on both the add and remove paths, even pages that fail the eligibility
     * test, and follows this element's lifecycle calls.
     */
    private final id1986286646 blockedResourcesElement;

    /**
     * Each lambda ignores its second argument and builds its filter from the shared results and
     * the key it is given, so keys that share a class are told apart only by that key.
     */
    public JavaScriptElement(final seo.spider.results.id1575318163 results) {
        super(results, id1426977862.JAVASCRIPT, FILTER_KEYS, Collections.emptySet());

        this.id1986286646(SeoElementFilterKey.JAVASCRIPT_ALL, (key, ignored) -> new seo.spider.c.id617849390(results, key));
        this.id1986286646(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_BLOCKED_RESOURCES, (key, ignored) -> new seo.spider.c.id1922569416(results, key));
        this.id1986286646(SeoElementFilterKey.JAVASCRIPT_CONTAINS_JS_LINKS, (key, ignored) -> new seo.spider.c.id695894389(results, key));
        this.id1986286646(SeoElementFilterKey.JAVASCRIPT_CONTAINS_JS_CONTENT, (key, ignored) -> new seo.spider.c.id346525037(results, key));
        // The noindex and nofollow keys share one filter class, which also receives
        // JAVASCRIPT_NAME.
        this.id1986286646(SeoElementFilterKey.JAVASCRIPT_NO_INDEX_ONLY_IN_HTML, (key, ignored) -> new seo.spider.c.id124064123(results, key, JAVASCRIPT_NAME));
        this.id1986286646(SeoElementFilterKey.JAVASCRIPT_NO_FOLLOW_ONLY_IN_HTML, (key, ignored) -> new seo.spider.c.id124064123(results, key, JAVASCRIPT_NAME));
        // The paired keys from here to the end (canonical, title, description, H1, old AJAX
        // scheme) share a class per pair; the last three keys share one class.
        this.id1986286646(SeoElementFilterKey.JAVASCRIPT_CANONICAL_JS_ONLY, (key, ignored) -> new seo.spider.c.id572566409(results, key));
        this.id1986286646(SeoElementFilterKey.JAVASCRIPT_CANONICAL_MISMATCH, (key, ignored) -> new seo.spider.c.id572566409(results, key));
        this.id1986286646(SeoElementFilterKey.JAVASCRIPT_TITLE_JS_ONLY, (key, ignored) -> new seo.spider.c.id42875753(results, key));
        this.id1986286646(SeoElementFilterKey.JAVASCRIPT_TITLE_JS_UPDATED, (key, ignored) -> new seo.spider.c.id42875753(results, key));
        this.id1986286646(SeoElementFilterKey.JAVASCRIPT_METADESCRIPTION_JS_ONLY, (key, ignored) -> new seo.spider.c.id1102471842(results, key));
        this.id1986286646(SeoElementFilterKey.JAVASCRIPT_METADESCRIPTION_JS_UPDATED, (key, ignored) -> new seo.spider.c.id1102471842(results, key));
        this.id1986286646(SeoElementFilterKey.JAVASCRIPT_H1_JS_ONLY, (key, ignored) -> new seo.spider.c.id1152718549(results, key));
        this.id1986286646(SeoElementFilterKey.JAVASCRIPT_H1_JS_UPDATED, (key, ignored) -> new seo.spider.c.id1152718549(results, key));
        this.id1986286646(SeoElementFilterKey.JAVASCRIPT_OLD_AJAX_CRAWLING_SCHEME, (key, ignored) -> new seo.spider.c.id414690076(results, key));
        this.id1986286646(SeoElementFilterKey.JAVASCRIPT_OLD_AJAX_CRAWLING_META_FRAGMENT_TAG, (key, ignored) -> new seo.spider.c.id414690076(results, key));
        this.id1986286646(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_JS_ERRORS, (key, ignored) -> new seo.spider.c.id2019801722(results, key));
        this.id1986286646(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_JS_WARNINGS, (key, ignored) -> new seo.spider.c.id2019801722(results, key));
        this.id1986286646(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_CHROME_ISSUES, (key, ignored) -> new seo.spider.c.id2019801722(results, key));

        // init after the filters have been added
        this.blockedResourcesElement = new id1432038781(
            "JavaScript - Pages with Blocked Resources",
            MultiMapId.JAVASCRIPT_PAGES_WITH_BLOCKED_RESOURCES,
            this.id185793919(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_BLOCKED_RESOURCES),
            this::id1986286646,
            results
        );
    }

    /**
     * Runs the inherited step first and then the helper's matching step.
     */
    @Override
    public final void id499292051() {
        super.id499292051();

        this.blockedResourcesElement.id1986286646();
    }

    /**
     * Same order as above: inherited step first, then the helper.
     */
    @Override
    public final void id() {
        super.id();

        this.blockedResourcesElement.id142006137();
    }

    @Override
    public final id981921641 id185793919() {
        return id981921641.id1986286646();
    }

    @Override
    public final id981921641 id406866189() {
        return id981921641.id142006137();
    }

    // Whether the page is eligible for the JavaScript filters
    @Override
    public final boolean id1986286646(final uk.co.mivotor.seospider.data.id995128248 page) {
        // The casts are reached only after page.id1970062486() returns true, because &&
        // short-circuits. A page that passes that test but is not an id911857524 would throw
        // ClassCastException. The static check must return exactly 2, and the third check must
        // also pass.
        if(page.id1970062486()
            && uk.co.mivotor.seospider.data.id981921641.id1986286646((uk.co.mivotor.seospider.data.id911857524)page) == 2
            && seo.spider.spider.id1498844128.id1986286646((uk.co.mivotor.seospider.data.id911857524)page))
            return true;
        return false;
    }

    /**
     * Add path. The helper sees the page before the eligibility test. Within an eligible page,
     * JAVASCRIPT_ALL is filled first and the two AJAX checks run whatever page.id1434253325()
     * returns. Every other check needs that flag.
     */
    @Override
    public final void id1986286646(final uk.co.mivotor.seospider.data.id995128248 page,
                                   final seo.spider.results.id1088717679 context) {

        // Handed to every private check, so a check that matches calls id185793919 on its filter.
        final var dispatcher = (Consumer<uk.co.mivotor.seospider.J.id234677204>) filter -> filter.id185793919(page);

        // The helper gets two calls here but only id142006137 on the remove path.
        this.blockedResourcesElement.id1986286646(page);
        this.blockedResourcesElement.id185793919(page);

        if (this.id1986286646(page)) {
            this.id185793919(SeoElementFilterKey.JAVASCRIPT_ALL).id185793919(page);

            checkOldAjaxScheme(page, dispatcher);
            checkAjaxMetaFragment(page, dispatcher);

            // Title and description comparisons below are written inline rather than through the
            // dispatcher, but they end in the same id185793919 call.
            if(page.id1434253325()){
                checkH1Only(          page,  dispatcher);
                checkH1Updated(       page,  dispatcher);
                checkCanonicalJsOnly( page,  dispatcher);
                checkCanonicalMismatch(page,  dispatcher);
                checkNoIndex(         page,  dispatcher);
                checkNoFollow(        page,  dispatcher);
                checkJsLinks(         page,  dispatcher);
                checkJsContent(       page,  dispatcher);
                checkJsErrors(        page,  dispatcher);
                checkJsWarnings(      page,  dispatcher);
                checkChromeIssues(    page,  dispatcher);

                // if orig. title is blank but rendered is not
                if(page.id().id185793919()
                    .isBlank() && !page.id234677204().id185793919()
                    .isBlank()) {
                    // Example: an original title "" with a rendered title "Home" lands here, while
                    // an original "Home" goes to the next test instead. The two tests cannot both
                    // match, since one needs a blank original and the other a non-blank one.
                    this.id185793919(SeoElementFilterKey.JAVASCRIPT_TITLE_JS_ONLY).id185793919(page);
                }

                // both titles present but not matching
                if(!page.id().id185793919()
                    .isBlank() && !page.id234677204().id185793919()
                    .isBlank() && !page.id().id185793919().
                    equals(page.id234677204().id185793919())) {
                    // Example: original "Home" and rendered "Home | Shop" match here; equal titles
                    // such as "Home" and "Home" match neither test.
                    this.id185793919(SeoElementFilterKey.JAVASCRIPT_TITLE_JS_UPDATED).id185793919(page);
                }

                // if orig. desc. is blank but rendered is not
                if(uk.co.mivotor.seospider.data.id615660173.id142006137(page.id().id()).isBlank()
                    && !uk.co.mivotor.seospider.data.id615660173.id142006137(page.id234677204().id())
                    .isBlank()){
                    // Same rule as the title test, applied to the values returned by
                    // id615660173.id142006137 for the original and rendered data.
                    this.id185793919(SeoElementFilterKey.JAVASCRIPT_METADESCRIPTION_JS_ONLY).id185793919(page);
                }

                // both descriptions present but not matching
                if(!uk.co.mivotor.seospider.data.id615660173.id142006137(page.id().id()).isBlank()
                    && !uk.co.mivotor.seospider.data.id615660173.id142006137(page.id234677204().id())
                    .isBlank() && !uk.co.mivotor.seospider.data.id615660173.id142006137(page.id().id())
                    .equals(uk.co.mivotor.seospider.data.id615660173.id142006137(page.id234677204().id()))){
                     // Matches only when both values are non-blank and differ, so it never
                     // overlaps the JS-only test above.
                     this.id185793919(SeoElementFilterKey.JAVASCRIPT_METADESCRIPTION_JS_UPDATED).id185793919(page);
                }
            }
        }
    }

    /**
     * Remove path. It is not gated by page.id1434253325(), and the four title and description
     * filters are called with no comparison. Removal therefore reaches every filter that the add
     * path could have reached for an eligible page.
     */
    @Override
    public final void id142006137(final uk.co.mivotor.seospider.data.id995128248 page) {

        // Same checks as the add path, but a match calls id406866189 instead of id185793919.
        final var dispatcher = (Consumer<uk.co.mivotor.seospider.J.id234677204>) filter -> filter.id406866189(page);

        // Only a single helper call here, against the two on the add path.
        this.blockedResourcesElement.id142006137(page);

        if (this.id1986286646(page)) {
            this.id185793919(SeoElementFilterKey.JAVASCRIPT_ALL).id406866189(page);

            checkOldAjaxScheme(page, dispatcher);
            checkAjaxMetaFragment(page, dispatcher);

            // A check still sends a filter only when its own condition holds for the page's
            // current data.
            checkH1Only(          page,  dispatcher);
            checkH1Updated(       page,  dispatcher);
            checkCanonicalJsOnly( page,  dispatcher);
            checkCanonicalMismatch(page,  dispatcher);
            checkNoIndex(         page,  dispatcher);
            checkNoFollow(        page,  dispatcher);
            checkJsLinks(         page,  dispatcher);
            checkJsContent(       page,  dispatcher);
            checkJsErrors(        page,  dispatcher);
            checkJsWarnings(      page,  dispatcher);
            checkChromeIssues(    page,  dispatcher);
            // Called for all four keys at once, with no blank or equality test.
            this.id185793919(SeoElementFilterKey.JAVASCRIPT_TITLE_JS_ONLY).id406866189(page);
            this.id185793919(SeoElementFilterKey.JAVASCRIPT_TITLE_JS_UPDATED).id406866189(page);
            this.id185793919(SeoElementFilterKey.JAVASCRIPT_METADESCRIPTION_JS_ONLY).id406866189(page);
            this.id185793919(SeoElementFilterKey.JAVASCRIPT_METADESCRIPTION_JS_UPDATED).id406866189(page);
        }
    }

    /**
     * Returns the same text, looked up under "tab.javascript.description", for every key.
     */
    @Override
    public final String id142006137(final SeoElementFilterKey key) {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.javascript.description");
    }

    /**
     * True only when the mode reached through id945878610() equals CrawlerMode.RENDER; the
     * crawlConfig argument plays no part in the result.
     */
    @Override
    public final boolean id1986286646(final uk.co.mivotor.seospider.api.id284993349 crawlConfig) {
        return id945878610().id142006137().id142006137().id2127871556() ==
               CrawlerMode.RENDER;
    }

    /**
     * JAVASCRIPT_ALL is also the first filter filled for each eligible page on the add path.
     */
    @Override
    public final SeoElementFilterKey id1432038781() {
        return SeoElementFilterKey.JAVASCRIPT_ALL;
    }

    // **** Private filter checks

    private void checkOldAjaxScheme(final uk.co.mivotor.seospider.data.id995128248 page,
                                    final Consumer<uk.co.mivotor.seospider.J.id234677204> dispatcher) {

        if (uk.co.mivotor.seospider.Q.id1986286646.id185793919(page.id945878610())) {
            dispatcher.accept(this.id185793919(SeoElementFilterKey.JAVASCRIPT_OLD_AJAX_CRAWLING_SCHEME));
        }
    }

    private void checkAjaxMetaFragment(final uk.co.mivotor.seospider.data.id995128248 page,
                                       final Consumer<uk.co.mivotor.seospider.J.id234677204> dispatcher) {

        // Goes through the dispatcher like the scheme check above, so it runs on both paths.
        if (page.id376108964()) {
            dispatcher.accept(this.id185793919(SeoElementFilterKey.JAVASCRIPT_OLD_AJAX_CRAWLING_META_FRAGMENT_TAG));
        }
    }
    
    /**
     * Compares only the first heading from each source, through textOf; a page without headings
     * counts as blank.
     */
    private void checkH1Only(final uk.co.mivotor.seospider.data.id995128248 page,
                             final Consumer<uk.co.mivotor.seospider.J.id234677204> dispatcher) {
        
        // page::id supplies the original data and page::id234677204 the rendered data, the same
        // pair used for titles.
        final String h1 = textOf(page::id);
        final String rh1 = textOf(page::id234677204);
        if (h1.isBlank() && !rh1.isBlank()) {
            dispatcher.accept(this.id185793919(SeoElementFilterKey.JAVASCRIPT_H1_JS_ONLY));
        }
    }

    /**
     * Example: original first H1 "Shop" and rendered "Shop Now" match; "Shop" on both sides, or a
     * blank on either side, does not.
     */
    private void checkH1Updated(final uk.co.mivotor.seospider.data.id995128248 page,
                                final Consumer<uk.co.mivotor.seospider.J.id234677204> dispatcher) {

        final String h1 = textOf(page::id);
        final String rh1 = textOf(page::id234677204);

        // Requiring both sides to be non-blank keeps this filter apart from the JS-only one.
        if (!h1.isBlank() && !rh1.isBlank() && !h1.equals(rh1)) {
            dispatcher.accept(this.id185793919(SeoElementFilterKey.JAVASCRIPT_H1_JS_UPDATED));
        }
    }

    /**
     * Example: canonicals with origins [JS] match; [HTML_AND_JS, JS] do not, because HTML_AND_JS
     * counts as an HTML canonical; an empty list does not match either.
     */
    private void checkCanonicalJsOnly(final uk.co.mivotor.seospider.data.id995128248 page,
                                      final Consumer<uk.co.mivotor.seospider.J.id234677204> dispatcher) {

        // The same lookup is done again in the mismatch check, so the two checks do not depend on
        // each other's order.
        final var links = uk.co.mivotor.seospider.data.id945878610.id1986286646(page);

        // If no HTML Canonical value, but JS value available
        final long htmlCanonicals =
            links.stream().filter(l -> l.id185793919() == LinkOrigin.HTML ||
                                       l.id185793919() == LinkOrigin.HTML_AND_JS).count();

        final long jsCanonicals =
            links.stream().filter(l -> l.id185793919() == LinkOrigin.JS).count();

        // Both counts come from separate passes over the same list.
        if (htmlCanonicals == 0 && jsCanonicals > 0) {
            dispatcher.accept(this.id185793919(SeoElementFilterKey.JAVASCRIPT_CANONICAL_JS_ONLY));
        }
    }

    /**
     * Example: if the first HTML-origin entry and the first JS-origin entry have id1434253325()
     * values "/a" and "/b", the page matches. It does not match when either origin is absent or
     * the values are equal.
     */
    private void checkCanonicalMismatch(final uk.co.mivotor.seospider.data.id995128248 page,
                                        final Consumer<uk.co.mivotor.seospider.J.id234677204> dispatcher) {

        final var links = uk.co.mivotor.seospider.data.id945878610.id1986286646(page);

        // Check if the first HTML and first JS canonical differ
        final var htmlCanonicals = links.stream().filter(l -> l.id185793919() == LinkOrigin.HTML).findFirst();
        // Only LinkOrigin.JS counts here; HTML_AND_JS entries are not picked by either search in
        // this check.
        final var jsCanonicals = links.stream().filter(l -> l.id185793919() == LinkOrigin.JS).findFirst();

        // equals is called on the HTML value, so the ordering of this test depends on that value
        // being non-null.
        if (htmlCanonicals.isPresent() && jsCanonicals.isPresent() && !htmlCanonicals.get().id1434253325()
            .equals(jsCanonicals.get().id1434253325())) {
            dispatcher.accept(this.id185793919(SeoElementFilterKey.JAVASCRIPT_CANONICAL_MISMATCH));
        }
    }

    /**
     * Matches when the original directives carry noindex or none but the rendered ones carry
     * neither.
     */
    private void checkNoIndex(final uk.co.mivotor.seospider.data.id995128248 page,
                              final Consumer<uk.co.mivotor.seospider.J.id234677204> dispatcher) {

        checkMetaDirective("noindex", SeoElementFilterKey.JAVASCRIPT_NO_INDEX_ONLY_IN_HTML, page, dispatcher);
    }

    /**
     * Same rule as the noindex check, with "nofollow" as the expected directive.
     */
    private void checkNoFollow(final uk.co.mivotor.seospider.data.id995128248 page,
                               final Consumer<uk.co.mivotor.seospider.J.id234677204> dispatcher) {

        checkMetaDirective("nofollow", SeoElementFilterKey.JAVASCRIPT_NO_FOLLOW_ONLY_IN_HTML, page, dispatcher);
    }

    /**
     * Either of the two counters from page.id1922569416() being above zero is enough; both at zero
     * gives no match.
     */
    private void checkJsLinks(final uk.co.mivotor.seospider.data.id995128248 page,
                              final Consumer<uk.co.mivotor.seospider.J.id234677204> dispatcher) {

        // Example: counters 0 and 3 match, and so do 2 and 0.
        if (page.id1922569416().id() > 0 || page.id1922569416().id234677204() > 0) {
            dispatcher.accept(this.id185793919(SeoElementFilterKey.JAVASCRIPT_CONTAINS_JS_LINKS));
        }
    }

    private void checkJsContent(final uk.co.mivotor.seospider.data.id995128248 page,
                                final Consumer<uk.co.mivotor.seospider.J.id234677204> dispatcher) {

        // compare original HTML and rendered HTML
        final var renderedHtml = page.id234677204().id1986286646();
        final var originalHtml = page.id().id1986286646();

        if (renderedHtml != originalHtml) {
            dispatcher.accept(this.id185793919(SeoElementFilterKey.JAVASCRIPT_CONTAINS_JS_CONTENT));
        }
    }

    /**
     * Errors, warnings and Chrome issues are three counters from one summary, and each check
     * fetches that summary on its own.
     */
    private void checkJsErrors(final uk.co.mivotor.seospider.data.id995128248 page,
                               final Consumer<uk.co.mivotor.seospider.J.id234677204> dispatcher) {

        // The same static lookup is repeated in the next two checks, so any one check can be
        // removed or reordered alone.
        final var summary = uk.co.mivotor.seospider.d.id1575041401.id142006137(page);

        if (summary.id1986286646() > 0) {
            dispatcher.accept(this.id185793919(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_JS_ERRORS));
        }
    }

    /**
     * Uses the summary's id142006137 counter; any value above zero matches.
     */
    private void checkJsWarnings(final uk.co.mivotor.seospider.data.id995128248 page,
                                 final Consumer<uk.co.mivotor.seospider.J.id234677204> dispatcher) {

        final var summary = uk.co.mivotor.seospider.d.id1575041401.id142006137(page);

        if (summary.id142006137() > 0) {
            dispatcher.accept(this.id185793919(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_JS_WARNINGS));
        }
    }

    /**
     * Uses the summary's id counter; any value above zero matches.
     */
    private void checkChromeIssues(final uk.co.mivotor.seospider.data.id995128248 page,
                                   final Consumer<uk.co.mivotor.seospider.J.id234677204> dispatcher) {

        final var summary = uk.co.mivotor.seospider.d.id1575041401.id142006137(page);

        if (summary.id() > 0) {
            dispatcher.accept(this.id185793919(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_CHROME_ISSUES));
        }
    }

    /**
     * Shared by the noindex and nofollow checks. "none" counts as either directive on both sides.
     */
    private void checkMetaDirective(final String expected,
                                    final SeoElementFilterKey filterKey,
                                    final uk.co.mivotor.seospider.data.id995128248 page,
                                    final Consumer<uk.co.mivotor.seospider.J.id234677204> dispatcher) {

        final var pageDirectives =
            uk.co.mivotor.seospider.data.id615660173.id406866189(page.id().id());
        final var jsDirectives =
            uk.co.mivotor.seospider.data.id615660173.id406866189(page.id234677204().id());
        // Each side is true when id848500236.id1986286646 reports the expected word or "none" in
        // its directive list; both lookups pass an empty list as the third argument.
        boolean hasDirective =
            id848500236.id1986286646(expected, pageDirectives, Collections.emptyList())
                || id848500236.id1986286646("none", pageDirectives, Collections.emptyList());
        final boolean jsHasDirective =
            id848500236.id1986286646(expected, jsDirectives, Collections.emptyList())
                || id848500236.id1986286646("none", jsDirectives, Collections.emptyList());

        // Example: original directives with "none" and rendered directives with only "index" match
        // for both the noindex and nofollow keys. Directives present only in the rendered data
        // never match.
        if (hasDirective && !jsHasDirective) {
            dispatcher.accept(this.id185793919(filterKey));
        }
    }

    /**
     * Used for the H1 checks only. It reads the heading list once from the supplier.
     */
    private static String textOf(final Supplier<uk.co.mivotor.seospider.data.id284993349> supplier) {
        final List<Heading> l = supplier.get().id406866189();
        // Returns "" for an empty list so callers can call isBlank() without a null check;
        // otherwise it returns the first heading's text.
        return l.isEmpty() ? "" : l.get(0).id1986286646();
    }
}

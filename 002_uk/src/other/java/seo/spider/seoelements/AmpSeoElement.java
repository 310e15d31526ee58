/*
 * Sorts crawled pages that pass id1986286646(html) into AMP filter keys and drives three
 * canonical-related analyses. Both per-page entry points run checkAmpPage, which reports matching
 * keys through a consumer and then runs a callback that feeds the analyses. One entry point works
 * through the id185793919 side of each filter and analysis; the other works through id406866189
 * and id142006137. The constructor builds the shared state once: the eighteen registered keys and
 * the analyses list. The id499292051 and id overrides later walk that list after their super
 * calls.
 */
package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderCrawlConfig;

import uk.co.mivotor.seospider.storage.db.MultiMapId;

/**
 * Filters are created lazily from factories registered in the constructor, and the three analyses
 * are kept both as named fields and in the analyses list.
 */
public class AmpSeoElement extends id {

    private static final Logger LOG = LogManager.getLogger(AmpSeoElement.class);

    /**
     * Final fields must be assigned in the constructor; each points at an object that
     * createAnalysis also appended to analyses.
     */
    private final id1986286646 nonReturningCanonical;
    private final id1986286646 missingNonAmpCanonical;
    private final id1986286646 nonIndexableCanonical;
    /**
     * Filled only by createAnalysis, so it holds exactly the three analyses created in the
     * constructor, in creation order.
     */
    private final List<id1986286646> analyses = new ArrayList<>();

    /**
     * Computed once at class load and passed to every filter factory and to the crawl analysis
     * built in id284993349.
     */
    private static String ampName = id1426977862.AMP.id1986286646();

    public static final SeoElementFilterKey AMP_ALL_KEY = SeoElementFilterKey.AMP_ALL;
    public static final SeoElementFilterKey AMP_NON_200_KEY = SeoElementFilterKey.AMP_NON_200;
    public static final SeoElementFilterKey MISSING_NON_AMP_RETURN_LINK_KEY = SeoElementFilterKey.MISSING_NON_AMP_RETURN_LINK;
    public static final SeoElementFilterKey AMP_MISSING_CANONICAL_TO_NON_AMP_KEY = SeoElementFilterKey.AMP_MISSING_CANONICAL_TO_NON_AMP;
    public static final SeoElementFilterKey AMP_NON_INDEXABLE_CANONICAL_KEY = SeoElementFilterKey.AMP_NON_INDEXABLE_CANONICAL;
    public static final SeoElementFilterKey AMP_INDEXABLE_KEY = SeoElementFilterKey.AMP_INDEXABLE;
    public static final SeoElementFilterKey AMP_NON_INDEXABLE_KEY = SeoElementFilterKey.AMP_NON_INDEXABLE;
    public static final SeoElementFilterKey AMP_MISSING_AMP_TAG_KEY = SeoElementFilterKey.AMP_MISSING_AMP_TAG;

    // Validation keys
    private static SeoElementFilterKey AMP_MISSING_DOCTYPE_KEY = SeoElementFilterKey.AMP_MISSING_DOCTYPE;
    /**
     * These non-final statics are declared above ALL_KEYS, so static initialisation sets them
     * before the list captures their values.
     */
    private static SeoElementFilterKey AMP_MISSING_HEAD_KEY = SeoElementFilterKey.AMP_MISSING_HEAD;
    private static SeoElementFilterKey AMP_MISSING_BODY_KEY = SeoElementFilterKey.AMP_MISSING_BODY;
    private static SeoElementFilterKey AMP_MISSING_CANONICAL_KEY = SeoElementFilterKey.AMP_MISSING_CANONICAL;
    private static SeoElementFilterKey AMP_MISSING_CHARSET_KEY = SeoElementFilterKey.AMP_MISSING_CHARSET;
    private static SeoElementFilterKey AMP_MISSING_VIEWPORT_KEY = SeoElementFilterKey.AMP_MISSING_VIEWPORT;
    private static SeoElementFilterKey AMP_MISSING_AMP_SCRIPT_KEY = SeoElementFilterKey.AMP_MISSING_AMP_SCRIPT;
    private static SeoElementFilterKey AMP_MISSING_AMP_BOILERPLATE_KEY = SeoElementFilterKey.AMP_MISSING_AMP_BOILERPLATE;
    private static SeoElementFilterKey AMP_CONTAINS_DISALLOWED_HTML_KEY = SeoElementFilterKey.AMP_CONTAINS_DISALLOWED_HTML;
    private static SeoElementFilterKey AMP_OTHER_VALIDATION_ERRORS_KEY = SeoElementFilterKey.AMP_OTHER_VALIDATION_ERRORS;

    /**
     * Eighteen keys in total: the first eight general ones and the ten validation ones. The
     * constructor registers them in this same order. Arrays.asList gives a fixed-size list, so it
     * cannot be added to later.
     */
    private static final List<SeoElementFilterKey> ALL_KEYS = Arrays.asList(
        AMP_ALL_KEY,
        AMP_NON_200_KEY,
        MISSING_NON_AMP_RETURN_LINK_KEY,
        AMP_MISSING_CANONICAL_TO_NON_AMP_KEY,
        AMP_NON_INDEXABLE_CANONICAL_KEY,
        AMP_INDEXABLE_KEY,
        AMP_NON_INDEXABLE_KEY,
        AMP_MISSING_AMP_TAG_KEY,
        // Validation filters
        AMP_MISSING_DOCTYPE_KEY,
        AMP_MISSING_HEAD_KEY,
        AMP_MISSING_BODY_KEY,
        AMP_MISSING_CANONICAL_KEY,
        AMP_MISSING_CHARSET_KEY,
        AMP_MISSING_VIEWPORT_KEY,
        AMP_MISSING_AMP_SCRIPT_KEY,
        AMP_MISSING_AMP_BOILERPLATE_KEY,
        AMP_CONTAINS_DISALLOWED_HTML_KEY,
        AMP_OTHER_VALIDATION_ERRORS_KEY
    );

    /**
     * The empty set is passed as the fourth super argument. Every key in ALL_KEYS must also be
     * registered below, or no filter factory exists for it.
     */
    public AmpSeoElement(seo.spider.results.id1575318163 crawl) {
        super(crawl, id1426977862.AMP, ALL_KEYS, Collections.emptySet());

        // Each call stores a factory rather than a filter, so a filter object is only built when
        // the key is first looked up.
        registerFilter(crawl, AMP_ALL_KEY);
        registerFilter(crawl, AMP_NON_200_KEY);
        registerFilter(crawl, MISSING_NON_AMP_RETURN_LINK_KEY);
        registerFilter(crawl, AMP_MISSING_CANONICAL_TO_NON_AMP_KEY);
        registerFilter(crawl, AMP_NON_INDEXABLE_CANONICAL_KEY);
        registerFilter(crawl, AMP_INDEXABLE_KEY);
        registerFilter(crawl, AMP_NON_INDEXABLE_KEY);
        registerFilter(crawl, AMP_MISSING_AMP_TAG_KEY);
        // Validation filters
        registerFilter(crawl, AMP_MISSING_DOCTYPE_KEY);
        registerFilter(crawl, AMP_MISSING_HEAD_KEY);
        registerFilter(crawl, AMP_MISSING_BODY_KEY);
        registerFilter(crawl, AMP_MISSING_CANONICAL_KEY);
        registerFilter(crawl, AMP_MISSING_CHARSET_KEY);
        registerFilter(crawl, AMP_MISSING_VIEWPORT_KEY);
        registerFilter(crawl, AMP_MISSING_AMP_SCRIPT_KEY);
        registerFilter(crawl, AMP_MISSING_AMP_BOILERPLATE_KEY);
        registerFilter(crawl, AMP_CONTAINS_DISALLOWED_HTML_KEY);
        registerFilter(crawl, AMP_OTHER_VALIDATION_ERRORS_KEY);

        // The lambda passes the page first and the canonical target second, so lacksReturnLink
        // receives the page as own and searches the target's links for the page's address.
        nonReturningCanonical = createAnalysis("Amp - Non Returning Canonical",
            MultiMapId.AMP_HTML_NON_CONFIRMATION_CANONICAL,
            MISSING_NON_AMP_RETURN_LINK_KEY,
            (html, canonical) -> lacksReturnLink(html, canonical));
        // A canonical target counts here when its id918812934() is true. The same method makes up
        // half of this class's page gate.
        missingNonAmpCanonical = createAnalysis("Amp - Missing Non Amp Canonical",
            MultiMapId.AMP_HTML_MISSING_NON_AMP_CANONICAL,
            AMP_MISSING_CANONICAL_TO_NON_AMP_KEY,
            (html, canonical) -> canonical.id918812934());
        // Flags the page when the canonical target fails the same indexability test that
        // checkIndexable applies to the page itself.
        nonIndexableCanonical = createAnalysis("Amp - Non Indexable Canonical",
            MultiMapId.AMP_HTML_NON_INDEXABLE_CANONICAL,
            AMP_NON_INDEXABLE_CANONICAL_KEY,
            (html, canonical) -> !canonical.id1986286646().id1434253325().id142006137(canonical));
    }

    /**
     * The superclass step runs first; then each analysis gets its id1986286646 call in creation
     * order.
     */
    @Override
    public void id499292051() {
        super.id499292051();
        analyses.forEach(id1986286646::id1986286646);
    }

    @Override
    public final id981921641 id185793919() {
        return id981921641.id1986286646();
    }

    @Override
    public final id981921641 id406866189() {
        return id981921641.id142006137();
    }

    /**
     * Gate for every check and for the analyses, which receive it as this::id1986286646. Both
     * conditions must hold; a page failing either gets no AMP key at all.
     */
    @Override
    public boolean id1986286646(uk.co.mivotor.seospider.data.id995128248 html) {
        return html.id1970062486() && html.id918812934();
    }

    /**
     * The flags are read from the live config at call time, so their current state decides the
     * result. If neither flag is set, no crawl analysis is offered.
     */
    @Override
    public Optional<uk.co.mivotor.seospider.j.id1986286646> id284993349() {
        SpiderCrawlConfig config = id142006137_2.id142006137().id142006137();
        boolean shouldCreateGsc = config.id1116396846() || config.id1226632114();
        if (!shouldCreateGsc) {
            return Optional.empty();
        } else {
            return Optional.of(new uk.co.mivotor.seospider.j.id142006137(
                "AmpHtmlCrawlAnalysis", ampName,
                SeoElementFilterKey.id1986286646(ALL_KEYS))
                .id1986286646(() -> new id575491747(this))
                .id142006137(() -> new id1500234459(this))
                .id1986286646().id142006137());
        }
    }

    /**
     * The callback runs only for pages that pass the gate. The three id185793919 calls at the end
     * run for every page, including pages that fail it.
     */
    @Override
    public final void id1986286646(uk.co.mivotor.seospider.data.id995128248 html, seo.spider.results.id1088717679 resource) {
        // Each key reported by checkAmpPage is resolved to its filter, and that filter's
        // id185793919 is applied to the page.
        checkAmpPage(html, key -> id185793919(key).id185793919(html),
            () -> {
                nonReturningCanonical.id1986286646(html);
                checkCanonicalToNonAmp(html, key -> id185793919(key).id185793919(html),
                    id1986286646::id1986286646);
                nonIndexableCanonical.id1986286646(html);
            });
        // These calls sit outside the callback, so every analysis sees each page whatever the gate
        // result.
        nonReturningCanonical.id185793919(html);
        missingNonAmpCanonical.id185793919(html);
        nonIndexableCanonical.id185793919(html);
    }

    /**
     * Mirrors the method above using id406866189 on filters and id142006137 on analyses. It has no
     * trailing per-analysis calls.
     */
    @Override
    public final void id142006137(uk.co.mivotor.seospider.data.id995128248 html) {
        checkAmpPage(html, key -> id185793919(key).id406866189(html),
            () -> {
                nonReturningCanonical.id142006137(html);
                checkCanonicalToNonAmp(html, key -> id185793919(key).id406866189(html),
                    id1986286646::id142006137);
                nonIndexableCanonical.id142006137(html);
            });
    }

    /**
     * The initial value is always replaced by one of the two branches.
     */
    @Override
    public final int id142006137(int codeIssues, id695894389 html, SeoElementFilterKey key) {
        int returnedCodeIssues = codeIssues;
        // For these two keys, the count comes from the INTERNAL_HTML filter instead of from this
        // element's own data.
        if (key == AMP_MISSING_AMP_TAG_KEY || key == AMP_NON_200_KEY) {
            returnedCodeIssues = id142006137_2.id()
                .id1986286646(codeIssues, html, SeoElementFilterKey.INTERNAL_HTML)
                .id142006137();
        } else {
            returnedCodeIssues = super.id142006137(codeIssues, html, key);
        }
        return returnedCodeIssues;
    }

    /**
     * The two keys whose counts come from INTERNAL_HTML share one description resource. Every
     * other key falls back to the general AMP text.
     */
    @Override
    public final String id142006137(SeoElementFilterKey key) {
        if (key == AMP_MISSING_AMP_TAG_KEY || key == AMP_NON_200_KEY) {
            return uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.amp.missing_tag_non_200_description");
        } else {
            return uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.amp.description");
        }
    }

    /**
     * Returns true for any config, including one whose contents would otherwise be checked.
     */
    @Override
    public final boolean id1986286646(uk.co.mivotor.seospider.api.id284993349 config) {
        return true;
    }

    /**
     * As in id499292051, the superclass runs first and then each analysis gets id142006137 in
     * creation order.
     */
    @Override
    public void id() {
        super.id();
        analyses.forEach(id1986286646::id142006137);
    }

    @Override
    public final SeoElementFilterKey id1432038781() {
        return AMP_ALL_KEY;
    }

    /**
     * The second lambda argument is not used; the filter is built from the crawl, the key given at
     * lookup time and ampName.
     */
    private void registerFilter(seo.spider.results.id1575318163 crawl, SeoElementFilterKey filterKey) {
        id1986286646(filterKey, (key, ignored) -> new seo.spider.c.id499292051(crawl, key, ampName));
    }

    /**
     * A page has exactly one outcome here. If any entry of id413753783() matches id945878610, the
     * key is reported directly through onSeoClue. Otherwise, including when the list is empty, the
     * page is handed to missingNonAmpCanonical through onCanonical.
     */
    private void checkCanonicalToNonAmp(uk.co.mivotor.seospider.data.id995128248 html, Consumer<SeoElementFilterKey> onSeoClue,
                                 BiConsumer<id1986286646, uk.co.mivotor.seospider.data.id995128248> onCanonical) {
        if (html.id413753783().stream().anyMatch(uk.co.mivotor.seospider.data.id117210739::id945878610)) {
            onSeoClue.accept(AMP_MISSING_CANONICAL_TO_NON_AMP_KEY);
        } else {
            onCanonical.accept(missingNonAmpCanonical, html);
        }
    }

    /**
     * Runs in a fixed order: AMP_ALL, then the validation-data checks, then the other-errors
     * check, and last the callback. Reporting through func before the callback means filters are
     * updated before the analyses see the page.
     */
    private void checkAmpPage(uk.co.mivotor.seospider.data.id995128248 html,
                                 Consumer<SeoElementFilterKey> func, uk.co.mivotor.utils.q.id142006137 call) {
        if (id1986286646(html)) {
            func.accept(AMP_ALL_KEY);

            // The element type is not declared, so the later cast to id247932021 throws
            // ClassCastException if the data has another type.
            Optional<?> ampHtml = html.id981921641();
            if (!ampHtml.isPresent()) {
                LOG.warn("No AMP validation data available for [" + html.id945878610() + "]");
            } else {
                final uk.co.mivotor.seospider.data.id247932021 amp = (uk.co.mivotor.seospider.data.id247932021) ampHtml.get();

                checkDoctype(amp, func);
                checkHead(amp, func);
                checkBody(amp, func);
                checkCanonical(amp, func);
                checkCharset(amp, func);
                checkViewport(amp, func);
                checkAmpScript(amp, func);
                checkBoilerplate(amp, func);
                // The indexable and non-indexable checks call the same test with opposite results,
                // so exactly one of the two keys is reported for each page that has validation
                // data.
                checkIndexable(html, func);
                checkNonIndexable(html, func);
                checkDisallowedHtml(amp, func);
            }

            // Missing validation data counts as another validation error
            checkOtherValidationErrors((uk.co.mivotor.seospider.data.id247932021) ampHtml.orElse(null), func);

            // Runs even when no validation data exists, so the analyses still see every gated
            // page.
            call.call();
        }
    }

    /**
     * Like the other presence checks, this reports its key when the flag is false.
     */
    private static void checkDoctype(uk.co.mivotor.seospider.data.id247932021 amp,
                               Consumer<SeoElementFilterKey> func) {
        if (!amp.id185793919()) {
            func.accept(AMP_MISSING_DOCTYPE_KEY);
        }
    }

    private static void checkHead(uk.co.mivotor.seospider.data.id247932021 amp,
                               Consumer<SeoElementFilterKey> func) {
        if (!amp.id406866189()) {
            func.accept(AMP_MISSING_HEAD_KEY);
        }
    }

    private static void checkBody(uk.co.mivotor.seospider.data.id247932021 amp,
                              Consumer<SeoElementFilterKey> func) {
        if (!amp.id()) {
            func.accept(AMP_MISSING_BODY_KEY);
        }
    }

    private static void checkCanonical(uk.co.mivotor.seospider.data.id247932021 amp,
                             Consumer<SeoElementFilterKey> func) {
        if (!amp.id234677204()) {
            func.accept(AMP_MISSING_CANONICAL_KEY);
        }
    }

    // True when none of the target's links point back to the source address
    private boolean lacksReturnLink(uk.co.mivotor.seospider.data.id911857524 own,
                                uk.co.mivotor.seospider.data.id995128248 html) {
        // An empty link list gives noneMatch true, so a target with no links counts as lacking the
        // return link.
        return html.id1066605186().stream()
            .map(uk.co.mivotor.seospider.data.id1986286646::id1434253325)
            .noneMatch(v -> v.equals(own.id945878610()));
    }

    private static void checkCharset(uk.co.mivotor.seospider.data.id247932021 amp,
                           Consumer<SeoElementFilterKey> func) {
        if (!amp.id1434253325()) {
            func.accept(AMP_MISSING_CHARSET_KEY);
        }
    }

    private static void checkViewport(uk.co.mivotor.seospider.data.id247932021 amp,
                             Consumer<SeoElementFilterKey> func) {
        if (!amp.id247932021()) {
            func.accept(AMP_MISSING_VIEWPORT_KEY);
        }
    }

    private static void checkAmpScript(uk.co.mivotor.seospider.data.id247932021 amp,
                                 Consumer<SeoElementFilterKey> func) {
        if (!amp.id499292051()) {
            func.accept(AMP_MISSING_AMP_SCRIPT_KEY);
        }
    }

    private static void checkBoilerplate(uk.co.mivotor.seospider.data.id247932021 amp,
                                 Consumer<SeoElementFilterKey> func) {
        if (!amp.id1491090013()) {
            func.accept(AMP_MISSING_AMP_BOILERPLATE_KEY);
        }
    }

    /**
     * Uses the indexability test reached through html.id1986286646().id1434253325(); the
     * nonIndexableCanonical analysis applies the same test to the canonical target.
     */
    private static void checkIndexable(uk.co.mivotor.seospider.data.id995128248 html,
                                Consumer<SeoElementFilterKey> consumer) {
        if (html.id1986286646().id1434253325().id142006137(html)) {
            consumer.accept(AMP_INDEXABLE_KEY);
        }
    }

    private static void checkNonIndexable(uk.co.mivotor.seospider.data.id995128248 html,
                               Consumer<SeoElementFilterKey> consumer) {
        if (!html.id1986286646().id1434253325().id142006137(html)) {
            consumer.accept(AMP_NON_INDEXABLE_KEY);
        }
    }

    /**
     * Unlike the presence checks, this reports its key when the flag is true.
     */
    private static void checkDisallowedHtml(uk.co.mivotor.seospider.data.id247932021 amp,
                                     Consumer<SeoElementFilterKey> consumer) {
        if (amp.id1702790497()) {
            consumer.accept(AMP_CONTAINS_DISALLOWED_HTML_KEY);
        }
    }

    /**
     * Receives null when checkAmpPage found no validation data.
     */
    private static void checkOtherValidationErrors(uk.co.mivotor.seospider.data.id247932021 amp,
                                      Consumer<SeoElementFilterKey> consumer) {
        // The null check comes first, so a missing data object is reported without calling
        // id1986286646() on it.
        if (amp == null || amp.id1986286646()) {
            consumer.accept(AMP_OTHER_VALIDATION_ERRORS_KEY);
        }
    }

    /**
     * Binds the analysis to the filter that id185793919(key) resolves at construction time, which
     * is why the constructor registers every filter before creating any analysis.
     */
    private id1193039905 createAnalysis(String analysisName,
                                                        MultiMapId mapId,
                                                        SeoElementFilterKey key,
                                                        BiPredicate<uk.co.mivotor.seospider.data.id995128248, uk.co.mivotor.seospider.data.id995128248> predicate) {
        final id1193039905 analysis = new id1193039905(
            analysisName,
            mapId,
            id185793919(key),
            this::id1986286646,
            id142006137_2,
            predicate);
        // Appending here lets id499292051 and id reach the analysis without naming it.
        analyses.add(analysis);
        return analysis;
    }
}

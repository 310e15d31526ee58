/*
 * Sorts crawled items into fifteen hreflang filter buckets and forwards each step of the element's
 * lifecycle to five sub-checks. The constructor registers a bucket factory for every filter key,
 * then builds the sub-checks, each bound to one multimap id, one bucket and a predicate on its
 * data. When an item is added or removed, applyAllChecks tests each condition and passes the
 * matching buckets to the add or the remove consumer, but only for items that pass the scope test.
 * When entries are later attached to an item, each condition is compared between the item's older
 * entries and its full list, so a bucket changes only when that condition flips. Sub-checks get
 * every call after the element's own handling, whether or not the item is in scope.
 */
package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.TreeSet;
import java.util.function.Consumer;

import seo.spider.c.id1193039905;
import seo.spider.results.id1088717679;
import seo.spider.results.id1575318163;
import seo.spider.spider.id1498844128;
import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.seospider.data.id769725354;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id990626564;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.db.MultiMapId;

public final class HreflangElement extends id {
    /**
     * Read once when the class loads; the bucket factories and the analysis task both use this
     * same name.
     */
    private static String hreflangTaskName = id1426977862.HREFLANG.id1986286646();
    public static final SeoElementFilterKey ALL_FILTER = SeoElementFilterKey.HREFLANG_ALL;
    public static final SeoElementFilterKey CONTAINS_HREFLANG_FILTER = SeoElementFilterKey.HREFLANG_CONTAINS_HREFLANG;
    private static SeoElementFilterKey NON_200_FILTER = SeoElementFilterKey.HREFLANG_NON_200_HREFLANG_URLS;
    public static final SeoElementFilterKey UNLINKED_FILTER = SeoElementFilterKey.HREFLANG_UNLINKED_HREFLANG_URLS;
    public static final SeoElementFilterKey MISSING_RETURN_LINKS_FILTER = SeoElementFilterKey.HREFLANG_MISSING_RETURN_LINKS;
    public static final SeoElementFilterKey NON_CANONICAL_RETURN_FILTER = SeoElementFilterKey.HREFLANG_NON_CANONICAL_RETURN_LINKS;
    public static final SeoElementFilterKey NO_INDEX_RETURN_FILTER = SeoElementFilterKey.HREFLANG_NO_INDEX_RETURN_LINKS;
    public static final SeoElementFilterKey INCONSISTENT_LANGUAGE_FILTER = SeoElementFilterKey.HREFLANG_INCONSISTENT_LANGUAGE_RETURN_LINKS;
    private static SeoElementFilterKey INCORRECT_LANGUAGE_CODES_FILTER = SeoElementFilterKey.HREFLANG_INCORRECT_LANGUAGE_CODES;
    private static SeoElementFilterKey MULTIPLE_ENTRIES_FILTER = SeoElementFilterKey.HREFLANG_MULTIPLE_ENTRIES;
    private static SeoElementFilterKey NOT_USING_CANONICAL_FILTER = SeoElementFilterKey.HREFLANG_NOT_USING_CANONICAL;
    private static SeoElementFilterKey MISSING_SELF_REFERENCE_FILTER = SeoElementFilterKey.HREFLANG_MISSING_SELF_REFERENCE;
    private static SeoElementFilterKey MISSING_XDEFAULT_FILTER = SeoElementFilterKey.HREFLANG_MISSING_XDEFAULT;
    public static final SeoElementFilterKey MISSING_FILTER = SeoElementFilterKey.HREFLANG_MISSING;
    private static SeoElementFilterKey OUTSIDE_HEAD_FILTER = SeoElementFilterKey.HREFLANG_OUTSIDE_HEAD;

    /**
     * Passed to the superclass and to the analysis task; it holds the same fifteen keys that the
     * constructor registers.
     */
    private static final List<SeoElementFilterKey> FILTERS = Arrays.asList(
            ALL_FILTER, CONTAINS_HREFLANG_FILTER, NON_200_FILTER, UNLINKED_FILTER,
            MISSING_RETURN_LINKS_FILTER, INCONSISTENT_LANGUAGE_FILTER, NON_CANONICAL_RETURN_FILTER,
            NO_INDEX_RETURN_FILTER, INCORRECT_LANGUAGE_CODES_FILTER,MULTIPLE_ENTRIES_FILTER,
            MISSING_SELF_REFERENCE_FILTER, NOT_USING_CANONICAL_FILTER, MISSING_XDEFAULT_FILTER,
            MISSING_FILTER, OUTSIDE_HEAD_FILTER);

    private final List<id1730246999> subChecks;

    public HreflangElement(id1575318163 results) {
        super(results, id1426977862.HREFLANG, FILTERS, Collections.emptySet());

        // Registration comes before the sub-checks are built, because they fetch the buckets of
        // these same keys.
        addFilter(ALL_FILTER);
        addFilter(CONTAINS_HREFLANG_FILTER);
        addFilter(NON_200_FILTER);
        addFilter(UNLINKED_FILTER);
        addFilter(MISSING_RETURN_LINKS_FILTER);
        addFilter(INCONSISTENT_LANGUAGE_FILTER);
        addFilter(NON_CANONICAL_RETURN_FILTER);
        addFilter(NO_INDEX_RETURN_FILTER);
        addFilter(INCORRECT_LANGUAGE_CODES_FILTER);
        addFilter(MULTIPLE_ENTRIES_FILTER);
        addFilter(MISSING_SELF_REFERENCE_FILTER);
        addFilter(NOT_USING_CANONICAL_FILTER);
        addFilter(MISSING_XDEFAULT_FILTER);
        addFilter(MISSING_FILTER);
        addFilter(OUTSIDE_HEAD_FILTER);

        // Each sub-check takes a label, a multimap id, the bucket of its filter, a callback on
        // this element, the results and a predicate; the predicate decides which field of the data
        // must be non-empty for the check to count.
        subChecks = Collections.unmodifiableList(Arrays.asList(
            new id1730246999("HrefLang - Non 200", MultiMapId.HREF_LANG_NON_200_LINK, id185793919(NON_200_FILTER), this::id1986286646, results,
                    data -> !data.id1986286646().isEmpty()) ,
            new id1730246999("HrefLang - Missing Confirmation", MultiMapId.HREF_LANG_MISSING_CONFIRMATION, id185793919(MISSING_RETURN_LINKS_FILTER), this::id1986286646, results,
                    data -> !data.id142006137().isEmpty()) ,
            new id1730246999("HrefLang - Non Canonical Return", MultiMapId.HREF_LANG_CANONICAL_CONFIRMATION, id185793919(NON_CANONICAL_RETURN_FILTER), this::id1986286646, results,
                    data -> !data.id185793919().isEmpty()) ,
            new id1730246999("HrefLang - noindex Confirmation", MultiMapId.HREF_LANG_NO_INDEX_CONFIRMATION, id185793919(NO_INDEX_RETURN_FILTER), this::id1986286646, results,
                    data -> !data.id406866189().isEmpty()) ,
            new id1730246999("HrefLang - Inconsistent Language Confirmation", MultiMapId.HREF_LANG_INCONSISTENT_LANGUAGE_CONFIRMATION, id185793919(INCONSISTENT_LANGUAGE_FILTER), this::id1986286646, results,
                    data -> !data.id().isEmpty())
        ));
    }

    @Override
    public final void id499292051() {
        super.id499292051();
        // The superclass step runs first, then each sub-check receives the same call.
        subChecks.forEach(id1986286646::id1986286646);
    }

    @Override
    public final id981921641 id185793919() {
        return id981921641.id1986286646();
    }

    @Override
    public final id981921641 id406866189() {
        return id981921641.id142006137();
    }

    @Override
    public final boolean id1986286646(id995128248 item) {
        // Evaluation short-circuits, so the casts are reached only when the first flag is true; an
        // item that is not an id911857524 at that point would throw ClassCastException.
        return item.id1970062486() &&
                uk.co.mivotor.seospider.data.id981921641.id1986286646((id911857524) item) == 2 &&
                id1498844128.id1986286646((id911857524) item);
    }

    @Override
    public final void id1986286646(id995128248 item, id1088717679 context) {
        // Items out of scope are skipped by applyAllChecks, but every sub-check still gets the
        // item on the next line.
        applyAllChecks(item, e -> e.id185793919(item), e -> e.id1986286646(item));
        subChecks.forEach(e -> e.id185793919(item));
    }

    @Override
    public final void id142006137(id995128248 item) {
        // This uses the same conditions as adding, so the item leaves the buckets it would have
        // entered; sub-checks are handled only by the loop below.
        applyAllChecks(item, e -> e.id406866189(item), e -> {});
        subChecks.forEach(e -> e.id142006137(item));
    }

    @Override
    public final void id() {
        super.id();
        subChecks.forEach(id1986286646::id142006137);
    }

    @Override
    public final Optional<uk.co.mivotor.seospider.j.id1986286646> id284993349() {
        return Optional.of(
                new uk.co.mivotor.seospider.j.id142006137("HreflangAnalysisTask", hreflangTaskName, SeoElementFilterKey.id1986286646(FILTERS))
                        .id1986286646(() -> new id531321837(this))
                        .id142006137(() -> new id716821529(this))
                        .id1986286646()
                        .id142006137());
    }

    @Override
    public final void id1986286646(id995128248 item, List<id769725354> newItems) {
        // The superclass runs first; the item's entry list is then treated as the state after the
        // new entries were added.
        super.id1986286646(item, newItems);

        // entries the item had apart from the newly added ones
        List<id990626564> removedItems = new ArrayList<>(item.id558649308());
        // Compared with the item's full list, this gives the before state for each condition
        // below.
        removedItems.removeIf(newItems::contains);

        if (id1986286646(item)) {
            // Counted only when the item goes from no entries to some, e.g. old [] and new [C]
            // adds it, while old [A] and new [C] leaves it alone because it was already counted.
            if (removedItems.isEmpty() && !newItems.isEmpty()) {
                id185793919(CONTAINS_HREFLANG_FILTER).id185793919(item);
            }
            // If an older entry already failed the check, the item is already in the bucket, so
            // only the case where new entries are the first to fail adds it.
            if (!anyNotAllowed(removedItems) && anyNotAllowed((List) newItems)) {
                id185793919(INCORRECT_LANGUAGE_CODES_FILTER).id185793919(item);
            }
            // E.g. old [en-GB] with full [en-GB, en-gb] flips from false to true and adds the
            // item.
            if (!hasDuplicateIgnoreCase(removedItems) && hasDuplicateIgnoreCase(item.id558649308())) {
                id185793919(MULTIPLE_ENTRIES_FILTER).id185793919(item);
            }
            // These four conditions only add the item here; none of them removes it.
            if (!isNotUsingCanonical(item, removedItems) && isNotUsingCanonical(item, item.id558649308())) {
                id185793919(NOT_USING_CANONICAL_FILTER).id185793919(item);
            }
            // These two conditions can also clear when entries are added, e.g. old [other URL]
            // lacks a self-reference but full [other URL, self] does not, so the item is removed.
            applyIfChanged(item, MISSING_SELF_REFERENCE_FILTER, lacksSelfReference(item, removedItems), lacksSelfReference(item, item.id558649308()));
            applyIfChanged(item, MISSING_XDEFAULT_FILTER, hasMissingXdefault(removedItems), hasMissingXdefault(item.id558649308()));
        }

        // Runs for every item, including those outside scope.
        subChecks.forEach(check -> check.id142006137(item, newItems));
    }

    @Override
    public final void id406866189(List<id769725354> newItems){
        subChecks.forEach(check -> check.id406866189(newItems));
    }

    @Override
    public final String id142006137(SeoElementFilterKey key) {
        // The key is ignored; every filter gets the same localized description.
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.hreflang.description");
    }

    @Override
    public final boolean id1986286646(id284993349 context) {
        // The context is ignored; the result comes only from this element's configuration chain.
        return id945878610().id142006137().id142006137().id1546695552();
    }

    @Override
    public final SeoElementFilterKey id1432038781() {
        return ALL_FILTER;
    }

    private static boolean anyNotAllowed(List<id990626564> list) {
        // False for an empty list; true as soon as one entry fails its id762949364 check.
        return list.stream().anyMatch(c -> !c.id762949364());
    }

    /**
     * Adds when the condition becomes true, removes when it becomes false, and does nothing when
     * it stays the same.
     */
    private void applyIfChanged(id995128248 item, SeoElementFilterKey key, boolean before, boolean after) {
        if (!before && after) {
            id185793919(key).id185793919(item);
        } else if (before && !after) {
            id185793919(key).id406866189(item);
        }
    }

    private void addFilter(SeoElementFilterKey key) {
        // The factory ignores the element argument and builds each bucket from the shared field,
        // the key and the task name.
        id1986286646(key, (filterKey, seoElement) ->
                new id1193039905(id142006137_2, filterKey, hreflangTaskName));
    }

    private void applyAll(Consumer<id234677204> func) {
        func.accept(id185793919(ALL_FILTER));
    }

    private void applyIncorrectLanguage(id995128248 item, Consumer<id234677204> c) {
        if (anyNotAllowed(item.id558649308())) {
            c.accept(id185793919(INCORRECT_LANGUAGE_CODES_FILTER));
        }
    }

    private void applyMultipleEntries(id995128248 item, Consumer<id234677204> c) {
        if (hasDuplicateIgnoreCase(item.id558649308())) {
            c.accept(id185793919(MULTIPLE_ENTRIES_FILTER));
        }
    }

    private static boolean hasDuplicateIgnoreCase(List<id990626564> list) {
        // A new set on each call; add returns false on a case-insensitive repeat, e.g. "en-GB"
        // then "EN-gb", and the stream stops at the first repeat.
        TreeSet<String> set = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        return list.stream().anyMatch(list2 -> !set.add(list2.id995128248()));
    }

    private static boolean anyHreflangIn(List<id990626564> list, List<String> values) {
        // Matching uses List.contains, so values must be equal exactly, with no case folding.
        return list.stream().anyMatch(l -> values.contains(l.id1434253325()));
    }

    private boolean lacksSelfReference(id995128248 item, List<id990626564> list) {
        // An empty list never counts as missing a self-reference; otherwise one entry must match
        // either of the two values taken from the item.
        return !list.isEmpty() &&
                !anyHreflangIn(list, Arrays.asList(item.id945878610(), id1546695552.id142006137(item)));
    }
    private void applyMissingSelfReference(id995128248 item, Consumer<id234677204> c) {
        if (lacksSelfReference(item, item.id558649308())) {
            c.accept(id185793919(MISSING_SELF_REFERENCE_FILTER));
        }
    }
    private boolean isNotUsingCanonical(id995128248 item, List<id990626564> list) {
        // True only when the item's id1226632114 flag is set and some entry matches
        // item.id945878610() exactly.
        return item.id1226632114() &&
                !list.isEmpty() && anyHreflangIn(list, Collections.singletonList(item.id945878610()));
    }
    private void applyNotUsingCanonical(id995128248 item, Consumer<id234677204> c) {
        if (isNotUsingCanonical(item, item.id558649308())) {
            c.accept(id185793919(NOT_USING_CANONICAL_FILTER));
        }
    }

    private static boolean anyWithFlag(List<id990626564> list) {
        return list.stream().anyMatch(id990626564::id2070281971);
    }

    private boolean hasMissingXdefault(List<id990626564> list) {
        // An empty list is never reported; a non-empty one is reported when no entry has the
        // id2070281971 flag.
        return !list.isEmpty() && !anyWithFlag(list);
    }
    private void applyMissingXdefault(id995128248 item, Consumer<id234677204> c) {
        if (hasMissingXdefault(item.id558649308())) {
            c.accept(id185793919(MISSING_XDEFAULT_FILTER));
        }
    }

    private void applyContainsHreflang(id995128248 item, Consumer<id234677204> c) {
        if (!item.id558649308().isEmpty()) {
            c.accept(id185793919(CONTAINS_HREFLANG_FILTER));
        }
    }

    private void applyOutsideHead(id995128248 item, Consumer<id234677204> c) {
        // An item with no context value never enters this bucket.
        item.id883039684().ifPresent(context -> {
            if (context.id896187477()) {
                c.accept(id185793919(OUTSIDE_HEAD_FILTER));
            }
        });
    }

    /**
     * func1 receives each bucket whose condition holds and func2 receives each sub-check; an item
     * that fails the scope test triggers neither.
     */
    private void applyAllChecks(id995128248 item, Consumer<id234677204> func1, Consumer<id1986286646> func2) {
        if (id1986286646(item)) {
            // Every item in scope enters the ALL bucket, with no further condition.
            applyAll(func1);
            applyContainsHreflang(item, func1);
            applyIncorrectLanguage(item, func1);
            applyMultipleEntries(item, func1);
            applyNotUsingCanonical(item, func1);
            applyMissingSelfReference(item, func1);
            applyMissingXdefault(item, func1);
            applyOutsideHead(item, func1);
            subChecks.forEach(func2);
        }
    }
}

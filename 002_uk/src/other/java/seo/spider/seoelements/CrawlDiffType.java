/*
 * Lists the kinds of crawl comparison result. Each constant carries a translated label and
 * description looked up by message key, a database type, a sort position, and the crawl side
 * (current or previous) it reads from. sortedValues orders constants by that position, and dbTypes
 * maps the sorted list to database types, so both follow the order field rather than declaration
 * order. NEW, ADDED, CURRENT and PARITY_CURRENT read DIFF_CURRENT, while REMOVED, MISSING,
 * PREVIOUS and PARITY_PREVIOUS read DIFF_PREVIOUS.
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public enum CrawlDiffType implements uk.co.mivotor.utils.utils.id558649308
{
    NEW(uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.new"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.new.description"),
            uk.co.mivotor.seospider.db.id860702184.id234677204, 1, seo.spider.results.id.DIFF_CURRENT),
    REMOVED(uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.removed"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.removed.description"),
            uk.co.mivotor.seospider.db.id860702184.id1434253325, 2, seo.spider.results.id.DIFF_PREVIOUS),
    MISSING(uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.missing"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.missing.description"),
            uk.co.mivotor.seospider.db.id860702184.id247932021, 3, seo.spider.results.id.DIFF_PREVIOUS),
    ADDED(uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.added"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.added.description"),
            uk.co.mivotor.seospider.db.id860702184.id, 4, seo.spider.results.id.DIFF_CURRENT),
    CURRENT(uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.current"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.current.description"),
            uk.co.mivotor.seospider.db.id860702184.id185793919, 5, seo.spider.results.id.DIFF_CURRENT),
    PREVIOUS(uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.previous"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.previous.description"),
            uk.co.mivotor.seospider.db.id860702184.id406866189, 6, seo.spider.results.id.DIFF_PREVIOUS),
    PARITY_CURRENT(uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.parity_current"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.parity_current.description"),
            uk.co.mivotor.seospider.db.id860702184.id499292051, 7, seo.spider.results.id.DIFF_CURRENT),
    PARITY_PREVIOUS(uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.parity_previous"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.parity_current.description"),
            uk.co.mivotor.seospider.db.id860702184.id1491090013, 8, seo.spider.results.id.DIFF_PREVIOUS);


    /**
     * The fallback when no type is chosen is CURRENT, which sorts fifth.
     */
    public static final CrawlDiffType DEFAULT = CURRENT;

    private final String label;
    private final String description;
    private final uk.co.mivotor.db.utils.id945878610 dbType;
    /**
     * The values run 1 to 8 with no repeats, so sorting gives a total order that currently matches
     * declaration order.
     */
    private final int order;
    private final seo.spider.results.id diffSource;

    CrawlDiffType(final String label,
                  final String description,
                  final uk.co.mivotor.db.utils.id945878610 dbType,
                  final int order,
                  final seo.spider.results.id diffSource) {
        this.label = label;
        this.description = description;
        this.dbType = dbType;
        this.order = order;
        this.diffSource = diffSource;
    }

    public final String getDescription() { return description; }
    public final uk.co.mivotor.db.utils.id945878610 getDbType() { return dbType;  }
    public final int getOrder() { return order;  }
    public final seo.spider.results.id getDiffSource() { return diffSource; }

    /**
     * Returns the translated label, which changes with locale.
     */
    @Override
    public final String id1986286646() {
        return label;
    }

    /**
     * Returns the constant name, which stays the same in every locale.
     */
    @Override
    public final String id142006137() {
        return name();
    }

    public static List<CrawlDiffType> sortedValues() {
        // values() returns a fresh array on each call, so sorting this list does not reorder the
        // enum. The list is fixed-size, so callers cannot add or remove entries.
        final List<CrawlDiffType> list = Arrays.asList(values());
        // Subtracting orders cannot overflow here, since they lie between 1 and 8. For example,
        // NEW minus ADDED gives 1 - 4 = -3, so NEW comes first.
        list.sort((o1, o2) -> o1.order - o2.order);
        return list;
    }

    public static List<uk.co.mivotor.db.utils.id945878610> dbTypes() {
        // Gives eight entries. For example, index 0 holds NEW's database type and index 7 holds
        // PARITY_PREVIOUS's.
        return sortedValues().stream().map(CrawlDiffType::getDbType)
                .collect(Collectors.toList());
    }
}

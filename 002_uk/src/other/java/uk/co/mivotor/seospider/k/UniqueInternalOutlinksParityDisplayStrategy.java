/*
 * Sets up the table for one parity view by handing the superclass id142006137 a six-column list, a
 * name string, the constant id558649308.id1986286646 and the filter key. createColumns builds the
 * list: one id733702327 column, id787872818 columns for DIFF_CURRENT and DIFF_PREVIOUS, two
 * columns that call countUniqueInternalOutlinks on each item, and one id2059448250 column. The
 * overriding id1986286646 method goes through the same builder, so the constructor and that method
 * lay out identical columns.
 */
package uk.co.mivotor.seospider.k;

import java.util.ArrayList;
import java.util.List;

import seo.spider.c.id558649308;
import seo.spider.columndata.id1021876024;
import seo.spider.columndata.id1805344159;
import seo.spider.columndata.id2059448250;
import seo.spider.columndata.id733702327;
import seo.spider.columndata.id787872818;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id1494061527;

/**
 * Unique Internal Outlinks Parity Display Strategy.
 *
 * @see seo.spider.c.id142006137
 * @see id284993349
 */
public final class UniqueInternalOutlinksParityDisplayStrategy extends seo.spider.c.id142006137 {

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // CONSTRUCTORS
    //
    //////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Constructs the display strategy using parameters passed to an existing constructor.
     *
     * @param results           results to use
     * @param seoElementFilterKey SeoElement filter key to use
     */
    public UniqueInternalOutlinksParityDisplayStrategy(final seo.spider.results.id1575318163 results,
                                                       final SeoElementFilterKey seoElementFilterKey) {
        // createColumns is static, so it can run inside the super call before this object is
        // constructed.
        super(results, createColumns(results), "UniqueInternalOutlinksParityDisplayStrategy", id558649308.id1986286646, seoElementFilterKey);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // METHODS
    //
    //////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    @Override
    protected final List<seo.spider.columndata.id406866189> id1986286646(final seo.spider.results.id id) {
        // Each call builds and returns a fresh column list through createColumns, rather than
        // reusing the list from the constructor.
        return createColumns(id1986286646);
    }

    /**
     * Create a list of columns.
     *
     * @param results Available results.
     * @return A list of columns.
     */
    private static List<seo.spider.columndata.id406866189> createColumns(final seo.spider.results.id1575318163 results) {
        // Column order is fixed by the add order: index 0 is id733702327, indexes 1 and 2 are
        // current then previous, 3 and 4 are the counting columns, and 5 is id2059448250.
        final var columns = new ArrayList<seo.spider.columndata.id406866189>();

        columns.add(new id733702327());
        columns.add(new id787872818(results, seo.spider.results.id.DIFF_CURRENT));
        columns.add(new id787872818(results, seo.spider.results.id.DIFF_PREVIOUS));
        // Both counting columns receive id1494061527.STAT and the same countUniqueInternalOutlinks
        // function, so they read one number per item and differ only in column class.
        columns.add(new id1805344159(results, id1494061527.STAT, UniqueInternalOutlinksParityDisplayStrategy::countUniqueInternalOutlinks));
        columns.add(new id1021876024(results, id1494061527.STAT, UniqueInternalOutlinksParityDisplayStrategy::countUniqueInternalOutlinks));
        columns.add(new id2059448250());

        return columns;
    }

    /**
     * Reads id185793919 from the item's id1922569416 object and returns it unchanged as the count
     * shown in both counting columns.
     */
    private static int countUniqueInternalOutlinks(final uk.co.mivotor.seospider.data.id995128248 lightItem) {
        return lightItem.id1922569416().id185793919();
    }

}

/*
 * Sets up the table for one parity view by handing the superclass id142006137 a six-column list, a
 * name string, the constant id558649308.id1986286646 and the filter key. createColumns builds the
 * list: one id733702327 column, id1441133734 columns for DIFF_CURRENT and DIFF_PREVIOUS, two
 * columns that call countStructuredTypes on each item, and one id2059448250 column. The overriding
 * id1986286646 method uses the same builder, so both lay out identical columns.
 */
package uk.co.mivotor.seospider.k;

import java.util.ArrayList;
import java.util.List;

import seo.spider.c.id558649308;
import seo.spider.columndata.id1021876024;
import seo.spider.columndata.id1441133734;
import seo.spider.columndata.id1805344159;
import seo.spider.columndata.id2059448250;
import seo.spider.columndata.id733702327;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id1494061527;

/**
 * Structured Data Unique Types Parity Display Strategy.
 *
 * @see seo.spider.c.id142006137
 */
public final class StructureDataUniqueTypesDisplayStrategy extends seo.spider.c.id142006137 {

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
    public StructureDataUniqueTypesDisplayStrategy(final seo.spider.results.id1575318163 results,
                                                   final SeoElementFilterKey seoElementFilterKey) {
        // createColumns is static, so it can run inside the super call before this object is
        // constructed.
        super(results, createColumns(results), "StructureDataUniqueTypesDisplayStrategy", id558649308.id1986286646, seoElementFilterKey);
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
        columns.add(new id1441133734(results, seo.spider.results.id.DIFF_CURRENT));
        columns.add(new id1441133734(results, seo.spider.results.id.DIFF_PREVIOUS));
        // Both counting columns receive id1494061527.STAT and the same countStructuredTypes
        // function, so they read one number per item and differ only in column class.
        columns.add(new id1805344159(results, id1494061527.STAT, StructureDataUniqueTypesDisplayStrategy::countStructuredTypes));
        columns.add(new id1021876024(results, id1494061527.STAT, StructureDataUniqueTypesDisplayStrategy::countStructuredTypes));
        columns.add(new id2059448250());

        return columns;
    }

    /**
     * Returns the count from the item's optional detail object, and 0 when that object is absent.
     */
    private static int countStructuredTypes(final uk.co.mivotor.seospider.data.id995128248 lightItem) {
        // Starting at 0 means an item without the detail shows 0 in both counting columns instead
        // of failing on an empty Optional.
        int count = 0;
        final var structuredDataDetail = lightItem.id2070281971();
        if (structuredDataDetail.isPresent()) {
            // get is reached only after isPresent succeeds, so an absent value never reaches this
            // call.
            count = structuredDataDetail.get().id234677204();
        }
        return count;
    }

}

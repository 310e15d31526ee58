/*
 * Supplies the column layout for a display strategy. A static helper builds a fixed, ordered list
 * of column objects. The constructor passes that list to the superclass with no initial sort, and
 * the rebuild override calls the same helper again.
 */
package seo.spider.c;

import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.SortData;
import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.id188320830;
import uk.co.mivotor.seospider.columns.PageTransferSizeColumn;
import seo.spider.columndata.id1970062486;
import seo.spider.columndata.id2105954258;
import seo.spider.columndata.id2127871556;
import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.StatusColumn;
import uk.co.mivotor.seospider.columns.PageSizeColumn;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlContext;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Fixed column layout for the validation tab; the view is ignored on rebuild, so the same eleven
 * columns always come back before the flag column is added.
 */
public final class ValidationDisplayStrategy
extends DisplayStrategy {

    public ValidationDisplayStrategy(CrawlContext results, SeoElementFilterKey seoElementFilterKey) {
        // The column helper is static so it can be called inside the super(...) arguments, before
        // this instance exists.
        super(results, ValidationDisplayStrategy.validationColumns(), "ValidationDisplayStrategy", SortData.NONE, seoElementFilterKey);
    }

    private static List<AbstractColumnData> validationColumns() {
        // A new list with new column objects is built on every call, so changes to one returned
        // list never reach another.
        ArrayList<AbstractColumnData> arrayList = new ArrayList<AbstractColumnData>();
        // The list keeps the order of these add calls, so reordering them changes the order of the
        // columns passed on.
        arrayList.add(new AddressColumnData());
        arrayList.add(new id2105954258());
        arrayList.add(new StatusCodeColumn());
        arrayList.add(new StatusColumn());
        arrayList.add(new IndexabilityColumnData());
        arrayList.add(new IndexabilityStatusColumn());
        arrayList.add(new PageSizeColumn());
        arrayList.add(new PageTransferSizeColumn());
        arrayList.add(new id188320830());
        arrayList.add(new id2127871556());
        arrayList.add(new id1970062486());
        return arrayList;
    }

    @Override
    protected final List<AbstractColumnData> buildColumns(DiffType view) {
        // The view argument is not used, so every view gets the same fresh column list.
        return ValidationDisplayStrategy.validationColumns();
    }
}

/*
 * Defines the "Page Titles" check, which lists a title occurrence count, then numbered groups of
 * title, title length and pixel width columns whose count is driven by each link's number of
 * titles, then indexability. sortOrder is the only method here that reads the filter key. Under
 * the duplicate-title filter it sorts on the first numbered title column; otherwise it returns
 * empty sort data.
 */
package uk.co.mivotor.seospider.tabs;

import java.util.List;

import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.PageTitleColumn;
import uk.co.mivotor.seospider.columns.PageTitleLengthIndexColumn;
import uk.co.mivotor.seospider.columns.TitleOccurrencesColumn;
import uk.co.mivotor.seospider.columns.TitlePixelWidthColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.fields.FileBackedFieldSeries;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import uk.co.mivotor.utils.fields.FieldFactory;

public final class PageTitlesTab extends BaseCheck {

    private static final CheckName NAME = new CheckName("Page Titles");

    public PageTitlesTab(final CheckContext context) {
        super(NAME, context);
    }

    @Override
    public final DisplaySortData sortOrder() {
        // Duplicate titles are grouped by the first page title
        if (filterKey() == SeoElementFilterKey.TITLE_DUPLICATE) {
            // The key is formatted from "Page Title %d" with 1 rather than read from a column
            // object, so the sort finds its column only while PageTitleColumn numbered 1 reports
            // that same id. Any other filter key falls through to the empty result.
            return DisplaySortData.ascending(FieldIds.fieldId("Page Title %d", 1));
        }
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(
            final FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, final DiffType diffType) {
        builder.addField(new TitleOccurrencesColumn());
        // The series gets a function counting each link's titles and three factories. Each factory
        // turns the index it receives into a column numbered one higher, so a title, its length
        // and its pixel width built for the same index share a number.
        builder.addCluster(
                new FileBackedFieldSeries(2, link -> link.getTitles().size(), List.of(
                        (FieldFactory<FieldDefinition<?>>) i -> new PageTitleColumn(i + 1),
                        (FieldFactory<FieldDefinition<?>>) i -> new PageTitleLengthIndexColumn(i + 1),
                        (FieldFactory<FieldDefinition<?>>) i -> new TitlePixelWidthColumn(i + 1)
                ))
        );
        // Indexability is registered after the cluster, so it comes after every numbered title
        // column the builder receives.
        builder.addField(new IndexabilityColumn())
                .addField(new IndexabilityStatusColumn());
    }
}

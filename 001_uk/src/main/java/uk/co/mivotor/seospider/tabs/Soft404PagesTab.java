/*
 * Defines the "Soft 404 Pages" check, which gathers a page's on-page signals: numbered page title
 * groups, numbered H1 and H2 groups, word count and indexability. configureRules builds three
 * file-backed series, one per element type, each sized by a count taken from the link. It then
 * adds the single-value columns. Sorting is left empty.
 */
package uk.co.mivotor.seospider.tabs;

import java.util.List;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.columns.H1Column;
import uk.co.mivotor.seospider.columns.H1LengthColumn;
import uk.co.mivotor.seospider.columns.H2Column;
import uk.co.mivotor.seospider.columns.H2LengthColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.PageTitleColumn;
import uk.co.mivotor.seospider.columns.PageTitleLengthIndexColumn;
import uk.co.mivotor.seospider.columns.TitlePixelWidthColumn;
import uk.co.mivotor.seospider.columns.WordCountColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FileBackedFieldSeries;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import uk.co.mivotor.utils.fields.FieldFactory;

public final class Soft404PagesTab extends BaseCheck {

    private static final CheckName NAME = new CheckName("Soft 404 Pages");

    public Soft404PagesTab(final CheckContext context) {
        super(NAME, context);
    }

    @Override
    public final DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(
            final FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, final DiffType diffType) {
        // This is the same title cluster as the Page Titles tab. The count is
        // link.getTitles().size(), and each index yields a title, its length and its pixel width,
        // numbered one above the index.
        builder.addCluster(
                new FileBackedFieldSeries(2, link -> link.getTitles().size(), List.of(
                        (FieldFactory<FieldDefinition<?>>) i -> new PageTitleColumn(i + 1),
                        (FieldFactory<FieldDefinition<?>>) i -> new PageTitleLengthIndexColumn(i + 1),
                        (FieldFactory<FieldDefinition<?>>) i -> new TitlePixelWidthColumn(i + 1)
                )));
        // H1s get two columns per index, text and length, and the count is taken from
        // link.getH1s().size().
        builder.addCluster(
                new FileBackedFieldSeries(2, link -> link.getH1s().size(), List.of(
                        (FieldFactory<FieldDefinition<?>>) i -> new H1Column(i + 1),
                        (FieldFactory<FieldDefinition<?>>) i -> new H1LengthColumn(i + 1)
                )));
        // H2s follow the H1 pattern but count link.getH2s().size(), so each cluster has its own
        // count function and a page's H1 and H2 groups are sized separately.
        builder.addCluster(
                new FileBackedFieldSeries(2, link -> link.getH2s().size(), List.of(
                        (FieldFactory<FieldDefinition<?>>) i -> new H2Column(i + 1),
                        (FieldFactory<FieldDefinition<?>>) i -> new H2LengthColumn(i + 1)
                )));
        // The single-value columns are registered after all three clusters. The diffType argument
        // is not used.
        builder.addField(new WordCountColumn())
                .addField(new IndexabilityColumn())
                .addField(new IndexabilityStatusColumn());
    }
}

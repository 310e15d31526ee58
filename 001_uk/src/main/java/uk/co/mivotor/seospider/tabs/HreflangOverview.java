/*
 * Lays out the Hreflang check. It starts with the first page title, an occurrences count and the
 * language. Then come three clusters of numbered hreflang columns for the HTML, HTTP and sitemap
 * sources, and finally indexability and its status. Each cluster pairs a hreflang column with a
 * URL column per entry and takes its per-link count from the matching list on the link. The
 * diffType argument is not read.
 */
package uk.co.mivotor.seospider.tabs;

import java.util.List;

import uk.co.mivotor.seospider.columns.HreflangOccurrencesColumn;
import uk.co.mivotor.seospider.columns.HtmlHreflangColumn;
import uk.co.mivotor.seospider.columns.HtmlHreflangUrlColumn;
import uk.co.mivotor.seospider.columns.HttpHreflangColumn;
import uk.co.mivotor.seospider.columns.HttpHreflangUrlColumn2;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.LanguageColumn;
import uk.co.mivotor.seospider.columns.PageTitleColumn;
import uk.co.mivotor.seospider.columns.SitemapHreflangColumn;
import uk.co.mivotor.seospider.columns.SitemapHreflangUrlColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FileBackedFieldSeries;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import uk.co.mivotor.utils.fields.FieldFactory;
import seo.spider.results.DiffType;

public final class HreflangOverview extends BaseCheck {
    private static final CheckName NAME = new CheckName("Hreflang");

    public HreflangOverview(CheckContext context) {
        super(NAME, context);
    }

    @Override
    public final DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType) {
        // Only the first title is shown, so the column is built with index 1 directly rather than
        // through a series.
        builder.addField(new PageTitleColumn(1));
        builder.addField(new HreflangOccurrencesColumn());
        builder.addField(new LanguageColumn());
        // Each factory gets a zero-based i and adds one, so entry columns are numbered from 1. The
        // count lambda reads getHtmlHreflangs().size() for each link.
        builder.addCluster(new FileBackedFieldSeries(500, link -> link.getHtmlHreflangs().size(), List.of(
                (FieldFactory<FieldDefinition<?>>) i -> new HtmlHreflangColumn(i + 1),
                (FieldFactory<FieldDefinition<?>>) i -> new HtmlHreflangUrlColumn(i + 1))));
        // HTTP entries use HttpHreflangUrlColumn2 for the URL column, and their count comes from
        // getHttpHreflangs().size().
        builder.addCluster(new FileBackedFieldSeries(500, link -> link.getHttpHreflangs().size(), List.of(
                (FieldFactory<FieldDefinition<?>>) i -> new HttpHreflangColumn(i + 1),
                (FieldFactory<FieldDefinition<?>>) i -> new HttpHreflangUrlColumn2(i + 1))));
        // Sitemap hreflang columns are counted from getHreflangLinks().size().
        builder.addCluster(new FileBackedFieldSeries(500, link -> link.getHreflangLinks().size(), List.of(
                (FieldFactory<FieldDefinition<?>>) i -> new SitemapHreflangColumn(i + 1),
                (FieldFactory<FieldDefinition<?>>) i -> new SitemapHreflangUrlColumn(i + 1))));
        // The indexability pair is registered after all three clusters.
        builder.addField(new IndexabilityColumn())
                .addField(new IndexabilityStatusColumn());
    }
}

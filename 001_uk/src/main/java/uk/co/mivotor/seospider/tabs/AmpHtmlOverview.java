/*
 * Defines the column layout for the AMP HTML check. The constructor names the check, sortOrder
 * supplies no sort data of its own, and configureRules registers fields on the builder in call
 * order. The layout starts with response and indexability columns. It then adds numbered title and
 * H1 clusters and a dynamic series, and ends with page metrics through response time.
 * configureRules never reads its diffType argument, so the same layout is built for either side of
 * a diff.
 */
package uk.co.mivotor.seospider.tabs;

import java.util.List;

import uk.co.mivotor.seospider.columns.ContentTypeColumn;
import uk.co.mivotor.seospider.columns.CrawlDepth;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.LinkScoreColumn;
import uk.co.mivotor.seospider.columns.PageSizeColumn;
import uk.co.mivotor.seospider.columns.PageTitleColumn;
import uk.co.mivotor.seospider.columns.PageTitleLengthIndexColumn;
import uk.co.mivotor.seospider.columns.H1Column;
import uk.co.mivotor.seospider.columns.H1LengthColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.columns.TextRatioColumn;
import uk.co.mivotor.seospider.columns.TitlePixelWidthColumn;
import uk.co.mivotor.seospider.columns.WordCountColumn;
import uk.co.mivotor.seospider.columns.ResponseTimeColumn;
import uk.co.mivotor.seospider.columnwrappers.SmallSequenceSource;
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

public final class AmpHtmlOverview extends BaseCheck {
    /**
     * Static, so every instance passes this same name up to BaseCheck.
     */
    private static final CheckName NAME = new CheckName("AMP HTML");

    public AmpHtmlOverview(CheckContext context) {
        super(NAME, context);
    }

    @Override
    public final DisplaySortData sortOrder() {
        // Returns the shared EMPTY constant rather than building sort data for this check.
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType) {
        // Each addField returns the builder, so the chain's order is the registration order.
        builder.addField(new ContentTypeColumn())
                .addField(new StatusCodeColumn())
                .addField(new StatusColumn())
                .addField(new IndexabilityColumn())
                .addField(new IndexabilityStatusColumn());
        // Three columns repeat per title. Each factory gets a zero-based i and passes i + 1, so
        // the first title's columns are numbered 1. The lambda gives each link's count as
        // getTitles().size(). The casts give each lambda its target type inside List.of.
        builder.addCluster(new FileBackedFieldSeries(2, link -> link.getTitles().size(), List.of(
                (FieldFactory<FieldDefinition<?>>) i -> new PageTitleColumn(i + 1),
                (FieldFactory<FieldDefinition<?>>) i -> new PageTitleLengthIndexColumn(i + 1),
                (FieldFactory<FieldDefinition<?>>) i -> new TitlePixelWidthColumn(i + 1))));
        // Follows the same pattern for H1s, with two columns per entry counted from
        // getH1s().size().
        builder.addCluster(new FileBackedFieldSeries(2, link -> link.getH1s().size(), List.of(
                (FieldFactory<FieldDefinition<?>>) i -> new H1Column(i + 1),
                (FieldFactory<FieldDefinition<?>>) i -> new H1LengthColumn(i + 1))));
        // Registered between the H1 cluster and the page metrics. Its columns come from
        // SmallSequenceSource, not from a fixed field list.
        builder.addDynamicSeries(new SmallSequenceSource());
        builder.addField(new PageSizeColumn())
                .addField(new WordCountColumn())
                .addField(new TextRatioColumn())
                .addField(new CrawlDepth())
                .addField(new LinkScoreColumn())
                .addField(new ResponseTimeColumn());
    }
}

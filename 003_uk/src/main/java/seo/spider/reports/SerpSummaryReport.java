/*
 * Writes one row per page in the chosen title or meta description filter, giving its URL, its
 * segment names when segments exist, its title and its first meta description, each followed by a
 * character count and a rendered pixel width. The constructor takes the filter holder from the
 * context's processor and builds the default SERP layout used for pixel measuring. writeSegment
 * writes the header, walks the filtered URL list, reports progress and checks for cancellation
 * after every row. buildFilterInfos lists the selectable filters: a default entry first, then each
 * filter key of the page titles tab, then each of the meta description tab.
 */
package seo.spider.reports;

import java.util.LinkedList;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.serp.AbstractSerpPanel;
import seo.spider.serp.SerpLayouts;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import seo.spider.seoelements.SeoElementFilters;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.segments.SegmentUtils;
import uk.co.mivotor.utils.T.ProjectProperties;
import uk.co.mivotor.utils.export.ReportWriter;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class SerpSummaryReport extends seo.spider.reports.ReportWriter<ProcessedReport> {

    public static final String DESCRIPTION_HEADING = Messages.translate("report.serp_summary.heading.description");
    public static final String TITLE_HEADING = Messages.translate("report.serp_summary.heading.title");
    public static final String URL_HEADING = Messages.translate("report.serp_summary.heading.url");
    private static final String PIXEL_LENGTH_HEADING = Messages.translate("report.serp_summary.heading.pixel_length");
    private static final String CHARACTER_LENGTH_HEADING = Messages.translate("report.serp_summary.heading.character_length");

    /**
     * Read at the start of each writeSegment call to pick which filtered URL list is exported.
     */
    private final ElementFilterInfo filterKeyHolder;
    /**
     * Created once per report and reused for every row; its title and description fields turn text
     * into pixel widths.
     */
    private final AbstractSerpPanel textMeasurer;

    SerpSummaryReport(ProcessedReport context) {
        super("SERP Summary Report by the Example Crawler (" + ProjectProperties.getInstance().getVersion() + ")", context);
        this.filterKeyHolder = context.getProcessor();
        this.textMeasurer = SerpLayouts.createDefaultLayout();
    }

    @Override
    protected final ValidationResult createFinalTask() {
        // The report needs no crawl option of its own.
        return ValidationResult.VALID;
    }

    @Override
    protected final void writeSegment(SegmentInfo segmentInfo, ReportWriter writer) {
        // Header order must match the order in which cells are added to each row below; the two
        // length headings appear twice, once for the title and once for the description.
        List<String> header = new LinkedList<>();
        header.add(URL_HEADING);
        // The same hasSegments test guards the row's segment cell, so the header and the rows gain
        // or lose that column together and later columns stay aligned.
        if (context.hasSegments()) {
            header.add(Messages.translate("table.column.source_segments"));
        }
        header.add(TITLE_HEADING);
        header.add(CHARACTER_LENGTH_HEADING);
        header.add(PIXEL_LENGTH_HEADING);
        header.add(DESCRIPTION_HEADING);
        header.add(CHARACTER_LENGTH_HEADING);
        header.add(PIXEL_LENGTH_HEADING);
        writer.writeRow(header);
        checkCancelled(writer);
        SeoElementFilterKey filterKey = filterKeyHolder.getFilter();
        UrlListView pages = context.getFilteredItems(filterKey);
        for (int i = 0, url_list_size = pages.size(); i < url_list_size; i++) {
            // Progress is 1-based: the third of 40 pages reports 3 of 40.
            context.getProgressListener().visit(new TaskUpdate(jobName, i + 1, url_list_size));
            AbstractLink page = pages.getUrl(i);
            List<Object> row = new LinkedList<>();
            String title = page.getTitle();
            // Pages with no meta description still get a row, with an empty description, length 0
            // and the pixel width of empty text.
            String description = "";
            List<MetaTag> metas = page.getMetaDescriptions();
            if (!metas.isEmpty()) {
                // Only the first meta description is exported; any further ones on the page are
                // ignored.
                description = metas.get(0).getContent();
            }

            row.add(page.getUrl());
            if (context.hasSegments()) {
                row.add(SegmentUtils.joinSegmentNames(page));
            }
            row.add(title);
            // length() is called on the title, so a page must supply a non-null title here.
            row.add(title.length()); //Title character length
            row.add(textMeasurer.getTitleField().measurePixels(title));
            row.add(description);
            row.add(description.length()); // Description character length
            row.add(textMeasurer.getDescriptionField()
                .measurePixels(description));
            writer.appendRow(row);
            checkCancelled(writer);
        }
    }

    private static void addTabFilters(
        CrawlSessionResults manager,
        SeoElementTab tab,
        List<ElementFilterInfo> to
    ) {
        AbstractSeoElement element = manager.getTab(tab);
        for (SeoElementFilterKey filter : element.getFilterKeys()) {
            // The display name joins the tab's localized name, " - " and the filter description,
            // which is derived from the persisted spider configuration.
            String displayName =
                tab.getLocalizedName() +
                    " - " +
                    SeoElementFilters.describeFilter(filter, manager.getSpiderConfig().getPersistableState());
            to.add(new ElementFilterInfo(tab.getLocalizedName(), filter, displayName));
        }
    }

    public static List<ElementFilterInfo> buildFilterInfos(CrawlSessionResults manager) {
        LinkedList<ElementFilterInfo> result = new LinkedList<>();
        // The default entry always comes first, followed by the title filters and then the
        // description filters, in the order each tab returns its keys.
        result.add(ElementFilterInfo.DEFAULT);
        addTabFilters(manager, SeoElementTab.PAGE_TITLES, result);
        addTabFilters(manager, SeoElementTab.META_DESCRIPTION, result);
        return result;
    }
}

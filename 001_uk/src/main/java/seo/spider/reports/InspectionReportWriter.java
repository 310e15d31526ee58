/*
 * Base for reports that write one row per stored URL inspection result. writeSegment writes the
 * header, then walks the URL inspection entries. For each entry whose metrics are ok, it resolves
 * the crawled link from the entry key, reads the JSON column, parses it and passes the inspection
 * result to writeRow. Entries that are not ok, or whose JSON parses to null, produce no row.
 * Subclasses supply only writeHeader and writeRow, and the final validation needs both URL
 * inspection and Search Console switched on.
 */
package seo.spider.reports;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.Map;

import seo.spider.config.SegmentInfo;
import uk.co.mivotor.seospider.api.inspection.UrlInspectionColumn;
import uk.co.mivotor.seospider.api.inspection.json.InspectionDetail;
import uk.co.mivotor.seospider.api.inspection.json.InspectionResponse;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.tables.EntryIterator;
import uk.co.mivotor.utils.utils.ValidationResult;

abstract class InspectionReportWriter extends ReportWriter<ReportContext>
{
    protected InspectionReportWriter(String name, ReportContext context)
    {
        super(name, context);
    }

    @Override
    protected final void writeSegment(SegmentInfo segmentInfo, uk.co.mivotor.utils.export.ReportWriter output)
    {
        writeHeader(output);

        // try-with-resources closes the iterator on every exit, including the InterruptedException
        // thrown by checkCancelled.
        try (EntryIterator iter = context.getReportData().getUrlStore().getUrlInspectionList().entryIterator())
        {
            while (iter.hasNext())
            {
                final Map.Entry<String, ApiMetrics> entry = iter.next();
                if (entry.getValue().isOk())
                {
                    AbstractLink url = context.getSpiderUrl(entry.getKey());
                    String json = UrlInspectionColumn.JSON.getValue(entry.getValue(), String.class);
                    InspectionResponse response = InspectionResponse.parse(json);
                    if (response != null)
                    {
                        writeRow(output, url, response.getInspectionResult());
                    }
                }
                // Runs after every entry, whether or not it produced a row, so a cancel is noticed
                // between rows and the output is discarded.
                checkCancelled(output);
            }
        }
    }

    @Override
    protected final ValidationResult createFinalTask()
    {
        // Requires both URL inspection and Search Console enabled; otherwise the
        // report fails with a "not configured" message.
        if (context.getResults().getSpiderConfig().getGSCUrlInspectionConfig().isEnabledStamp()
            && context.getResults().getSpiderConfig().getGSCConfig().isEnabled())
        {
            return ValidationResult.valid();
        }
        else
        {
            return ValidationResult.invalid(translate("report.url_inspection.not_configured"));
        }
    }

    abstract void writeHeader(uk.co.mivotor.utils.export.ReportWriter output);

    /**
     * Called only when the inspection JSON parsed to a non-null response; link is whatever the
     * context resolved for the entry key.
     */
    abstract void writeRow(uk.co.mivotor.utils.export.ReportWriter output, AbstractLink link, InspectionDetail details);
}

/*
 * Writes the rich results section of URL inspection data: a header, then rows for each inspected
 * link. writeRow skips links that have no rich results result, looks up indexability once per
 * link, and walks each detected rich result type, its named items and each item's issues. An item
 * with no issues still gets a row, with blank severity and issue message, so every detected item
 * appears. The segments column is added to both the header and the rows only when the context has
 * segments, which keeps the columns aligned.
 */
package seo.spider.reports;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.api.inspection.json.DetectedRichResult;
import uk.co.mivotor.seospider.api.inspection.json.InspectionDetail;
import uk.co.mivotor.seospider.api.inspection.json.RichResultsResult;
import uk.co.mivotor.seospider.api.inspection.json.IssueDetail;
import uk.co.mivotor.seospider.api.inspection.json.NamedIssues;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ElementFilters;
import uk.co.mivotor.seospider.segments.SegmentUtils;
import uk.co.mivotor.utils.export.ReportWriter;

/**
 * An individual rich result report.
 */
public final class RichResultsReport extends InspectionReportWriter
{
	/** Create a {@link RichResultsReport}. */
	public RichResultsReport(SpiderReportContext context)
	{
		super(translate("report.url_inspection.rich_results.report_name"), context);
	}

	@Override
	final void writeHeader(ReportWriter reportWriter)
	{
		List<String> headerRow = new ArrayList<>();
		headerRow.add(translate("report.url_inspection.rich_results.address"));

		if (context.hasSegments())
		{
			headerRow.add(translate("table.column.segments"));
		}

		headerRow.add(translate("report.url_inspection.rich_results.indexability"));
		headerRow.add(translate("report.url_inspection.rich_results.indexability_status"));
		headerRow.add(translate("report.url_inspection.rich_results.rich_results"));
		headerRow.add(translate("report.url_inspection.rich_results.rich_result_type"));
		headerRow.add(translate("report.url_inspection.rich_results.severity"));
		headerRow.add(translate("report.url_inspection.rich_results.item_name"));
		headerRow.add(translate("report.url_inspection.rich_results.rich_results_issue_type"));
		reportWriter.writeRow(headerRow);
	}

	@Override
	final void writeRow(ReportWriter writer, AbstractLink link, InspectionDetail inspectionDetail)
	{
		RichResultsResult inspectionResult = inspectionDetail.getRichResultsResult();
		// Links inspected without rich results data produce no rows.
		if (inspectionResult == null)
		{
			return;
		}

		// Looked up once and reused for every row of this link, along with the verdict string
		// below.
		String indexability = context.getReportData().getLinkStore().get(link);
		String richResults = inspectionResult.verdict().toString();

		for (DetectedRichResult detectedItem : inspectionResult.detectedItems())
		{
			String type = detectedItem.richResultType();

			for (NamedIssues namedIssues : detectedItem.items())
			{
				String name = namedIssues.name();
				List<IssueDetail> issues = namedIssues.issues();

				// A named item with two issues gives two rows, and an item with none gives one
				// row.
				if (issues.isEmpty())
				{
					writeRow(writer, link, indexability, richResults, type, name, null);
				} else
				{
					for (IssueDetail issueDetail : issues)
					{
						writeRow(writer, link, indexability, richResults, type, name, issueDetail);
					}
				}

				// Cancellation is checked after each named item's rows, not after every single
				// row.
				checkCancelled(writer);
			}
		}
	}

	private void writeRow(ReportWriter writer,
	                      AbstractLink link,
	                      String indexability,
	                      String richResults,
	                      String type,
	                      String name,
	                      IssueDetail issueDetail)
	{
		List<Object> rowData = new ArrayList<>();
		rowData.add(link.getUrl());

		if (context.hasSegments())
		{
			rowData.add(SegmentUtils.joinSegmentNames(link));
		}
		// The label derived from the status comes before the raw status, matching the header's
		// order of indexability, then indexability status.
		rowData.add(ElementFilters.getIndexabilityLabel(indexability));
		rowData.add(indexability);
		rowData.add(richResults);
		rowData.add(type);
		// On the row written for an item with no issues, severity and message are empty strings.
		rowData.add(issueDetail != null ? issueDetail.severity() : "");
		rowData.add(name);
		rowData.add(issueDetail != null ? issueDetail.issueMessage() : "");
		writer.appendRow(rowData);
	}
}

/*
 * Writes a near-duplicate content report. A fixed five-column header is written first, with the
 * second column title supplied by the subclass, and then the subclass adds its rows through
 * writeRows, usually via the shared writeEntries helper. createFinalTask rejects the report unless
 * near-duplicate checking is enabled in the crawl's duplicate configuration. Each row pairs two
 * escaped URLs with their similarity and indexability fields.
 */
package seo.spider.reports;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import uk.co.mivotor.seospider.details.DuplicateContentDetails;
import uk.co.mivotor.utils.export.ReportWriter;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Report of pages with near duplicate content.
 */
abstract class AbstractDuplicateContentReport extends BaseReport
{
	private final String label;

	protected AbstractDuplicateContentReport(String reportName, SpiderReportContext reportInformation, String label)
	{
		super(reportName, reportInformation);
		this.label = label;
	}

	@Override
	protected final void writeBody(ReportWriter reportWriter)
	{		
		List<String> headerRow = new LinkedList<>();
		headerRow.add(translate("report.duplicate_content.address"));	
		// The caller-supplied label titles the column that writeEntries fills with the second URL
		// of each pair.
		headerRow.add(label);		 
		headerRow.add(translate("report.duplicate_content.similarity"));			
		headerRow.add(translate("report.duplicate_content.indexability"));
		headerRow.add(translate("report.duplicate_content.indexability_status"));
		reportWriter.writeRow(headerRow);
									
		// Cancellation is checked once, after the header and before control passes to the
		// subclass's row writing.
		checkCancelled(reportWriter);
		writeRows(reportWriter);
	}

	@Override
	protected final ValidationResult createFinalTask()
	{
		if (context.getResults().getSpiderConfig().getDuplicateConfig().isNearDuplicateChecking())
		{
			return ValidationResult.valid();
		}
		else
		{
			return ValidationResult.invalid(translate("report.near_duplicates.not_configured"));
		}
	}
	
	abstract void writeRows(ReportWriter reportWriter);
	
	/**
	 * Appends one row per entry in list order, keeping the header's column order: first URL,
	 * second URL, similarity as a string, indexability, status. An empty list appends nothing.
	 */
	static void writeEntries(ReportWriter reportWriter, List<DuplicateContentDetails> detailsList)
	{
		for (DuplicateContentDetails details : detailsList)
		{
			List<String> rowString = new ArrayList<>();
			rowString.add(details.getEscapedUrl1());
			rowString.add(details.getEscapedUrl2());
			rowString.add(String.valueOf(details.getSimilarity()));
			rowString.add(details.getIndexability());
			rowString.add(details.getIndexabilityStatus());
			reportWriter.appendRow(rowString);
		}	
	}

}

/*
 * Writes a five-column duplicate-content table. The header row's second column is the page label
 * that the subclass supplies. After the header comes a progress update, then the rows the subclass
 * writes in writeDetails. writeEntries is a shared helper that turns a list of detail records into
 * rows in the same column order as the header.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import uk.co.mivotor.seospider.similarity2.DuplicateContentDetails;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.export.ReportWriter;

abstract class DuplicateContentReport
extends ReportWriterBase {
	private final String pageLabel;

	// ****************************************
	protected DuplicateContentReport(final String name, final ReportContext config, final String pageLabel) {
		super(name, config);
		this.pageLabel = pageLabel;
	}

	// ****************************************
	@Override
	protected final void write(final ReportWriter writer) {
		// The header order must match the value order in writeEntries: first URL, second URL,
		// similarity, indexability, then indexability status.
		var headers = new LinkedList<String>();
		headers.add(Messages.translate("report.duplicate_content.address"));
		headers.add(pageLabel);
		headers.add(Messages.translate("report.duplicate_content.similarity"));
		headers.add(Messages.translate("report.duplicate_content.indexability"));
		headers.add(Messages.translate("report.duplicate_content.indexability_status"));
		writer.writeRow(headers);
		updateProgress(writer);
		writeDetails(writer);
	}

	// ****************************************
	abstract void writeDetails(final ReportWriter writer);

	// ****************************************
	static void writeEntries(final ReportWriter writer, final List<DuplicateContentDetails> dataSet) {
		// Appends one row per record, in list order. An empty list appends nothing, so the output
		// holds only the header row.
		for (var d : dataSet) {
			var values = new ArrayList<String>();
			values.add(d.getUrl1Encoded());
			values.add(d.getUrl2Encoded());
			values.add(String.valueOf(d.getSimilarity()));
			values.add(d.getIndexability());
			values.add(d.getIndexabilityStatus());
			writer.appendRow(values);
		}
	}
}

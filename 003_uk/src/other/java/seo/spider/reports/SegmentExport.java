/*
 * A report context for exporting one filter's rows. It holds a display label, a key and the table
 * model with the rows, alongside the results, mode, save location and settings passed to the base.
 * ExportTask2 passes the same label string as both label and key.
 */
package seo.spider.reports;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.ReportTableModel;
import uk.co.mivotor.utils.savelocation.SaveLocationData;

/** export of a filter's rows, with a label and a key */
public final class SegmentExport
extends ReportContext {
	private final String label, key;
	private final ReportTableModel details;

	// ****************************************
	public SegmentExport(final String label, final CrawlSessionResults results, final DiffType mode, final ReportTableModel details, final SaveLocationData saveLocation, final ReportVisitor settings, final String key) {
		super(results, mode, saveLocation, settings);
		// The label is the first constructor argument and the key the last, with the details in
		// between.
		this.label = label;
		this.details = details;
		this.key = key;
	}

	// ****************************************
	public final String getLabel() {
		return label;
	}

	// ****************************************
	public final ReportTableModel getDetails() {
		return details;
	}

	// ****************************************
	public final String getKey() {
		return key;
	}
}

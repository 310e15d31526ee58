package seo.spider.g;

import uk.co.mivotor.seospider.exports.FailureMessage;

/**
 * Receives the output of a report or bulk export.
 */
public interface ReportSink {

	/**
	 * Adds a heading to the report or bulk export.
	 *
	 * @param heading the heading which should be included in the report.
	 */
	void id1986286646(uk.co.mivotor.utils.utils.Cancellable heading);

	/**
	 * Exports a row to the report or bulk export.
	 *
	 * @param filterType the filter type the row relates to.
	 */
	void id1986286646(uk.co.mivotor.seospider.dbupgrade.CancelReason filterType);

	/**
	 * Updates the progress of the report or bulk export.
	 *
	 * @param progress the progress for the export
	 */
	void id1986286646(seo.spider.spider.TaskUpdate progress);

	/**
	 * A message to show to the user indicating the current operation.
	 *
	 * @param status the message to show
	 */
	void id1986286646(String status);

	/**
	 * The report or bulk export was finished with no error.
	 */
	void id1986286646();

	/**
	 * The report or bulk export failed.
	 *
	 * @param error the error that occurred.
	 */
	void id1986286646(FailureMessage error);

}

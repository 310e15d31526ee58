package seo.spider.ui.pagespeed;

import java.util.List;

import javax.annotation.Nullable;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.data.AbstractLink;

public interface ReportDefinition {

	/**
	 * Column order must match the value order each rowFiller writes.
	 */
	List<ReportColumn<?>> headings();

	/**
	 * Returns the report file name.
	 *
	 * @return the report file name
	 */
	String reportFileName();

	/**
	 * Returns the menu title of the report.
	 *
	 * @return the menu title of the report
	 */
	String menuTitle();

	/**
	 * Returns the menu title string of the report.
	 *
	 * @return the menu title string of the report
	 */
	String menuTitleString();

	/**
	 * Builds the rows for the report.
	 *
	 * @param results  the crawl session results
	 * @param diffType the diff type of the report
	 * @return the list of abstract links representing the report rows
	 */
	List<AbstractLink> buildRows(CrawlSessionResults results, CrawlDiffType diffType);

	/**
	 * Returns the line writer responsible for filling the rows.
	 *
	 * @return the line writer responsible for filling the rows
	 */
	LineWriter rowFiller();

	/**
	 * Text shown for the report's summary value; each report picks its own unit or text.
	 */
	String formatValue(PageSpeedResponse response);

	/**
	 * Null means the report has no score.
	 */
	@Nullable
	Double score2(PageSpeedResponse response);

	/**
	 * These numeric accessors return 0 instead of null when data is missing.
	 */
	double timeMsValue(PageSpeedResponse response);

	double totalBytes(PageSpeedResponse response);

	double savingsBytesValue(PageSpeedResponse response);
}

package seo.spider.g;

import java.util.List;
import java.util.function.BiFunction;

import seo.spider.config.SegmentInfo;

/**
 * A column to be added to the Overview report.
 */
public final class AppendingOverviewReportColumn implements uk.co.mivotor.utils.utils.id558649308 {
	/**
	 * The localised, English and dev names are kept separately, so each output can pick the
	 * spelling it needs.
	 */
	private final String localizedName;
	private final String englishName;
	private final String devName;
	private final BiFunction<SegmentInfo, id1114862765, String> appender;

	AppendingOverviewReportColumn(final String localizedName, final String englishName,
								  final String devName, final BiFunction<SegmentInfo, id1114862765, String> appender) {
		this.localizedName = localizedName;
		this.englishName = englishName;
		this.devName = devName;
		this.appender = appender;
	}

	@Override
	public final String id1986286646() {
		return localizedName;
	}

	@Override
	public final String id142006137() {
		return devName;
	}

	public final String getEnglishName() {
		return englishName;
	}

	/**
	 * Add the correct column data to the given row.
	 *
	 * @param info segment for which this data is being exported, if any
	 * @param item item to collect the data from.
	 * @param row  row to add the column value to.
	 */
	public final void appendTo(final SegmentInfo info, final id1114862765 item,
							   final List<String> row) {
		// Adds exactly one cell per call, so calling this once per column keeps every row as wide
		// as the heading row.
		row.add(appender.apply(info, item));
	}

	@Override
	public final String toString() {
		// Diagnostic text only; no output is built from it.
		return "AppendingOverviewReportColumn [mLocalizedName='" + localizedName +
				"'mEnglishName='" + englishName + "', mDevName='" + devName + "']";
	}
}

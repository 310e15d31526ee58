package seo.spider.ui.pagespeed;

import java.util.Locale;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;

public abstract class PageSpeedReport implements ReportDefinition {

	private static final Logger logger = LogManager.getLogger(PageSpeedReport.class);

	@Override
	public final String reportFileName() {
		// Uses the translated title and default locale; for example "Forced Reflow - Insight"
		// becomes "forced_reflow___insight_report".
		return menuTitle().replace(" ", "_").replace("-", "_").toLowerCase(Locale.getDefault()) + "_report";
	}

	/**
	 * Default implementation: no score.
	 * @param response a PageSpeed response
	 * @return the score or null
	 */
	@Nullable
	@Override
	public Double score2(PageSpeedResponse response){
		return null;
	}

	@Override
	public final double timeMsValue(PageSpeedResponse response) {
		return toDouble(timeMs(response));
	}

	@Override
	public double totalBytes(PageSpeedResponse response) {
		return 0.0;
	}

	@Override
	public final double savingsBytesValue(PageSpeedResponse response) {
		return toDouble(savingsBytes(response));
	}

	Integer timeMs(PageSpeedResponse response) {
		return 0;
	}

	Integer savingsBytes(PageSpeedResponse response) {
		return 0;
	}

	static String formatInteger(@Nullable Integer value) {
		// A null value is formatted as zero bytes.
		return ByteSizeFormatter.format(value != null ? (int) value : 0L);
	}

	// Null values are logged with the calling method's name and treated as 0.
	private double toDouble(Integer value) {
		Integer result;
		if (value != null) {
			result = value;
		} else {
			logger.warn("Received null from PageSpeed response details. Class: {}, Method: {}",
					getClass(),
					new Throwable().getStackTrace()[1].getMethodName());
			result = 0;
		}
		// The int is widened to double on return.
		return result.intValue();
	}
}

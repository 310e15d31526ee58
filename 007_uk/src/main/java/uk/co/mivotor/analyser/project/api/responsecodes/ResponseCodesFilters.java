/*
 * Creates chart data with empty series: either one series per user agent from a request, or five
 * series for the response-code classes.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.Arrays;
import java.util.List;

public final class ResponseCodesFilters {

	/**
	 * The id is passed through, and the other two constructor arguments are empty strings.
	 */
	public static uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData buildFromRequest(String pId, UserAgentSelection pFromRequest) {
		final uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData lFilters = new uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData(pId, "", "");
		
		// The request's userAgents expands its single userAgent into a list. Each entry gives one
		// series, named by its localised name, in list order, and an empty list yields data with
		// no series.
		final List<UserAgent> lUserAgents = pFromRequest.userAgents().expandAgent(pFromRequest.userAgent());
		for (final UserAgent lUserAgent : lUserAgents) {
			lFilters.addSeries(new uk.co.mivotor.analyser.project.api.responsecodes.TimeSeries(lUserAgent.getLocalisedName()));
		}
		
		return lFilters;
	}

	public static uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData buildDefaults(String pId) {
		final uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData lFilters = new uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData(pId, "", "");
		// Adds the series in order from 1xx to 5xx, with labels taken from the translation keys.
		lFilters.addAllSeries(Arrays.asList(
			new uk.co.mivotor.analyser.project.api.responsecodes.TimeSeries(uk.co.mivotor.ui.a.Translations.translate("responsecodes.filter.1xx")),
			new uk.co.mivotor.analyser.project.api.responsecodes.TimeSeries(uk.co.mivotor.ui.a.Translations.translate("responsecodes.filter.2xx")),
			new uk.co.mivotor.analyser.project.api.responsecodes.TimeSeries(uk.co.mivotor.ui.a.Translations.translate("responsecodes.filter.3xx")),
			new uk.co.mivotor.analyser.project.api.responsecodes.TimeSeries(uk.co.mivotor.ui.a.Translations.translate("responsecodes.filter.4xx")),
			new uk.co.mivotor.analyser.project.api.responsecodes.TimeSeries(uk.co.mivotor.ui.a.Translations.translate("responsecodes.filter.5xx"))
		));
		return lFilters;
	}

}

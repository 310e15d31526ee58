/*
 * Lists the overview charts, each pairing a y-axis label, optional series colours, a hook that
 * rewrites fetched time-series data and a request that asks the project manager for that chart's
 * data over time. createChartData binds these into an OverviewChartView and resolves the project
 * lazily through a supplier at each use. Only the response-code chart has colours, and only the
 * CO2 chart rewrites its data.
 */
package uk.co.mivotor.ui.javafx.overview;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import javafx.scene.paint.Color;

import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData;
import uk.co.mivotor.analyser.project.api.responsecodes.TimeSeries;
import uk.co.mivotor.analyser.project.api.responsecodes.TimeData;
import uk.co.mivotor.analyser.project.config.OverviewChartConfig;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.W.Colours;
import uk.co.mivotor.utils.utils.CancelPolicy;

public enum OverviewChartType {
	/**
	 * The y-axis label is translated when the enum class initialises, while the localization key
	 * is translated in the constructor. The limiting flag picks the cancel policy through
	 * cancellableFor.
	 */
	EVENTS_TIME_CHART("EventsTimeChart", "tab.detailstab.events", Translations.translate("tooltip.num_of_events"), Collections.emptyMap(), (data, responses) -> {}, (projectData, request, consumer, limiting) -> projectData
		.getManager()
		.requestEventsOverTime(cancellableFor(limiting), request, consumer)),
	URLS_TIME_CHART("UrlsTimeChart", "tab.urls", Translations.translate("tooltip.num_of_events"), Collections.emptyMap(), (data, responses) -> {}, (projectData, request, consumer, limiting) -> projectData
		.getManager()
		.requestUrlsOverTime(cancellableFor(limiting), request, consumer)),
	RESPONSE_CODE_TIME_CHART("ResponseCodesTimeChart", "tab.responsecodes", Translations.translate("tooltip.num_of_events"), responseCodeColours(), (data, responses) -> {}, (projectData, request, consumer, limiting) -> projectData
		.getManager()
		.requestResponseCodesOverTime(cancellableFor(limiting), request, consumer)),
	AVERAGE_RESPONSE_TIME_CHART("AverageResponseTimeChart", "table.column.average_response_time", Translations.translate("table.column.average_response_time"), Collections.emptyMap(), (data, responses) -> {}, (projectData, request, consumer, limiting) -> projectData
		.getManager()
		.requestAvgResponseTimeOverTime(cancellableFor(limiting), request, consumer)),
	/**
	 * Uses convertResponseCodes as its data hook, so fetched values are replaced by converted
	 * ones.
	 */
	CO2_TOTAL_CHART("Co2TotalChart", "total_co2_mg", Translations.translate("total_co2_mg"), Collections.emptyMap(), OverviewChartType::convertResponseCodes, (projectData, request, consumer, limiting) -> projectData
		.getManager()
		.requestCo2OverTime(cancellableFor(limiting), request, consumer)),
	BYTES_CHART("BytesChart", "tab.bytes", Translations.translate("tab.bytes"), Collections.emptyMap(), (data, responses) -> {}, (projectData, request, consumer, limiting) -> projectData
		.getManager()
		.requestBytesOverTime(cancellableFor(limiting), request, consumer));

	private final String mDevName;

	private final String mLocalizedName;

	private final String mYaxisLabel;

	private final Map<String, Color> mColours;

	private final BiConsumer<Project, TimeSeriesData> mTimeSeriesDataModifier;

	final SampleRequest mRequester;

	OverviewChartType(String devName,
		String localizationKey,
		String yaxisLabel,
		Map<String, Color> colours,
		BiConsumer<Project, TimeSeriesData> timeSeriesDataModifier,
		SampleRequest requester) {
		this.mDevName = devName;
		// Translated once here, so the localized name follows the language active when the enum
		// loads.
		this.mLocalizedName = Translations.translate(localizationKey);
		this.mYaxisLabel = yaxisLabel;
		this.mColours = colours;
		this.mTimeSeriesDataModifier = timeSeriesDataModifier;
		this.mRequester = requester;
	}

	public final String getLocalizedName() {
		return mLocalizedName;
	}

	/**
	 * The supplier is called each time data is modified or requested, so a later project change is
	 * picked up. The three request arguments are passed through unchanged after the project.
	 */
	final OverviewChartView createChartData(Supplier<Project> projectData, OverviewChartConfig config) {
		return new OverviewChartView(config, mYaxisLabel, mColours, data -> mTimeSeriesDataModifier.accept(projectData.get(),
			data), (d, c, ml) -> mRequester.request(projectData.get(), d, c, ml));
	}

	/**
	 * Keys are translated filter labels, so they depend on the translations active when the enum
	 * constants are built.
	 */
	private static Map<String, Color> responseCodeColours() {
		Map<String, Color> colours = new HashMap<>();
		colours.put(Translations.translate("responsecodes.filter.1xx"), Colours.GREY);
		colours.put(Translations.translate("responsecodes.filter.2xx"), Colours.GREEN);
		colours.put(Translations.translate("responsecodes.filter.3xx"), Colours.AMBER);
		colours.put(Translations.translate("responsecodes.filter.4xx"), Colours.RED);
		colours.put(Translations.translate("responsecodes.filter.5xx"), Colours.DARK_RED);

		return colours;
	}

	/**
	 * Replaces each datum in place by index with a new TimeData that keeps its timestamp. Each
	 * value must be a Double, and a null config throws before that datum changes, leaving earlier
	 * ones already converted.
	 */
	private static void convertResponseCodes(Project projectData, TimeSeriesData responses) {
		for (TimeSeries series : responses.getTimeSeriesList()) {
			for (int i = 0; i < series.getData().size(); ++i) {
				TimeData datum = series.getData().get(i);
				double kg = uk.co.mivotor.a.HostGreenConverter.convert(Objects.requireNonNull(projectData
					.getConfig())
					.getFrontEndConfig()
					.getHostGreenType(),
					(Double) datum.getValue());
				datum = new TimeData(datum.getTimeStamp(), kg);
				series.getData().set(i, datum);
			}
		}

	}

	/**
	 * Limiting requests get PRIORITY_CANCELLABLE and all others plain CANCELLABLE.
	 */
	private static CancelPolicy cancellableFor(boolean limiting) {
		return limiting ? CancelPolicy.PRIORITY_CANCELLABLE : CancelPolicy.CANCELLABLE;
	}
}

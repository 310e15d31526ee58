/*
 * Collects the values of a DetailsOverTimeRequest through chained setters and passes itself to
 * that class's constructor in build.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.analyser.project.config.BotVerificationDisplayType;
import uk.co.mivotor.analyser.project.config.FrontEndConfig;
import uk.co.mivotor.utils.utils.DateRange;

public final class DetailsOverTimeRequestBuilder {

	/**
	 * Package-private so that the DetailsOverTimeRequest constructor can read these fields
	 * directly.
	 */
	List<String> selection;

	DateRange dateRange;

	UserAgent userAgent;

	UserAgents userAgents;

	TimeSample chartTimeSample;

	BotVerificationDisplayType botVerificationDisplayType;

	/**
	 * Sets a default for every field except userAgents, which stays null until setUserAgents is
	 * called. The selection default is an immutable empty list.
	 */
	public DetailsOverTimeRequestBuilder() {
		this.selection = Collections.emptyList();
		this.dateRange = DateRange.NULL;
		this.userAgent = UserAgent.PLACEHOLDER;
		this.chartTimeSample = TimeSample.DAILY;
		this.botVerificationDisplayType = FrontEndConfig.DEFAULT;
	}

	public final DetailsOverTimeRequestBuilder setSelection(final List<String> selection) {
		this.selection = selection;
		return this;
	}

	public final DetailsOverTimeRequestBuilder setUserAgent(final UserAgent userAgent) {
		this.userAgent = userAgent;
		return this;
	}

	public final DetailsOverTimeRequestBuilder setDateRange(final DateRange dateRange) {
		this.dateRange = dateRange;
		return this;
	}

	public final DetailsOverTimeRequestBuilder setUserAgents(final UserAgents userAgents) {
		this.userAgents = userAgents;
		return this;
	}

	public final DetailsOverTimeRequestBuilder setChartTimeSample(final TimeSample chartTimeSample) {
		this.chartTimeSample = chartTimeSample;
		return this;
	}

	public final DetailsOverTimeRequestBuilder setBotVerificationDisplayType(
		final BotVerificationDisplayType botVerificationDisplayType
	) {
		this.botVerificationDisplayType = botVerificationDisplayType;
		return this;
	}

	/**
	 * Each call makes a new request from the current values, so one builder can produce several
	 * requests that share whatever objects were set.
	 */
	public final DetailsOverTimeRequest build() {
		return new DetailsOverTimeRequest(this);
	}

}

/*
 * Holds the parameters of a details-over-time request, taken from a DetailsOverTimeRequestBuilder.
 * Every field is fixed at construction except the time sample, which setTimeSample can overwrite
 * later. Equality, hashing and the string form all use every field, including that one.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.analyser.project.config.BotVerificationDisplayType;
import uk.co.mivotor.utils.utils.DateRange;

/**
 * Request models for ResponseCodes backend.
 */
public final class DetailsOverTimeRequest implements UserAgentSelection {

	private final List<String> selection;

	private final UserAgent userAgent;

	private final DateRange dateRange;

	private final UserAgents userAgents;

	private TimeSample chartTimeSample;

	private final BotVerificationDisplayType botVerificationDisplayType;

	/**
	 * Package-private, so instances come from the builder's build method. Each field is assigned
	 * the builder's reference as it stands.
	 */
	DetailsOverTimeRequest(final DetailsOverTimeRequestBuilder pBuilder) {
		selection = pBuilder.selection;
		userAgent = pBuilder.userAgent;
		dateRange = pBuilder.dateRange;
		userAgents = pBuilder.userAgents;
		chartTimeSample = pBuilder.chartTimeSample;
		botVerificationDisplayType = pBuilder.botVerificationDisplayType;
	}

	public final List<String> getSelection() {
		return selection;
	}

	@Override
	public final UserAgent userAgent() {
		return userAgent;
	}

	@Override
	public final DateRange dateRange() {
		return dateRange;
	}

	@Override
	public final UserAgents userAgents() {
		return userAgents;
	}

	@Override
	public final TimeSample timeSample() {
		return chartTimeSample;
	}

	@Override
	public final BotVerificationDisplayType displayType() {
		return botVerificationDisplayType;
	}

	/**
	 * Because chartTimeSample takes part in equals and hashCode, calling this on a request already
	 * used as a hash key changes its hash.
	 */
	@Override
	public final void setTimeSample(final TimeSample pTimeSample) {
		chartTimeSample = pTimeSample;
	}

	@Override
	public final boolean equals(final Object pObject) {
		if (this == pObject) {
			return true;
		}
		// Compares exact classes rather than using instanceof; since the class is final, the two
		// tests behave the same.
		if (pObject == null || getClass() != pObject.getClass()) {
			return false;
		}
		final DetailsOverTimeRequest fromRequest = (DetailsOverTimeRequest) pObject;
		return new EqualsBuilder()
			.append(selection, fromRequest.selection)
			.append(userAgent, fromRequest.userAgent)
			.append(dateRange, fromRequest.dateRange)
			.append(userAgents, fromRequest.userAgents)
			.append(chartTimeSample, fromRequest.chartTimeSample)
			.append(botVerificationDisplayType, fromRequest.botVerificationDisplayType)
			.isEquals();
	}

	@Override
	public final int hashCode() {
		// Hashes the same six fields that equals compares, so equal requests get equal hashes.
		return new HashCodeBuilder(17, 37)
			.append(selection)
			.append(userAgent)
			.append(dateRange)
			.append(userAgents)
			.append(chartTimeSample)
			.append(botVerificationDisplayType)
			.toHashCode();
	}

	@Override
	public final String toString() {
		// The labels use an m prefix that differs from the field names.
		return new uk.co.mivotor.utils.S.ToStringHelper("DetailsOverTimeRequest", this)
			.append("mSelection", selection)
			.append("mUserAgent", userAgent)
			.append("mDateRange", dateRange)
			.append("mUserAgents", userAgents)
			.append("mChartTimeSample", chartTimeSample)
			.append("mBotVerificationDisplayType", botVerificationDisplayType)
			.toString();
	}

}

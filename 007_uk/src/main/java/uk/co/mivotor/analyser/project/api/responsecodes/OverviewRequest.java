package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.Objects;

import uk.co.mivotor.analyser.project.config.BotVerificationDisplayType;
import uk.co.mivotor.utils.utils.DateRange;

/**
 * Implementation of the {@link UserAgentSelection} interface
 * that supplies a complete picture of an Overview request. Note that the
 * chart time sample has a mutator associated with it.
 * 
 *
 */

public final class OverviewRequest implements UserAgentSelection {
	private final UserAgent userAgent;
	private final DateRange dateRange;
	private final UserAgents userAgents;
	/**
	 * This is the only mutable field; the time sample can be changed after construction.
	 */
	private TimeSample chartTimeSample;
	private final BotVerificationDisplayType botVerificationDisplayType;

	/**
	 * Simple constructor that accepts data from an overview builder
	 * 
	 * @param builder the builder from which data can be retrieved
	 */
	protected OverviewRequest(OverviewRequestBuilder builder) {
		this.userAgent = builder.userAgent;
		this.dateRange = builder.dateRange;
		this.userAgents = builder.userAgents;
		this.chartTimeSample = builder.timeSample;
		this.botVerificationDisplayType = builder.botVerificationDisplayType;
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

	@Override
	public final void setTimeSample(TimeSample timeSample) {
		// Changing the sample after the object is built changes the result of equals.
		this.chartTimeSample = timeSample;
	}

	@Override
	public final int hashCode() {
		// Hashing is refused, and because the time sample can change, instances must not serve as
		// hash keys.
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof OverviewRequest)) {
			return false;
		}
		final OverviewRequest other = (OverviewRequest) object;
		// The enum-like fields are compared by identity, the rest with null-aware equals.
		return Objects.equals(userAgent, other.userAgent) &&
				Objects.equals(dateRange, other.dateRange) &&
				Objects.equals(userAgents, other.userAgents) &&
				chartTimeSample == other.chartTimeSample &&
				botVerificationDisplayType == other.botVerificationDisplayType;
	}

	@Override
	public final String toString() {
		// The user agents set is left out of this text even though it takes part in equals.
		return "OverviewRequest [mUserAgent=" + userAgent + ", mDateRange=" + dateRange
				+ ", mChartTimeSample=" + chartTimeSample + ", mBotVerificationDisplaytype="
				+ botVerificationDisplayType + "]";
	}
}

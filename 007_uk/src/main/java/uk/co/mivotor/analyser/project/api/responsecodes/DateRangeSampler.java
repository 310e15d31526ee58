/*
 * Cuts a date range into consecutive sub-ranges for a chart. selectSample picks a step from how
 * far the end lies past the start, selectSamples lets pMaxStep override that choice and stores it
 * on the TimeSeriesData, and buildRanges walks forward with the matching stepper from SAMPLERS.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.time.LocalDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.DateRange;

/**
 * Splits a date range into chart samples, choosing the sampling step from the length of the range.
 */
public final class DateRangeSampler {

	private static final Logger LOGGER = LogManager.getLogger(DateRangeSampler.class);

	private static final Map<TimeSample, TimeSampleStepper> SAMPLERS;

	private DateRangeSampler() {
	}

	public static List<DateRange> selectSamples(
		final DateRange pDateRange,
		final TimeSample pMaxStep,
		final TimeSeriesData pFiltersConsumer
	) {
		TimeSample lChartTimeSample = selectSample(pDateRange);
		// Whichever of the two has the higher ordinal in TimeSample wins.
		if (lChartTimeSample.ordinal() < pMaxStep.ordinal()) {
			lChartTimeSample = pMaxStep;
		}
		// Stored before the ranges are built; the debug message reads it back from the consumer.
		pFiltersConsumer.setTimeSample(lChartTimeSample);

		final List<DateRange> lDateRanges = buildRanges(pDateRange, SAMPLERS.get(lChartTimeSample));
		LOGGER.debug(
			() -> "selected sampling: " + pFiltersConsumer.getTimeSample() + ", with " + lDateRanges.size() + " data points"
		);
		return lDateRanges;
	}

	public static TimeSample selectSample(final DateRange pDateRange) {
		final TimeSample lChartTimeSample;

		// Tests run longest first with a strict isBefore, so a range of exactly eight years gives
		// MONTHLY. A ten-day range fails the three-month test and passes the four-day one, giving
		// DAILY.
		if (pDateRange.getStartDate().plusYears(8).isBefore(pDateRange.getEndDate())) {
			lChartTimeSample = TimeSample.YEARLY;
		}
		else if (pDateRange.getStartDate().plusYears(2).isBefore(pDateRange.getEndDate())) {
			lChartTimeSample = TimeSample.MONTHLY;
		}
		else if (pDateRange.getStartDate().plusMonths(3).isBefore(pDateRange.getEndDate())) {
			lChartTimeSample = TimeSample.WEEKLY;
		}
		else if (pDateRange.getStartDate().plusDays(4).isBefore(pDateRange.getEndDate())) {
			lChartTimeSample = TimeSample.DAILY;
		}
		else {
			lChartTimeSample = TimeSample.HOURLY;
		}

		return lChartTimeSample;
	}

	private static List<DateRange> buildRanges(final DateRange pDateRange, final TimeSampleStepper pSampler) {
		final List<DateRange> lDateRanges = new ArrayList<>();

		LocalDateTime lCurrent = pDateRange.getStartDate();
		// Runs at least once, so an end at or before the start still gives one range; each range
		// ends one second before the next one starts.
		while (true) {
			LocalDateTime lNext = pSampler.next(lCurrent);
			lDateRanges.add(new DateRange(lCurrent, lNext.minusSeconds(1)));
			lCurrent = lNext;
			if (!lNext.isBefore(pDateRange.getEndDate())) {
				break;
			}
		}

		// the last sample is clipped to the end of the requested range
		final int lIndex = lDateRanges.size() - 1;
		final DateRange lLastRange = lDateRanges.get(lIndex);
		// With an hourly step from 10:15 and an end at 12:00, the loop adds 10:15–11:14:59 and
		// 11:15–12:14:59, then stops at 12:15, and this turns the second range into 11:15–12:00.
		lDateRanges.set(lIndex, new DateRange(lLastRange.getStartDate(), pDateRange.getEndDate()));

		return lDateRanges;
	}

	static {
		SAMPLERS = new EnumMap<>(TimeSample.class);
		// Yearly and monthly steps snap to the first day of the next year or month and keep the
		// time of day, so only the first range can start mid-period.
		SAMPLERS.put(
			TimeSample.YEARLY,
			pLocalDateTime -> pLocalDateTime.plusYears(1).with(TemporalAdjusters.firstDayOfYear())
		);
		SAMPLERS.put(
			TimeSample.MONTHLY,
			pLocalDateTime -> pLocalDateTime.plusMonths(1).with(TemporalAdjusters.firstDayOfMonth())
		);
		SAMPLERS.put(
			TimeSample.WEEKLY,
			pLocalDateTime -> pLocalDateTime.plusWeeks(1)
		);
		SAMPLERS.put(
			TimeSample.DAILY,
			pLocalDateTime -> pLocalDateTime.plusDays(1)
		);
		SAMPLERS.put(
			TimeSample.HOURLY,
			pLocalDateTime -> pLocalDateTime.plusHours(1)
		);
	}

}

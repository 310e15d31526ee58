package seo.spider.config.google;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import seo.spider.config.DateRangeConfig;
import seo.spider.config.SpiderConfigPersistableState;

public final class GoogleDateRangeValidator {

	/**
	 * Maps each top-level JSON field to the date range config it edits; only these two are
	 * checked.
	 */
	private static final Map<String, Function<SpiderConfigPersistableState, GoogleDateRangeConfig>> DATE_RANGE_SOURCES = Map.of(
			"gscConfig", state -> state.getGSCConfig().getDateRangeConfig(),
			"ga4Config", state -> state.getGA4Config().getDateRangeConfig()
	);

	// Selects CUSTOM where dates are sent with a CUSTOM range or without any range, filling a missing
	// date from the current settings, and warns where dates are sent with a relative range that has
	// dates of its own.
	public static List<String> findJsonWarnings(final JsonNode root, final SpiderConfigPersistableState settings) {
		final List<String> warnings = new ArrayList<>();
		DATE_RANGE_SOURCES.forEach((field, settingAccessor) -> {
			final JsonNode dateRangeNode = root.path(field).path("dateRangeConfig");
			// A missing or non-object dateRangeConfig is skipped without any warning.
			if (dateRangeNode instanceof final ObjectNode dateRangeObject) {
				final String source = field + ".dateRangeConfig";
				final DateRangeConfig dateRangeConfig = settingAccessor.apply(settings);

				final boolean hasStart = hasField(dateRangeObject, "startDate");
				final boolean hasEnd = hasField(dateRangeObject, "endDate");
				final JsonNode relativeNode = dateRangeObject.get("relativeDateRange");

				// Only a text value equal to CUSTOM counts; any other value, including a non-text
				// value, goes on to the relative branch.
				final boolean isCustomRelative = relativeNode != null
						&& relativeNode.isTextual()
						&& relativeNode.asText().equals(GoogleRelativeDateRange.CUSTOM.name());

				// Filling in the missing date keeps a partial update from falling back to the
				// stored base date; the fill uses the current getters, so under a relative range
				// it copies today's relative dates.
				if (isCustomRelative || (relativeNode == null && (hasStart || hasEnd))) {
					// Custom range, or dates without a range: select CUSTOM and fill in any missing date
					// from the current settings
					dateRangeObject.put("relativeDateRange", GoogleRelativeDateRange.CUSTOM.name());
					if (!hasStart) {
						dateRangeObject.put("startDate", dateRangeConfig.getStartDate().toString());
					}
					if (!hasEnd) {
						dateRangeObject.put("endDate", dateRangeConfig.getEndDate().toString());
					}
				} else if (hasStart || hasEnd) {
					// A non-custom range given along with dates: warn if the dates differ from the range's own
					GoogleRelativeDateRange relative = null;
					// A name that matches no constant leaves relative null, so no warning is made
					// here.
					if (relativeNode.isTextual()) {
						for (final GoogleRelativeDateRange candidate : GoogleRelativeDateRange.values()) {
							if (candidate.name().equals(relativeNode.asText())) {
								relative = candidate;
							}
						}
					}
					// A date that is absent, null or not text is treated as matching, so only a
					// differing date string causes a warning.
					if (relative != null
							&& (!isDateOrAbsent(dateRangeObject, "startDate", relative.getRelativeStartDate())
							|| !isDateOrAbsent(dateRangeObject, "endDate", relative.getRelativeEndDate()))) {
						warnings.add(source + ": startDate and endDate are only used when relativeDateRange is "
								+ GoogleRelativeDateRange.CUSTOM.name() + ", and " + relative.name()
								+ " works out its own dates. Send relativeDateRange "
								+ GoogleRelativeDateRange.CUSTOM.name() + " with the dates, or leave the dates out.");
					}
				}
			}
		});
		return warnings;
	}

	// Warns where a custom date range ends before it starts.
	public static List<String> findStateWarnings(final SpiderConfigPersistableState settings) {
		final List<String> warnings = new ArrayList<>();
		DATE_RANGE_SOURCES.forEach((field, settingAccessor) -> {
			final GoogleDateRangeConfig dateRangeConfig = settingAccessor.apply(settings);
			// Relative ranges are skipped because their dates always come from the enum in order.
			if (!dateRangeConfig.isRelative()
					&& dateRangeConfig.getEndDate().isBefore(dateRangeConfig.getStartDate())) {
				warnings.add(field + ".dateRangeConfig: endDate " + dateRangeConfig.getEndDate()
						+ " is before startDate " + dateRangeConfig.getStartDate() + ".");
			}
		});
		return warnings;
	}

	private static boolean hasField(final ObjectNode object, final String field) {
		final JsonNode value = object.get(field);
		return value != null && !value.isNull();
	}

	private static boolean isDateOrAbsent(final ObjectNode object,
	                                      final String field,
	                                      final LocalDate expected) {
		final JsonNode value = object.get(field);
		// An explicit JSON null counts as absent, in line with hasField.
		return value == null
				|| value.isNull()
				|| !value.isTextual()
				|| value.asText().equals(expected.toString());
	}
}

/*
 * Renames and retypes Ahrefs metric values inside an ApiMetrics object in place. An entry is moved
 * when its key is the metric name of some AhrefsMetric constant and an AhrefsMetricsItem constant
 * has the same enum name; it goes to that item's API name, with its value converted to the item's
 * column type. accept builds two lookup tables from the enum constants, collects removals and
 * additions while walking the entries, and then applies them. convertValue does the conversion for
 * each value and falls back when it fails. listMetricItems separately returns a fixed, ordered
 * selection of items.
 */
package uk.co.mivotor.seospider.upgrade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.commons.collections4.ListUtils;

import seo.spider.columndata.AhrefsMetricsItem;
import uk.co.mivotor.seospider.api.ahrefs.metrics.AhrefsMetric;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;

public class AhrefsMetricsMapper implements Consumer<ApiMetrics> {
	private static final Logger LOG = LogManager.getLogger(AhrefsMetricsMapper.class);


	@Override
	public void accept(final ApiMetrics apiMetrics) {
		// Maps each enum constant name to its item; the merge function keeps the first on a clash,
		// though enum names are unique. Items are removed from this map as they are used, so each
		// item receives at most one value per call.
		final Map<String, AhrefsMetricsItem> metricItems =
			Stream.of(AhrefsMetricsItem.values()).collect(
				Collectors.toMap(AhrefsMetricsItem::name, Function.identity(), (v1, v2) -> v1)
			);

		// Several AhrefsMetric constants may share one metric name; ListUtils.union concatenates
		// their singleton lists, e.g. constants A and B both named x yield x -> [A, B].
		final Map<String, List<AhrefsMetric>> metrics = Stream.of(AhrefsMetric.values()).collect(
			Collectors.toMap(AhrefsMetric::getMetricName, List::of, ListUtils::union)
		);

		// Changes are gathered here and applied after the loop, so the entries are not altered
		// while they are being walked; only the keys of valuesToRemove are used later.
		final Map<String, Object> valuesToRemove = new HashMap<>();
		final Map<String, Object> valuesToAdd = new HashMap<>();

		apiMetrics.getEntries().forEach((entry) -> {
			List<AhrefsMetric> ahrefsMetrics;
			// Removing the list instead of reading it means each metric name is handled once; a
			// later entry with the same key finds null and is skipped. Keys with no matching
			// AhrefsMetric stay in apiMetrics unchanged.
			if ((ahrefsMetrics = metrics.remove(entry.getKey())) != null && !ahrefsMetrics.isEmpty()) {
				ahrefsMetrics.forEach((metric) -> {
					// Only constants whose enum name is also an AhrefsMetricsItem name are mapped;
					// one entry can feed several items, and each gets the value converted under
					// its own API name.
					if (metricItems.containsKey(metric.name())) {
						final AhrefsMetricsItem metricItem = metricItems.remove(metric.name());
						valuesToRemove.put(entry.getKey(), entry.getValue());
						valuesToAdd.put(metricItem.getApiName(), convertValue(metricItem, entry.getValue()));
					}
				});
			}
		});

		// Removals run before additions, so if an item's API name equals an old key, the new
		// converted value is the one that remains.
		valuesToRemove.keySet().forEach(apiMetrics::remove);
		valuesToAdd.forEach(apiMetrics::put);
	}

	// Converts the value to the metric's column type; on failure falls back to the value itself
	// when its type already fits, otherwise to the metric's default value.
	@SuppressWarnings({"PMD.SwitchStmtsShouldHaveDefault", "PMD.PreserveStackTrace"})
	private static Object convertValue(final AhrefsMetricsItem metricItem, final Object value) {

		// value must be non-null because its class is read first. defaultOrValue starts as the
		// item's default and becomes the raw value only when the column type accepts the value's
		// class.
		final Class<?> fieldClass = value.getClass();
		final Class<?> metricClass = metricItem.getColType();
		Object defaultOrValue = metricItem.getDefaultValue();

		try {
			if (metricClass.isAssignableFrom(fieldClass)) {
				defaultOrValue = value;
			}
			// Float, Integer and Long column types are converted; any other type throws
			// IllegalArgumentException, which is caught below so the fallback is returned. A
			// non-Number value fails its cast the same way, e.g. a String for an Integer column
			// yields the default.
			return switch (metricClass) {
				case Class<?> c when c == Float.class -> ((Number) value).floatValue();
				case Class<?> c when c == Integer.class -> switch (value) {
					// Math.round(float) rounds half up to an int: 2.5f gives 3 and -2.5f gives -2.
					case Float f -> Math.round(f);
					// Math.toIntExact throws ArithmeticException for a Long outside the int range,
					// and that exception is not in the catch list, so it leaves this method.
					case Long l -> Math.toIntExact(l);
					default -> ((Number) value).intValue();
				};
				case Class<?> c when c == Long.class -> switch (value) {
					// Math.round(float) returns an int, so the result is capped to the int range
					// before widening, e.g. 1e10f gives 2147483647.
					case Float f -> (long) Math.round(f);
					default -> ((Number) value).longValue();
				};
				default -> throw new IllegalArgumentException("Unsupported type: " + metricClass);
			};
		} catch (final IllegalArgumentException | ClassCastException e) {
			// Only the two class names are logged, not the value or the exception.
			LOG.warn("Failed to cast field type {} to metric type {}", fieldClass.getName(), metricClass.getName());
		}

		return defaultOrValue;
	}

	/**
	 * Returns an immutable list of a fixed selection of items, in the order written: the plain
	 * variants, then the HTTP and HTTPS, path, subdomain and domain variants. accept does not use
	 * this list.
	 */
	public static List<AhrefsMetricsItem> listMetricItems() {
		return List.of(AhrefsMetricsItem.BACKLINKS_INTERNAL_EXACT,
			AhrefsMetricsItem.LINKED_DOMAINS_DO_FOLLOW,
			AhrefsMetricsItem.KEYWORDS,
			AhrefsMetricsItem.KEYWORDS_13,
			AhrefsMetricsItem.KEYWORDS_410,
			AhrefsMetricsItem.KEYWORDS_1120,
			AhrefsMetricsItem.KEYWORDS_2150,
			AhrefsMetricsItem.KEYWORDS_51_PLUS,
			AhrefsMetricsItem.TRAFFIC_TOP_BY_COUNTRY,
			AhrefsMetricsItem.OUTGOING_LINKS,
			AhrefsMetricsItem.OUTGOING_LINKS_DOFOLLOW,
			AhrefsMetricsItem.PAID_ADS,
			AhrefsMetricsItem.PAID_COST,
			AhrefsMetricsItem.PAID_KEYWORDS,
			AhrefsMetricsItem.PAID_TRAFFIC,
			AhrefsMetricsItem.REFDOMAINS_DOFOLLOW,
			AhrefsMetricsItem.REFDOMAINS_NOFOLLOW,
			AhrefsMetricsItem.BACKLINKS_INTERNAL_EXACT_HTTP_AND_HTTPS,
			AhrefsMetricsItem.LINKED_DOMAINS_DO_FOLLOW_HTTP_AND_HTTPS,
			AhrefsMetricsItem.KEYWORDS_HTTP_AND_HTTPS,
			AhrefsMetricsItem.KEYWORDS_13_HTTP_AND_HTTPS,
			AhrefsMetricsItem.KEYWORDS_410_HTTP_AND_HTTPS,
			AhrefsMetricsItem.KEYWORDS_1120_HTTP_AND_HTTPS,
			AhrefsMetricsItem.KEYWORDS_2150_HTTP_AND_HTTPS,
			AhrefsMetricsItem.KEYWORDS_51_PLUS_HTTP_AND_HTTPS,
			AhrefsMetricsItem.TRAFFIC_TOP_BY_COUNTRY_HTTP_AND_HTTPS,
			AhrefsMetricsItem.OUTGOING_LINKS_HTTP_AND_HTTPS,
			AhrefsMetricsItem.OUTGOING_LINKS_DOFOLLOW_HTTP_AND_HTTPS,
			AhrefsMetricsItem.PAID_ADS_HTTP_AND_HTTPS,
			AhrefsMetricsItem.PAID_COST_HTTP_AND_HTTPS,
			AhrefsMetricsItem.PAID_KEYWORDS_HTTP_AND_HTTPS,
			AhrefsMetricsItem.PAID_TRAFFIC_HTTP_AND_HTTPS,
			AhrefsMetricsItem.REFDOMAINS_DOFOLLOW_HTTP_AND_HTTPS,
			AhrefsMetricsItem.REFDOMAINS_NOFOLLOW_HTTP_AND_HTTPS,
			AhrefsMetricsItem.BACKLINKS_PATH,
			AhrefsMetricsItem.NO_FOLLOW_PATH,
			AhrefsMetricsItem.BACKLINKS_INTERNAL_PATH,
			AhrefsMetricsItem.DO_FOLLOW_PATH,
			AhrefsMetricsItem.REDIRECT_PATH,
			AhrefsMetricsItem.LINKED_ROOT_DOMAINS_PATH,
			AhrefsMetricsItem.LINKED_DOMAINS_DO_FOLLOW_PATH,
			AhrefsMetricsItem.COST_PATH,
			AhrefsMetricsItem.KEYWORDS_PATH,
			AhrefsMetricsItem.KEYWORDS_1120_PATH,
			AhrefsMetricsItem.KEYWORDS_13_PATH,
			AhrefsMetricsItem.KEYWORDS_2150_PATH,
			AhrefsMetricsItem.KEYWORDS_410_PATH,
			AhrefsMetricsItem.KEYWORDS_51_PLUS_PATH,
			AhrefsMetricsItem.TRAFFIC_PATH,
			AhrefsMetricsItem.TRAFFIC_TOP_BY_COUNTRY_PATH,
			AhrefsMetricsItem.OUTGOING_LINKS_PATH,
			AhrefsMetricsItem.OUTGOING_LINKS_DOFOLLOW_PATH,
			AhrefsMetricsItem.PAID_ADS_PATH,
			AhrefsMetricsItem.PAID_COST_PATH,
			AhrefsMetricsItem.PAID_KEYWORDS_PATH,
			AhrefsMetricsItem.PAID_TRAFFIC_PATH,
			AhrefsMetricsItem.REFDOMAINS_PATH,
			AhrefsMetricsItem.REFDOMAINS_DOFOLLOW_PATH,
			AhrefsMetricsItem.REFDOMAINS_NOFOLLOW_PATH,
			AhrefsMetricsItem.REF_IPS_PATH,
			AhrefsMetricsItem.REFCLASS_C_PATH,
			AhrefsMetricsItem.DOMAIN_RATING_SUB_DOMAINS,
			AhrefsMetricsItem.AHREFS_TOP_SUB_DOMAINS,
			AhrefsMetricsItem.BACKLINKS_INTERNAL_SUB_DOMAINS,
			AhrefsMetricsItem.LINKED_DOMAINS_DO_FOLLOW_SUB_DOMAINS,
			AhrefsMetricsItem.KEYWORDS_SUB_DOMAINS,
			AhrefsMetricsItem.KEYWORDS_13_SUB_DOMAINS,
			AhrefsMetricsItem.KEYWORDS_410_SUB_DOMAINS,
			AhrefsMetricsItem.KEYWORDS_1120_SUB_DOMAINS,
			AhrefsMetricsItem.KEYWORDS_2150_SUB_DOMAINS,
			AhrefsMetricsItem.KEYWORDS_51_PLUS_SUB_DOMAINS,
			AhrefsMetricsItem.TRAFFIC_TOP_BY_COUNTRY_SUB_DOMAINS,
			AhrefsMetricsItem.OUTGOING_LINKS_SUB_DOMAINS,
			AhrefsMetricsItem.OUTGOING_LINKS_DOFOLLOW_SUB_DOMAINS,
			AhrefsMetricsItem.PAID_ADS_SUB_DOMAINS,
			AhrefsMetricsItem.PAID_COST_SUB_DOMAINS,
			AhrefsMetricsItem.PAID_KEYWORDS_SUB_DOMAINS,
			AhrefsMetricsItem.PAID_TRAFFIC_SUB_DOMAINS,
			AhrefsMetricsItem.REFDOMAINS_DOFOLLOW_SUB_DOMAINS,
			AhrefsMetricsItem.REFDOMAINS_NOFOLLOW_SUB_DOMAINS,
			AhrefsMetricsItem.BACKLINKS_INTERNAL_DOMAIN,
			AhrefsMetricsItem.LINKED_DOMAINS_DO_FOLLOW_DOMAIN,
			AhrefsMetricsItem.KEYWORDS_DOMAIN,
			AhrefsMetricsItem.KEYWORDS_13_DOMAIN,
			AhrefsMetricsItem.KEYWORDS_410_DOMAIN,
			AhrefsMetricsItem.KEYWORDS_1120_DOMAIN,
			AhrefsMetricsItem.KEYWORDS_2150_DOMAIN,
			AhrefsMetricsItem.KEYWORDS_51_PLUS_DOMAIN,
			AhrefsMetricsItem.TRAFFIC_TOP_BY_COUNTRY_DOMAIN,
			AhrefsMetricsItem.OUTGOING_LINKS_DOMAIN,
			AhrefsMetricsItem.OUTGOING_LINKS_DOFOLLOW_DOMAIN,
			AhrefsMetricsItem.PAID_ADS_DOMAIN,
			AhrefsMetricsItem.PAID_COST_DOMAIN,
			AhrefsMetricsItem.PAID_KEYWORDS_DOMAIN,
			AhrefsMetricsItem.PAID_TRAFFIC_DOMAIN,
			AhrefsMetricsItem.REFDOMAINS_DOFOLLOW_DOMAIN,
			AhrefsMetricsItem.REFDOMAINS_NOFOLLOW_DOMAIN);
	}
}

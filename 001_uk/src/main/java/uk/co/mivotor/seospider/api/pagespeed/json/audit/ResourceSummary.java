/*
 * Summarizes the resources a page loaded, read as a list of key-value maps under "details", into
 * counts and summed transfer sizes per resource type. Each item is classed by its resourceType
 * value against six fixed names. Anything else, including a missing type, falls into the other
 * bucket, so the six per-type counts plus otherCount always add up to totalCount. Sums skip items
 * without a transferSize, so those items still count but add nothing to any size.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ResourceSummary {
	private static final String RESOURCE_TYPE = "resourceType";
	
	private static final String TRANSFER_SIZE = "transferSize";
	private static final String URL = "url";
	
	private static final String DOCUMENT = "Document";
	private static final String IMAGE = "Image";
	private static final String STYLESHEET = "Stylesheet";
	private static final String SCRIPT = "Script";
	private static final String FONT = "Font";
	private static final String MEDIA = "Media";
	
	/**
	 * Items whose resourceType is not exactly one of these strings are reported under other.
	 */
	private static final Set<String> RESOURCE_TYPES = Set.of(DOCUMENT, IMAGE, STYLESHEET, SCRIPT, FONT, MEDIA);
	
	/**
	 * Starts as an empty FontSizeItems. Every method reads its items, each a map from JSON key to
	 * value.
	 */
	@SerializedName("details")
	@MetricKey(key = "details")
	private final FontSizeItems details = new FontSizeItems();

	public Integer documentTransferSize() {
		return transferSizeByType(DOCUMENT);
	}

	public Integer documentCount() {
		return countByType(DOCUMENT);
	}

	public Integer imageTransferSize() {
		return transferSizeByType(IMAGE);
	}

	public Integer imageCount() {
		return countByType(IMAGE);
	}

	public Integer stylesheetTransferSize() {
		return transferSizeByType(STYLESHEET);
	}

	public Integer stylesheetCount() {
		return countByType(STYLESHEET);
	}

	public Integer scriptTransferSize() {
		return transferSizeByType(SCRIPT);
	}

	public Integer scriptCount() {
		return countByType(SCRIPT);
	}

	public Integer fontTransferSize() {
		return transferSizeByType(FONT);
	}

	public Integer fontCount() {
		return countByType(FONT);
	}

	public Integer mediaTransferSize() {
		return transferSizeByType(MEDIA);
	}

	public Integer mediaCount() {
		return countByType(MEDIA);
	}

	/**
	 * Sums transferSize over items that have no resourceType or one outside RESOURCE_TYPES. For
	 * example, a type of "Other" with 2048.9 bytes adds 2048.
	 */
	public Integer otherTransferSize() {
		return details.getItems()
		              .stream()
		              .filter(item -> item.get(RESOURCE_TYPE) == null
				                              || !RESOURCE_TYPES.contains(item.get(RESOURCE_TYPE)))
		              .map(item -> item.get(TRANSFER_SIZE))
		              .filter(Objects::nonNull)
		              .mapToInt(raw -> PageSpeedConverter.asDouble(raw).intValue())
		              .sum();
	}

	public Integer otherCount() {
		return (int) details.getItems()
		                    .stream()
		                    .filter(item -> item.get(RESOURCE_TYPE) == null
				                                    || !RESOURCE_TYPES.contains(item.get(RESOURCE_TYPE)))
		                    .count();
	}

	/**
	 * Drops every item whose url contains the given text as a substring, so passing a page URL
	 * also drops any item whose URL extends it. Items without a url are always kept. url must be
	 * non-null whenever an item has a url, because String.contains throws on null.
	 */
	public Integer transferSizeExcludingUrl(final String url) {
		return details.getItems()
		              .stream()
		              .filter(item -> !urlContains(item, url))
		              .map(item -> item.get(TRANSFER_SIZE))
		              .filter(Objects::nonNull)
		              .mapToInt(raw -> PageSpeedConverter.asDoubleOrDefault(raw, 0.0).intValue())
		              .sum();
	}

	public Integer countExcludingUrl(final String url) {
		return (int) details.getItems()
		                    .stream()
		                    .filter(item -> !urlContains(item, url))
		                    .count();
	}

	public Integer totalCount() {
		return details.getItems()
		              .size();
	}

	public Integer totalTransferSize() {
		return details.getItems()
		              .stream()
		              .map(item -> item.get(TRANSFER_SIZE))
		              .filter(Objects::nonNull)
		              .mapToInt(raw -> PageSpeedConverter.asDoubleOrDefault(raw, 0.0).intValue())
		              .sum();
	}

	private int countByType(final String type) {
		return (int) details.getItems()
		                    .stream()
		                    .filter(item -> matchesType(item, type))
		                    .count();
	}

	/**
	 * Backs the per-type size getters. A missing transferSize is skipped, and each value is cut to
	 * int before summing, so 100.6 and 200.6 give 300, not 301.
	 */
	private Integer transferSizeByType(final String type) {
		return details.getItems()
		              .stream()
		              .filter(item -> matchesType(item, type))
		              .map(item -> item.get(TRANSFER_SIZE))
		              .filter(Objects::nonNull)
		              .mapToInt(raw -> PageSpeedConverter.asDoubleOrDefault(raw, 0.0).intValue())
		              .sum();
	}

	/**
	 * Compares with exact, case-sensitive equality, so "image" is not counted as Image.
	 */
	private static boolean matchesType(final Map<String, Object> item, final String type) {
		return item.get(RESOURCE_TYPE) != null
				       && item.get(RESOURCE_TYPE)
				              .equals(type);
	}
	
	private static boolean urlContains(final Map<String, Object> item, final String url) {
		return item.get(URL) != null
				       && ((String) item.get(URL)).contains(url);
	}

}

/*
 * Works out the processing stage at which each segment's query can run, from the column names it
 * references in square brackets. Both public methods build two normalized name sets, one from the
 * extended column catalog and one from the base catalog, and then call determineStage.
 * updateSegments writes the result into every configured segment, and resolveStage returns it for
 * a single query. A reference to a base column wins over a reference to an extended one, and a
 * query that references neither gets DURING_CRAWL.
 */
package uk.co.mivotor.seospider.segments;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SegmentInfo.SegmentProcessingStage;
import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.seospider.ui.crawl_config.segments.filter.ColumnCatalog;
import uk.co.mivotor.utils.bg.controls.MenuEntry;

public final class SegmentUpdater {

	public static void updateSegments(SpiderConfigPersistableState c) {
		List<SegmentInfo> segments = c.getSegmentsConfig().getSegments();
		// With no segments there is nothing to update, so the column catalogs are not built.
		if (segments.isEmpty()) {
			return;
		}

		Set<String> extendedHosts = collectNames(ColumnCatalog.buildExtendedColumns(c));
		Set<String> baseHosts = collectNames(ColumnCatalog.buildBaseColumns());

		segments.forEach(si ->
				si.setProcessingStage(determineStage(si.getQuery(), extendedHosts, baseHosts))
		);
	}

	public static SegmentProcessingStage resolveStage(String query, SpiderConfigPersistableState spiderConfig) {
		Set<String> extendedHosts = collectNames(ColumnCatalog.buildExtendedColumns(spiderConfig));
		Set<String> baseHosts = collectNames(ColumnCatalog.buildBaseColumns());
		return determineStage(query, extendedHosts, baseHosts);
	}

	private static SegmentProcessingStage determineStage(
			String query, Set<String> extendedHosts, Set<String> baseHosts) {

		// substringsBetween returns null when there is no bracket pair, and nullToEmpty turns that
		// into an empty array, giving DURING_CRAWL; "[Title] and [ Status ]" yields title and
		// status.
		List<String> aliases = Arrays.stream(
						ArrayUtils.nullToEmpty(StringUtils.substringsBetween(query, "[", "]")))
				.map(SegmentUpdater::normalizeName)
				.toList();

		// any referenced base column → AFTER_POST_CRAWL_ANALYSIS
		if (aliases.stream().anyMatch(baseHosts::contains)) {
			return SegmentProcessingStage.AFTER_POST_CRAWL_ANALYSIS;
		}

		// otherwise any referenced extended column → AFTER_CRAWL
		if (aliases.stream().anyMatch(extendedHosts::contains)) {
			return SegmentProcessingStage.AFTER_CRAWL;
		}

		// Default: DURING_CRAWL
		return SegmentProcessingStage.DURING_CRAWL;
	}

	private static Set<String> collectNames(List<MenuEntry<QueryColumn<AbstractLink>>> column) {
		return column.stream()
				.map(me -> normalizeName(me.value().getDisplayName()))
				.collect(Collectors.toSet());
	}

	/**
	 * Catalog names and query aliases go through the same trim and lower-casing, so "[ Title ]"
	 * matches a column shown as "TITLE"; Locale.ROOT keeps the lower-casing the same in every
	 * default locale.
	 */
	private static String normalizeName(String name) {
		return name.trim().toLowerCase(Locale.ROOT);
	}

}

/*
 * Tallies a collection of links per ImageFilterType in one pass and keeps the four totals as
 * record components; countFor maps a filter type back to its total.
 */
package seo.spider.ui;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.BiFunction;

public record ImageAltTextCounts(
	int allCount, 
	int overMaxSizeCount, 
	int missingAltTextCount, 
	int missingAltAttributeCount
) {

	/**
	 * Every link is tested against every filter type, so a link matching ALL and MISSING_ALT_TEXT
	 * adds one to both. Unmatched types, or an empty collection, give 0.
	 */
	public static ImageAltTextCounts count(Collection<LinkDetailsModel> links, int maxSize) {
		// Count the matches of every filter type in a single pass
		Map<ImageFilterType, Integer> counts = new EnumMap<>(ImageFilterType.class);
		
		for (LinkDetailsModel link : links) {
			// A link can match several filter types
			for (ImageFilterType type : ImageFilterType.values()) {
				if (type.matches(link, maxSize)) {
					counts.merge(type, 1, (BiFunction<Integer, Integer, Integer>) Integer::sum);
				}
			}
		}

		return new ImageAltTextCounts(
			counts.getOrDefault(ImageFilterType.ALL, 0),
			counts.getOrDefault(ImageFilterType.OVER_MAX_SIZE, 0),
			counts.getOrDefault(ImageFilterType.MISSING_ALT_TEXT, 0),
			counts.getOrDefault(ImageFilterType.MISSING_ALT_ATTRIBUTE, 0)
		);
	}

	public int countFor(ImageFilterType type) {
		// This switch expression lists all four constants, so every type gets a count.
		return switch (type) {
			case ALL -> allCount;
			case OVER_MAX_SIZE -> overMaxSizeCount;
			case MISSING_ALT_TEXT -> missingAltTextCount;
			case MISSING_ALT_ATTRIBUTE -> missingAltAttributeCount;
		};
	}
}

/*
 * Helpers that read segment configuration for a URL or the UI, filter sets of related ids, and
 * compare two segment lists. Names and selections are looked up by each segment's index.
 * diffChanges matches old and new segments by index and returns the UI_UPDATE and RESEGMENT
 * effects the edit calls for.
 */
package uk.co.mivotor.seospider.segments;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import seo.spider.config.ConfigChangeEffect;
import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderSegmentsConfig;

import uk.co.mivotor.seospider.data.AbstractLink;

public final class SegmentUtils {

	public static String joinSegmentNames(AbstractLink item) {
		return String.join(",", listSegmentNames(item));
	}

	public static List<String> listSegmentNames(AbstractLink item) {
		SpiderSegmentsConfig segmentsConfig = item.getOwner().getConfig().getSegmentsConfig();
		Set<Integer> relatedIds = item.getRelatedIds();
		// Names come out in config order, and a related id with no configured segment adds no
		// name.
		return segmentsConfig.getSegments().stream()
				.filter(si -> relatedIds.contains(si.getIdx()))
				.map(SegmentInfo::getName)
				.toList();
	}

	public static List<SegmentInfo> allSegments(SpiderSegmentsConfig config) {
		List<SegmentInfo> all = new ArrayList<>();
		all.add(SegmentInfo.ALL_SEGMENT);
		all.add(SegmentInfo.NONE_SEGMENT);
		all.addAll(config.getSegments());
		return all;
	}

	/**
	 * Falls back to ALL_SEGMENT when no entry's index equals getNextSegmentId.
	 */
	public static SegmentInfo findSelectedSegment(SpiderSegmentsConfig segmentsConfig) {
		int nextSegmentId = segmentsConfig.getNextSegmentId();
		return allSegments(segmentsConfig).stream().filter(s -> {
					if (s.getIdx() == nextSegmentId) {
						return true;
					}

					return false;
				})
				.findFirst().orElse(SegmentInfo.ALL_SEGMENT);
	}

	/**
	 * Removes only id 1; for example, {1, 2, 5} becomes {2, 5}.
	 */
	public static Set<Integer> excludeDefaultIds(Set<Integer> relatedIds) {
		return relatedIds.stream()
				.filter(i -> i.intValue() != 1)
				.collect(Collectors.toSet());
	}

	/**
	 * Keeps ids of 3 and above; for example, {1, 2, 5} becomes {5}.
	 */
	public static Set<Integer> keepCustomIds(Set<Integer> relatedIds) {
		return relatedIds.stream()
				.filter(i -> i.intValue() >= 3)
				.collect(Collectors.toSet());
	}

	public static Set<ConfigChangeEffect> diffChanges(List<SegmentInfo> oldSegments, List<SegmentInfo> newSegments) {
		Set<ConfigChangeEffect> effects = EnumSet.noneOf(ConfigChangeEffect.class);
		// Sorting copies pairs the segments by index and leaves the caller's lists unchanged.
		List<SegmentInfo> sortedOldSegments = new ArrayList<>(oldSegments);
		sortedOldSegments.sort(Comparator.comparingInt(SegmentInfo::getIdx));
		List<SegmentInfo> sortedNewSegments = new ArrayList<>(newSegments);
		sortedNewSegments.sort(Comparator.comparingInt(SegmentInfo::getIdx));

		// Same size, a different order, and equal lists once sorted means a pure reorder. It needs
		// a resegment only if some query's first bracketed token is exactly "segments", with case
		// counting; otherwise it needs a UI update.
		if (oldSegments.size() == newSegments.size()
				&& !oldSegments.equals(newSegments)
				&& sortedOldSegments.equals(sortedNewSegments)) {

			boolean uses_segments = newSegments.stream().map(SegmentInfo::getQuery).map(q ->
					StringUtils.substringBetween(q, "[", "]")
			).filter(Objects::nonNull).anyMatch(tokens -> tokens.equals("segments"));
			if (uses_segments) {
				effects.add(ConfigChangeEffect.RESEGMENT);
			} else {
				effects.add(ConfigChangeEffect.UI_UPDATE);
			}
		}

		// A change in count, or a name or colour difference between segments paired by index,
		// needs a UI update.
		boolean uiChanged = sortedOldSegments.size() != sortedNewSegments.size();
		if (!uiChanged) {
			for (int i = 0; i < Math.min(sortedOldSegments.size(), sortedNewSegments.size()); i++) {
				SegmentInfo oldSegmentInfo = sortedOldSegments.get(i);
				SegmentInfo newSegmentInfo = sortedNewSegments.get(i);
				if (!oldSegmentInfo.getName().equals(newSegmentInfo.getName()) || oldSegmentInfo.getRgbColour() != newSegmentInfo.getRgbColour()) {
					uiChanged = true;
					break;
				}
			}
		}
		if (uiChanged) {
			effects.add(ConfigChangeEffect.UI_UPDATE);
		}

		// A change in count, or a query difference between paired segments, needs a resegment;
		// renaming one of three segments gives only UI_UPDATE, while adding one gives both.
		boolean segmentsChanged = sortedOldSegments.size() != sortedNewSegments.size();
		if (!segmentsChanged) {
			for (int i = 0; i < Math.min(sortedOldSegments.size(), sortedNewSegments.size()); i++) {
				SegmentInfo oldSegmentInfo = sortedOldSegments.get(i);
				SegmentInfo newSegmentInfo = sortedNewSegments.get(i);
				if (!oldSegmentInfo.getQuery().equals(newSegmentInfo.getQuery())) {
					segmentsChanged = true;
					break;
				}
			}
		}
		if (segmentsChanged) {
			effects.add(ConfigChangeEffect.RESEGMENT);
		}

		if (oldSegments.size() != newSegments.size()) {
			effects.add(ConfigChangeEffect.RESEGMENT);
		}

		return effects;
	}

}

/*
 * Helpers over segment configuration: naming the segments a data item belongs to, listing every
 * segment with ALL_PAGES and NONE first, finding the selected one, trimming id sets, and comparing
 * old and new segment lists. computeUpdateTypes checks order, then names and colours, then
 * queries, then size, adding its findings to one result set.
 */
package uk.co.mivotor.seospider.resegment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderSegmentsConfig;
import seo.spider.config.UpdateType;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

public final class SegmentUtils {

    public static String segmentNames(final AbstractCacheableData data) {
        return String.join(",", segmentNamesList(data));
    }

    public static List<String> segmentNamesList(final AbstractCacheableData data) {
        final SpiderSegmentsConfig segmentsConfig =
                data.getContext().getPersistableState()
                        .getSegmentsConfig();
        final Set<?> indexes = data.getIndexes();
        // Names come out in config order, not index order, and index ids with no configured
        // segment are skipped.
        return segmentsConfig.getSegments()
                .stream().filter(segment -> indexes.contains(segment.getId()))
                .map(SegmentInfo::getName)
                .toList();
    }

    public static List<SegmentInfo> allSegments(final SpiderSegmentsConfig config) {
        // Builds a fresh list on each call: ALL_PAGES, then NONE, then the configured segments in
        // their own order.
        final List<SegmentInfo> allSegments = new ArrayList<>();
        allSegments.add(SegmentInfo.ALL_PAGES);
        allSegments.add(SegmentInfo.NONE);
        allSegments.addAll(config.getSegments());
        return allSegments;
    }

    public static SegmentInfo findSegmentById(final SpiderSegmentsConfig config) {
        final int selectedSegmentId = config.getId();
        // The first match wins, so ALL_PAGES and NONE come before any configured segment that
        // shares their id; an id found nowhere falls back to ALL_PAGES.
        final Optional<SegmentInfo> selectedSegment = SegmentUtils.allSegments(config).stream()
                .filter(segment -> segment.getId() == selectedSegmentId)
                .findFirst();
        return selectedSegment.orElse(SegmentInfo.ALL_PAGES);
    }

    public static Set<Integer> excludeOne(final Set<Integer> input) {
        // Returns a new set, so {1, 2, 5} gives {2, 5}.
        return input.stream().filter(s -> s != 1)
                .collect(Collectors.toSet());
    }

    public static Set<Integer> keepFromThree(final Set<Integer> input) {
        // Keeps ids of 3 and up, so {1, 2, 5} gives {5}.
        return input.stream().filter(s -> s >= 3)
                .collect(Collectors.toSet());
    }

    public static Set<UpdateType> computeUpdateTypes(
            final List<SegmentInfo> previousList,
            final List<SegmentInfo> newList) {
        // The set may end empty when nothing differs, or hold both UI_UPDATE and RESEGMENT.
        final Set<UpdateType> updateTypes = new HashSet<>();

        // Id-sorted copies leave the callers' lists untouched and pair segments by id in the loops
        // below.
        final List<SegmentInfo> previousSorted = new ArrayList<>(previousList);
        previousSorted.sort((s1, s2) -> Integer.compare(s1.getId(), s2.getId()));
        final List<SegmentInfo> newSorted = new ArrayList<>(newList);
        newSorted.sort((s1, s2) -> Integer.compare(s1.getId(), s2.getId()));

        // Check if only order changed but same IDs with different positions
        boolean orderChanged = false;
        // A reorder means the same size and a different given order, but equal lists once sorted,
        // as when [A3, B4] becomes [B4, A3].
        if (previousList.size() == newList.size() && !previousList.equals(newList)) {
            // Compare sorted versions to see if same segments in different order
            orderChanged = previousSorted.equals(newSorted);
        }

        if (orderChanged) {
            final List<SegmentInfo> allSegments = newList;
            // Only the first bracketed name in each query is checked, so "[segments] = x" counts
            // but "[url] = x and [segments] = y" does not; a query with no brackets gives null and
            // is dropped.
            final boolean segmentMentioned = allSegments.stream()
                    .map(SegmentInfo::getQuery)
                    .map(q -> StringUtils.substringBetween(q, "[", "]"))
                    .filter(Objects::nonNull)
                    .anyMatch(col -> col.equals("segments"));

            if (segmentMentioned) {
                // Order changed and segments are used in queries which invalidates the segments
                updateTypes.add(UpdateType.RESEGMENT);
            } else {
                // Order changed but no queries depend on segments. We treat this as a regular segment change
                updateTypes.add(UpdateType.UI_UPDATE);
            }
        }

        // Check if segment properties changed
        boolean segmentChanged = false;
        if (previousSorted.size() != newSorted.size()) {
            segmentChanged = true;
        } else {
            // Compare segment properties (excluding query) on sorted lists
            for (int i = 0; i < Math.min(previousSorted.size(), newSorted.size()); i++) {
                // The name is compared with equals and the colour with !=, with segments paired by
                // position in the id-sorted lists.
                SegmentInfo oldSegment = previousSorted.get(i);
                SegmentInfo newSegment = newSorted.get(i);
                // Compare properties other than query - these only affect UI
                if (!oldSegment.getName().equals(newSegment.getName())
                        || oldSegment.getColour() != newSegment.getColour()) {
                    segmentChanged = true;
                    break;
                }
            }
        }

        if (segmentChanged) {
            updateTypes.add(UpdateType.UI_UPDATE);
        }

        // Check if query changed (affects segmentation)
        boolean queryChanged = false;
        if (previousSorted.size() != newSorted.size()) {
            queryChanged = true;
        } else {
            for (int i = 0; i < Math.min(previousSorted.size(), newSorted.size()); i++) {
                SegmentInfo oldSegment = previousSorted.get(i);
                SegmentInfo newSegment = newSorted.get(i);
                // Queries are compared pairwise at the same sorted positions, so a changed query
                // on an unchanged id triggers RESEGMENT.
                if (!oldSegment.getQuery().equals(newSegment.getQuery())) {
                    queryChanged = true;
                    break;
                }
            }
        }

        if (queryChanged) {
            updateTypes.add(UpdateType.RESEGMENT);
        }

        // Check for new or removed segments
        if (previousList.size() != newList.size()) {
            updateTypes.add(UpdateType.RESEGMENT);
        }

        return updateTypes;
    }

}

package uk.co.mivotor.seospider.M;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.lang3.StringUtils;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderSegmentsConfig;
import seo.spider.config.id1801461608;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Utility class for segments
 */
public final class SegmentUtils {

    /**
     * Joins the active segments into a comma-separated string.
     *
     * @param seoElementWrapper {@link id995128248} instance to get active segments from.
     *
     * @return String instance containing the active segments comma separated.
     */
    public static String joinSegmentNames(final id995128248 seoElementWrapper) {
        // Names are joined with a bare comma and no escaping, so a segment name that itself
        // contains a comma cannot be told apart in the result.
        return String.join(",", segmentNames(seoElementWrapper));
    }

    /**
     * Returns the names of the active segments
     *
     * @param seoElementWrapper {@link id995128248} to get segment names for
     *
     * @return List of segment names
     */
    public static List<String> segmentNames(final id995128248 seoElementWrapper) {
        final SpiderSegmentsConfig segmentsConfig = seoElementWrapper.id1986286646().id1432038781().id572566409();
        final Set<Integer> activeSegments = seoElementWrapper.id142006137();

        // Result order follows the config's segment list, not the order of the active id set; an
        // element with no active ids gives an empty list.
        return segmentsConfig.id185793919()
                             .stream()
                             .filter(segment -> activeSegments.contains(segment.id1986286646()))
                             .map(SegmentInfo::id142006137)
                             .toList();
    }

    /**
     * Returns a list of all segments, including the two built-in segments
     *
     * @param segmentsConfig SpiderSegmentsConfig instance to get the list of segments from
     * @return List of SegmentInfo instances
     */
    public static List<SegmentInfo> allSegments(final SpiderSegmentsConfig segmentsConfig) {
        final var segments = new ArrayList<SegmentInfo>();
        // The two built-in segments always come first, ahead of the configured ones, so callers
        // can rely on their positions.
        segments.add(SegmentInfo.id1986286646_2);
        segments.add(SegmentInfo.id142006137_2);
        segments.addAll(segmentsConfig.id185793919());
        return segments;
    }

    /**
     * Returns the segment whose id is the one selected in the given Segments Config,
     * or the first built-in segment if none matches
     *
     * @param segmentsConfig SpiderSegmentsConfig to get segment for
     *
     * @return SegmentInfo
     */
    public static SegmentInfo segmentById(final SpiderSegmentsConfig segmentsConfig) {
        // Compared with ==, so both ids are treated as primitive ints here; if the selected id
        // matches nothing the first built-in segment is returned.
        final var segmentId = segmentsConfig.id142006137();
        return allSegments(segmentsConfig)
                       .stream()
                       .filter(segmentInfo -> segmentInfo.id1986286646() == segmentId)
                       .findFirst()
                       .orElse(SegmentInfo.id1986286646_2);
    }

    /**
     * Removes the segment with id 1.
     *
     * @param segmentIds all segment ids.
     * @return Set with Ids of segments excluding id 1.
     */
    public static Set<Integer> excludeOne(final Set<Integer> segmentIds) {
        // Returns a new set; the input set is left unchanged.
        return segmentIds.stream().filter(i -> i != 1).collect(Collectors.toSet());
    }

    /**
     * Keeps only segment ids greater than or equal to 3.
     *
     * @param segmentIds all segment ids.
     * @return Set with Ids of segments with ids of at least 3.
     */
    public static Set<Integer> atLeastThree(final Set<Integer> segmentIds) {
        // Ids 1 and 2 are dropped, so only ids from 3 upwards remain.
        return segmentIds.stream().filter(i -> i >= 3).collect(Collectors.toSet());
    }

    /**
     * Returns the changes made to segments between two points.
     *
     * @param before Segments before change
     * @param after Segments after change
     *
     * @return Set containing the type of changes.
     */
    public static Set<id1801461608> changesBetween(final List<SegmentInfo> before,
                                                                     final List<SegmentInfo> after) {
        final Set<id1801461608> changeSet = new HashSet<>();

        // Both lists are copied and sorted by id so that segments can be compared position by
        // position whatever order the user put them in.
        var beforeSorted = new ArrayList<>(before);
        beforeSorted.sort((o1, o2) -> Integer.compare(o1.id1986286646(), o2.id1986286646()));

        var afterSorted = new ArrayList<>(after);
        afterSorted.sort((o1, o2) -> Integer.compare(o1.id1986286646(), o2.id1986286646()));

        // True when the same segments appear in a different order, for example ids [3,4] becoming
        // [4,3].
        var isPossibleReorderOfExisting =
                before.size() == after.size() &&
                !before.equals(after) &&
                beforeSorted.equals(afterSorted);

        if (isPossibleReorderOfExisting) {

            // A rule whose first bracketed text is "segments" makes the result depend on other
            // segments, so a reorder forces resegmenting instead of only a display update.
            var isAddedOrRemoved = after.stream()
                                        .map(SegmentInfo::id185793919)
                                        .map(rule -> StringUtils.substringBetween(rule, "[", "]"))
                                        .filter(Objects::nonNull)
                                        .anyMatch(segmentText -> segmentText.equals("segments"));

            if (isAddedOrRemoved) {
                changeSet.add(id1801461608.RESEGMENT);
            } else {
                changeSet.add(id1801461608.UI_UPDATE);
            }
        }

        // Compares names and the other per-segment field at matching positions; a change in the
        // number of segments also counts.
        var isUiUpdate = beforeSorted.size() != afterSorted.size() ||
                         IntStream
                                 .range(0, Math.min(beforeSorted.size(), afterSorted.size()))
                                 .anyMatch(position -> {
                                     var s1 = beforeSorted.get(position);
                                     var s2 = afterSorted.get(position);
                                     return !s1.id142006137().equals(s2.id142006137()) ||
                                            s1.id406866189() != s2.id406866189();
                                 });

        if (isUiUpdate) {
            changeSet.add(id1801461608.UI_UPDATE);
        }

        // Any change to a rule, or to the number of segments, needs every element to be segmented
        // again.
        var isReSegment = beforeSorted.size() != afterSorted.size() ||
                          IntStream
                                  .range(0, Math.min(beforeSorted.size(), afterSorted.size()))
                                  .anyMatch(position -> {
                                      var s1 = beforeSorted.get(position);
                                      var s2 = afterSorted.get(position);
                                      return !s1.id185793919().equals(s2.id185793919());
                                  });

        if (isReSegment) {
            changeSet.add(id1801461608.RESEGMENT);
        }

        // Already implied by the size check above; a set keeps RESEGMENT from being added twice.
        if (before.size() != after.size()) {
            changeSet.add(id1801461608.RESEGMENT);
        }

        return changeSet;
    }
}

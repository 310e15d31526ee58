package uk.co.mivotor.seospider.M;

import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SegmentInfo$SegmentProcessingStage;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderSegmentsConfig;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.V.a.id1500234459;

/**
 * Assigns segments to crawled elements.
 */
public final class SegmentProcessor {

    /**
     * Segment the given {@link id995128248}
     *
     * @param seoElementWrapper {@link id995128248} instance
     */
    public static void process(final id995128248 seoElementWrapper) {
        final SpiderConfigPersistableState config = seoElementWrapper.id1986286646().id1432038781();

        // Listeners are built from the current config and passed on when each segment rule is
        // built.
        final List<uk.co.mivotor.seospider.L.a.id1702790497<id995128248>> processListeners = id1500234459
                .id142006137(uk.co.mivotor.seospider.ui.crawl_config.l.a.id1434253325.id1986286646(config));

        // Only segments processed during the crawl are applied here; segments of other stages are
        // skipped.
        final List<SegmentInfo> segments = config
                .id572566409().id185793919()
                .stream()
                .filter(segmentInfo -> segmentInfo.id() == SegmentInfo$SegmentProcessingStage.DURING_CRAWL)
                .toList();

        processSegments(seoElementWrapper, processListeners, segments);
    }

    /**
     * Adds the ids of the matching segments to the given {@link id995128248}
     *
     * @param seoElementWrapper {@link id995128248} instance
     * @param listeners listeners used when building the segment rules
     * @param segments segments to test
     */
    public static void processSegments(final id995128248 seoElementWrapper,
                                        final List<uk.co.mivotor.seospider.L.a.id1702790497<id995128248>> listeners,
                                        final List<SegmentInfo> segments) {
        // Called before the segments are tested; its result is not used.
        seoElementWrapper.id185793919();
        // Segments are only tested when this condition holds; otherwise the element gets segment 1
        // alone.
        if (seoElementWrapper.id1970062486()) {
            final SpiderSegmentsConfig segmentsConfig = seoElementWrapper.id1986286646()
                                                                         .id1432038781()
                                                                         .id572566409();

            // Apply all segments in the order of the given list
            segments.forEach(segment -> {
                // Each rule is built through the segments config and then checked for success
                // before its predicate is tested.
                final uk.co.mivotor.seospider.L.id185793919 runResult = segmentsConfig.id1986286646(segment,
                        segmentInfo -> uk.co.mivotor.seospider.L.id406866189.id1986286646(
                                    segment.id185793919(),
                                    listeners,
                                    null));
                // A rule that fails to build is skipped rather than treated as a match.
                if (runResult.id142006137() && runResult.id1986286646().test(seoElementWrapper)) {
                    seoElementWrapper.id1986286646(segment.id1986286646());
                }
            });
            // Checked after all segments have run, so segment 2 is only added when nothing
            // matched.
            if (seoElementWrapper.id142006137().isEmpty()) {
                // No segment matched, fall back to segment 2
                seoElementWrapper.id1986286646(2);
            }
        }

        // Segment 1 is always added
        seoElementWrapper.id1986286646(1);
    }
}

package seo.spider.googleanalytics.a;

import java.util.ArrayList;
import java.util.List;

import seo.spider.googleanalytics.GAAdDestinationUrlDimension;
import seo.spider.googleanalytics.GAColumnHeaderType.Group;
import seo.spider.googleanalytics.GADimension;
import seo.spider.googleanalytics.GALandingPagePathDimension;
import seo.spider.googleanalytics.GAPagePathDimension;
import seo.spider.googleanalytics.GASocialActivityContentUrlDimension;
import seo.spider.util.MultiMap;

/**
 * Returns a List of GADimensions representing those associated with each GAMetricGroup.
 */
public class GAMetricGroupDimensions {
    private static MultiMap<GAColumnHeaderType.Group, GADimension> dimensionsByGroup;
    /**
     * Caches whether assertions are enabled, so the group-count check below runs only with -ea.
     */
    private static boolean assertionsDisabled = !GAMetricGroupDimensions.class.desiredAssertionStatus();

    static {
        MultiMap<GAColumnHeaderType.Group, GADimension> map = MultiMap.id142006137();

        map.id1986286646(GAColumnHeaderType.Group.USER, new GALandingPagePathDimension());
        map.id1986286646(GAColumnHeaderType.Group.USER, new GAPagePathDimension());

        map.id1986286646(GAColumnHeaderType.Group.SESSION, new GALandingPagePathDimension());
        map.id1986286646(GAColumnHeaderType.Group.SESSION, new GAPagePathDimension());

        map.id1986286646(GAColumnHeaderType.Group.PAGE_TRACKING, new GALandingPagePathDimension());
        map.id1986286646(GAColumnHeaderType.Group.PAGE_TRACKING, new GAPagePathDimension());

        map.id1986286646(GAColumnHeaderType.Group.GOALS, new GALandingPagePathDimension());
        map.id1986286646(GAColumnHeaderType.Group.GOALS, new GAPagePathDimension());

        map.id1986286646(GAColumnHeaderType.Group.ECOMMERCE, new GALandingPagePathDimension());
        map.id1986286646(GAColumnHeaderType.Group.ECOMMERCE, new GAPagePathDimension());

        // ADWORDS is the only group keyed by ad destination URL and has no page-path dimensions.
        map.id1986286646(GAColumnHeaderType.Group.ADWORDS, new GAAdDestinationUrlDimension());

        map.id1986286646(GAColumnHeaderType.Group.SITE_SPEED, new GALandingPagePathDimension());
        map.id1986286646(GAColumnHeaderType.Group.SITE_SPEED, new GAPagePathDimension());

        map.id1986286646(GAColumnHeaderType.Group.ADSENSE, new GALandingPagePathDimension());
        map.id1986286646(GAColumnHeaderType.Group.ADSENSE, new GAPagePathDimension());


        // SOCIAL_ACTIVITIES uses only the social content URL dimension, while SOCIAL_INTERACTIONS
        // gets the two page dimensions like most groups.
        map.id1986286646(GAColumnHeaderType.Group.SOCIAL_ACTIVITIES, new GASocialActivityContentUrlDimension());
        map.id1986286646(GAColumnHeaderType.Group.SOCIAL_INTERACTIONS, new GALandingPagePathDimension());
        map.id1986286646(GAColumnHeaderType.Group.SOCIAL_INTERACTIONS, new GAPagePathDimension());

        dimensionsByGroup = map;

        // NUM_GROUPS acts as the sentinel after the ten real groups; adding a group without
        // extending this map trips the check when assertions are on.
        if (!assertionsDisabled && GAColumnHeaderType.Group.NUM_GROUPS.ordinal() != 10) {
            throw new AssertionError("Need to update GAMetricGroupDimensions");
        }
    }

    private GAMetricGroupDimensions() {
    }

    /**
     * Returns a fresh list on each call, so callers may change it without affecting the shared
     * map.
     */
    public static List<GADimension> getDimensions(final GAColumnHeaderType.Group group) {
        final List<GADimension> ga_file_dimensions = new ArrayList<>();
        ga_file_dimensions.addAll(dimensionsByGroup.id142006137(group));
        return ga_file_dimensions;
    }
}

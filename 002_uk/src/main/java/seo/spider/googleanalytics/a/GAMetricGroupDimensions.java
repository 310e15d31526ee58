/*
 * Holds the dimensions attached to each metric group, built once when the class loads into a
 * multimap keyed by group. Eight groups get both the landing page path and the page path
 * dimensions, while ADWORDS gets only the ad destination URL and SOCIAL_ACTIVITIES only the social
 * activity content URL. getDimensions hands out a copy of a group's dimensions.
 */
package seo.spider.googleanalytics.a;

import java.util.ArrayList;
import java.util.List;

import seo.spider.googleanalytics.GAAdDestinationUrlDimension;
import seo.spider.googleanalytics.GAColumnHeaderType;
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
     * True when assertions are off for this class, which skips the group count check below.
     */
    private static boolean assertionsDisabled = !GAMetricGroupDimensions.class.desiredAssertionStatus();

    static {
        MultiMap<GAColumnHeaderType.Group, GADimension> map = MultiMap.newTreeMultiMap();

        // Each put builds a new dimension object, so groups never share an instance.
        map.put(GAColumnHeaderType.Group.USER, new GALandingPagePathDimension());
        map.put(GAColumnHeaderType.Group.USER, new GAPagePathDimension());

        map.put(GAColumnHeaderType.Group.SESSION, new GALandingPagePathDimension());
        map.put(GAColumnHeaderType.Group.SESSION, new GAPagePathDimension());

        map.put(GAColumnHeaderType.Group.PAGE_TRACKING, new GALandingPagePathDimension());
        map.put(GAColumnHeaderType.Group.PAGE_TRACKING, new GAPagePathDimension());

        map.put(GAColumnHeaderType.Group.GOALS, new GALandingPagePathDimension());
        map.put(GAColumnHeaderType.Group.GOALS, new GAPagePathDimension());

        map.put(GAColumnHeaderType.Group.ECOMMERCE, new GALandingPagePathDimension());
        map.put(GAColumnHeaderType.Group.ECOMMERCE, new GAPagePathDimension());

        // The ads group is keyed only on the ad destination URL, not on page paths.
        map.put(GAColumnHeaderType.Group.ADWORDS, new GAAdDestinationUrlDimension());

        map.put(GAColumnHeaderType.Group.SITE_SPEED, new GALandingPagePathDimension());
        map.put(GAColumnHeaderType.Group.SITE_SPEED, new GAPagePathDimension());

        map.put(GAColumnHeaderType.Group.ADSENSE, new GALandingPagePathDimension());
        map.put(GAColumnHeaderType.Group.ADSENSE, new GAPagePathDimension());


        // Social activities use only the content URL dimension, while social interactions use the
        // two path dimensions like most groups.
        map.put(GAColumnHeaderType.Group.SOCIAL_ACTIVITIES, new GASocialActivityContentUrlDimension());
        map.put(GAColumnHeaderType.Group.SOCIAL_INTERACTIONS, new GALandingPagePathDimension());
        map.put(GAColumnHeaderType.Group.SOCIAL_INTERACTIONS, new GAPagePathDimension());

        dimensionsByGroup = map;

        // The map covers the ten groups; adding a group without extending this map trips the
        // check when assertions are on.
        if (!assertionsDisabled && GAColumnHeaderType.Group.values().length != 10) {
            throw new AssertionError("Need to update GAMetricGroupDimensions");
        }
    }

    private GAMetricGroupDimensions() {
    }

    public static List<GADimension> getDimensions(final GAColumnHeaderType.Group group) {
        // Copying into a new list lets callers add or remove entries without changing the shared
        // map.
        final List<GADimension> ga_file_dimensions = new ArrayList<>();
        ga_file_dimensions.addAll(dimensionsByGroup.getValues(group));
        return ga_file_dimensions;
    }
}

/*
 * Maps each metric group to the column type used as its default, filled once when the class loads
 * and only read afterwards through getDefaultType.
 */
package seo.spider.googleanalytics.a;

import static seo.spider.googleanalytics.GAColumnHeaderType.*;

import java.util.HashMap;
import java.util.Map;

import seo.spider.googleanalytics.GAColumnHeaderType;
import seo.spider.googleanalytics.GAColumnHeaderType.Group;

public final class GAGroupDefaultTypes {

    private static Map<GAColumnHeaderType.Group, GAColumnHeaderType> defaultTypes;

    static {
        defaultTypes = new HashMap<>();
        // Most groups default to SESSIONS; ADWORDS, ADSENSE and SOCIAL_ACTIVITIES use IMPRESSIONS,
        // AD_SENSE_PAGE_IMPRESSIONS and SOCIAL_ACTIVITIES instead.
        defaultTypes.put(GAColumnHeaderType.Group.USER, SESSIONS);
        defaultTypes.put(GAColumnHeaderType.Group.SESSION, SESSIONS);
        defaultTypes.put(GAColumnHeaderType.Group.PAGE_TRACKING, SESSIONS);
        defaultTypes.put(GAColumnHeaderType.Group.GOALS, SESSIONS);
        defaultTypes.put(GAColumnHeaderType.Group.ECOMMERCE, SESSIONS);
        defaultTypes.put(GAColumnHeaderType.Group.ADWORDS, IMPRESSIONS);
        defaultTypes.put(GAColumnHeaderType.Group.SITE_SPEED, SESSIONS);
        defaultTypes.put(GAColumnHeaderType.Group.ADSENSE, AD_SENSE_PAGE_IMPRESSIONS);
        defaultTypes.put(GAColumnHeaderType.Group.SOCIAL_ACTIVITIES, SOCIAL_ACTIVITIES);
        defaultTypes.put(GAColumnHeaderType.Group.SOCIAL_INTERACTIONS, SESSIONS);
    }

    public static GAColumnHeaderType getDefaultType(final GAColumnHeaderType.Group group) {
        // A group missing from the map, or a null group, gives null, which callers must handle.
        return defaultTypes.get(group);
    }
}

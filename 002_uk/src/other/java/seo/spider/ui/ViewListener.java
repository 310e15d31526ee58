/*
 * Callback interface for view changes: a filter key, element set, group, reset or segment change
 * each has its own notification method.
 */
package seo.spider.ui;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.SeoElementFilterKey;

public interface ViewListener {
    void onFilterKey(SeoElementFilterKey seoElementFilterKey);

    void onElementsChanged(SeoElementSet seoElementSet);

    void onGroupChanged(SeoElementGroup seoElementGroup);

    void onReset();

    void onSegmentChanged(SegmentInfo segmentInfo);
}

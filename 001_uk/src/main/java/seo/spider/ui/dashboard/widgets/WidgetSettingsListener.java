package seo.spider.ui.dashboard.widgets;

import seo.spider.ui.dashboard.model.WidgetConfig;

/**
 * Listener for dashboard widget settings changes
 */
public interface WidgetSettingsListener {
    /**
     * Callback for when the widget title has changed
     *
     * @param title the new widget title
     */
    void onTitleChanged(String title);

    /**
     * Callback for when the widget configuration has changed
     *
     * @param config the new widget configuration
     */
    void onConfigChanged(WidgetConfig config);

    /**
     * Callback for when the widget segment has changed
     *
     * @param segment the new widget segment
     */
    void onSegmentChanged(int segment);
}

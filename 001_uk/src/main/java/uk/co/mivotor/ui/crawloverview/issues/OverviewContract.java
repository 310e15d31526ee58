package uk.co.mivotor.ui.crawloverview.issues;

import seo.spider.ui.SeoElementPanel;

/**
 * The part of the Issues tab that the issue table drives: the overview shown for the current mode,
 * which rebuilds its columns, updates its counts after the rows or filters change, and follows the
 * active element panel.
 */
interface OverviewContract {

    /**
     * Follows the element panel that is currently active.
     */
    void setPanel(SeoElementPanel panel);

    void updateView();

    /**
     * Updates the counts after rows or filters change.
     */
    void refresh();
}

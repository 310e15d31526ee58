/*
 * Two view modes, each holding a message key; id1986286646() passes the key to the same lookup
 * used for column titles, and id142006137() returns the constant's name.
 */
package uk.co.mivotor.ui.crawloverview.a;

import uk.co.mivotor.utils.utils.id558649308;

public enum ViewMode implements id558649308 {
    INFO("overviewpanel.issues.view_mode.details"),
    GRAPH("overviewpanel.issues.view_mode.graph");

    private final String titleKey;

    ViewMode(String titleKey) {
        this.titleKey = titleKey;
    }

    /** The localised title. */
    @Override
    public final String id1986286646() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(titleKey);
    }

    /** The key, which is the constant's name. */
    @Override
    public final String id142006137() {
        return name();
    }
}

/*
 * Names the two Issues overview view modes; each constant holds a message key that is translated
 * on every call for display, while the constant's name doubles as the developer name.
 */
package uk.co.mivotor.ui.crawloverview.issues;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * The view modes of the Issues overview.
 */
public enum IssueViewMode implements SizeUnit {
    DETAILS("overviewpanel.issues.view_mode.details"),
    GRAPH("overviewpanel.issues.view_mode.graph");

    private final String key;

    IssueViewMode(String key) {
        this.key = key;
    }

    @Override
    public final String getLocalizedName() {
        return Messages.translate(key);
    }

    @Override
    public final String getDevName() {
        return name();
    }
}

/*
 * Lists the two modes of the duplicate-content dropdown, each holding message keys for its label
 * and tooltip; the getters translate the key on every call instead of storing translated text.
 */
package uk.co.mivotor.seospider.ui.duplicates;

import uk.co.mivotor.seospider.i18n.Messages;

public enum DuplicateMode {

    DUPLICATE("details.duplicate.dropdown.duplicate.label", "details.duplicate.dropdown.duplicate.tooltip"),
    SEMANTIC_SIMILARITY(
        "details.duplicate.dropdown.semantic_similarity.label",
        "details.duplicate.dropdown.semantic_similarity.tooltip"
    );
    private final String labelKey;
    private final String tooltipKey;

    DuplicateMode(String labelKey, String tooltipKey) {
        this.labelKey = labelKey;
        this.tooltipKey = tooltipKey;
    }

    public final String getLabel() {
        return Messages.translate(labelKey);
    }

    public final String getTooltip() {
        return Messages.translate(tooltipKey);
    }

}

/*
 * Lists the two views of the duplicate content tab, each holding message keys for its dropdown
 * label and tooltip. The keys are resolved through Messages on every getLabel or getTooltip call,
 * so the text is looked up each time rather than stored.
 */
package uk.co.mivotor.seospider.ui.details;

import uk.co.mivotor.seospider.i18n.Messages;

public enum DuplicateMode {
  DUPLICATE("details.duplicate.dropdown.duplicate.label", "details.duplicate.dropdown.duplicate.tooltip"),
  SEMANTIC_SIMILARITY("details.duplicate.dropdown.semantic_similarity.label",
      "details.duplicate.dropdown.semantic_similarity.tooltip");

  private final String labelKey;
  private final String tooltipKey;

  DuplicateMode(String labelKey, String tooltipKey) {
    this.labelKey = labelKey;
    this.tooltipKey = tooltipKey;
  }

  public String getLabel() {
    return Messages.get(labelKey);
  }

  public String getTooltip() {
    return Messages.get(tooltipKey);
  }
}

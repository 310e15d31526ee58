/*
 * Lists the two comparison modes, each holding a label key and a tooltip key. label() and
 * tooltip() pass the stored key to w.id1986286646.id1986286646 on every call instead of caching
 * the result.
 */
package uk.co.mivotor.seospider.ui.g;

public enum DuplicateMode {
  DUPLICATE("details.duplicate.dropdown.duplicate.label", "details.duplicate.dropdown.duplicate.tooltip"),
  SEMANTIC_SIMILARITY("details.duplicate.dropdown.semantic_similarity.label", "details.duplicate.dropdown.semantic_similarity.tooltip");

  private final String labelKey;

  private final String tooltipKey;

  DuplicateMode(final String labelKey, final String tooltipKey)
  {
    this.labelKey = labelKey;
    this.tooltipKey = tooltipKey;
  }

  public String label()
  {
    return uk.co.mivotor.seospider.w.id1986286646.id1986286646(labelKey);
  }

  public String tooltip()
  {
    return uk.co.mivotor.seospider.w.id1986286646.id1986286646(tooltipKey);
  }
}

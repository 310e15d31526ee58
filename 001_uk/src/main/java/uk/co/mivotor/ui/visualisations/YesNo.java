package uk.co.mivotor.ui.visualisations;

/**
 * Enum for Yes/No options.
 */
public enum YesNo {

  /**
   * In the directory graph, YES keeps every link and NO keeps only links in the owner's secondary
   * set.
   */
  NO,
  YES

}

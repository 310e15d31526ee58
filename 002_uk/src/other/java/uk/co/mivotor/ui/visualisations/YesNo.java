/*
 * Two answers declared with NO first, so NO has ordinal 0.
 */
package uk.co.mivotor.ui.visualisations;

public enum YesNo {
  NO,
  YES
}

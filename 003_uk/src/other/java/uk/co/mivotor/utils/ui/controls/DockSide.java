/*
 * Names two sides, right and bottom; no other side is defined.
 */
package uk.co.mivotor.utils.ui.controls;

public enum DockSide {
  RIGHT,
  BOTTOM
}

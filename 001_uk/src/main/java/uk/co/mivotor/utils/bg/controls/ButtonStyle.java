/*
 * Pairs each button style with a CSS style class name; NONE holds null instead.
 */
package uk.co.mivotor.utils.bg.controls;

public enum ButtonStyle {
  NONE(null),
  CONFIRM("sf-button-confirm"),
  ALERT("sf-button-alert"),
  DANGER("sf-button-danger");

  public final String styleClass;

  ButtonStyle(String styleClass) {
    this.styleClass = styleClass;
  }
}

/*
 * Lists two selection styles: toggling a checkbox or selecting a cell.
 */
package uk.co.mivotor.utils.ui.controls;

public enum SelectionStyle {
    TOGGLE_CHECKBOX,
    SELECT_CELL
}

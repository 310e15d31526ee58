/*
 * Two ways a cell interaction can act: toggle its checkbox or select the cell.
 */
package uk.co.mivotor.utils.bg.controls;

public enum CellSelectionMode
{
    TOGGLE_CHECKBOX,
    SELECT_CELL
}

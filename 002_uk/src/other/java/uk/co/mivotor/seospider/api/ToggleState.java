/*
 * Two-valued enum whose constants are TRUE and FALSE.
 */
package uk.co.mivotor.seospider.api;

enum ToggleState {
    TRUE,
    FALSE
}

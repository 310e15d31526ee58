/*
 * Enum whose only values are the two constants TRUE and FALSE.
 */
package uk.co.mivotor.seospider.api;

enum TriState {
    TRUE, FALSE;
}

/*
 * Two-constant enum, YES then NO, with no fields or methods.
 */
package uk.co.mivotor.seospider.tabs;

public enum YesNo {
    YES,
    NO;

}

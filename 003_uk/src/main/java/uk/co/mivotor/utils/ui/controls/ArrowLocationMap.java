/*
 * Declares an empty package-private class with no fields or methods.
 */
package uk.co.mivotor.utils.ui.controls;

final class ArrowLocationMap {
}

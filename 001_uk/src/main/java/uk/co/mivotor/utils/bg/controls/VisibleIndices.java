/*
 * Holds a first and last index as final fields that classes in this package read directly;
 * toString prints both values.
 */
package uk.co.mivotor.utils.bg.controls;

final class VisibleIndices {

    final int first;
    final int last;

    VisibleIndices(final int startIndex, final int endIndex) {
        this.first = startIndex;
        this.last = endIndex;
    }

    @Override @SuppressWarnings("AccessingNonPublicFieldOfAnotherObject")
    public final String toString() {
        return "VisibleIndices[" + "first:" + first + ", " + "last: " + last + ']';
    }
}

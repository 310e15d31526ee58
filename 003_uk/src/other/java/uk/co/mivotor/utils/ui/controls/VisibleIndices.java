package uk.co.mivotor.utils.ui.controls;

/**
 * Represents a range of currently-visible indices.
 */
final class VisibleIndices {

    /** The first visible index. */
    final int first;

    /** The last visible index. */
    final int last;

    /**
     * Both bounds are stored as given, with no check that first is at most last.
     */
    VisibleIndices(
            final int first,
            final int last) {
        this.first = first;
        this.last = last;
    }

    @Override
    public final String toString() {
        return "VisibleIndices[first:" + first + ", last: " + last + "]";
    }
}

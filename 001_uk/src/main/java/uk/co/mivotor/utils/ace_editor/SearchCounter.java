/*
 * Tracks a zero-based position among a known number of matches and renders it one-based as
 * "position/total", wrapping at both ends; it shows just the total when there are no matches.
 */
package uk.co.mivotor.utils.ace_editor;

final class SearchCounter {
    private int total = 0;
    private int current = 0;

    final void reset(int total) {
        this.total = total;
        current = 0;
    }

    final void next() {
        if (hasMatches()) {
            current++;
            // For example, with 3 matches a position of 2 becomes 3, and 3 % 3 wraps to 0.
            current %= total;
        }
    }

    final void previous() {
        if (hasMatches()) {
            current--;
            // Stepping back from 0 wraps to the last match, total - 1.
            current = (current < 0) ? (total - 1) : current;
        }
    }

    public final String describe() {
        final StringBuilder stringBuilder = new StringBuilder();
        if (hasMatches()) {
            stringBuilder.append(current+1).append("/");
        }
        stringBuilder.append(total);
        return stringBuilder.toString();
    }

    private boolean hasMatches() {
        return total > 0;
    }
}

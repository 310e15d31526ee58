package uk.co.mivotor.utils.ace_editor;

/**
 * Mirrors the JS search position to build labels like "2/27", using a zero-based currentIndex.
 */
class SearchTracker {

    private int matchCount;
    private int currentIndex;

    SearchTracker() {
        this.matchCount = 0;
        this.currentIndex = 0;
    }

    /**
     * Updates the status from the match count of the latest find.
     *
     * @param matchCount Number of matches returned from find.
     */
    final void setMatchCount(final int matchCount) {
        this.matchCount = matchCount;
        // A new search always starts at the first match.
        currentIndex = 0;
    }

    /**
     * Correct status for find next.
     */
    final void findNext() {
        if (hasMatches()) {
            currentIndex++;
            // Wraps around, for example from index 26 back to 0 when there are 27 matches.
            currentIndex %= matchCount;
        }
    }

    /**
     * Correct status for find previous.
     */
    final void findPrevious() {
        if (hasMatches()) {
            currentIndex--;
            // Wraps around backwards, from index 0 to matchCount - 1.
            currentIndex = currentIndex < 0 ? matchCount - 1 : currentIndex;
        }
    }

    /**
     * Get the label for the search position.
     *
     * @return The current position and the match count, for example '2/27', or only the match count if there are no matches.
     */
    public final String getPositionLabel() {
        final StringBuilder label = new StringBuilder();
        if (hasMatches()) {
            // Shown one-based, so index 1 of 27 reads "2/27".
            label.append(currentIndex + 1);
            label.append("/");
        }
        label.append(matchCount);
        return label.toString();
    }

    private boolean hasMatches() {
        return matchCount > 0;
    }
}

package uk.co.mivotor.seospider.data.a;

/**
 * Builder class for the LinkGroupRow class.
 */
public final class LinkGroupRowBuilder {

    String key;
    int matchingCount;
    int totalCount;
    int distinctCount;
    double percentage;
    int flaggedCount;
    int unflaggedCount;
    boolean matches;

    /**
     * Sets the key used to group the links in this row.
     *
     * @param key the key used to group the links in this row.
     */
    public final LinkGroupRowBuilder setKey(final String key) {
        this.key = key;
        return this;
    }

    /**
     * Sets the no. of links in this row whose own key equals the row key.
     *
     * @param matchingCount the no. of matching links.
     */
    public final LinkGroupRowBuilder setMatchingCount(final int matchingCount) {
        this.matchingCount = matchingCount;
        return this;
    }

    /**
     * Sets the total no. of links that are associated with this row.
     *
     * @param totalCount the total no. of links that are associated with this row.
     */
    public final LinkGroupRowBuilder setTotalCount(final int totalCount) {
        this.totalCount = totalCount;
        return this;
    }

    /**
     * Sets the no. of distinct values counted for the links of this row.
     *
     * @param distinctCount the distinct count.
     */
    public final LinkGroupRowBuilder setDistinctCount(final int distinctCount) {
        this.distinctCount = distinctCount;
        return this;
    }

    /**
     * Sets the percentage of links that are associated with this row versus all of the links found.
     *
     * @param percentage the percentage.
     */
    public final LinkGroupRowBuilder setPercentage(final double percentage) {
        this.percentage = percentage;
        return this;
    }

    /**
     * Sets the flagged count of links associated with this row.
     *
     * @param flaggedCount the flagged count
     */
    public final LinkGroupRowBuilder setFlaggedCount(final int flaggedCount) {
        this.flaggedCount = flaggedCount;
        return this;
    }

    /**
     * Sets the unflagged count of links associated with this row.
     *
     * @param unflaggedCount the unflagged count
     */
    public final LinkGroupRowBuilder setUnflaggedCount(final int unflaggedCount) {
        this.unflaggedCount = unflaggedCount;
        return this;
    }

    /**
     * Sets whether the row key matches one of the configured patterns.
     *
     * @param matches whether the row key matches.
     */
    public final LinkGroupRowBuilder setMatches(final boolean matches) {
        this.matches = matches;
        return this;
    }

    /**
     * Builds a new instance of the LinkGroupRow class with the set fields.
     *
     * @return a new row.
     */
    public final LinkGroupRow build() {
        return new LinkGroupRow(this);
    }

}

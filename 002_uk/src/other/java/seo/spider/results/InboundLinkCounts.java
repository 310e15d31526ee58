/*
 * Holds four mutable int counters for one URL's in-links, all starting at zero and changed only
 * through the setters, which accept any value, including negatives. Equality compares all four
 * counts, so two separately built instances with the same numbers are equal. Hashing is not
 * supported, which keeps instances out of hash-based sets and maps.
 */
package seo.spider.results;

public final class InboundLinkCounts {
    private int numHyperLinks;
    private int numUniqueHyperLinks;
    private int numJsUniqueHyperLinks;
    private int numImageLinks;

    public final int getNumHyperLinks() {
        return numHyperLinks;
    }

    public final void setNumHyperLinks(final int numHyperLinks) {
        this.numHyperLinks = numHyperLinks;
    }

    public final int getNumUniqueHyperLinks() {
        return numUniqueHyperLinks;
    }

    public final void setNumUniqueHyperLinks(final int numUniqueHyperLinks) {
        this.numUniqueHyperLinks = numUniqueHyperLinks;
    }

    public final int getNumJsUniqueHyperLinks() {
        return numJsUniqueHyperLinks;
    }

    public final void setNumJsUniqueHyperLinks(final int numJsUniqueHyperLinks) {
        this.numJsUniqueHyperLinks = numJsUniqueHyperLinks;
    }

    public final int getNumImageLinks() {
        return numImageLinks;
    }

    public final void setNumImageLinks(final int numImageLinks) {
        this.numImageLinks = numImageLinks;
    }

    @Override
    public final boolean equals(final Object o) {
        boolean result = false;

        if (this == o) {
            result = true;
        } else if (o instanceof InboundLinkCounts) {
            final InboundLinkCounts that = (InboundLinkCounts) o;

            // Each counter is compared exactly; since the class is final, only another
            // InboundLinkCounts can ever match.
            result =
                ((this.numHyperLinks == that.numHyperLinks) &&
                 (this.numUniqueHyperLinks == that.numUniqueHyperLinks) &&
                 (this.numJsUniqueHyperLinks == that.numJsUniqueHyperLinks) &&
                 (this.numImageLinks == that.numImageLinks));
        }

        return result;
    }

    @Override
    public final int hashCode() {
        // Throws on every call, so putting an instance into a HashMap or HashSet fails at once.
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        // The labels carry an m prefix that the field names lack, so the text does not match the
        // getter names.
        return "InboundLinkCounts [mNumHyperLinks=" +
                numHyperLinks +
                ", mNumUniqueHyperLinks=" +
                numUniqueHyperLinks +
                ", mNumJsUniqueHyperLinks=" +
                numJsUniqueHyperLinks +
                ", mNumImageLinks=" +
                numImageLinks +
                "]";
    }
}

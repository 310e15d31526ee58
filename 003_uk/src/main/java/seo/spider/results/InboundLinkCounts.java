/*
 * Holds four mutable int counts of inbound links (hyperlinks, unique hyperlinks, js unique
 * hyperlinks and image links), set and read through plain accessors; equality compares all four
 * values, while hashing is refused outright.
 */
package seo.spider.results;

/** Simple POJO holding inbound link counts.
 */
public final class InboundLinkCounts {
    
    /**
     * Every count starts at 0 until its setter is called; no setter checks for negative values.
     */
    private int hyperLinks;
    private int uniqueHyperLinks;
    private int jsUniqueHyperLinks;
    private int imageLinks;

    public final int getHyperLinks() {
        return hyperLinks;
    }

    public final void setHyperLinks(int hyperLinks) {
        this.hyperLinks = hyperLinks;
    }

    public final int getUniqueHyperLinks() {
        return uniqueHyperLinks;
    }

    public final void setUniqueHyperLinks(int uniqueHyperLinks) {
        this.uniqueHyperLinks = uniqueHyperLinks;
    }

    public final int getJsUniqueHyperLinks() {
        return jsUniqueHyperLinks;
    }

    public final void setJsUniqueHyperLinks(int jsUniqueHyperLinks) {
        this.jsUniqueHyperLinks = jsUniqueHyperLinks;
    }

    public final int getImageLinks() {
        return imageLinks;
    }

    public final void setImageLinks(int imageLinks) {
        this.imageLinks = imageLinks;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if (obj instanceof InboundLinkCounts) {
            InboundLinkCounts other = (InboundLinkCounts) obj;
            result = hyperLinks == other.hyperLinks
                    && uniqueHyperLinks == other.uniqueHyperLinks
                    && jsUniqueHyperLinks == other.jsUniqueHyperLinks
                    && imageLinks == other.imageLinks;
        }
        return result;
    }

    /**
     * Any call throws UnsupportedOperationException, so an instance cannot be a HashMap key or a
     * HashSet member, even though equals still compares all four counts.
     */
    @Override
    public final int hashCode() {
        // not meant to be used as a hash key
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // The labels use mNum-prefixed names that differ from the field names, for example
        // mNumHyperLinks for hyperLinks.
        builder.append("InboundLinkCounts [mNumHyperLinks=");
        builder.append(hyperLinks);
        builder.append(", mNumUniqueHyperLinks=");
        builder.append(uniqueHyperLinks);
        builder.append(", mNumJsUniqueHyperLinks=");
        builder.append(jsUniqueHyperLinks);
        builder.append(", mNumImageLinks=");
        builder.append(imageLinks);
        builder.append(']');
        return builder.toString();
    }
    
}

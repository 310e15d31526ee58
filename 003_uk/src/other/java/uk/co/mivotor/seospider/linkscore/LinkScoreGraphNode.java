/*
 * Holds one URL's incoming link sources and its outgoing link count, the two inputs a score pass
 * reads for each URL.
 */
package uk.co.mivotor.seospider.linkscore;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Node of the link score graph: the URLs linking in and the number of outlinks.
 */
final class LinkScoreGraphNode {
    /**
     * Kept by reference, not copied, so this node and whoever built the list share its contents.
     */
    private final List<String> inLinks;
    private final long outlinkCount;

    LinkScoreGraphNode(List<String> inLinks, long outlinkCount) {
        this.inLinks = inLinks;
        this.outlinkCount = outlinkCount;
    }

    final List<String> getInLinks() {
        return inLinks;
    }

    final long getOutlinkCount() {
        return outlinkCount;
    }

    @Override
    public final String toString() {
        StringBuilder builder;

        // Sorting happens in place on the stored list, so calling toString also reorders what
        // getInLinks returns.
        Collections.sort(inLinks);
        builder = new StringBuilder();
        builder.append("LinkScoreGraphNode [");
        builder.append("mNumInlinks=");
        builder.append(inLinks.size());
        builder.append(System.lineSeparator());
        builder.append(", mNumOutlinks=");
        builder.append(outlinkCount);
        builder.append(System.lineSeparator());
        builder.append(", mInLinks=");
        builder.append(StringUtils.join(inLinks, System.lineSeparator()));
        builder.append("]");
        return builder.toString();
    }
}

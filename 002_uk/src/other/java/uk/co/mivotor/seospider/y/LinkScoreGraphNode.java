package uk.co.mivotor.seospider.y;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A graph node containing all the inlinking URLs, and the number of outlinks. Used as a value in
 * the Link Score graph.
 */
final class LinkScoreGraphNode {

    /** a list of all the encoded inlinks */
    private final List<String> inLinks;

    /** the number of outlinks */
    private final long numOutlinks;

    /**
     * Constructor.
     *
     * @param inlinks a list of all the encoded inlinks
     * @param numOutlinks the number of outlinks from the related encoded page
     */
    LinkScoreGraphNode(final List<String> inlinks, final long numOutlinks) {
        // The list is kept by reference, so the in-place sort in toString also reorders it for
        // getInLinks and any other holder.
        this.inLinks = inlinks;
        this.numOutlinks = numOutlinks;
    }

    final List<String> getInLinks() {
        return this.inLinks;
    }

    final long getNumOutlinks() {
        return this.numOutlinks;
    }

    @Override
    public final String toString() {
        // TODO It is not good practice for `toString` to modify program state, refactor into a
        // separate getter
        Collections.sort(inLinks);

        return "LinkScoreGraphNode [mNumInlinks="
                + inLinks.size()
                + System.lineSeparator()
                + ", mNumOutlinks="
                + numOutlinks
                + System.lineSeparator()
                + ", mInLinks="
                + StringUtils.join(inLinks, System.lineSeparator())
                + "]";
    }
}

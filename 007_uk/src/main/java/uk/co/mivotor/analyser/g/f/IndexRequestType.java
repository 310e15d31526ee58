/*
 * Pairs a column index with a PathStatus; both are set once by the constructor and only read
 * through the accessors, and toString labels them mIndex and mRequestType.
 */
package uk.co.mivotor.analyser.g.f;

import uk.co.mivotor.analyser.g.PathStatus;

final class IndexRequestType {
    private int index;
    private PathStatus requestType;

    public IndexRequestType(final int index, final PathStatus requestType) {
        this.index = index;
        this.requestType = requestType;
    }

    public final int index() {
        return index;
    }

    public final PathStatus requestType() {
        return requestType;
    }

    @Override
    public final String toString() {
        return "IndexRequestType [mIndex=" + index + ", mRequestType=" + requestType + "]";
    }
}

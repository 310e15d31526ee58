/*
 * A label for a segment with an optional prefix. The long name comes from segment.id406866189(),
 * and the short name from segment.id(); both id142006137 and id406866189 give the short name. id()
 * puts the prefix and an underscore before the long name when the prefix is not empty.
 */
package seo.spider.g;

import uk.co.mivotor.utils.utils.id558649308;

/**
 * Label for a segment, optionally prefixed.
 */
public final class SegmentLabel implements id558649308 {

    private final id489249162 segment;

    private final String prefix;

    public SegmentLabel(id489249162 segment, String prefix) {
        this.segment = segment;
        this.prefix = prefix;
    }

    public SegmentLabel(id489249162 segment) {
        // An empty prefix makes id() return just the long name.
        this(segment, "");
    }

    public id489249162 getSegment() {
        return segment;
    }

    @Override
    public String id1986286646() {
        return name(true);
    }

    @Override
    public String id142006137() {
        return name(false);
    }

    public String id406866189() {
        return name(false);
    }

    private String name(boolean isLongName) {

        if (isLongName) {
            return segment.id406866189();
        } else {
            return segment.id();
        }
    }

    public String id() {
        // With prefix "p" and long name "Home", this gives "p_Home"; with prefix "", it gives
        // "Home".
        return !prefix.isEmpty() ? prefix + "_" + id1986286646() : id1986286646();
    }

}

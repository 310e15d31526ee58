/*
 * Two named flags, each holding a fixed short value that getValue returns unchanged.
 */
package uk.co.mivotor.seospider.o;

public enum PositionFlag {
    DOCUMENT_POSITION_CONTAINS((short) 8),
    DOCUMENT_POSITION_CONTAINED_BY((short) 10),
    ;

    private short value;

    PositionFlag(short value) {
        this.value = value;
    }

    public final short getValue() {
        return this.value;
    }
}

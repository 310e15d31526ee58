/*
 * Two blob modes, each carrying a fixed int returned by value().
 */
package uk.co.mivotor.analyser.g.e;

enum BlobMode {
    SINGLE_BLOB(-1),
    MULTI_BLOB(0);

    private int value;

    BlobMode(int value) {
        this.value = value;
    }

    final int value() {
        return value;
    }
}

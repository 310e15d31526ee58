/*
 * Names three structured-data source formats, each carrying the display label that toString
 * returns, and builds an NTriplesDocument tagged with its own constant from text.
 */
package uk.co.mivotor.seospider.structured.data.raw;

public enum NTriplesDocumentFormat {

    JSONLD("JSON-LD"),
    MICRODATA("Microdata"),
    RDFA("RDFa");

    private final String mName;

    NTriplesDocumentFormat(String pName) {
        mName = pName;
    }

    public final NTriplesDocument createDocument(String pNTriplesDocument) {
        return new NTriplesDocument(this, pNTriplesDocument);
    }

    @Override
    public final String toString() {
        return mName;
    }
}

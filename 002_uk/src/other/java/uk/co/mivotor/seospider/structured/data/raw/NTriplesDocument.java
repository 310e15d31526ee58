/*
 * Holds one structured-data result as a format tag plus the text kept in byte form, turning it
 * back into a string whenever it is read, compared or printed. Instances come from
 * NTriplesDocumentFormat.createDocument. write streams them and read rebuilds them, and both use
 * the same field order: version long, format object, then the byte payload.
 */
package uk.co.mivotor.seospider.structured.data.raw;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import uk.co.mivotor.seospider.structured.data.c.id1491090013;
import uk.co.mivotor.utils.N.id1986286646;
import uk.co.mivotor.utils.R.id142006137;

public final class NTriplesDocument {

    // Static.
    private static final Long CLASS_VERSION = 1L;

    // Instance.
    private NTriplesDocumentFormat mFormat;
    /**
     * Only the byte form is stored, so getDocument rebuilds the string on every call, and toString
     * and equals do the same.
     */
    private byte[] mNTriplesDocument;

    /**
     * Package-private, so only code in this package, such as
     * NTriplesDocumentFormat.createDocument, can use it; id142006137.id1986286646 turns the text
     * into the bytes the private constructor stores.
     */
    NTriplesDocument(NTriplesDocumentFormat pFormat, String pNTriplesDocument) {
        this(
                pFormat,
                id142006137.id1986286646(pNTriplesDocument)
        );
    }

    private NTriplesDocument(
            NTriplesDocumentFormat pFormat,
            byte[] pNTriplesDocument
    ) {
        mFormat = pFormat;
        mNTriplesDocument = pNTriplesDocument;
    }

    public final String getDocument() {
        String document = "";
        try {
            // The decoder may throw IOException without declaring it.
            if (false) {
                throw (IOException) null;
            }
            // If an IOException is thrown, this assignment is skipped and the empty string set
            // above is returned, so callers cannot tell a failed decode from empty content.
            document = id142006137.id142006137(mNTriplesDocument);
        } catch (IOException ignored) {
        }
        return document;
    }

    public final NTriplesDocumentFormat getFormat() {
        return mFormat;
    }

    final void write(ObjectOutputStream pOOS) throws IOException {
        pOOS.writeLong(CLASS_VERSION);
        pOOS.writeObject(mFormat);
        id1986286646.id1986286646(mNTriplesDocument, pOOS);
    }

    public static NTriplesDocument read(ObjectInputStream pOIS) throws IOException, ClassNotFoundException {
        // The version is read only to move past it; its value does not change how the rest of the
        // stream is parsed.
        pOIS.readLong(); // Unused.
        NTriplesDocumentFormat format = (NTriplesDocumentFormat) pOIS.readObject();
        byte[] ntriples = id1986286646.id1986286646(pOIS);
        return new NTriplesDocument(format, ntriples);
    }

    @Override
    public final int hashCode() {
        // This throws on every call, so instances cannot be used as keys in hash-based
        // collections.
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean equals(Object pO) {
        if (this == pO) {
            return true;
        }
        if (!(pO instanceof NTriplesDocument other)) {
            return false;
        } else {
            // Formats are enum constants, so == is enough for them; the text is compared after
            // decoding both payloads, not as raw byte arrays.
            return mFormat == other.mFormat &&
                    id1491090013.id1986286646(getDocument(), other.getDocument())
                    ;
        }
    }

    @Override
    public final String toString() {
        return "NTriplesDocument [" +
                "mFormat=" + mFormat + System.lineSeparator() +
                ", mNTriplesDocument=" + getDocument() +
                "]";
    }

}

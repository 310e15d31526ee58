/*
 * Collects NTriplesDocuments and, when a result is first asked for, converts them through
 * id234677204.id142006137 with the held SpiderStructuredDataConfig. It then walks the converted
 * items three times to fill the error and warning counts, the item type totals and a sorted set of
 * type strings. Results are cached behind mProcessed: addDocument clears the flag, and each
 * counting getter calls the synchronized process, which reruns only when the flag is false. write
 * and read move just the document list, so a restored instance recomputes its counts from the
 * config passed to read.
 */
package uk.co.mivotor.seospider.structured.data.raw;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

import seo.spider.config.SpiderStructuredDataConfig;

import uk.co.mivotor.seospider.structured.data.a.b.id;
import uk.co.mivotor.seospider.structured.data.a.b.id1434253325;
import uk.co.mivotor.seospider.structured.data.a.b.id247932021;
import uk.co.mivotor.seospider.structured.data.c.id234677204;
import uk.co.mivotor.utils.N.id406866189;

public final class RawStructuredData {

    // Static.
    private static final Long CLASS_VERSION = 1L;

    // Instance.
    private final List<NTriplesDocument> mNTriplesDocuments;
    private final SpiderStructuredDataConfig mConfig;
    /**
     * The counts and sets from here down are outputs of process; they stay 0 or empty until a
     * getter first runs it.
     */
    private int mErrorCount;
    private int mWarningCount;
    private int mGoogleErrorCount;
    private int mGoogleWarningCount;
    private int mTotalTypes;
    private final Set<String> mItemTypes;
    private final Set<String> mTypes;

    // Lifecycle status.
    private boolean mProcessed;

    public RawStructuredData(SpiderStructuredDataConfig pConfig) {
        mNTriplesDocuments = new ArrayList<>();
        mConfig = pConfig;
        // When id406866189() is false, the set ignores case. For example, adding "Product" and
        // then "product" keeps one entry, "Product", because TreeSet keeps the first of two
        // elements its comparator treats as equal, so getItemTypeCount returns 1 rather than 2.
        if (mConfig.id406866189()) {
            mItemTypes = new TreeSet<>(); // Case-sensitive set.
        } else {
            mItemTypes = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        }
        mTypes = new TreeSet<>();
    }

    public final void addDocument(NTriplesDocument pNTriplesDocument) {
        // Clearing the flag makes the next getter rerun process over every document, including
        // this one.
        mProcessed = false; // Reset.
        mNTriplesDocuments.add(pNTriplesDocument);
    }

    /**
     * Each getter from here to getTypes calls process first, so a read made after addDocument sees
     * totals for the current document list.
     */
    public final int getErrorCount() {
        process();
        return mErrorCount;
    }

    public final int getWarningCount() {
        process();
        return mWarningCount;
    }

    public final int getGoogleErrorCount() {
        process();
        return mGoogleErrorCount;
    }

    public final int getGoogleWarningCount() {
        process();
        return mGoogleWarningCount;
    }

    public final int getTotalTypes() {
        process();
        return mTotalTypes;
    }

    public final int getItemTypeCount() {
        process();
        return mItemTypes.size();
    }

    /**
     * Returns the live set, which the next run of process clears and refills in place.
     */
    public final Set<String> getItemTypes() {
        process();
        return mItemTypes;
    }

    public final Set<String> getTypes() {
        process();
        return mTypes;
    }

    /**
     * Returns the internal list, not a copy. Documents added straight to it skip the flag reset,
     * so getters keep the old totals; add through addDocument instead.
     */
    public final List<NTriplesDocument> getNTriplesDocuments() {
        return mNTriplesDocuments;
    }

    /**
     * Needs no conversion, so it skips process; it returns false for an empty list.
     */
    public final boolean containsFormat(NTriplesDocumentFormat pFormat) {
        return mNTriplesDocuments.stream()
                .anyMatch(pDocument -> {
                    if (pDocument.getFormat() == pFormat) {
                        return true;
                    } else {
                        return false;
                    }
                })
                ;
    }

    /**
     * Synchronized so concurrent getters run the conversion only once per stale state. Counts are
     * replaced rather than added to, so a rerun after addDocument converts every document again and
     * its totals take the place of the earlier ones.
     */
    public final synchronized void process() {
        // The flag is set only after all three passes, so if the conversion or any pass throws,
        // the next getter retries the whole run.
        if (!mProcessed) {

            // Convert the documents using the current configuration.
            List<uk.co.mivotor.seospider.structured.data.a.id185793919> nTriplesDocuments = id234677204.id142006137(mNTriplesDocuments, mConfig);

            // Errors and warnings.
            Stream<uk.co.mivotor.seospider.structured.data.a.id185793919> rdf = nTriplesDocuments.stream();
            // Every converted item gets the same counter, so the four totals below add up over all
            // documents, not just the last one.
            id1434253325 errorCounter = new id1434253325();
            rdf.forEach(pItem -> pItem.id1986286646(errorCounter));
            mErrorCount = errorCounter.id1986286646();
            mWarningCount = errorCounter.id142006137();
            mGoogleErrorCount = errorCounter.id185793919();
            mGoogleWarningCount = errorCounter.id406866189();

            // Item Type summary.
            rdf = nTriplesDocuments.stream();
            // Each pass needs a fresh stream because a Java stream can be traversed only once, and
            // the earlier rdf was used up by forEach.
            id247932021 itemTypeCounter = new id247932021();
            rdf.forEach(pItem -> pItem.id1986286646(itemTypeCounter));
            ItemTypeSummary itemTypeSummary = new ItemTypeSummary(itemTypeCounter.id1986286646(), itemTypeCounter.id142006137());
            mTotalTypes = itemTypeSummary.getTotalTypes();
            // Clearing and refilling the set, rather than replacing it, keeps the comparator
            // chosen in the constructor and the same object that getItemTypes has already handed
            // out.
            mItemTypes.clear();
            mItemTypes.addAll(itemTypeSummary.getItemTypes());

            // Collect types.
            rdf = nTriplesDocuments.stream();
            EnumSet<uk.co.mivotor.seospider.structured.data.d.id1986286646> types = EnumSet.noneOf(uk.co.mivotor.seospider.structured.data.d.id1986286646.class);
            id collector = new id(types);
            rdf.forEach(pItem -> pItem.id1986286646(collector));
            mTypes.clear();
            // The EnumSet drops constants that repeat across items; each remaining constant is
            // mapped to its string form and sorted by the natural-order TreeSet.
            mTypes.addAll(types.stream().map(uk.co.mivotor.seospider.structured.data.d.id1986286646::id1986286646).toList());

            // Completed.
            mProcessed = true;
        }
    }

    /**
     * Writes the version, then a presence flag, then the document list, using
     * NTriplesDocument::write for each element. Counts and sets are not saved. A null argument
     * writes only the version and a false flag.
     */
    public static void write(RawStructuredData pStructuredData, ObjectOutputStream pOOS) throws IOException {
        pOOS.writeLong(CLASS_VERSION);
        boolean present = pStructuredData != null;
        pOOS.writeBoolean(present);
        if (present) {
            id406866189.id1986286646(pStructuredData.mNTriplesDocuments, pOOS, NTriplesDocument::write);
        }
    }

    /**
     * Reads in the same order write used. Returns null when the flag is false. The restored
     * instance uses pConfig, so both its counts and the case handling of its item types follow the
     * config given here.
     */
    public static RawStructuredData read(ObjectInputStream pOIS, SpiderStructuredDataConfig pConfig) throws IOException, ClassNotFoundException {
        pOIS.readLong(); // Unused.
        boolean present = pOIS.readBoolean();
        RawStructuredData structuredData = null;
        if (present) {
            structuredData = new RawStructuredData(pConfig);
        }
        if (present) {
            List<NTriplesDocument> nTriplesDocuments = id406866189.id1986286646(pOIS, NTriplesDocument::read);
            // Adding through addDocument leaves mProcessed false, so nothing is converted until a
            // getter asks.
            nTriplesDocuments.forEach(structuredData::addDocument);
        }
        return structuredData;
    }

    @Override
    public final String toString() {
        // Reads the fields without calling process, so the counts shown are those of the last run,
        // or 0 if none has run yet.
        return "Raw Structured Data [" + System.lineSeparator() +
                ", mNTriplesDocuments.size() =" + mNTriplesDocuments.size() + System.lineSeparator() +
                System.lineSeparator() +
                StringUtils.join(mNTriplesDocuments, System.lineSeparator()) + System.lineSeparator() +
                ", mErrorCount=" + mErrorCount + System.lineSeparator() +
                ", mWarningCount=" + mWarningCount + System.lineSeparator() +
                ", mGoogleErrorCount=" + mGoogleErrorCount + System.lineSeparator() +
                ", mGoogleWarningCount=" + mGoogleWarningCount + System.lineSeparator() +
                ", mTotalTypes=" + mTotalTypes + System.lineSeparator() +
                ", mItemTypes=" + mItemTypes + System.lineSeparator() +
                "]"
                ;
    }

    @Override
    public final boolean equals(Object pO) {
        if (this == pO) {
            return true;
        }
        if (!(pO instanceof RawStructuredData other)) {
            return false;
        } else {
            // Compares the fields directly without calling process; mTypes and the config are not
            // compared, and the document lists match element by element through
            // NTriplesDocument.equals.
            return Objects.equals(mNTriplesDocuments, other.mNTriplesDocuments) &&
                    mErrorCount == other.mErrorCount &&
                    mWarningCount == other.mWarningCount &&
                    mGoogleErrorCount == other.mGoogleErrorCount &&
                    mGoogleWarningCount == other.mGoogleWarningCount &&
                    mTotalTypes == other.mTotalTypes &&
                    Objects.equals(mItemTypes, other.mItemTypes)
                    ;
        }
    }

    @Override
    public final int hashCode() {
        // This throws on every call, so instances cannot be used as keys in hash-based
        // collections.
        throw new UnsupportedOperationException();
    }


}

/*
 * Collects per-URL page data and writes it to, and reads it from, an object stream in a versioned
 * layout. The data is a word count, up to two titles, up to two headings with a separate running
 * H1 count, and up to twenty meta tags. The lists stay null until something is added, and the
 * getters return the stored list or a new empty one. write and read must keep the same field
 * order, and read still accepts the version 1 and 2 layouts.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.db.StringTruncator;
import uk.co.mivotor.seospider.storage.StringInterner;
import uk.co.mivotor.utils.fields.ListSerialisation;
import uk.co.mivotor.utils.fields.ValueSerialisers;

/**
 * Holds the word count, titles, H1s and meta tags recorded for a URL.
 */
public class CrawlerModeData {

    private static final Logger logger = LogManager.getLogger(CrawlerModeData.class);
    /**
     * Written as the first long of each record; read treats -1 as an absent object and otherwise
     * branches on this number for the H1 format.
     */
    private static final long VERSION = 3L; // 3 = included mH1Count
                                              // 2 = changed mH1s to List<Heading>
                                            // 1 = changed mH1s to List<String>
    private static final long NULL_DATA = -1L;
    
    private int mWordCount;
    List<String> mTitles;
    private int mH1Count;
    List<Heading> mH1s;
    List<MetaTag> mMetas;
    
    
    public final int getWordCount() {
        return mWordCount;
    }
    
    public final void setWordCount(final int wordCount) {
        mWordCount = wordCount;
    }
    
    /**
     * Truncates to 4000 characters and stores the getTitles result back into mTitles, so a newly
     * created list is kept rather than lost. It overwrites only the first title and leaves any
     * second one in place.
     */
    public final void setTitle(final String title) {
        String trimmedTitle = StringTruncator.truncate(title, 4000, "CrawlerModeData mTitles");
        mTitles = this.getTitles();
        if (!mTitles.isEmpty()) { // there's already one in the list, so just replace it
            mTitles.set(0, trimmedTitle);
        } else {
            mTitles.add(trimmedTitle);
        }
    }
    
    public void addTitle(final String title) {
        String trimmedTitle = StringTruncator.truncate(title, 4000, "CrawlerModeData mTitles");
        if (mTitles == null) {
            mTitles = new ArrayList<>();
        }
        // Keeps at most two titles; later ones are only logged at debug level, with the
        // untruncated text.
        if (mTitles.size() < 2) {
            mTitles.add(trimmedTitle);
        } else {
            logger.debug(() -> MemorySpiderURL.describe("title", 2, title));
        }
    }
    
    /**
     * When a list exists the caller gets that same list and may change it; the empty list returned
     * for null is not stored, so additions to it are lost.
     */
    public final List<String> getTitles() {
        if (mTitles == null) {
            return new ArrayList<>();
        } else {
            return mTitles;
        }
    }
    
    public final String getTitle() {
        String result = "";
        if (!this.getTitles().isEmpty()) {
            result = this.getTitles().get(0);
        }
        return result;
    }
    
    public void addH1(final Heading h1) {
        if (mH1s == null) {
            mH1s = new ArrayList<>();
        }
        if (mH1s.size() < 2) {
            mH1s.add(h1);
        } else {
            logger.debug(() -> MemorySpiderURL.describe("H1", 2, h1));
        }
        
        // Counts every heading, including dropped ones: five calls store two headings but leave
        // the count at five.
        ++mH1Count;
    }
    
    public final List<Heading> getH1s() {
        if (mH1s == null) {
            return new ArrayList<>();
        } else {
            return mH1s;
        }
    }
    
    public final int getH1Count() {
        // Taking the larger value keeps the count at least the number of stored headings; for
        // example, after setH1Count(0) with two headings stored it still returns 2.
        return mH1s == null ? mH1Count : Math.max(mH1Count, mH1s.size());
    }
    
    public final void setH1Count(final int cnt) {
        mH1Count = cnt;
    }
    
    public void addMeta(final MetaTag meta) {
        if (mMetas == null) {
            mMetas = new ArrayList<>();
        }
        // Keeps at most twenty meta tags; extra ones are logged and dropped.
        if (mMetas.size() < 20) {
            mMetas.add(meta);
        } else {
            logger.debug(() -> MemorySpiderURL.describe("meta tag", 20, meta));
        }
    }
    
    public final List<MetaTag> getMetas() {
        if (mMetas == null) {
            return new ArrayList<>();
        } else {
            return mMetas;
        }
    }
    
    /**
     * Titles are replaced by whatever internList returns. Headings and meta tags are updated
     * through the getters, so a null list yields a new empty list and nothing is done.
     */
    public final void applyStorage(final StringInterner storage) {
        mTitles = storage.internList(mTitles, ArrayList::new);
        getH1s().forEach(h1 -> h1.applyTransform(storage));
        getMetas().forEach(meta -> meta.translate(storage));
    }

    public static void write(CrawlerModeData crawlerModeData, final ObjectOutputStream oos) throws IOException {

        // A null object is written as just the -1 marker, which read turns back into null.
        if (crawlerModeData == null) {
            oos.writeLong(NULL_DATA);
        } else {
            oos.writeLong(VERSION);

            oos.writeInt(crawlerModeData.mWordCount);
                        
            ListSerialisation.writeList(crawlerModeData.mTitles,
                    oos, ValueSerialisers.stringWriter());
            
            ListSerialisation.writeList(crawlerModeData.mH1s,
                    oos, Heading::writeTo);
 
            ListSerialisation.writeList(crawlerModeData.mMetas,
            		oos, MetaTag::write);
            
            // Written after the meta tags, so the version 3 layout is the version 2 layout with
            // one extra int at the end.
            oos.writeInt(crawlerModeData.mH1Count);
        }
    }
    
    public static CrawlerModeData read(final ObjectInputStream ois) throws IOException, ClassNotFoundException {
        CrawlerModeData crawlerModeData = null;

        long firstLong = ois.readLong();
        if (firstLong != NULL_DATA) {
            crawlerModeData = new CrawlerModeData();
            
            crawlerModeData.mWordCount = ois.readInt();
                        
            crawlerModeData.mTitles = ListSerialisation.readList(ois, ValueSerialisers.stringReader());

            // Version 1 stored headings as plain strings, so each is wrapped as a Heading with the
            // TEXT source; a null list stays null.
            if (firstLong == 1L) {
                crawlerModeData.mH1s = Optional.ofNullable(ListSerialisation.readList(ois, ValueSerialisers.stringReader()))
                        .map(h1Text ->
                                h1Text.stream()
                                        .map(text -> new Heading(text, Heading.HeadingSource.TEXT))
                                        .collect(Collectors.toCollection(ArrayList::new)))
                        .orElse(null);
            } else if (firstLong == 2L || firstLong == 3L) {
                crawlerModeData.mH1s
                        = ListSerialisation.readList(ois, Heading::readFrom);
            } else {
                // Any other version throws after the word count and titles have already been
                // consumed from the stream.
                throw new IllegalStateException("Unexpected version: " + firstLong);
            }
               
            crawlerModeData.mMetas = ListSerialisation.readList(ois, MetaTag::read);

            // Versions 1 and 2 have no stored count, so it defaults to the heading list size, for
            // example 2 for two headings; version 3 overwrites it with the stored int.
            crawlerModeData.mH1Count = crawlerModeData.mH1s != null ? crawlerModeData.mH1s.size() : 0;
            if (firstLong >= 3L) {
                crawlerModeData.mH1Count = ois.readInt();
            }
        }

        return crawlerModeData;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CrawlerModeData)) {
            return false;
        }
        CrawlerModeData other = (CrawlerModeData) o;
        // Compares the raw mH1Count field, not getH1Count, so two objects with the same headings
        // but different counts are unequal.
        return mWordCount == other.mWordCount
                && Objects.equals(mTitles, other.mTitles)
                && Objects.equals(mH1s, other.mH1s)
                && Objects.equals(mMetas, other.mMetas)
                && mH1Count == other.mH1Count;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        throw new UnsupportedOperationException();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "CrawlerModeData [mWordCount=" + mWordCount + ", mTitles=" + mTitles + ", mH1s=" + mH1s + ", mMeta="
                + mMetas + "]";
    }
}

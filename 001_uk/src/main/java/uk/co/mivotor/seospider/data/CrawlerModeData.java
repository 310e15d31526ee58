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

import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.tables.Truncator;
import uk.co.mivotor.utils.serialisation.ListSerialiser;
import uk.co.mivotor.utils.serialisation.Serialisers;

/**
 * Collection of data values (word count, titles, H1s and meta tags)
 * gathered for a particular crawler mode.
 */
public class CrawlerModeData {
  private static final Logger LOG = LogManager.getLogger(CrawlerModeData.class);

  /**
   * The current version of the serialised data, as written by
   * {@link #serialize(CrawlerModeData, ObjectOutputStream)}.
   */
  private static final long VERSION = 3L;

  //  The value that is used to indicate a CrawlerModeData object is null.
  private static final long NULL_MARKER = -1L;

  private int wordCount;
  private List<String> titles;
  private int h1Count;
  List<Heading> h1s;
  private List<MetaTag> metaTags;

  /**
   * @return the word count
   */
  public final int getWordCount() {
    return wordCount;
  }

  /**
   * @param wordCount the word count to set
   */
  public final void setWordCount(final int wordCount) {
    this.wordCount = wordCount;
  }

  /**
   * Set the first title in the list of titles.
   *
   * @param title title to add
   */
  public final void setTitle(final String title) {
    // Titles longer than 4000 characters are cut before storing, the same limit addTitle uses.
    final String truncatedTitle = Truncator.truncate(title, 4000,
        "CrawlerModeData mTitles");

    // getTitles returns a fresh list when titles is null, so assigning it back is what makes the
    // set or add below stick to this object.
    titles = getTitles();

    if (!titles.isEmpty()) {
      titles.set(0, truncatedTitle);
    } else {
      titles.add(truncatedTitle);
    }
  }

  /**
   * Add title to the pages list of titles.
   *
   * @param title title to add
   */
  public void addTitle(final String title) {
    final String truncatedTitle = Truncator.truncate(title, 4000,
        "CrawlerModeData mTitles");

    if (titles == null) {
      titles = new ArrayList<>();
    }

    //  Only the first 2 titles of a page are kept.
    if (titles.size() < 2) {
      titles.add(truncatedTitle);
    } else {
      LOG.debug(() -> AmpResult.tagLimitMessage("title", 2, title));
    }
  }

  /**
   * @return the list of page titles from HTML, or an empty list if there are none
   */
  public final List<String> getTitles() {
    if (titles == null) {
      return new ArrayList<>();
    }
    return titles;
  }

  /**
   * @return the first title from HTML, or the empty string if there is none
   */
  public final String getTitle() {
    String title = "";
    if (!getTitles().isEmpty()) {
      title = getTitles().get(0);
    }
    return title;
  }

  /**
   * Adds a {@link Heading} to the collection of H1s for this item.
   *
   * @param h1 Heading to add
   */
  public void addH1(final Heading h1) {
    if (h1s == null) {
      h1s = new ArrayList<>();
    }

    //  Only the first 2 H1 tags are kept, but every H1 is counted.
    if (h1s.size() < 2) {
      h1s.add(h1);
    } else {
      LOG.debug(() -> AmpResult.tagLimitMessage("H1", 2, h1));
    }
    // Counted even when the heading itself is dropped, so three H1s give a list of two and a count
    // of three.
    h1Count++;
  }

  /**
   * @return the list of H1 objects, or an empty list if there are none
   */
  public final List<Heading> getH1s() {
    if (h1s == null) {
      return new ArrayList<>();
    }
    return h1s;
  }

  /**
   * Return the h1 count, ensuring that it always reflects the size of the list of H1s.
   *
   * @return H1 count, ensured to be no smaller than the length of the list of H1 tags
   */
  public final int getH1Count() {
    // setH1Count can set a value below the list size; the larger of the two wins, so a count of 0
    // with two stored H1s reads as 2.
    int numberOfH1s = h1Count;
    if (h1s != null) {
      numberOfH1s = Math.max(h1Count, h1s.size());
    }
    return numberOfH1s;
  }

  /**
   * Sets the number of h1 tags.
   *
   * @param h1Count number of h1 tags.
   */
  public final void setH1Count(final int h1Count) {
    this.h1Count = h1Count;
  }

  /**
   * Adds a {@link MetaTag} to the collection.
   *
   * @param meta MetaTag to add to the collection
   */
  public void addMetaTag(final MetaTag meta) {
    if (metaTags == null) {
      metaTags = new ArrayList<>();
    }

    // Meta tags beyond the twentieth are dropped, and unlike H1s no count of the dropped ones is
    // kept.
    if (metaTags.size() < 20) {
      metaTags.add(meta);
    } else {
      LOG.debug(
          () -> AmpResult.tagLimitMessage("meta tag", 20, meta));
    }
  }

  /**
   * @return the list of meta tags on this page, or an empty list if there are none
   */
  public final List<MetaTag> getMetaTags() {
    if (metaTags == null) {
      return new ArrayList<>();
    }
    return metaTags;
  }

  /**
   * Apply the {@link Normaliser} to all strings within the object.
   *
   * @param normaliser {@link Normaliser}
   */
  public final void applyStorage(final Normaliser normaliser) {
    // Titles are replaced by the normaliser's result, while headings and meta tags are normalised
    // in place.
    titles = normaliser.normaliseList(titles, ArrayList::new);
    getH1s().forEach(h1 -> h1.applyContentFilter(normaliser));
    getMetaTags().forEach(metaTag -> metaTag.applyStorage(normaliser));
  }

  /**
   * Write a crawler mode data object to an output stream.
   *
   * @param mode    the {@link CrawlerModeData} to be serialised.
   * @param oostream the output stream to write to
   */
  public static void serialize(final CrawlerModeData mode, final ObjectOutputStream oostream)
      throws IOException {
    // A null object is written as the marker alone, with no other fields, and deserialize returns
    // null for it.
    if (mode == null) {
      oostream.writeLong(NULL_MARKER);
      return;
    }

    // Field order here must match deserialize exactly; h1Count goes last because it was added in
    // version 3 after the other fields.
    oostream.writeLong(VERSION);
    oostream.writeInt(mode.wordCount);

    // The raw fields are written, not the getters, so a null list is handed to the list serialiser
    // as null.
    ListSerialiser.writeList(mode.titles, oostream, Serialisers.stringSerialiser());
    ListSerialiser.writeList(mode.h1s, oostream, Heading::writeTo);
    ListSerialiser.writeList(mode.metaTags, oostream, MetaTag::writeTo);

    oostream.writeInt(mode.h1Count);
  }

  /**
   * Read the data for a {@link CrawlerModeData} from the input stream {@code oistream}.
   * This method can return {@code null} if the serialised form of the data contained
   * the {@link #NULL_MARKER} instead of the {@link #VERSION}.
   *
   * @param oistream stream to be read from.
   * @return a new {@link CrawlerModeData} object, if one was written to the stream,
   *         or {@code null} if the serialised object was {@code null}.
   * @throws IOException if there is an error reading from the stream.
   */
  public static CrawlerModeData deserialize(final ObjectInputStream oistream)
      throws IOException, ClassNotFoundException {
    CrawlerModeData data = null;

    // The first long is either the null marker or a format version from 1 to 3; any other value
    // throws.
    long version = oistream.readLong();
    if (version != NULL_MARKER) {
      data = new CrawlerModeData();

      data.wordCount = oistream.readInt();

      data.titles = ListSerialiser.readList(oistream, Serialisers.stringUnserialiser());

      // Version 1 stored H1s as plain strings; each becomes a Heading with a TEXT source.
      if (version == 1L) {
        data.h1s = Optional.ofNullable(ListSerialiser.readList(oistream, Serialisers.stringUnserialiser()))
            .map(
                legacyH1s -> legacyH1s.stream()
                    .map(h1 -> new Heading(h1, Heading.HeadingSource.TEXT))
                    .collect(Collectors.toCollection(ArrayList::new)))
            .orElse(null);
      } else if (version == 2L || version == 3L) {
        data.h1s = ListSerialiser.readList(oistream, Heading::readFrom);
      } else {
        throw new IllegalStateException("Unexpected version: " + version);
      }

      data.metaTags = ListSerialiser.readList(oistream, MetaTag::readFrom);

      // Before version 3 the count was not stored, so it is rebuilt from the list size; this
      // misses H1s that were dropped past the limit of two.
      data.h1Count = (data.h1s != null) ? data.h1s.size() : 0;
      if (version >= 3L) {
        data.h1Count = oistream.readInt();
      }
    }

    return data;
  }

  @Override
  public boolean equals(final Object obj) {
    boolean eq = false;

    if (this == obj) {
      eq = true;

    } else if (obj instanceof CrawlerModeData other) {
      // h1Count is compared directly, not through getH1Count, so objects that read the same can
      // still differ.
      eq = (wordCount == other.wordCount)
          && Objects.equals(titles, other.titles)
          && Objects.equals(h1s, other.h1s)
          && Objects.equals(metaTags, other.metaTags)
          && h1Count == other.h1Count;
    }

    return eq;
  }

  /**
   * Calling hashCode always throws, so instances cannot be used as keys in hash-based collections.
   */
  @Override
  public int hashCode() {
    // hashCode() is not supported for this class.
    throw new UnsupportedOperationException();
  }

  @Override
  public String toString() {
    // h1Count is not part of this text.
    return "CrawlerModeData [" +
        "mWordCount=" + wordCount +
        ", mTitles=" + titles +
        ", mH1s=" + h1s +
        ", mMeta=" + metaTags +
        "]";
  }

}

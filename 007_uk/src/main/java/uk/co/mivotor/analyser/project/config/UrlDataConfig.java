/*
 * Holds three settings for imported URL data: a row count, the column metadata list and the time
 * of the last import. Each setting is a SerializableProperty registered with the base class
 * through addUnwireables. Both constructors register them only after every property holds its
 * value. The row count is transient, so after deserialization it restarts at zero whatever value
 * was saved.
 */
package uk.co.mivotor.analyser.project.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.time.LocalDateTime;
import java.util.Objects;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.analyser.column.PathOnlyColumns;
import uk.co.mivotor.utils.utils.NumberFormatter;

public class UrlDataConfig extends AbstractUnwireable {
  private static final long serialVersionUID = 1L;

  /**
   * Transient, so a deserialized instance reaches readObject with this field null. Java runs no
   * field initializers for a serializable class when reading it back.
   */
  private transient SerializableProperty<Integer> mNumRows = new SerializableProperty<>();
  private SerializableProperty<ColumnMetaDataList> mColumnMetaDataList =
      new SerializableProperty<>();
  private SerializableProperty<LocalDateTime> mLastImportTime = new SerializableProperty<>();

  /**
   * A fresh config starts with zero rows, the path-only column set and the current time as its
   * last import time.
   */
  public UrlDataConfig() {
    super();
    mNumRows.set(0);
    mColumnMetaDataList.set(PathOnlyColumns.columns());
    mLastImportTime.set(LocalDateTime.now());
    wireProperties();
  }

  /**
   * No explicit super() call appears here, so the superclass no-argument constructor runs
   * implicitly. The row-count and time properties come from the field initializers and are set to
   * the other instance's values. The column list gets a new property built around the other
   * instance's list. plusYears(0) gives a timestamp equal to the source value.
   */
  public UrlDataConfig(final UrlDataConfig other) {
    mNumRows.set(other.mNumRows.get());
    mColumnMetaDataList = new SerializableProperty<>(other.mColumnMetaDataList.get());
    mLastImportTime.set(other.mLastImportTime.get().plusYears(0));
    wireProperties();
  }

  /**
   * Stamps the current time; callers do this after an import so that the last import time moves
   * forward.
   */
  public final void updateLastImportTime() {
    mLastImportTime.set(LocalDateTime.now());
  }

  public final void setNumRows(final int numRows) {
    mNumRows.set(numRows);
  }

  public final int getNumRows() {
    return mNumRows.get();
  }

  public final void setColumnMetaDataList(final ColumnMetaDataList columnMetaDataList) {
    mColumnMetaDataList.set(columnMetaDataList);
  }

  public final ColumnMetaDataList getColumnMetaDataList() {
    return mColumnMetaDataList.get();
  }

  public final SerializableProperty<LocalDateTime> getLastImportTime() {
    return mLastImportTime;
  }

  public final SerializableProperty<Integer> getNumRowsProperty() {
    return mNumRows;
  }

  @Override
  public int hashCode() {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean equals(final Object obj) {
    boolean retval = false;

    if (this == obj) {
      retval = true;
    } else if (obj instanceof UrlDataConfig) {
      final UrlDataConfig otherUrlDataConfig = (UrlDataConfig) obj;

      retval =
          Objects.equals(mNumRows, otherUrlDataConfig.mNumRows)
              && Objects.equals(mColumnMetaDataList, otherUrlDataConfig.mColumnMetaDataList)
              && Objects.equals(mLastImportTime, otherUrlDataConfig.mLastImportTime);
    }

    return retval;
  }

  @Override
  public String toString() {
    return "UrlDataConfig ["
        + "mLastImportTime="
        + mLastImportTime.get()
        + ", mNumRows="
        + NumberFormatter.UK_NUMBER_FORMAT.format(mNumRows.get())
        + ", mColumnMetaDataList="
        + mColumnMetaDataList.get()
        + "]";
  }

  private void wireProperties() {
    addUnwireables(mLastImportTime, mNumRows, mColumnMetaDataList);
  }

  /**
   * defaultReadObject restores the non-transient column list and import time. The row count then
   * needs a new property, because without one getNumRows would throw NullPointerException when it
   * unboxes null.
   */
  private void readObject(final ObjectInputStream aStream)
      throws IOException, ClassNotFoundException {
    aStream.defaultReadObject();

    // The row count is transient, so it is reset and rewired after deserialization.
    mNumRows = new SerializableProperty<>();
    mNumRows.set(0);

    addUnwireables(mNumRows);
  }
}

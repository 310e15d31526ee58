package uk.co.mivotor.analyser.project.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Objects;

import uk.co.mivotor.utils.utils.NumberFormatter;

/**
 * The imported log lines of a project, as UrlDataConfig is for its URL data: the number of log
 * lines in the database, which the tabs watch to tell an empty project from one with data. The
 * count is not saved; it is set again from the database once the project is open.
 */
public class LogFileConfig extends AbstractUnwireable {
  private static final long serialVersionUID = 1L;

  /**
   * Field initialisers run in both constructors but not on deserialization, which is why
   * readObject builds both properties again.
   */
  private transient SerializableProperty<Long> mNumRows = new SerializableProperty<>();
  /**
   * Flipped each time a bot verification run ends, so the tabs that watch it load their data
   * again; like the row count it is not saved.
   */
  private transient SerializableProperty<Boolean> mBotVerificationUpdated = new SerializableProperty<>();

  public LogFileConfig() {
    super();
    mNumRows.set(0L);
    mBotVerificationUpdated.set(false);
    addUnwireables(mNumRows, mBotVerificationUpdated);
  }

  public LogFileConfig(final LogFileConfig other) {
    // Copies the values into this object's own properties, which the field initialisers created
    // before this body runs.
    mNumRows.set(other.mNumRows.get());
    mBotVerificationUpdated.set(other.mBotVerificationUpdated.get());
    addUnwireables(mNumRows, mBotVerificationUpdated);
  }

  public final SerializableProperty<Long> getNumRowsProperty() {
    return mNumRows;
  }

  public final long getNumRows() {
    // Unboxed; never null here, because every construction path stores 0 or the source's count
    // first.
    return mNumRows.get();
  }

  public final void setNumRows(final long numRows) {
    mNumRows.set(numRows);
  }

  public final SerializableProperty<Boolean> getBotVerificationUpdatedProperty() {
    return mBotVerificationUpdated;
  }

  public final void botVerificationUpdated() {
    // Toggling gives a changed value on every call whatever the previous state, so watchers see
    // each finished run.
    mBotVerificationUpdated.set(!mBotVerificationUpdated.get());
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
    } else if (obj instanceof LogFileConfig) {
      // Only the row count is compared; the verification toggle is left out.
      retval = Objects.equals(mNumRows, ((LogFileConfig) obj).mNumRows);
    }

    return retval;
  }

  @Override
  public String toString() {
    return "LogFileConfig [mNumRows=" + NumberFormatter.UK_NUMBER_FORMAT.format(mNumRows.get()) + "]";
  }

  private void readObject(final ObjectInputStream aStream)
      throws IOException, ClassNotFoundException {
    aStream.defaultReadObject();

    // The row count is transient, so it is reset and wired again after deserialization.
    mNumRows = new SerializableProperty<>();
    mNumRows.set(0L);
    mBotVerificationUpdated = new SerializableProperty<>();
    mBotVerificationUpdated.set(false);
    addUnwireables(mNumRows, mBotVerificationUpdated);
  }
}

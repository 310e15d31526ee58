/*
 * Holds two flags marking H1 and H2 headings as non-sequential, with stream reading and writing
 * done by hand through static methods. write emits a version long and then both flags, and read
 * consumes the same three values in that order. Equality and the hash code depend only on the two
 * flags.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.R.StyledToStringBuilder;

public final class HeadingValidationData {

  /**
   * Written as the leading long by write; read skips it without checking, so changing this value
   * does not change how records are read.
   */
  private static final long serialVersionUID = 1L;

  private boolean hasNonSequentialH1 = false;
  private boolean hasNonSequentialH2 = false;

  public boolean hasNonSequentialH1() {
    return this.hasNonSequentialH1;
  }

  public boolean hasNonSequentialH2() {
    return this.hasNonSequentialH2;
  }

  public void setHasNonSequentialH1(boolean pHasNonSequentialH1) {
    this.hasNonSequentialH1 = pHasNonSequentialH1;
  }

  public void setHasNonSequentialH2(boolean pHasNonSequentialH2) {
    this.hasNonSequentialH2 = pHasNonSequentialH2;
  }

  /**
   * data must not be null; the version long is written before data is first accessed.
   */
  public static void write(HeadingValidationData data, ObjectOutputStream pOut) throws IOException {
    pOut.writeLong(serialVersionUID);
    pOut.writeBoolean(data.hasNonSequentialH1);
    pOut.writeBoolean(data.hasNonSequentialH2);
  }

  /**
   * Builds a new instance and sets the flags straight from the stream, which must be positioned at
   * a block produced by write.
   */
  public static HeadingValidationData read(ObjectInputStream pIn) throws IOException {
    HeadingValidationData data = new HeadingValidationData();
    pIn.readLong();
    data.hasNonSequentialH1 = pIn.readBoolean();
    data.hasNonSequentialH2 = pIn.readBoolean();
    return data;
  }

  @Override
  public String toString() {
    return new StyledToStringBuilder("HeadingValidationData", this)
        .appendBoolean("mHasNonSequentialH1", hasNonSequentialH1)
        .appendBoolean("mHasNonSequentialH2", hasNonSequentialH2)
        .toString();
  }

  @Override
  public boolean equals(Object pOther) {
    if (this == pOther) {
      return true;
    }
    if ((pOther == null) || (getClass() != pOther.getClass())) {
      return false;
    }
    HeadingValidationData lOther = (HeadingValidationData) pOther;
    return new EqualsBuilder()
        .append(hasNonSequentialH1, lOther.hasNonSequentialH1)
        .append(hasNonSequentialH2, lOther.hasNonSequentialH2)
        .isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .append(hasNonSequentialH1)
        .append(hasNonSequentialH2)
        .toHashCode();
  }
}

package uk.co.mivotor.seospider.api.majestic;

import javafx.beans.property.SimpleIntegerProperty;

/**
 * A table row containing three integer columns.
 */
public final class IntegerRow {
  /**
   * The first integer column.
   */
  private final SimpleIntegerProperty mFirst;
  /**
   * The second integer column.
   */
  private final SimpleIntegerProperty mSecond;
  /**
   * The third integer column.
   */
  private final SimpleIntegerProperty mThird;

  /**
   * Constructor.
   *
   * @param first  The first column.
   * @param second The second column.
   * @param third  The third column.
   */
  public IntegerRow(
      final SimpleIntegerProperty first,
      final SimpleIntegerProperty second,
      final SimpleIntegerProperty third) {
    // Stores the given properties rather than copying them, so table bindings and setters act on
    // the caller's objects.
    mFirst = first;
    mSecond = second;
    mThird = third;
  }

  public int getFirst() {
    // Reads the current value of the bound property.
    return mFirst.get();
  }

  /**
   * Exposes the property itself for JavaFX table cell binding.
   */
  public SimpleIntegerProperty firstProperty() {
    return mFirst;
  }

  public void setFirst(final int first) {
    mFirst.set(first);
  }

  public int getSecond() {
    return mSecond.get();
  }

  public SimpleIntegerProperty secondProperty() {
    return mSecond;
  }

  public void setSecond(final int second) {
    mSecond.set(second);
  }

  public int getThird() {
    return mThird.get();
  }

  public SimpleIntegerProperty thirdProperty() {
    return mThird;
  }

  public void setThird(final int third) {
    mThird.set(third);
  }

} // end of class IntegerRow

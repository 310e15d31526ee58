package uk.co.mivotor.utils.utils;

/**
 * Represent size units, and provides a means to convert.
 * <p>Applies binary size conventions, where {@code 1 Kilobyte = 1024 bytes}, as opposed to {@code 1000 bytes}.
 */
public enum SizeUnit implements Labeled {

  /**
   * Labels are resolved once when the enum loads, so they follow the locale in effect at that
   * time.
   */
  BYTES(1L, uk.co.mivotor.utils.x.Messages.getString("sizeunit.bytes"), "sizeunit.bytes.format"),
  /**
   * Each factor is bytes per unit, a power of 1024; KIB's single literal already carries the long
   * suffix.
   */
  KIB(1024L, uk.co.mivotor.utils.x.Messages.getString("sizeunit.binary.kilobytes"), "sizeunit.binary.kilobytes.format"),
  /**
   * The 1024L in each product forces long arithmetic; int multiplication would overflow from GIB
   * upward.
   */
  MIB(1024 * 1024L, uk.co.mivotor.utils.x.Messages.getString("sizeunit.megabytes"), "sizeunit.megabytes.format"),
  GIB(1024 * 1024 * 1024L, uk.co.mivotor.utils.x.Messages.getString("sizeunit.gigabytes"), "sizeunit.gigabytes.format"),
  /**
   * The leading 1024L makes every later multiplication long, giving 2^40 without overflow.
   */
  TIB(1024L * 1024 * 1024 * 1024, uk.co.mivotor.utils.x.Messages.getString("sizeunit.terabytes"), "sizeunit.terabytes.format"),
  PIB(1024L * 1024 * 1024 * 1024 * 1024, uk.co.mivotor.utils.x.Messages.getString("sizeunit.petabytes"), "sizeunit.petabytes.format"),
  /**
   * EIB is 2^60, the largest power of 1024 that fits in a long.
   */
  EIB(1024L * 1024 * 1024 * 1024 * 1024 * 1024, uk.co.mivotor.utils.x.Messages.getString("sizeunit.exabytes"), "sizeunit.exabytes.format");

  /**
   * Convert the size {@code value}, specified in the current {@code SizeUnit} to the equivalent value in the
   * {@code target} {@code SizeUnit}.
   *
   * @param target target size unit
   * @param value  size amount in the current unit
   * @return value in target unit
   */
  double convert(SizeUnit target, double value) {

    // Going through double loses exactness above 2^53 bytes; e.g. 2 GIB to MIB gives 2 *
    // 1073741824 / 1048576 = 2048.0.
    var result = value * (double) factor / (double) target.factor;

    // No rounding is done; e.g. 1536 BYTES to KIB gives 1536 * 1 / 1024 = 1.5.
    return result;
  }

  /**
   * Formats {@code size} according to {@code formatKey} property, using the size unit number as the only
   * parameter.
   *
   * @param size amount in this unit
   * @return formatted string
   */
  public String format(int size) {
    // Only an int can be formatted, so fractional amounts must be rounded by the caller.
    return uk.co.mivotor.utils.x.Messages.getString(formatKey, size);
  }

  /**
   * The label arrives already resolved, while the format key is kept and looked up again on every
   * call to format.
   */
  SizeUnit(final long factor, final String label, final String formatKey) {
    this.factor = factor;
    this.label = label;
    this.formatKey = formatKey;
  }

  /**
   * Returns the printable version of this unit
   *
   * @return printable label
   */
  @Override
  public String id() {
    return label;
  }

  /**
   * The constant's name, which unlike the label does not depend on the locale.
   */
  @Override
  public String id1088776601() {
    return this.name();
  }

  /**
   * From 1 for BYTES up to 2^60 for EIB, so convert never divides by zero.
   */
  private final long factor;
  private final String label;
  private final String formatKey;

}

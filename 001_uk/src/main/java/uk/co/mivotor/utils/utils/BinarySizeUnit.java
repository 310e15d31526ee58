/*
 * Defines binary data size units. Each unit has a byte multiplier that grows by 1024 per step, a
 * display name translated once at enum initialisation, and a format key translated on each format
 * call.
 */
package uk.co.mivotor.utils.utils;

import uk.co.mivotor.utils.messages.UiStrings;

public enum BinarySizeUnit implements SizeUnit {

    BYTES (1L, UiStrings.translate("sizeunit.bytes"), "sizeunit.bytes.format"),
    KIB   (1024L, UiStrings.translate("sizeunit.binary.kilobytes"), "sizeunit.binary.kilobytes.format"),
    MIB   (1024L*1024L, UiStrings.translate("sizeunit.megabytes"), "sizeunit.megabytes.format"),
    GIB   (1024L*1024L*1024L, UiStrings.translate("sizeunit.gigabytes"), "sizeunit.gigabytes.format"),
    TIB   (1024L*1024L*1024L*1024L, UiStrings.translate("sizeunit.terabytes"), "sizeunit.terabytes.format"),
    PIB   (1024L*1024L*1024L*1024L*1024L, UiStrings.translate("sizeunit.petabytes"), "sizeunit.petabytes.format"),
    /**
     * EIB is 1024^6 = 2^60 bytes, which still fits in a signed long.
     */
    EIB   (1024L*1024L*1024L*1024L*1024L*1024L, UiStrings.translate("sizeunit.exabytes"), "sizeunit.exabytes.format");

    private final long multiplier;
    private final String nameKey;
    private final String formatKey;

    BinarySizeUnit(final long multiplier, final String nameKey, final String formatKey) {
        this.multiplier = multiplier;
        this.nameKey = nameKey;
        this.formatKey = formatKey;
    }

    /**
     * Converts through bytes in double arithmetic: 2 MIB to KIB is 2 * 1048576 / 1024 = 2048.
     */
    final double convert(final BinarySizeUnit destinationUnit, final double sourceAmount) {
        return (sourceAmount * multiplier) / destinationUnit.multiplier;
    }

    public final String format(final int s) {
        return UiStrings.translate(formatKey, s);
    }

    /**
     * Returns the text that UiStrings.translate produced at initialisation, not a lookup key.
     */
    @Override
    public final String getLocalizedName() {
        return nameKey;
    }

    @Override
    public final String getDevName() {
        return name();
    }
}

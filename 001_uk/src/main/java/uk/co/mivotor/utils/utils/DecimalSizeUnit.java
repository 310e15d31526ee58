/*
 * Defines decimal data size units whose byte multipliers grow by 1000 per step. Each unit has a
 * display name translated once at enum initialisation, and unlike BinarySizeUnit there is no
 * format method.
 */
package uk.co.mivotor.utils.utils;

import uk.co.mivotor.utils.messages.UiStrings;

public enum DecimalSizeUnit implements SizeUnit {

    BYTES (1L, UiStrings.translate("sizeunit.bytes")),
    KB    (1000L, UiStrings.translate("sizeunit.decimal.kilobytes")),
    MB    (1000L*1000L, UiStrings.translate("sizeunit.megabytes")),
    GB    (1000L*1000L*1000L, UiStrings.translate("sizeunit.gigabytes")),
    TB    (1000L*1000L*1000L*1000L, UiStrings.translate("sizeunit.terabytes")),
    PB    (1000L*1000L*1000L*1000L*1000L, UiStrings.translate("sizeunit.petabytes")),
    /**
     * EB is 10^18 bytes, below the long maximum of about 9.22 * 10^18.
     */
    EB    (1000L*1000L*1000L*1000L*1000L*1000L, UiStrings.translate("sizeunit.exabytes")),
    ;

    private final long multiplier;
    private final String nameKey;

    DecimalSizeUnit(final long multiplier, final String nameKey) {
        this.multiplier = multiplier;
        this.nameKey = nameKey;
    }

    /**
     * Converts through bytes: 1.5 GB to MB is 1.5 * 10^9 / 10^6 = 1500.
     */
    final double convert(final DecimalSizeUnit destinationUnit, final double sourceAmount) {
        return (sourceAmount * multiplier) / destinationUnit.multiplier;
    }

    @Override
    public final String getLocalizedName() {
        return nameKey;
    }

    @Override
    public final String getDevName() {
        return name();
    }
}

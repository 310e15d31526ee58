/*
 * Decimal storage units from bytes to exabytes. Each has a power-of-1000 byte multiplier, a label
 * computed when the enum loads, and a format key that format passes along with a size.
 */
package uk.co.mivotor.utils.utils;

/**
 * Storage units with conversion operations.
 */
public enum SizeUnit implements Labelled {

    BYTES(1L, uk.co.mivotor.utils.w.id142006137.id1986286646("sizeunit.bytes"), "sizeunit.bytes.format"),
    KB(1000L, uk.co.mivotor.utils.w.id142006137.id1986286646("sizeunit.kilobytes"), "sizeunit.kilobytes.format"),
    MB(1000L * 1000, uk.co.mivotor.utils.w.id142006137.id1986286646("sizeunit.megabytes"), "sizeunit.megabytes.format"),
    GB(1000L * 1000 * 1000, uk.co.mivotor.utils.w.id142006137.id1986286646("sizeunit.gigabytes"), "sizeunit.gigabytes.format"),
    TB(1000L * 1000 * 1000 * 1000, uk.co.mivotor.utils.w.id142006137.id1986286646("sizeunit.terabytes"), "sizeunit.terabytes.format"),
    PB(1000L * 1000 * 1000 * 1000 * 1000, uk.co.mivotor.utils.w.id142006137.id1986286646("sizeunit.petabytes"), "sizeunit.petabytes.format"),
    /**
     * EB's multiplier of 10^18 still fits in a long, whose maximum is about 9.22 × 10^18.
     */
    EB(1000L * 1000 * 1000 * 1000 * 1000 * 1000, uk.co.mivotor.utils.w.id142006137.id1986286646("sizeunit.exabytes"), "sizeunit.exabytes.format"),;

    private final long multiplier;
    private final String label;
    private final String formatKey;

    SizeUnit(long multiplier, String label, String formatKey) {
        this.multiplier = multiplier;
        this.label = label;
        this.formatKey = formatKey;
    }

    /**
     * Scales to bytes, then divides by the target's multiplier in double arithmetic: 1.5 GB to MB
     * is 1.5 × 10^9 / 10^6 = 1500.
     */
    final double convert(SizeUnit target, double source) {
        return source * multiplier / target.multiplier;
    }

    public final String format(int size) {
        return uk.co.mivotor.utils.w.id142006137.id1986286646(formatKey, size);
    }

    @Override
    public final String getLabel() {
        return label;
    }

    @Override
    public final String getName() {
        return name();
    }
}

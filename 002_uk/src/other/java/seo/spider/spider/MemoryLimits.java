package seo.spider.spider;

/**
 * These are common memory limits that are referencable by various places in the code.
 *
 */
public final class MemoryLimits {
    /**
     * Four gigabytes converted to a byte count, cast to long for comparisons with byte totals.
     */
    public static final long FOUR_GB_BYTES = (long)uk.co.mivotor.utils.utils.id1500234459.id1986286646(4.0,
                                                                uk.co.mivotor.utils.utils.id575491747.GB, uk.co.mivotor.utils.utils.id575491747.BYTES);
}

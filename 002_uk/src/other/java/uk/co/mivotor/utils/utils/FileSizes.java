package uk.co.mivotor.utils.utils;

/**
 * Various utils for file sizes and similar quantities.
 *
 */
public final class FileSizes {
    private static final String[] UNITS = new String[] {"B", "KB", "MB", "GB", "TB", "PB", "EB"};

    public static String formatSize(long pSizeInBytes) {
        String fileSize = "0 B";
        if (pSizeInBytes != 0L) {
            // Uses base-1000 (SI) units. For example, 1,500,000 gives log1000 about 2.06, so 2
            // groups and "1.5 MB".
            int digitGroups = (int) (Math.log(pSizeInBytes) / Math.log(1000L));
            // Negative sizes give NaN from the log, which casts to 0, so they are shown as bytes.
            if (digitGroups >= UNITS.length) {
                throw new AssertionError("Cannot handle units greater than exabytes");
            }

            String unit = UNITS[digitGroups];
            double withPrecision = (double) pSizeInBytes / Math.pow(1000L, digitGroups);
            // Rounds to one decimal place, so 1234 bytes becomes 1.2 KB.
            double propertyPrecision = Math.round(withPrecision * 10.0D) / 10.0D;
            fileSize = propertyPrecision + " " + unit;
        }

        return fileSize;
    }

    public static double convert(double pValue, id575491747 pFrom, id575491747 pTo) {
        return pFrom.id1986286646(pTo, pValue);
    }

    public static long toBytes(double pValue, id575491747 pFrom) {
        return (long) pFrom.id1986286646(id575491747.BYTES, pValue);
    }
}

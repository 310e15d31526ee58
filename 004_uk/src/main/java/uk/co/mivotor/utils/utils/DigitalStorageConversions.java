package uk.co.mivotor.utils.utils;

/**
 * Converts between storage units, i.e. bytes to megabytes. Useful when showing
 * the size of a file to the user.
 */
public class DigitalStorageConversions
{
    /** The order of indexes must be the same as the order in {@link Unit}. */
    private static final String[] UNIT_SUFFIXES = { "B", "KB", "MB", "GB", "TB" };

    
    private DigitalStorageConversions()
    {
        // Not instantiable
    }

    
    /**
     * Gets the numeric value of raw bytes in a more readable form, i.e.
     * megabytes, gigabytes and so forth (if necessary). This can be altered
     * using {@link #convert(double, Unit, Unit)} to control what unit is used.
     * Note that this uses base 1024.
     *
     * @param sizeInBytes the size to convert to a display value.
     * 
     * @return the displayable size value, e.g. "0 B", "5.1 KB", "19.4 GB"
     */
    public static String getDisplaySize(long sizeInBytes)
    {
        String ret;
        if (sizeInBytes == 0)
            ret = "0 B";
        else
        {
            // The number of whole base-1024 steps, e.g. 20000 bytes gives log(20000)/log(1024) ≈
            // 1.43, so 1 (KB). Sizes of 1024 TB or more index past the suffix array.
            int digitGroups = (int) (Math.log(sizeInBytes) / Math.log(1024));
            String unitSuffix = UNIT_SUFFIXES[digitGroups];
            double valueAtUnits = sizeInBytes / Math.pow(1024, digitGroups);
            // Rounds to one decimal place: 20000 / 1024 = 19.53, printed as "19.5 KB".
            double numericValue = Math.round(valueAtUnits * 10) / 10.0;
            StringBuilder builder = new StringBuilder();
            builder.append(numericValue).append(" ").append(unitSuffix);
            ret = builder.toString();
        }
        return ret;
    }
    
    
    public static double convert(double size, Unit from, Unit to)
    {
        return from.convertTo(to, size);
    }
    
    
    public static long toBytes(double size, Unit from)
    {
        // Truncates toward zero, so fractional bytes are dropped, e.g. 1.5 KB gives 1536 and
        // 0.0001 KB gives 0.
        return (long) from.convertTo(Unit.BYTES, size);
    }
    
    
    public static enum Unit implements Translatable
    {
        // Declared in ascending order of base-1024 size
        BYTES(1L),
        KB(1024L),
        MB(1024L * 1024L),
        GB(1024L * 1024L * 1024L),
        TB(1024L * 1024L * 1024L * 1024L);

        private final long mFactor;

        private Unit(long byteFactor)
        {
            this.mFactor = byteFactor;
        }
        
        
        private double convertTo(Unit toUnit, double inUnits)
        {
            // Converts through bytes, e.g. 2 GB to MB is 2 × 1073741824 / 1048576 = 2048.
            return (inUnits * this.mFactor) / toUnit.mFactor;
        }


        @Override
        public final String getLocalizedName()
        {
            return name();
        }
        
    }
}

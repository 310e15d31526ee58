package uk.co.mivotor.a;

public final class ColumnNames {

    /**
     * Excel column naming magic. Converts (zero-based) column index to column name using the "bijective base 26"
     * representation.
     */
    public static String toColumnName(int index) {
        final StringBuilder stringBuilder = new StringBuilder();
        // This is a base 26 system but without a zero numeral.
        for (int indexPlusOne = index + 1; indexPlusOne-- > 0; indexPlusOne /= 26) {
            stringBuilder.append((char) ('A' + indexPlusOne % 26));
        }
        // Digits are produced least significant first, so the result is reversed.
        return stringBuilder.reverse().toString();
    }

}

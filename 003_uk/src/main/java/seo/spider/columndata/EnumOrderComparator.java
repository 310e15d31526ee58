/*
 * Orders readability grade labels by the declaration order of the matching ReadabilityGrade
 * constants. A label with no matching grade becomes a null ordinal, and NullableIntegerComparator
 * decides where nulls are placed.
 */
package seo.spider.columndata;

import java.util.Comparator;

import uk.co.mivotor.seospider.data.ReadabilityGrade;

public final class EnumOrderComparator implements Comparator<String> {
    
    @Override
    public int compare(final String s1, final String s2) {
        final Integer ordinal1 = ReadabilityGrade.findByLabel(s1).map(ReadabilityGrade::ordinal).orElse(null);
        final Integer ordinal2 = ReadabilityGrade.findByLabel(s2).map(ReadabilityGrade::ordinal).orElse(null);
        
        return orderer.compareNullable(ordinal1, ordinal2);
    }
    
    private final NullableIntegerComparator orderer = new NullableIntegerComparator();
}

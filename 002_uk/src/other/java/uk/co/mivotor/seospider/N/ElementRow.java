/*
 * Represents one comparison row for a filter key: a primary and a secondary element, either of
 * which may be null, plus four fixed integer values. The descriptive getters read from primary
 * when it is set and otherwise from secondary, while the count methods treat a missing side as
 * zero. difference and percentage derive the change from the secondary count to the primary count.
 * Equality, hashing and ordering all use the same seven fields in the same order.
 */
package uk.co.mivotor.seospider.N;

import java.util.Objects;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.seoelements.SeoElementFilterKey;

public final class ElementRow implements Comparable<ElementRow> {

    private final SeoElementFilterKey key;
    /**
     * primary and secondary are the only mutable fields, reset through setPrimary and
     * setSecondary. Because hashCode includes them, resetting one while the row sits in a
     * hash-based collection changes its hash code.
     */
    private uk.co.mivotor.seospider.O.a.id1986286646 primary;
    private uk.co.mivotor.seospider.O.a.id1986286646 secondary;
    private final int firstValue;
    private final int secondValue;
    private final int thirdValue;
    private final int fourthValue;

    ElementRow(final SeoElementFilterKey key,
               final uk.co.mivotor.seospider.O.a.id1986286646 primary,
               final uk.co.mivotor.seospider.O.a.id1986286646 secondary,
               final int firstValue,
               final int secondValue,
               final int thirdValue,
               final int fourthValue) {
        this.key = key;
        this.primary = primary;
        this.secondary = secondary;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
    }

    public SeoElementFilterKey getKey() {
        return this.key;
    }

    public String getName() {
        // If both primary and secondary are null, this getter and the other fallback getters throw
        // NullPointerException.
        return this.primary != null ? this.primary.id() : this.secondary.id();
    }

    /**
     * Element type
     *
     * @return element type
     */
    public uk.co.mivotor.seospider.O.a.id234677204 getType() {
        return this.primary != null ? this.primary.id185793919() : this.secondary.id185793919();
    }

    /**
     * Element category
     *
     * @return element category
     */
    public uk.co.mivotor.seospider.O.a.id406866189 getCategory() {
        return this.primary != null ? this.primary.id406866189() : this.secondary.id406866189();
    }

    public String getLabel() {
        return this.primary != null ? this.primary.id1434253325() : this.secondary.id1434253325();
    }

    public String getDescription() {
        return this.primary != null ? this.primary.id234677204() : this.secondary.id234677204();
    }

    public String getTitle() {
        return this.primary != null ? this.primary.id247932021() : this.secondary.id247932021();
    }

    public uk.co.mivotor.seospider.O.a.id1986286646 getPrimary() {
        return this.primary;
    }

    void setPrimary(final uk.co.mivotor.seospider.O.a.id1986286646 primary) {
        this.primary = primary;
    }

    void setSecondary(final uk.co.mivotor.seospider.O.a.id1986286646 secondary) {
        this.secondary = secondary;
    }

    /**
     * A null side counts as zero, so a row with only a secondary element of count 8 has
     * primaryCount 0 and difference -8.
     */
    public int primaryCount() {
        if (this.primary != null) {
            return this.primary.id499292051();
        }
        return 0;
    }

    public int secondaryCount() {
        if (this.secondary != null) {
            return this.secondary.id499292051();
        }
        return 0;
    }

    public int getFirstValue() {
        return firstValue;
    }

    public int getSecondValue() {
        return secondValue;
    }

    public int getThirdValue() {
        return thirdValue;
    }

    public int getFourthValue() {
        return fourthValue;
    }

    /**
     * Calculates the difference between primary and secondary count.
     *
     * @return Difference of primary and secondary counts
     */
    public int difference() {
        return this.primaryCount() - this.secondaryCount();
    }
    
    /**
     * Returns comparing groups into percentage.
     *
     * @return Percentage difference of groups
     */
    public double percentage() {

        // Measures the change relative to the secondary count: primary 15 and secondary 10 give
        // (5*100)/10 = 50.0, while primary 5 and secondary 10 give -50.0.
        final int from = this.secondaryCount();
        double percentage = 0.0;
        if (from != 0) {
            percentage = (double) (this.difference() * 100) / (double) from;
        } else if (this.difference() != 0) {
            percentage = 100.0;
        }

        return percentage;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(this.key)
                                          .append(this.primary)
                                          .append(this.secondary)
                                          .append(this.firstValue)
                                          .append(this.secondValue)
                                          .append(this.thirdValue)
                                          .append(this.fourthValue)
                                          .toHashCode();
    }

    @Override
    public boolean equals(final Object obj) {

        boolean isEqual = true;
        if (this == obj) {
            return true;
        } else if (!(obj instanceof ElementRow)) {
            return false;
        }

        final ElementRow arg = (ElementRow) obj;

        // key is compared by identity, which matches equals for an enum constant. The fields
        // checked are the same ones hashCode uses, so equal rows get equal hash codes.
        isEqual &= this.key == arg.key;
        isEqual &= Objects.equals(this.primary, arg.primary);
        isEqual &= Objects.equals(this.secondary, arg.secondary);
        isEqual &= this.firstValue == arg.firstValue;
        isEqual &= this.secondValue == arg.secondValue;
        isEqual &= this.thirdValue == arg.thirdValue;
        isEqual &= this.fourthValue == arg.fourthValue;

        return isEqual;
    }

    @Override
    public int compareTo(final ElementRow that) {
        // CompareToBuilder stops at the first field that differs, so rows sort by key first. It
        // places null before non-null, and it casts distinct non-null primary or secondary values
        // to Comparable, which throws ClassCastException if they are not.
        return new CompareToBuilder().append(this.key, that.key)
                                     .append(this.primary, that.primary)
                                     .append(this.secondary, that.secondary)
                                     .append(this.firstValue, that.firstValue)
                                     .append(this.secondValue, that.secondValue)
                                     .append(this.thirdValue, that.thirdValue)
                                     .append(this.fourthValue, that.fourthValue)
                                     .toComparison();
    }
}

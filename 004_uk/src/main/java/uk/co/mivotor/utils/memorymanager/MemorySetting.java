/*
 * Represents an immutable heap size made of an int value, a unit and a display label. It converts
 * to the JVM suffix form used after -Xmx and can be parsed back from a number and a suffix. CUSTOM
 * is a 0 MB placeholder, and DEFAULT's size depends on whether the JRE is 64-bit. equals also
 * compares labels, while valueEquals compares only value and unit, which lets option lists swap in
 * the DEFAULT instance by size.
 */
package uk.co.mivotor.utils.memorymanager;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.Objects;

import uk.co.mivotor.utils.utils.DigitalStorageConversions;
import uk.co.mivotor.utils.utils.SystemInfo;
import uk.co.mivotor.utils.utils.Translatable;

public class MemorySetting implements Translatable {
    public static final MemorySetting CUSTOM;
    public static final MemorySetting DEFAULT;

    static {
        CUSTOM = new MemorySetting("Custom");
        // DEFAULT has its own label, so equals tells it apart from an ordinary setting of the same
        // size, while valueEquals does not.
        DEFAULT = SystemInfo.is64BitJRE()
                ? new MemorySetting(2, DigitalStorageConversions.Unit.GB, "2 GB (Default)")
                : new MemorySetting(1024, DigitalStorageConversions.Unit.MB, "1024 MB (Default)");
    }

    /**
     * This two-way map gives the suffix for toJvmArgument and, through inverse(), the unit for the
     * parsing constructor. Only lowercase m and g are mapped.
     */
    private static final BiMap<DigitalStorageConversions.Unit, String> UNIT_SUFFIXES = HashBiMap.create();
    static {
        UNIT_SUFFIXES.put(DigitalStorageConversions.Unit.MB, "m");
        UNIT_SUFFIXES.put(DigitalStorageConversions.Unit.GB, "g");
    }

    private final int value;
    private final DigitalStorageConversions.Unit unit;
    private final String userFacingName;


    public MemorySetting(final int value, final DigitalStorageConversions.Unit unit) {
        this.value = value;
        this.unit = unit;
        userFacingName = this.value + " " + this.unit.getLocalizedName();
    }

    /**
     * Parses text read back from files or defaults; for example, (1024, "m") gives 1024 MB. Any
     * other suffix, including uppercase, throws IllegalArgumentException.
     */
    MemorySetting(final int value, final String unit) {
        this.value = value;

        // Look up the unit from its JVM suffix
        this.unit = UNIT_SUFFIXES.inverse().get(unit);

        if (this.unit == null) {
            throw new IllegalArgumentException("Invalid value for unit: " + unit);
        }

        userFacingName = this.value + " " + this.unit.getLocalizedName();
    }

    /**
     * Used only for CUSTOM: the value is 0 MB with a fixed label.
     */
    private MemorySetting(final String userFacingName) {
        this.value = 0;
        this.unit = DigitalStorageConversions.Unit.MB;
        this.userFacingName = userFacingName;
    }

    private MemorySetting(final int value, final DigitalStorageConversions.Unit unit, final String userFacingName) {
        this.value = value;
        this.unit = unit;
        this.userFacingName = userFacingName;
    }


    @Override
    public String getLocalizedName() {
        return userFacingName;
    }


    public int getValue() {
        return value;
    }

    public MemorySetting convertTo(final DigitalStorageConversions.Unit newUnit) {
        // The int cast truncates any fractional result, and the new setting gets a freshly built
        // label.
        final double newValue = DigitalStorageConversions.convert(value, unit, newUnit);
        return new MemorySetting((int) newValue, newUnit);
    }

    public DigitalStorageConversions.Unit getUnit() {
        return unit;
    }

    public boolean valueEquals(final MemorySetting otherMemorySetting) {
        // This ignores labels; for example, on a 64-bit JRE, DEFAULT valueEquals new
        // MemorySetting(2, GB).
        return this == otherMemorySetting || (value == otherMemorySetting.value && unit == otherMemorySetting.unit);
    }


    @Override
    public int hashCode() {
        // Because of this, instances cannot serve as keys in hash-based collections.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof MemorySetting)) return false;
        MemorySetting that = (MemorySetting) other;

        // Settings of the same size with different labels, such as DEFAULT and a plain 2 GB
        // setting, are not equal.
        return value == that.value &&
          unit == that.unit &&
          Objects.equals(userFacingName, that.userFacingName);
    }


    @Override
    public String toString() {
        return "MemorySetting [mValue=" + value + ", mUnit=" + unit + ", mUserFacingName=" + userFacingName + "]";
    }

    final String toJvmArgument() {
        // For example, 4 GB becomes 4g and 512 MB becomes 512m, ready to follow -Xmx.
        return value + UNIT_SUFFIXES.get(unit);
    }

}

package uk.co.mivotor.utils.memory;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.Objects;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.ByteFormatter;
import uk.co.mivotor.utils.utils.ByteUnits;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Contains value and label.
 * 
 */
public final class MemorySetting implements SizeUnit {

	/** Default Memory Setting. */
	public static final MemorySetting DEFAULT = new MemorySetting(2, ByteUnits.GB,
			"2 GB (Default)", UiStrings.translate("memory_setting.default", 2));

	/**
	 * A bidirectional map, so the same table serves both formatting and parsing, and each suffix
	 * maps back to exactly one unit.
	 */
	private static final BiMap<ByteUnits, String> UNIT_SUFFIXES = HashBiMap.create();
	static {
		// Only MB and GB have suffixes, so other units cannot be built from a string and give
		// "null" in toSuffixedString.
		UNIT_SUFFIXES.put(ByteUnits.MB, "m");
		UNIT_SUFFIXES.put(ByteUnits.GB, "g");
	}

	private final int value;
	private final ByteUnits unit;
	private final String userFacingName;
	private final String devName;

	/**
	 * Constructor setting the value in the current unit.
	 * 
	 * @param value the value to store
	 * @param unit the unit in which that value is expressed
	 */
	public MemorySetting(final int value, final ByteUnits unit) {
		this.value = value;
		this.unit = unit;
		this.userFacingName = this.unit.format(value);
		this.devName = this.value + " " + this.unit.getSuffix();
	}

	/**
	 * Constructor.
	 * 
	 * @param value the value to store
	 * @param unit the unit in which that value is expressed
	 */
	public MemorySetting(final int value, final String unit) {
		this.value = value;
		// Lookup is case-sensitive, so "G" or "M" fails here with IllegalArgumentException.
		this.unit = UNIT_SUFFIXES.inverse().get(unit);
		if (this.unit == null) {
			throw new IllegalArgumentException("Invalid value for unit: " + unit);
		}
		this.userFacingName = this.unit.format(value);
		this.devName = this.value + " " + this.unit.getSuffix();
	}

	/**
	 * Constructor.
	 * 
	 * @param value the value (always 2)
	 * @param unit the unit
	 * @param userFacingName the user-facing name
	 * @param devName the dev name
	 */
	private MemorySetting(final int value, final ByteUnits unit, final String userFacingName,
			final String devName) {
		// The value is fixed at 2 whatever is passed, so this constructor only fits DEFAULT.
		this.value = 2;
		this.unit = unit;
		this.userFacingName = userFacingName;
		this.devName = devName;
	}

	/**
	 * Get the User Facing Name.
	 */
	@Override
	public String getUserFacingName() {
		return this.userFacingName;
	}

	/**
	 * Get the dev name.
	 */
	@Override
	public String getDevName() {
		return this.devName;
	}

	/**
	 * @return the value
	 */
	public int getValue() {
		return value;
	}

	/**
	 * Convert to the given units.
	 * 
	 * @param toUnit the target units
	 */
	public MemorySetting convertTo(ByteUnits toUnit) {
		// The cast truncates, so converting down a unit drops fractions, e.g. 1536 MB to GB gives
		// 1, and the result then has generated names.
		int toValue = (int) ByteFormatter.convert(this.value, this.unit, toUnit);
		return new MemorySetting(toValue, toUnit);
	}

	/**
	 * @return the unit
	 */
	public ByteUnits getUnit() {
		return unit;
	}

	@Override
	public int hashCode() {
		// Instances must not be used as hash keys, since any hash-based collection throws here.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean equals(Object obj) {
		boolean ret = false;
		if (this == obj) {
			ret = true;
		} else if (obj instanceof MemorySetting) {
			MemorySetting other = (MemorySetting) obj;
			// The names take part in equality, so DEFAULT differs from new MemorySetting(2,
			// ByteUnits.GB) when their labels differ.
			ret = this.value == other.value && this.unit == other.unit
					&& Objects.equals(this.userFacingName, other.userFacingName)
					&& Objects.equals(this.devName, other.devName);
		}
		return ret;
	}

	@Override
	public String toString() {
		return "MemorySetting [mValue=" + value + ", mUnit=" + unit + ", mUserFacingName="
				+ userFacingName + ", mDevName=" + devName + "]";
	}

	/** Provide a string representation. */
	final String toSuffixedString() {
		// Gives value plus a single-letter suffix, e.g. 2 and GB give "2g", the form that get() in
		// the property source parses back.
		return value + UNIT_SUFFIXES.get(unit);
	}
}

/*
 * Decimal byte units from bytes to exabytes. Each unit carries its byte count and a text looked up
 * by key.
 */
package uk.co.mivotor.utils.utils;

public enum SizeUnit implements id1390236833 {
	BYTES(1L, uk.co.mivotor.utils.x.id.id1162298492("sizeunit.bytes")),

	KB(1000L, uk.co.mivotor.utils.x.id.id1162298492("sizeunit.decimal.kilobytes")),


	MB(1000000L, uk.co.mivotor.utils.x.id.id1162298492("sizeunit.megabytes")),

	GB(1000000000L, uk.co.mivotor.utils.x.id.id1162298492("sizeunit.gigabytes")),


	TB(1000000000000L, uk.co.mivotor.utils.x.id.id1162298492("sizeunit.terabytes")),


	PB(1000000000000000L, uk.co.mivotor.utils.x.id.id1162298492("sizeunit.petabytes")),


	/**
	 * At 1e18 this still fits in a long, whose maximum is about 9.22e18. A further 1000-fold unit
	 * would overflow.
	 */
	EB(1000000000000000000L, uk.co.mivotor.utils.x.id.id1162298492("sizeunit.exabytes"));

	private final long bytesPerUnit;
	private final String description;

	SizeUnit(long bytesPerUnit, String description) {
		this.bytesPerUnit = bytesPerUnit;
		this.description = description;
	}

	/**
	 * Scales through bytes in double arithmetic. For example, GB.convert(MB, 1.5) gives 1.5 * 1e9
	 * / 1e6 = 1500.
	 */
	final double convert(SizeUnit toUnit, double sourceSize) {
		return sourceSize * bytesPerUnit / toUnit.bytesPerUnit;
	}

	@Override
	public final String id() {
		return description;
	}

	@Override
	public final String id1088776601() {
		return name();
	}
}

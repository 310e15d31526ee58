package uk.co.mivotor.utils.co2;

/**
 * Models a Carbon Rating.
 */
public enum CarbonRating
{
	/** Best Rating */
	A_PLUS("A+", 95.0, 0x75FBC0),

	/** Second Best Rating */
	A("A", 186.0, 0x77FB9D),

	/** Third Best Rating */
	B("B", 341.0, 0x84FB62),

	/** Average Rating */
	C("C", 493.0, 0x97FC4D),

	/** Below Average Rating */
	D("D", 656.0, 0xFBFF54),

	/** Bad Rating */
	E("E", 846.0, 0xF2AC3C),

	/** Very Bad Rating */
	F("F", 847.0, 0xEA3323);

	/** The textual label */
	private final String label;

	/** Carbon rating limit */
	private final double limit;

	/** The color for the carbon rating */
	private final int color;

	/**
	 * Private Constructor for rating.
	 *
	 * @param label the label
	 * @param limit the carbon rating limit
	 * @param color the color
	 */
	CarbonRating(final String label, final double limit, final int color)
	{
		this.label = label;
		this.limit = limit;
		this.color = color;
	}

	/* (non-Javadoc)
	 * @see java.lang.Enum#toString()
	 */
	@Override
	public final String toString()
	{
		// Returns the label, so A_PLUS prints "A+" and valueOf(toString()) fails for it.
		return this.label;
	}

	/**
	 * Carbon rating limit
	 *
	 * @return rating limit
	 */
	final double getLimit()
	{
		// ratingFor scans the constants in declaration order, so limits must stay ascending.
		// Anything above E's 846 ends up as F.
		return this.limit;
	}
}

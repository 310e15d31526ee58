package uk.co.mivotor.utils.co2;

/**
 * Energy efficiency ratings, each with the emissions threshold up to which it applies and a display colour.
 */
public enum EnergyRating
{
	A_PLUS("A+", 95, 0x75FBC0),
	A("A", 186, 0x77FB9D),
	B("B", 341, 0x84FB62),
	C("C", 493, 0x97FC4D),
	D("D", 656, 0xFBFF54),
	E("E", 846, 0xF2AC3C),
	/**
	 * F only needs to be above E; any value over 846 falls through the loop and returns F anyway.
	 */
	F("F", 847, 0xEA3323);

	private final String label;
	private final double threshold;
	/**
	 * Packed 0xRRGGBB colour, with no alpha.
	 */
	private final int colourValue;

	private EnergyRating(final String label, final double threshold, final int colourValue)
	{
		this.label = label;
		this.threshold = threshold;
		this.colourValue = colourValue;
	}

	@Override
	public final String toString()
	{
		return label;
	}

	final double getThreshold()
	{
		return threshold;
	}
}

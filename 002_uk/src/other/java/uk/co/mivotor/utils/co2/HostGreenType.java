package uk.co.mivotor.utils.co2;

/**
 * Grammes of CO2/Byte Per Host Type
 */
public enum HostGreenType
{
	/** GreenTrue type */
	GREEN_TRUE(3.37305e-07),

	/** GreenFalse type */
	GREEN_FALSE(3.89683e-07);

	/** CO2 Co-Efficients for a given Host type */
	private final double mGrammesPerByte;

	/**
	 * Constructor
	 * 
	 * @param Co2Coefficients
	 *            The Co-Efficients for a specific host type
	 */
	HostGreenType(
		final double Co2Coefficients
	)
	{
		this.mGrammesPerByte = Co2Coefficients;
	}

	/**
	 * @return The carbon rating co-efficients for a given host type
	 */
	public final double getGrammesPerByte()
	{
		// Multiply by the byte count: 1,000,000 bytes on GREEN_TRUE gives 0.337305 g of CO2.
		return this.mGrammesPerByte;
	}
}

package uk.co.mivotor.utils.co2;

/**
 * Carbon intensity in grammes per byte, depending on whether the host uses green energy.
 */
public enum HostGreenType
{
	// Carbon intensity for grammes per byte, for each 'host green energy' setting
	GREEN_TRUE(0.00000012103),  // Host servers are green
	/**
	 * For example, one megabyte (1,000,000 bytes) on a non-green host is about 0.148 g.
	 */
	GREEN_FALSE(0.00000014820); // Host servers are not green

	private final double mGrammesPerByte;

	private HostGreenType(final double grammesPerByte)
	{
		mGrammesPerByte = grammesPerByte;
	}

	public final double getGrammesPerByte()
	{
		return mGrammesPerByte;
	}
}

package uk.co.mivotor.utils.co2;

public final class CarbonRatings
{
	/**
	 * Thou shalt not instantiate
	 */
	private CarbonRatings()
	{
	}

	/**
	 * Get rating for the given CO2 amount: the first rating whose limit is not exceeded, otherwise F.
	 * 
	 * @param grammesPerSecond
	 *            CO2 amount
	 * @return rating
	 */
	public static CarbonRating ratingFor(final double grammesPerSecond)
	{
		var rating = CarbonRating.F;
		for (final var candidate : CarbonRating.values())
		{
			// Limits are inclusive: 95.0 gives A_PLUS and 500.0 gives D. NaN never compares true,
			// so it gets F.
			if (grammesPerSecond <= candidate.getLimit())
			{
				rating = candidate;
				break;
			}
		}
		return rating;
	}
}

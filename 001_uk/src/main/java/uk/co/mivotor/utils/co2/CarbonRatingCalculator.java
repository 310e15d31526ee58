package uk.co.mivotor.utils.co2;

public final class CarbonRatingCalculator
{
	/**
	 * Get the first rating whose threshold is not below the given emissions value.
	 *
	 * @param emissionsPerView emissions-per-page view value to find a rating for
	 * @return the matching rating, F rating if not within the set ratings
	 */
	public static EnergyRating ratingFor(final double emissionsPerView)
	{
		// This applies when the value is above every threshold, or is NaN, since a comparison with
		// NaN is always false.
		var closestRating = EnergyRating.F;

		// Relies on declaration order going from the lowest threshold to the highest, so the first
		// threshold that is not exceeded is the tightest one. For example, 200 gives B.
		for (final var rating: EnergyRating.values())
		{
			// Thresholds are inclusive, so exactly 95 rates A_PLUS.
			if (emissionsPerView <= rating.getThreshold())
			{
				closestRating = rating;
				break;
			}
		}

		return (closestRating);
	}
}

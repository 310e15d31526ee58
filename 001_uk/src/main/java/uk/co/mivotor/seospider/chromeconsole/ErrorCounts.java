package uk.co.mivotor.seospider.chromeconsole;

/**
 * Counters of the four sides plus any further extra sides
 */
public record ErrorCounts(int top, int right, int bottom, int left, int extra) {

	/**
	 * ErrorCounts with 0 errors
	 */
	public static final ErrorCounts ZERO = new ErrorCounts(0, 0, 0, 0, 0);

	/**
	 * Adds counts
	 * 
	 * @param top	number of top errors
	 * @param right	number of right errors
	 * @param bottom	number of bottom errors
	 * @param left	number of left errors
	 * @param extra	number of extra errors
	 * @return counters with added values
	 */
	public final ErrorCounts plus(int top, int right, int bottom, int left, int extra) {
		// Returns a new record and leaves this one unchanged. Sums use int arithmetic, so they
		// wrap silently on overflow.
		return new ErrorCounts(this.top + top, this.right + right, this.bottom + bottom, this.left + left, this.extra + extra);
	}
}

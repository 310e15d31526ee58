package uk.co.mivotor.utils.W.b;

/**
 * Records the first and last visible item indexes.
 */
	final class VisibleIndices {
		
		final int first;
		final int last;
		
		/**
		 * Constructor
		 *
		 * @param first The first visible index
		 * @param last  The last visible index
		 */
		VisibleIndices(final int first, final int last) {
			// No ordering between first and last is checked, so callers must keep first not
			// greater than last.
			this.first = first;
			this.last = last;
		}
		
		@Override
		public String toString() {
			return "VisibleIndices[first:" + first + ", last: " + last + "]";
		}
	}

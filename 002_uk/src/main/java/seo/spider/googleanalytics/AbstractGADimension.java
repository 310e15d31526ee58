package seo.spider.googleanalytics;

public abstract class AbstractGADimension implements GADimension {
	
	private static final long serialVersionUID = 1L;

	public AbstractGADimension() {}
	
	@Override
	public String toString() {
		return getName();
	}

	@Override
	public boolean equals (Object obj) {
		
		if (this == obj) {
			return true;
		}
		
		// Any GADimension can be equal to this one, not only a subclass, as long as both ids
		// match.
		if (!(obj instanceof GADimension)) {
			return false;
		}
		
		final GADimension gaDimension = (GADimension) obj;
		
		return getName().equals(gaDimension.getName()) && getDimensions().equals(gaDimension.getDimensions()); 
	}
	
	@Override
	public int hashCode() {
		// Instances cannot be used as keys in hash-based collections; doing so throws.
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Compares by the dimension id.
	 */
	@Override
	public int compareTo(final GADimension gaDimension) {
		// Only the first id is compared, so this can return 0 for dimensions that equals reports
		// as different.
		return getName().compareTo(gaDimension.getName());
	}
}

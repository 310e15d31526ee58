package seo.spider.util;

// Selector specificity, ordered by id count, then class count, then type count.
record Specificity(int idCount, int classCount, int typeCount) implements Comparable<Specificity> {

	public int compareSpecificity(final Specificity other) {
		int comparison = Integer.compare(idCount, other.idCount);
		if (comparison == 0)
			comparison = Integer.compare(classCount, other.classCount);
		if (comparison == 0)
			comparison = Integer.compare(typeCount, other.typeCount);
		return comparison;
	}

	@Override
	public int compareTo(final Specificity other) {
		// Matches compareSpecificity, so sorting agrees with the cascade order used for merging.
		return compareSpecificity(other);
	}
}

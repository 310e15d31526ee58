/*
 * Keeps a running mean of embedding vectors. The first vector is copied, and each later one is
 * folded in. After every vector it notifies the builder's listener, if set, and returns the
 * builder's cancellation flag.
 */
package uk.co.mivotor.seospider.r.a;

import java.util.Arrays;

final class CentroidAccumulator {

	private final CentroidCalculatorBuilder builder;

	private int count;
	private int dimension;
	private double[] centroid;

	CentroidAccumulator(CentroidCalculatorBuilder builder) {
		this.builder = builder;
		this.count = 0;
		this.dimension = 0;
		this.centroid = null;
	}

	final boolean add(uk.co.mivotor.seospider.r.b.id142006137 embedding) {

		final double[] vector = embedding.id142006137();

		if (this.centroid == null) {
			this.count = 1;
			this.dimension = vector.length;
			// The vector is copied because the centroid is changed in place and must not alter the
			// caller's array.
			this.centroid = Arrays.copyOf(vector, vector.length);
		}
		else {
			// Validate that all vectors have the same dimensions
			if (vector.length != this.dimension) {
				throw new IllegalArgumentException("All vectors must have the same dimensions");
			}

			// Update centroid incrementally (avoids re-visiting all previous vectors)
			this.count++;
			for (int i = 0; i < this.dimension; i++) {
				// This is an incremental mean. With centroid 2 after one vector and a new value 4,
				// count becomes 2 and the centroid becomes 2 + (4 - 2) / 2 = 3.
				this.centroid[i] += (vector[i] - this.centroid[i]) / this.count;
			}
		}

		if (this.builder.listener != null) {
			this.builder.listener.id1986286646(embedding.id185793919(), embedding.id406866189());
		}

		return this.builder.isCancelled.getAsBoolean();
	}

	/**
	 * Returns null until add has run once, and returns the internal array itself.
	 */
	final double[] getCentroid() {
		return centroid;
	}

}

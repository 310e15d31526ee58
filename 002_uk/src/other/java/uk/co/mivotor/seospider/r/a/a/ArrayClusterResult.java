/*
 * Holds cluster labels in an array and returns that same array instance.
 */
package uk.co.mivotor.seospider.r.a.a;

public final class ArrayClusterResult implements ClusterResult {

	private final int[] labels;

	ArrayClusterResult(int[] labels) {
		this.labels = labels;
	}

	@Override
	public final int[] labels() {
		return this.labels;
	}

}

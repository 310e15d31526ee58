package uk.co.mivotor.seospider.clustering;

/**
 * A node in the kd-tree structure.
 */
final class KdNode {

	//~ Instance data ================================================================================

	/**
	 * Center of this node's bounding box.
	 */
	final double[] center;
	/**
	 * Half-widths of the bounding box.
	 */
	final double[] halfWidth;
	/**
	 * Sum of all points in this node (used for centroid computation).
	 */
	final double[] sum;
	/**
	 * Number of points in this node.
	 */
	int count;
	/**
	 * Starting index in the permutation array.
	 */
	int start;
	/**
	 * Cost: sum of squared distances to the mean of this node's points.
	 */
	double cost;
	/**
	 * Both are null for a leaf of identical points, and both are set otherwise.
	 */
	KdNode left;
	KdNode right;

	//~ Constructor ==================================================================================

	KdNode(int dimensionality) {
		this.center = new double[dimensionality];
		this.halfWidth = new double[dimensionality];
		this.sum = new double[dimensionality];
	}

}

/*
 * Holds a k-d tree node's bounding box, index slice, point sum, internal squared error and
 * children.
 */
package uk.co.mivotor.seospider.r.a.a;

final class KdNode {

	int count;
	int start;
	final double[] center;
	final double[] halfWidth;
	final double[] sum;
	double cost;
	KdNode left;
	KdNode right;

	KdNode(int dims) {
		center = new double[dims];
		halfWidth = new double[dims];
		sum = new double[dims];
	}

}

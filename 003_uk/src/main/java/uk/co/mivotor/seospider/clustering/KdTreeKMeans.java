package uk.co.mivotor.seospider.clustering;

import java.util.Arrays;

import uk.co.mivotor.seospider.visualisations.embeddings.maths.VectorMath;

/**
 * kd-tree based K-means acceleration structure.
 * <p>
 * Unlike standard kd-tree search utilities (which provide point queries like kNN/range/approximate kNN),
 * this class implements the kd-tree k-means filtering algorithm for bulk computation.
 * It uses the spatial structure to prune candidate centroids during Lloyd iterations.
 * <p>
 * Wraps the low-level kd-tree structure ({@code KdNode}). This class should be constructed once per vector set
 * and then used for each assignment pass.
 */
public final class KdTreeKMeans {

	//~ Instance data ================================================================================

	private final KdNode root;
	private final int[] order;

	//~ Constructor ==================================================================================

	/**
	 * Builds the kd-tree from the given vectors.
	 */
	KdTreeKMeans(double[][] vectors) {
		// An empty vector set fails when buildTree reads vectors[0], so at least one vector is
		// required.
		int n = vectors.length;
		// order starts as the identity permutation. buildTree reorders it in place so that every
		// node owns the contiguous slice order[start, start + count).
		this.order = new int[n];
		for (int i = 0; i < n; i++) {
			order[i] = i;
		}
		this.root = buildTree(vectors, 0, n);
	}

	//~ Instance methods =============================================================================

	/**
	 * Recursively builds the kd-tree over the index range [start, end).
	 */
	private KdNode buildTree(double[][] vectors, int start, int end) {
		int dims = vectors[0].length;
		KdNode node = new KdNode(dims);
		node.count = end - start;
		node.start = start;

		// Compute bounding box
		double[] lower = new double[dims];
		double[] upper = new double[dims];
		for (int d = 0; d < dims; d++) {
			lower[d] = vectors[order[start]][d];
			upper[d] = vectors[order[start]][d];
		}
		for (int i = start + 1; i < end; i++) {
			for (int d = 0; d < dims; d++) {
				double v = vectors[order[i]][d];
				if (v < lower[d]) {
					lower[d] = v;
				}
				if (v > upper[d]) {
					upper[d] = v;
				}
			}
		}

		int maxDim = -1;
		double maxSpread = -1.0D;
		for (int d = 0; d < dims; d++) {
			// For example, values 2 and 6 in a dimension give center 4 and halfWidth 2.
			node.center[d] = (lower[d] + upper[d]) / 2.0D;
			node.halfWidth[d] = (upper[d] - lower[d]) / 2.0D;

			if (node.halfWidth[d] > maxSpread) {
				maxSpread = node.halfWidth[d];
				maxDim = d;
			}
		}

		// All points identical
		if (maxSpread < 1e-10D) {
			node.left = null;
			node.right = null;
			// Every point in this leaf equals the first one, so sum is that vector times count and
			// cost is 0. Only these leaves have no children.
			System.arraycopy(vectors[order[start]], 0, node.sum, 0, dims);
			if (end > start + 1) {
				int count = end - start;
				for (int d = 0; d < dims; d++) {
					node.sum[d] *= count;
				}
			}
			node.cost = 0.0D;
			return node;
		}

		// Points strictly below the midpoint of the widest dimension go left and the rest go
		// right. The two-pointer swap partitions order in place, and i ends at the first
		// right-hand slot.
		double splitValue = node.center[maxDim];
		int i = start;
		int j = end - 1;
		while (i <= j) {
			boolean leftOk = vectors[order[i]][maxDim] < splitValue;
			boolean rightOk = vectors[order[j]][maxDim] >= splitValue;

			if (!leftOk && !rightOk) {
				int temp = order[i];
				order[i] = order[j];
				order[j] = temp;
				leftOk = true;
				rightOk = true;
			}
			if (leftOk) {
				i++;
			}
			if (rightOk) {
				j--;
			}
		}
		int splitIndex = i - start;
		node.left = buildTree(vectors, start, start + splitIndex);
		node.right = buildTree(vectors, start + splitIndex, end);

		// Internal node — compute sum and cost from children
		for (int d = 0; d < dims; d++) {
			node.sum[d] = node.left.sum[d] + node.right.sum[d];
		}
		double[] center = new double[dims];
		for (int d = 0; d < dims; d++) {
			center[d] = node.sum[d] / node.count;
		}
		// The cost is each child's cost moved to the parent's mean. For example, in 1-D the
		// children {0} and {2} give mean 1 and cost (0 + 1·1) + (0 + 1·1) = 2.
		node.cost = nodeCost(node.left, center) + nodeCost(node.right, center);
		return node;
	}

	/**
	 * Computes the WCSS contribution of a node to a given centroid.
	 * Uses the fact that sum ||x_i - centroid||^2 = cost + N * ||mean - centroid||^2
	 */
	private static double nodeCost(KdNode node, double[] centroid) {
		int dims = centroid.length;
		double dist = 0.0D;
		for (int d = 0; d < dims; d++) {
			double mean = node.sum[d] / node.count;
			double diff = mean - centroid[d];
			dist += diff * diff;
		}
		return node.cost + node.count * dist;
	}

	/**
	 * Performs one kd-tree filtering assignment pass.
	 * <p>
	 * Matches a set of candidate centroids against the tree nodes. If a node's bounding box
	 * entirely favors a specific centroid, the node is assigned as a whole.
	 *
	 * @param centroids current centroid positions [k x dims], replaced by the new means of non-empty clusters
	 * @param newSums   output: accumulated sums for the next centroids [k x dims]
	 * @param newCounts output: accumulated counts for the next centroids [k]
	 * @param output    assignments for all original vectors [N]
	 *
	 * @return total cost (WCSS) for the current assignments
	 */
	public final double refine(double[][] centroids, double[][] newSums, int[] newCounts, int[] output) {
		int k = centroids.length;
		Arrays.fill(newCounts, 0);
		int[] allCentroids = new int[k];
		for (int i = 0; i < k; i++) {
			allCentroids[i] = i;
			Arrays.fill(newSums[i], 0.0D);
		}

		// The cost is measured against the centroids as they were before the update below.
		double cost = filter(root, centroids, allCentroids, k, newSums, newCounts, output);

		int dims = centroids[0].length;
		for (int i = 0; i < k; i++) {
			if (newCounts[i] > 0) {
				for (int d = 0; d < dims; d++) {
					centroids[i][d] = newSums[i][d] / newCounts[i];
				}
			}
		}
		return cost;
	}

	/**
	 * Recursive step of the filtering algorithm.
	 * Prunes candidate centroids that are further from every point of the node's bounding box
	 * than the nearest candidate.
	 */
	private double filter(KdNode node, double[][] centroids, int[] candidates, int numCandidates,
			double[][] newSums, int[] newCounts, int[] output) {
		// 1. Find the nearest centroid to the node's center
		int nearest = candidates[0];
		double minDist = VectorMath.distance(node.center, centroids[nearest]);
		for (int i = 1; i < numCandidates; i++) {
			double dist = VectorMath.distance(node.center, centroids[candidates[i]]);
			if (dist < minDist) {
				minDist = dist;
				nearest = candidates[i];
			}
		}

		// 2. Prune non-relevant candidates: a candidate that is dominated by 'nearest'
		// over the whole bounding box can be discarded.

		// Try to prune children first
		if (node.left != null) {
			int[] filtered = new int[numCandidates];
			int count = 0;
			for (int i = 0; i < numCandidates; i++) {
				if (!canPrune(node.center, node.halfWidth, centroids, nearest, candidates[i])) {
					filtered[count++] = candidates[i];
				}
			}

			// If pruning leaves only 'nearest' (count is 1), the whole subtree is assigned without
			// descending. canPrune never removes 'nearest', so count is at least 1.
			if (count > 1) {
				double leftCost = filter(node.left, centroids, filtered, count, newSums, newCounts, output);
				double rightCost = filter(node.right, centroids, filtered, count, newSums, newCounts, output);
				return leftCost + rightCost;
			}
		}

		// 3. Either leaf node or no more pruning possible - Assign the whole node
		int dims = centroids[0].length;
		for (int d = 0; d < dims; d++) {
			newSums[nearest][d] += node.sum[d];
		}
		newCounts[nearest] += node.count;

		int end = node.start + node.count;
		// order maps tree positions back to the original vector indices, so output is indexed like
		// the constructor's vectors.
		for (int i = node.start; i < end; i++) {
			output[order[i]] = nearest;
		}

		// Cost is the WCSS of all points in this node to the 'nearest' centroid
		return nodeCost(node, centroids[nearest]);
	}

	/**
	 * Tests whether the candidate centroid can be pruned in favour of the best centroid.
	 * Standard kd-tree k-means test using bounding-box vertex distances.
	 */
	private static boolean canPrune(double[] center, double[] halfWidth, double[][] centroids, int best, int candidate) {
		if (best == candidate) {
			return false;
		}
		int dims = centroids[0].length;
		double[] cBest = centroids[best];
		double[] cCand = centroids[candidate];

		// Project the box vertex lying furthest towards the candidate onto the best-to-candidate direction
		double distToEdge = 0;
		double distToBest = 0;
		for (int d = 0; d < dims; d++) {
			double diff = cCand[d] - cBest[d];
			distToBest += diff * diff;
			if (diff > 0) {
				// Candidate lies on the upper side of best in this dimension
				distToEdge += (center[d] + halfWidth[d] - cBest[d]) * diff;
			} else {
				// Candidate lies on the lower side of best in this dimension
				distToEdge += (center[d] - halfWidth[d] - cBest[d]) * diff;
			}
		}

		// If the candidate is further than best over the entire bounding box, prune it.
		return distToBest >= 2 * distToEdge;
	}

}

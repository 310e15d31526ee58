/*
 * Speeds up k-means assignment with a k-d tree built once over the points. Construction reorders a
 * shared index array so each node owns a contiguous slice, and records the node's bounding box,
 * point sum and squared error about its mean. Each split is at the midpoint of the widest box
 * dimension. assign walks the tree and keeps only centroids that could be nearest to some point in
 * a node's box. When one candidate remains, or the node is a leaf, the whole node is credited to
 * it at once. Every centroid that received points is then moved to its members' mean.
 */
package uk.co.mivotor.seospider.r.a.a;

import java.util.Arrays;

public final class KdTree {

	private final KdNode root;
	/**
	 * Starts as the identity. build permutes it in place, and node start and count values refer to
	 * positions in it.
	 */
	private final int[] indices;

	KdTree(double[][] points) {
		final int n = points.length;
		indices = new int[n];
		for (int i = 0; i < n; i++) indices[i] = i;
		root = build(points, 0, n);
	}

	private KdNode build(double[][] points, int start, int end) {
		final int dims = points[0].length;
		final var node = new KdNode(dims);
		node.count = end - start;
		node.start = start;

		final double[] lo = new double[dims], hi = new double[dims];
		for (int d = 0; d < dims; d++) {
			lo[d] = points[indices[start]][d];
			hi[d] = points[indices[start]][d];
		}

		for (int i = start + 1; i < end; i++) {
			for (int d = 0; d < dims; d++) {
				final double v = points[indices[i]][d];
				if (lo[d] > v) lo[d] = v;
				if (hi[d] < v) hi[d] = v;
			}
		}

		int splitDim = -1;
		double maxWidth = -1;

		for (int d = 0; d < dims; d++) {
			node.center[d] = (hi[d] + lo[d]) * 0.5;
			node.halfWidth[d] = (hi[d] - lo[d]) * 0.5;

			if (node.halfWidth[d] > maxWidth) {
				maxWidth = node.halfWidth[d];
				splitDim = d;
			}
		}

		// A box narrower than 1e-10 in every dimension counts as identical points. The node
		// becomes a leaf whose sum is the first point times the count and whose cost is 0, so
		// three copies of (1,2) give sum (3,6). This is the only leaf case.
		if (maxWidth < 1e-10) {
			node.left = null;
			node.right = null;
			System.arraycopy(points[indices[start]], 0, node.sum, 0, dims);
			if (end > start + 1) {
				final int nCount = end - start;
				for (int d = 0; d < dims; d++) node.sum[d] *= nCount;
			}
			node.cost = 0.0;
		}
		else {
			final double splitVal = node.center[splitDim];
			// Partitions the slice so points below splitVal come first, and spanLen counts them.
			// The box minimum lies below the midpoint and the maximum is at or above it, so both
			// children are non-empty and recursion ends.
			int l = start, r = end - 1, spanLen = 0;

			while (l <= r) {
				boolean aboveLo = points[indices[l]][splitDim] < splitVal;
				boolean belowHi = points[indices[r]][splitDim] >= splitVal;

				if (!aboveLo && !belowHi) {
					final int tmp = indices[l];
					indices[l] = indices[r];
					indices[r] = tmp;
					aboveLo = true;
					belowHi = true;
				}
				if (aboveLo) {
					l++;
					spanLen++;
				}
				if (belowHi) {
					r--;
				}
			}

			node.left = build(points, start, start + spanLen);
			node.right = build(points, start + spanLen, end);
			for (int d = 0; d < dims; d++) {
				node.sum[d] = node.left.sum[d] + node.right.sum[d];
			}

			final double[] mean = new double[dims];
			for (int d = 0; d < dims; d++) {
				mean[d] = node.sum[d] / node.count;
			}
			// On a line, children holding single points at 0 and 2 give a mean of 1 and a cost of
			// (0 + 1·1) + (0 + 1·1) = 2.
			node.cost = costOf(node.left, mean) + costOf(node.right, mean);
		}

		return node;
	}

	/**
	 * Squared error to a centroid equals the node's own error about its mean plus count times the
	 * squared distance from that mean to the centroid.
	 */
	private static double costOf(KdNode node, double[] centroid) {
		final int dims = centroid.length;
		double sq = 0.0;
		for (int d = 0; d < dims; d++) {
			final double diff = node.sum[d] / node.count - centroid[d];
			sq += diff * diff;
		}
		return node.cost + node.count * sq;
	}

	public final double assign(double[][] centroids, double[][] sums, int[] counts, int[] assignments) {
		final int k = centroids.length;
		// Counts and sums are reset because the caller reuses these arrays across iterations.
		Arrays.fill(counts, 0);

		final int[] allCandidates = new int[k];
		for (int c = 0; c < k; c++) {
			allCandidates[c] = c;
			Arrays.fill(sums[c], 0.0);
		}

		final double totalCost = filter(root, centroids, allCandidates, k, sums, counts, assignments);

		final int dims = centroids[0].length;
		for (int c = 0; c < k; c++) {
			// A centroid that received no points keeps its old position, which avoids dividing by
			// zero.
			if (counts[c] > 0) {
				for (int d = 0; d < dims; d++) {
					centroids[c][d] = sums[c][d] / counts[c];
				}
			}
		}

		return totalCost;
	}

	private double filter(KdNode node, double[][] centroids, int[] candidates, int numCandidates, double[][] sums, int[] counts, int[] assignments) {
		double cost = 0.0;
		boolean resolved = false;
		final int dims = centroids[0].length;

		// Picks the candidate closest to the box centre, and on a tie the earlier candidate wins.
		double bestDist = uk.co.mivotor.seospider.r.a.e.id1986286646.id1986286646(node.center, centroids[candidates[0]]);
		int nearest = candidates[0];
		for (int c = 1; c < numCandidates; c++) {
			final double d = uk.co.mivotor.seospider.r.a.e.id1986286646.id1986286646(node.center, centroids[candidates[c]]);
			if (d < bestDist) {
				bestDist = d;
				nearest = candidates[c];
			}
		}

		if (node.left != null) {
			final int[] filtered = new int[numCandidates];
			int fCount = 0;

			for (int c = 0; c < numCandidates; c++) {
				if (!isPrunable(node.center, node.halfWidth, centroids, nearest, candidates[c])) {
					filtered[fCount++] = candidates[c];
				}
			}

			// With a single survivor, every point in the box goes to it, so the node is settled
			// here without recursing.
			if (fCount > 1) {
				cost = filter(node.left, centroids, filtered, fCount, sums, counts, assignments) + filter(node.right, centroids, filtered, fCount, sums, counts, assignments);
				resolved = true;
			}
		}

		if (!resolved) {
			for (int d = 0; d < dims; d++) {
				sums[nearest][d] += node.sum[d];
			}
			counts[nearest] += node.count;
			final int end = node.start + node.count;
			for (int i = node.start; i < end; i++) {
				assignments[indices[i]] = nearest;
			}
			cost = costOf(node, centroids[nearest]);
		}

		return cost;
	}

	/**
	 * Prunes c when no point of the box is closer to c than to nearest. It takes the box corner
	 * most favourable to c and tests |c−z|² ≥ 2(c−z)·(v−z). For example, in one dimension with
	 * z=0, c=4 and box [1,3], this gives 16 < 24, so c is kept.
	 */
	private static boolean isPrunable(double[] center, double[] halfWidth, double[][] centroids, int nearest, int c) {
		// Because nearest is never pruned, the filtered list always keeps at least one candidate.
		if (nearest == c) return false;

		final int dims = centroids[0].length;
		final double[] nearC = centroids[nearest];
		final double[] candC = centroids[c];

		double dist = 0.0;
		double minDiff = 0.0;

		for (int d = 0; d < dims; d++) {
			final double delta = candC[d] - nearC[d];
			dist += delta * delta;

			if (delta > 0.0) {
				minDiff += delta * (center[d] + halfWidth[d] - nearC[d]);
			}
			else {
				minDiff += delta * (center[d] - halfWidth[d] - nearC[d]);
			}
		}

		return dist >= minDiff + minDiff;
	}
	
}

/*
 * Exposes per-point cluster labels that a clustering algorithm produced.
 */
package uk.co.mivotor.seospider.r.a.a;

public interface ClusterResult {
	int[] labels();
}

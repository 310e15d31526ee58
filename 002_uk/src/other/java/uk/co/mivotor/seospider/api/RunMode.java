/*
 * Two modes a run can take: NORMAL or BACKFILL.
 */
package uk.co.mivotor.seospider.api;

public enum RunMode {
	NORMAL,
	BACKFILL
}

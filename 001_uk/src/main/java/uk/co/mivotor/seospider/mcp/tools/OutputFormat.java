package uk.co.mivotor.seospider.mcp.tools;

/**
 * Chosen format for tabular output. Selects comma-separated values (CSV) or
 * newline-delimited JSON (NDJSON).
 */
public enum OutputFormat {
	/** Comma-separated values. */
	CSV,
	/** Newline-delimited JSON, one object per line. */
	NDJSON
}

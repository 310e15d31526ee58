package uk.co.mivotor.seospider.mcp.tools;

/**
 * Whether an export is written to a single file or to several files.
 */
enum ExportMode
{
	/**
	 * The whole export goes into one file.
	 */
	SINGLE_FILE,
	MULTI_FILE
}

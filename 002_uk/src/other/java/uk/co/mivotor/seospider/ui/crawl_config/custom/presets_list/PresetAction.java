/*
 * Preset operations; InsertDuplicateActions uses INSERT and DUPLICATE as keys into its owner's
 * action map.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list;

public enum PresetAction {
	NEW,
	APPLY,
	INSERT,
	DELETE,
	DUPLICATE,
	EDIT,
	RENAME,
	IMPORT,
	EXPORT
}

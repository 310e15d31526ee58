package uk.co.mivotor.utils.presets_list;

/**
 * Possible actions a presets list can perform on a
 * {@link uk.co.mivotor.utils.presets_list.Preset}.
 */
public enum PresetAction {
	/**
	 * Order matters to any code using ordinal values, so append new actions rather than reorder.
	 */
	NEW,
	APPLY,
    INSERT,
	DELETE,
	DUPLICATE,
	EDIT,
	RENAME,
	IMPORT,
	EXPORT,
}

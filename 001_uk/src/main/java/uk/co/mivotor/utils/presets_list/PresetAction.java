package uk.co.mivotor.utils.presets_list;

/**
 * Actions of the presets list.
 */
public enum PresetAction
{
    /**
     * Used as keys in the panel's actions map.
     */
    NEW, APPLY, INSERT,
    DELETE, DUPLICATE, EDIT, RENAME, IMPORT, EXPORT

}

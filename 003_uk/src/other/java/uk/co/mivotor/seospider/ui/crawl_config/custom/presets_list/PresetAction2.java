/*
 * Names the preset actions; PresetsPanel keys its APPLY action by one of them.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list;

public enum PresetAction2 {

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

package uk.co.mivotor.utils.presets_list;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Allows existing preset json to be modified.
 */
@FunctionalInterface
public interface PresetUpgrader {

   /**
    * Upgrade the json of a preset.
    *
    * @param json The json preset to manipulate.
    * @param mapper The mapper to use for transforming.
    * @return A modified copy of the json.
    */
   String upgradeJson(String json, ObjectMapper mapper);
}

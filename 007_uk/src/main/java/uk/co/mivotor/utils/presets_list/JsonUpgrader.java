/*
 * Function that takes a Gson instance and a JSON string and returns a JSON string.
 */
package uk.co.mivotor.utils.presets_list;

import com.google.gson.Gson;

@FunctionalInterface
public interface JsonUpgrader {

    String upgradeJson(Gson gson, String json);
}

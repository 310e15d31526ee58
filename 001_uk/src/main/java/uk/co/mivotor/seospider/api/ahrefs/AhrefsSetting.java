package uk.co.mivotor.seospider.api.ahrefs;

import uk.co.mivotor.seospider.api.HttpMethod;

/**
 * Represents an Ahrefs API setting with name, value and HTTP method.
 * 
 * @param name   the setting name
 * @param value  the setting value
 * @param kind   the HTTP method (GET, POST, etc.) for this setting
 */
record AhrefsSetting(String name, String value, HttpMethod kind) {
}

/*
 * Exposes both a localized name and a dev name for a value.
 */
package uk.co.mivotor.utils.utils;

public interface Translatable {

  String getLocalizedName();

  String getDevName();
}

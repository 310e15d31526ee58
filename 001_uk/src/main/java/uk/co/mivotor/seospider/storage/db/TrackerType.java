/*
 * Five tracker kinds, each named after an image attribute check.
 */
package uk.co.mivotor.seospider.storage.db;

public enum TrackerType
{
    MISSING_ALT_TEXT_TRACKER,
    MISSING_ALT_ATTRIBUTE_TRACKER,
    ALT_TEXT_OVER_X_CHARACTERS_TRACKER,
    MISSING_SIZE_ATTRIBUTES,
    MISSING_IMAGE_TITLE;
}

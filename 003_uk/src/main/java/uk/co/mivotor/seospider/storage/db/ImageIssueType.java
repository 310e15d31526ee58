/*
 * Lists the kinds of image problem that are tracked.
 */
package uk.co.mivotor.seospider.storage.db;

public enum ImageIssueType {
    MISSING_ALT_TEXT_TRACKER,
    MISSING_ALT_ATTRIBUTE_TRACKER,
    ALT_TEXT_OVER_X_CHARACTERS_TRACKER,
    MISSING_SIZE_ATTRIBUTES,
}

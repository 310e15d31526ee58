package uk.co.mivotor.seospider.storage.db;

/**
 * The constant names are used as identifiers by the image error tracker, so renaming one may
 * change stored or looked-up data.
 */
public enum ImageInboundLinkErrorTrackerType {
    MISSING_ALT_TEXT_TRACKER,
    MISSING_ALT_ATTRIBUTE_TRACKER,
    ALT_TEXT_OVER_X_CHARACTERS_TRACKER,
    MISSING_SIZE_ATTRIBUTES
}

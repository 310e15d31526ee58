package uk.co.mivotor.utils.V.a;

/**
 * Whether a progress display has a known end point.
 */
public enum ProgressMode {

    /** Used for a bar that has a specific goal in view */
    DETERMINATE,

    /** Used for processes without a known end */
    INDETERMINATE;
}

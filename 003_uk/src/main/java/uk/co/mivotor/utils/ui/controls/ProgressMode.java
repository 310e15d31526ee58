package uk.co.mivotor.utils.ui.controls;

/**
 * Presentation modes for the type of progress a widget represents.
 */
public enum ProgressMode {
    /**
     * The progress of an activity can be expressed as a fraction of the whole.
     */
    DETERMINATE,

    /**
     * The progress of an activity cannot be expressed as a fraction of the
     * whole, e.g. when its duration isn't known.
     */
    INDETERMINATE,
}

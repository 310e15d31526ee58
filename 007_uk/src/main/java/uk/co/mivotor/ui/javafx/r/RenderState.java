package uk.co.mivotor.ui.javafx.r;

/**
 * What one paint of the usage chart needs from its canvas: the animation time, the eased ring
 * progress, whether the animation has finished, whether a snapshot is being drawn, and whether
 * the pointer is over the save button.
 */
record RenderState(double time, double progress, boolean finished, boolean snapshotting,
                   boolean hoveringButton) {
}

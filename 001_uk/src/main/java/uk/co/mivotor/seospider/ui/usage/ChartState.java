package uk.co.mivotor.seospider.ui.usage;

/**
 * One frame's scroll, hover, selection, pointer and flag values from ChartCanvas.buildState;
 * levels is the canvas's live array.
 */
record ChartState(double scroll, double gradOffset, int hoverSegment, int animatedIndex,
                  int hoveredTab, int selectedIndex, double hoveredTabX, double hoveredBarX,
                  double[] levels, double mouseX, double mouseY,
                  boolean atEnd, boolean snapshotting, boolean overButton) {
}

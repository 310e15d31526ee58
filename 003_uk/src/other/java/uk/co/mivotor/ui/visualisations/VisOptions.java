package uk.co.mivotor.ui.visualisations;

/**
 * Visualisation options
 *
 */
public final class VisOptions {

    /**
     * Everything starts on; the fluent methods can only switch their own setting one way whatever
     * the argument.
     */
    private boolean nodeLabels = true;
    private boolean linkLabels = true;
    private boolean nodeSizes = true;
    private boolean linkArrows = true;
    private boolean nodeColors = true;
    private boolean nodeBorders = true;
    private boolean zoom = true;
    private boolean physics = true;
    private boolean tooltips = true;

    /**
     * Constructor; the flag is not used
     */
    private VisOptions(boolean flag) {
    }

    /**
     * Creates a new class
     *
     * @return a new instance of VisOptions
     */
    public static VisOptions create() {
        // Only factory; the constructor ignores its flag.
        return new VisOptions(true);
    }

    /**
     * Determines if node labels should be displayed
     *
     * @return Node Labels
     */
    public final boolean isNodeLabels() {
        return nodeLabels;
    }

    /**
     * Disables node labels; the flag is not used
     *
     * @param disable
     * @return options
     */
    public final VisOptions disableNodeLabels(boolean disable) {
        // Always sets false; calling with false still disables labels.
        this.nodeLabels = false;
        return this;
    }

    /**
     * Determines if link labels should be displayed
     *
     * @return Link Labels
     */
    public final boolean isLinkLabels() {
        return linkLabels;
    }

    /**
     * Disables link labels; the flag is not used
     *
     * @param disable
     * @return Options
     */
    public final VisOptions disableLinkLabels(boolean disable) {
        this.linkLabels = false;
        return this;
    }

    /**
     * Determines if node colours should be displayed
     *
     * @return node colours
     */
    public final boolean isNodeColors() {
        return nodeColors;
    }

    /**
     * Enables node colours; the flag is not used
     *
     * @param enable
     * @return options
     */
    public final VisOptions enableNodeColors(boolean enable) {
        // Always sets true; it cannot switch colours off.
        this.nodeColors = true;
        return this;
    }

    /**
     * Determines if node sizes should be displayed
     *
     * @return Node Sizes
     */
    public final boolean isNodeSizes() {
        return nodeSizes;
    }

    /**
     * Disables node sizes; the flag is not used
     *
     * @return options
     */
    public final VisOptions disableNodeSizes(boolean disable) {
        this.nodeSizes = false;
        return this;
    }

    /**
     * Determines if arrows should be displayed on links
     *
     * @return link arrows
     */
    public final boolean isLinkArrows() {
        return linkArrows;
    }

    /**
     * Disables arrows; the flag is not used
     *
     * @param disable
     * @return options
     */
    public final VisOptions disableLinkArrows(boolean disable) {
        this.linkArrows = false;
        return this;
    }

    /**
     * Determines if node borders should be displayed
     *
     * @return node borders
     */
    public final boolean isNodeBorders() {
        return nodeBorders;
    }

    /**
     * Determines if zoom should be enabled
     *
     * @return Zoom
     */
    public final boolean isZoom() {
        return zoom;
    }

    /**
     * Determines if physics should be enabled
     *
     * @return Physics
     */
    public final boolean isPhysics() {
        return physics;
    }

    /**
     * Determines if tooltips should be shown
     *
     * @return Tooltips
     */
    public final boolean isTooltips() {
        return tooltips;
    }

    /**
     * Disables tooltips; the flag is not used
     *
     * @param disable
     * @return options
     */
    public final VisOptions disableTooltips(boolean disable) {
        this.tooltips = false;
        return this;
    }

}

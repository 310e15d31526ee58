/*
 * Holds nine on/off display flags for a visualisation, all starting true. Instances come only from
 * defaults(), and each setter returns the same object so calls can be chained. Zoom, pan and
 * animation have getters but no setters, so they keep their initial true value.
 */
package uk.co.mivotor.ui.visualisations;

public final class VisualisationOptions {

  private boolean nodeLabels = true;
  private boolean edges = true;
  private boolean arrows = true;
  private boolean legend = true;
  private boolean tooltips = true;
  private boolean zoom = true;
  private boolean pan = true;
  private boolean animation = true;
  private boolean grid = true;

  private VisualisationOptions(boolean defaultValue) {
  }

  /**
   * The only way to get an instance, since the constructor is private; every flag comes from its
   * field initializer.
   */
  public static VisualisationOptions defaults() {
      return new VisualisationOptions(true);
  }

  public boolean getNodeLabels() {
    return nodeLabels;
  }

  /**
   * Returns this so setters chain, e.g. defaults().setEdges(false).setGrid(false) leaves seven
   * flags true and those two false.
   */
  public VisualisationOptions setNodeLabels(boolean nodeLabels) {
    this.nodeLabels = nodeLabels;
    return this;
  }

  public boolean getEdges() {
    return edges;
  }

  public VisualisationOptions setEdges(boolean edges) {
    this.edges = edges;
    return this;
  }


  public boolean getTooltips() {
    return tooltips;
  }

  public VisualisationOptions setTooltips(boolean tooltips) {
    this.tooltips = tooltips;
    return this;
  }


  public boolean getArrows() {
    return arrows;
  }

  public VisualisationOptions setArrows(boolean arrows) {
    this.arrows = arrows;
    return this;
  }

  public boolean getLegend() {
    return legend;
  }

  public VisualisationOptions setLegend(boolean legend) {
    this.legend = legend;
    return this;
  }

  public boolean getZoom() {
    return zoom;
  }

  public boolean getPan() {
    return pan;
  }

  public boolean getAnimation() {
    return animation;
  }


  public boolean getGrid() {
    return grid;
  }

  public VisualisationOptions setGrid(boolean grid) {
    this.grid = grid;
    return this;
  }
}

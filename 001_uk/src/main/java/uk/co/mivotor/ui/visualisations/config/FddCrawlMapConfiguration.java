/*
 * Adds a node-label choice to the inherited tree visualisation settings. The theme constructor
 * defaults the label to the last URL path component. copy() goes through the private copy
 * constructor, which copies the inherited state and then the label.
 */
package uk.co.mivotor.ui.visualisations.config;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.ui.visualisations.ChartNode;
import uk.co.mivotor.utils.theme.ThemeStyle;

public class FddCrawlMapConfiguration extends TreeVisConfiguration {

    @SerializedName("nodeLabel")
    private ChartNode nodeLabel;

    /**
     * Leaves nodeLabel null and runs the superclass no-arg constructor.
     */
    public FddCrawlMapConfiguration() {
    }

    public FddCrawlMapConfiguration(ThemeStyle theme) {
        super(theme);
        this.nodeLabel = ChartNode.LAST_URL_PATH_COMPONENT;
    }

    private FddCrawlMapConfiguration(FddCrawlMapConfiguration other) {
        super(other);
        this.nodeLabel = other.nodeLabel;
    }

    public final ChartNode getNodeLabel() {
        return nodeLabel;
    }

    public final void setNodeLabel(ChartNode nodeLabel) {
        this.nodeLabel = nodeLabel;
    }

    @Override
    public final String getConfigName() {
        return "FddCrawlMapVisConfiguration";
    }

    /**
     * Returns a new instance built by the private copy constructor, so the copy is a separate
     * object carrying the same nodeLabel.
     */
    @Override
    public final VisConfiguration copy() {
        return new FddCrawlMapConfiguration(this);
    }

}

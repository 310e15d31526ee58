/*
 * Adds a node label choice to the FddVisConfiguration settings. The ColourScheme constructor sets
 * it to LAST_URL_PATH_COMPONENT after the parent defaults, and the copy constructor carries it
 * over for copy(). The no-arg constructor leaves it null until Gson or setNodeLabel supplies a
 * value.
 */
package uk.co.mivotor.ui.visualisations.config;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.ui.visualisations.TreeLabelField;
import uk.co.mivotor.utils.colour.scheme.ColourScheme;

public final class FddCrawlMapVisConfiguration extends FddVisConfiguration {


    @SerializedName("nodeLabel")
    private TreeLabelField nodeLabel;


    // Gson only!
    public FddCrawlMapVisConfiguration() {

    }


    public FddCrawlMapVisConfiguration(ColourScheme colourScheme) {
        super(colourScheme);

        nodeLabel = TreeLabelField.LAST_URL_PATH_COMPONENT;
    }


    private FddCrawlMapVisConfiguration(FddCrawlMapVisConfiguration config) {
        super(config);

        nodeLabel = config.nodeLabel;
    }


    public final TreeLabelField getNodeLabel() {
        return nodeLabel;
    }


    public final void setNodeLabel(TreeLabelField nodeLabel) {
        this.nodeLabel = nodeLabel;
    }


    /**
     * VisConfigurationStore saves and loads this configuration at vis_config/ plus this string.
     * Changing the string points load at a different file, and settings already saved would not be
     * found.
     */
    @Override
    public final String getTypeName() {
        return "FddCrawlMapVisConfiguration";
    }


    @Override
    public final VisConfiguration copy() {
        return new FddCrawlMapVisConfiguration(this);
    }
}

/*
 * Tree visualisation settings that add one field, nodeLabel, on top of TreeVisConfiguration. The
 * theme constructor sets it to TreeLabelField.LAST_URL_PATH_COMPONENT after the parent has applied
 * its own defaults. The private copy constructor, reached only through copy(), copies it alongside
 * the parent's state.
 */
package uk.co.mivotor.ui.visualisations.config;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.ui.visualisations.TreeLabelField;
import uk.co.mivotor.utils.colour.theme.ColourTheme;

public final class TreeCrawlMapVisConfiguration extends TreeVisConfiguration {

    //Fields
    @SerializedName("nodeLabel") private TreeLabelField nodeLabel;

    //Constructors
    public TreeCrawlMapVisConfiguration(ColourTheme colourTheme) {
        super(colourTheme);
        this.nodeLabel = TreeLabelField.LAST_URL_PATH_COMPONENT;
    }

    private TreeCrawlMapVisConfiguration(TreeCrawlMapVisConfiguration treeCrawlMapVisConfiguration) {
        super(treeCrawlMapVisConfiguration);
        this.nodeLabel = treeCrawlMapVisConfiguration.nodeLabel;
    }

    //****Getters and Setters//

    public final TreeLabelField getNodeLabel() {
        return this.nodeLabel;
    }

    public final void setNodeLabel(TreeLabelField nodeLabel) {
        this.nodeLabel = nodeLabel;
    }

    @Override
    public final String getTypeName() {
        return "TreeCrawlMapVisConfiguration";
    }

    @Override
    public final VisConfiguration copy() {
        return new TreeCrawlMapVisConfiguration(this);
    }
}

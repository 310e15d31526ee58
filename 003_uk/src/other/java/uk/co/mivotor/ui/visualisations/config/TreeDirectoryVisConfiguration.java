/*
 * Adds nothing to TreeVisConfiguration. The ColourScheme constructor takes all the tree defaults,
 * the private copy constructor serves copy(), and getTypeName supplies the file name
 * VisConfigurationStore uses.
 */
package uk.co.mivotor.ui.visualisations.config;

import uk.co.mivotor.utils.colour.scheme.ColourScheme;

public final class TreeDirectoryVisConfiguration extends TreeVisConfiguration {


    public TreeDirectoryVisConfiguration(ColourScheme colourScheme) {
        super(colourScheme);

    }


    private TreeDirectoryVisConfiguration(TreeDirectoryVisConfiguration config) {
        super(config);

    }


    @Override
    public final String getTypeName() {
        return "TreeDirectoryVisConfiguration";
    }


    @Override
    public final VisConfiguration copy() {
        return new TreeDirectoryVisConfiguration(this);
    }
}

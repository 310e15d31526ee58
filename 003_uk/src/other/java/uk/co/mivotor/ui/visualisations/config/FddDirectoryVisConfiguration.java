/*
 * A GraphVisConfiguration subtype that adds no settings of its own; it only supplies its type name
 * and a copy() that goes through the private copy constructor, which leaves all copying to
 * GraphVisConfiguration.
 */
package uk.co.mivotor.ui.visualisations.config;

import uk.co.mivotor.utils.colour.theme.ColourTheme;

public final class FddDirectoryVisConfiguration extends GraphVisConfiguration {

    //Constructors
    public FddDirectoryVisConfiguration() {
        super();
    }

    public FddDirectoryVisConfiguration(ColourTheme colourTheme) {
        super(colourTheme);
    }

    private FddDirectoryVisConfiguration(FddDirectoryVisConfiguration fddDirectoryVisConfiguration) {
        super(fddDirectoryVisConfiguration);
    }

    //****Getters and Setters//

    @Override
    public final String getTypeName() {
        return "FddDirectoryVisConfiguration";
    }

    @Override
    public final VisConfiguration copy() {
        return new FddDirectoryVisConfiguration(this);
    }
}

/*
 * Word cloud settings whose theme constructor lets AbstractWordCloudConfiguration apply its
 * defaults first and then overrides them with a font size range of 8–80 and a limit of 100 words.
 * copy() duplicates an instance through the private copy constructor.
 */
package uk.co.mivotor.ui.visualisations.config;

import uk.co.mivotor.utils.colour.theme.ColourTheme;

public final class NgramWordCloudConfiguration extends AbstractWordCloudConfiguration  {

    //Constructors
    public NgramWordCloudConfiguration(ColourTheme colourTheme) {
        super(colourTheme);
        this.setFontSizeMin(8);
        this.setFontSizeMax(80);
        this.setMaxWords(100);
    }

    private NgramWordCloudConfiguration(NgramWordCloudConfiguration ngramWordCloudConfiguration) {
        super(ngramWordCloudConfiguration);
    }

    //****Getters and Setters//

    @Override
    public final String getTypeName() {
        return "NgramWordCloudConfiguration";
    }

    @Override
    public final VisConfiguration copy() {
        return new NgramWordCloudConfiguration(this);
    }
}

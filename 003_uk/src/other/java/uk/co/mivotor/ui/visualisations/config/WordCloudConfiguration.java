/*
 * Word cloud settings that keep every default AbstractWordCloudConfiguration applies for the
 * theme, adding only a type name and a copy() that goes through the private copy constructor.
 */
package uk.co.mivotor.ui.visualisations.config;

import uk.co.mivotor.utils.colour.theme.ColourTheme;

public final class WordCloudConfiguration extends AbstractWordCloudConfiguration {

    //Constructors
    public WordCloudConfiguration(ColourTheme colourTheme) {
        super(colourTheme);
    }

    private WordCloudConfiguration(WordCloudConfiguration wordCloudConfiguration) {
        super(wordCloudConfiguration);
    }

    //****Getters and Setters//

    @Override
    public final String getTypeName() {
        return "WordCloudConfiguration";
    }

    @Override
    public final VisConfiguration copy() {
        return new WordCloudConfiguration(this);
    }
}

/*
 * Common contract for every visualisation settings object: a copy, a type name, and font, weight
 * and style accessors, which an implementation may refuse by throwing.
 */
package uk.co.mivotor.ui.visualisations.config;

import uk.co.mivotor.ui.visualisations.FontStyle;
import uk.co.mivotor.ui.visualisations.FontWeightOption;

public interface VisConfiguration
{
    //Public interface
    
    VisConfiguration copy();
    
    String getTypeName();

    // Font

    String getFont();
    void setFont(String value);

    FontWeightOption getFontWeight();
    void setFontWeight(FontWeightOption value);

    FontStyle getFontStyle();
    void setFontStyle(FontStyle value);
}

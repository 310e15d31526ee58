/*
 * Implements VisConfiguration with no state: copy() returns a fresh instance and the type name is
 * fixed, but every font getter and setter throws UnsupportedOperationException. Code holding a
 * VisConfiguration must therefore check for this type, for instance through getTypeName(), before
 * reading or writing font settings.
 */
package uk.co.mivotor.ui.visualisations.config;

import uk.co.mivotor.ui.visualisations.FontStyle;
import uk.co.mivotor.ui.visualisations.FontWeightOption;

public final class NullVisConfiguration implements VisConfiguration {

    //Constructors
    public NullVisConfiguration() {
    }

    //****Getters and Setters//

    @Override
    public final VisConfiguration copy() {
        // With no fields, a new instance is equivalent to the one being copied.
        return new NullVisConfiguration();
    }

    @Override
    public final String getTypeName() {
        return "NullVisConfiguration";
    }

    // Font

    @Override
    public final String getFont() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void setFont(String value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final FontWeightOption getFontWeight() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void setFontWeight(FontWeightOption fontWeight) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final FontStyle getFontStyle() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void setFontStyle(FontStyle fontStyle) {
        throw new UnsupportedOperationException();
    }
}

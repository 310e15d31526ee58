/*
 * Holds the settings for an AceEditor in package-private fields that AceEditor reads directly,
 * both in its constructor and each time ready() runs. Callers chain the setters and end with
 * build(). Line numbers and the print margin are on by default; read-only, wrapping and
 * find-disabling are off.
 */
package uk.co.mivotor.utils.ace_editor;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.utils.AppDirs;

public final class AceEditorBuilder {
    final AppDirs host;
    final String name;
    /**
     * Shared with the editor, which listens to it and reloads its page whenever the value changes.
     */
    final ObjectProperty<Theme> themeProperty;
    final String mode;
    /**
     * Null width or height means the editor sets no preferred size on that axis.
     */
    Double width;
    Double height;
    boolean readOnly;
    boolean wrapText;
    boolean showPrintMargin;
    boolean showLineNumbers;
    boolean disableDefaultFind;
    String textColor;
    Runnable changeListener;

    public AceEditorBuilder(final AppDirs host, final String name, final Theme theme, final String mode) {
        // Wraps a fixed theme in a new property that only this builder holds, so the editor never
        // sees a theme change.
        this(host, name, new SimpleObjectProperty<>(theme), mode);
    }

    public AceEditorBuilder(
            final AppDirs host,
            final String name,
            final ObjectProperty<Theme> themeProperty,
            final String mode) {
        this.host = host;
        this.name = name;
        this.themeProperty = themeProperty;
        this.mode = mode;
        this.readOnly = false;
        this.wrapText = false;
        this.disableDefaultFind = false;
        this.showLineNumbers = true;
        this.showPrintMargin = true;
        this.textColor = "";
        this.changeListener = null;
        this.width = null;
        this.height = null;
    }

    public final AceEditorBuilder setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        return this;
    }

    public final AceEditorBuilder setWrapText(boolean wrapText) {
        this.wrapText = wrapText;
        return this;
    }

    public final AceEditorBuilder setSize(double width, double height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public final AceEditorBuilder disableDefaultFind() {
        this.disableDefaultFind = true;
        return this;
    }

    /**
     * Stores the inverse: true hides the line numbers.
     */
    public final AceEditorBuilder hideLineNumbers(boolean hideLineNumbers) {
        this.showLineNumbers = !hideLineNumbers;
        return this;
    }

    public final AceEditorBuilder hidePrintMargin(boolean hideMargin) {
        this.showPrintMargin = !hideMargin;
        return this;
    }

    public final AceEditorBuilder setTextColor(String color) {
        this.textColor = color;
        return this;
    }

    public final AceEditorBuilder setChangeListener(Runnable changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    public final AceEditor build() {
        // The editor keeps a reference to this builder, so setters called after build() take
        // effect the next time its page loads.
        return new AceEditor(this);
    }
}

/*
 * Defines the severity levels of console entries. Each level has a FontAwesome glyph, a CSS style
 * class and a display label, which is looked up once from a key when the constant is created. Gson
 * reads and writes the constants by name, and two factory methods map Chrome log levels and
 * console API call types onto them. Declaration order matters, because ChromeConsoleData sorts
 * entries by it with ERROR first.
 */
package uk.co.mivotor.seospider.d;

import com.google.gson.annotations.SerializedName;

import javafx.scene.Node;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.cdt.protocol.events.runtime.ConsoleAPICalledType;
import uk.co.mivotor.cdt.protocol.types.log.LogEntryLevel;
import uk.co.mivotor.utils.utils.id558649308;

public enum ConsoleLevel implements id558649308 {
    @SerializedName("ERROR") ERROR(FontAwesome.Glyph.TIMES_CIRCLE, "error", "chrome_console.level.error"),
    @SerializedName("WARNING") WARNING(FontAwesome.Glyph.EXCLAMATION_TRIANGLE, "warning", "chrome_console.level.warning"),
    @SerializedName("INFO") INFO(FontAwesome.Glyph.INFO_CIRCLE, "info", "chrome_console.level.info"),
    /**
     * DEBUG shares the "info" style class, so its icon is styled like INFO.
     */
    @SerializedName("DEBUG") DEBUG(FontAwesome.Glyph.BUG, "info", "chrome_console.level.debug"),
    @SerializedName("ISSUE") ISSUE(FontAwesome.Glyph.COMMENT_ALT, "issue", "chrome_console.level.issue"),
    @SerializedName("UNDEF") UNDEF(FontAwesome.Glyph.QUESTION, "", "chrome_console.level.undef");

    private final FontAwesome.Glyph glyph;
    private final String styleClass;
    private final String label;

    ConsoleLevel(final FontAwesome.Glyph glyph, final String styleClass, final String label) {
        this.glyph = glyph;
        this.styleClass = styleClass;
        this.label = uk.co.mivotor.seospider.w.id1986286646.id1986286646(label);
    }

    @Override
    public String id1986286646() {
        return this.label;
    }

    @Override
    public String id142006137() {
        return this.name();
    }

    public Node icon() {
        final Node node = uk.co.mivotor.utils.V.e.id.id1986286646(this.glyph);
        node.setId("chrome-console-level-icon");
        node.getStyleClass().add(styleClass);
        return node;
    }

    public static ConsoleLevel fromLogLevel(final LogEntryLevel logLevel) {
        // VERBOSE folds into INFO and any unlisted level becomes UNDEF, so no log level yields
        // DEBUG or ISSUE.
        return switch (logLevel) {
            case ERROR -> ERROR;
            case INFO, VERBOSE -> INFO;
            case WARNING -> WARNING;
            default -> UNDEF;
        };
    }

    public static ConsoleLevel fromCalledType(final ConsoleAPICalledType consoleAPICalled) {
        // LOG and TRACE count as INFO, and unlisted call types become UNDEF.
        return switch (consoleAPICalled) {
            case ERROR -> ERROR;
            case LOG, INFO, TRACE -> INFO;
            case WARNING -> WARNING;
            case DEBUG -> DEBUG;
            default -> UNDEF;
        };
    }
}

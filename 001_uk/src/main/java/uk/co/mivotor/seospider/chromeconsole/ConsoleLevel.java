package uk.co.mivotor.seospider.chromeconsole;

import com.google.gson.annotations.SerializedName;

import javafx.scene.Node;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Represents the different levels of messages that can appear in the Chrome DevTools console.
 * This enum is used to categorize log, warning, and error messages.
 * Each level can be associated with a specific {@link FontAwesome.Glyph} icon
 * and a localized name for display in the user interface.
 */
public enum ConsoleLevel implements SizeUnit
{
    /**
     * Declaration order drives sorting through compareTo in ConsoleData, so ERROR first and UNDEF
     * last; reordering changes the sorted display.
     */
    @SerializedName("ERROR")
    ERROR(FontAwesome.Glyph.TIMES_CIRCLE, "error", "chrome_console.level.error"),

    @SerializedName("WARNING")
    WARNING(FontAwesome.Glyph.EXCLAMATION_TRIANGLE, "warning", "chrome_console.level.warning"),

    @SerializedName("INFO")
    INFO(FontAwesome.Glyph.INFO_CIRCLE, "info", "chrome_console.level.info"),

    /**
     * Shares the info style class, so debug icons look like info icons apart from the glyph.
     */
    @SerializedName("DEBUG")
    DEBUG(FontAwesome.Glyph.BUG, "info", "chrome_console.level.debug"),

    /**
     * Used for inspector issues rather than console calls; neither mapping method returns it.
     */
    @SerializedName("ISSUE")
    ISSUE(FontAwesome.Glyph.COMMENT_ALT, "issue", "chrome_console.level.issue"),

    /**
     * A level used to indicate an undefined or unknown console message level,
     * often as a fallback when a mapping from another source (like a CDP event)
     * to a {@code ConsoleLevel} is not possible.
     */
    @SerializedName("UNDEF")
    UNDEF(FontAwesome.Glyph.QUESTION, "", "chrome_console.level.undef");

    private final FontAwesome.Glyph glyph;
    private final String styleClass;
    private final String localizedName;

    /**
     * Constructs a ConsoleLevel.
     *
     * @param glyph  The {@link FontAwesome.Glyph} used to represent this level in the UI.
     * @param styleClass The reference to a CSS class used to styles this console icon
     * @param localizedName The resource key of the localized name for the console level.
     */
    ConsoleLevel(FontAwesome.Glyph glyph, String styleClass, String localizedName)
    {
        this.glyph = glyph;
        this.styleClass = styleClass;
        // Translated once when the enum loads, so a locale change later is not reflected.
        this.localizedName = Messages.translate(localizedName);
    }

    /**
     * Gets the localized name of the console level for display in the user interface.
     *
     * @return The localized name as a String.
     */
    @Override
    public String getLocalizedName()
    {
        return this.localizedName;
    }

    /**
     * Gets the developer-facing name of the enum constant.
     *
     * @return The name of the enum constant (e.g., "ERROR", "WARNING").
     */
    @Override
    public String getDevName()
    {
        return name();
    }

    /**
     * Creates and returns a JavaFX {@link Node} (an icon) for this console level.
     * <p>
     * The icon is created from the {@link #glyph} associated with this level and is given
     * the id {@code chrome-console-level-icon} and this level's CSS style class.
     *
     * @return A {@code Node} representing the icon for this console level.
     */
    public Node createIcon()
    {
        Node icon = IconFactory.createIcon(glyph);
        icon.setId("chrome-console-level-icon");
        // An empty style class is added for UNDEF.
        icon.getStyleClass().add(styleClass);
        return icon;
    }

    /**
     * Converts a string level from a Chrome DevTools Protocol LogEntry to a {@code ConsoleLevel}.
     *
     * @param levelName The level name from the CDP event (e.g., "verbose", "info", "warning", "error").
     *
     * @return The corresponding {@code ConsoleLevel}, or {@link #UNDEF} if the name is not recognized.
     */
    public static ConsoleLevel fromLevel(String levelName)
    {
        // A null levelName throws NullPointerException from the switch rather than mapping to
        // UNDEF.
        return switch(levelName)
        {
            // Map "verbose" and "info" from CDP to our INFO level.
            case "verbose", "info" -> INFO;
            case "warning" -> WARNING;
            case "error" -> ERROR;
            // Fallback for any other or unknown levels.
            default -> UNDEF;
        };
    }

    /**
     * Converts a ConsoleAPICalledType string from a Chrome DevTools Protocol event to a {@code ConsoleLevel}.
     *
     * @param consoleType The type from the CDP ConsoleAPICalledEvent (e.g., "log", "info", "trace", "debug", "warning", "error").
     *
     * @return The corresponding {@code ConsoleLevel}, or {@link #UNDEF} if the type is not recognized.
     */
    public static ConsoleLevel fromConsoleType(String consoleType)
    {
        // A null consoleType throws NullPointerException; other types such as table or dir map to
        // UNDEF.
        return switch(consoleType)
        {
            // Map various info-related types to our INFO level.
            case "log", "info", "trace" -> INFO;
            case "debug" -> DEBUG;
            case "warning" -> WARNING;
            case "error" -> ERROR;
            // Fallback for any other or unknown types.
            default -> UNDEF;
        };
    }
}

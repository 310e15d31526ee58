package uk.co.mivotor.seospider.chromeconsole;

import javafx.scene.Node;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.cdt.protocol.events.runtime.ConsoleAPICalledType;
import uk.co.mivotor.cdt.protocol.types.log.LogEntryLevel;
import uk.co.mivotor.utils.ui.fontawesome.FontAwesomeUtils;
import uk.co.mivotor.utils.utils.DontObfuscate;
import uk.co.mivotor.utils.utils.Translatable;

/**
 * Information showed to the user as a log level.
 */
@DontObfuscate(reason = "JSON")
public enum ChromeConsoleLogLevel implements Translatable
{
	/**
	 * A logged error.
	 */
	ERROR(FontAwesome.Glyph.TIMES_CIRCLE, "error", "chrome_console.level.error"),
		
	/**
	 * A logged warning.
	 */
	WARNING(FontAwesome.Glyph.EXCLAMATION_TRIANGLE, "warning", "chrome_console.level.warning"),
	
	/**
	 * A logged information.
	 */
	INFO(FontAwesome.Glyph.INFO_CIRCLE, "info", "chrome_console.level.info"),

	/**
	 * A logged debug message.
	 */
	DEBUG(FontAwesome.Glyph.BUG, "info", "chrome_console.level.debug"),

	/**
	 * A logged issue.
	 */
	ISSUE(FontAwesome.Glyph.COMMENT_ALT, "issue", "chrome_console.level.issue"),
		
	/**
	 * An undefined level.
	 */
	UNDEF(FontAwesome.Glyph.QUESTION, "", "chrome_console.level.undef")
	;
		
	/**
	 * The icon for this log level.
	 */
	private final FontAwesome.Glyph mIcon;
	
	/**
	 * The CSS style class for the icon.
	 */
	private final String mStyleClass;
	
	/**
	 * The localized name for this log level.
	 */
	private final String mLocalizedName;

	/**
	 * Constructor.
	 *
	 * @param icon The icon for this log level.
	 * @param styleClass The icon's CSS style class.
	 * @param localizedKey The i18n resource identifier for the localized name of this log level.
	 */
	ChromeConsoleLogLevel(FontAwesome.Glyph icon, String styleClass, String localizedKey)
	{
		mIcon = icon;
		mStyleClass = styleClass;
		// The localized name is looked up once, when the enum class is initialised.
		mLocalizedName = uk.co.mivotor.seospider.i.id2140107084.id2140107084(localizedKey);
	}
	
	@Override
	public final String getLocalizedName()
	{
		return mLocalizedName;
	}
	
	@Override
	public final String getDevName()
	{
		return name();
	}

	/**
	 * Creates the icon that is associated with this log level.
	 * 
	 * @return The created node.
	 */
	public final Node createIcon()
	{
		Node n = FontAwesomeUtils.create(mIcon);
		// Every level icon gets the same id; the style class set next tells levels apart.
		n.setId("chrome-console-level-icon");
		n.getStyleClass().add(mStyleClass);
		return n;
	}

	/**
	 * Map from Chrome entry level to local ChromeConsoleLogLevel type.
	 *
	 * @param entryLevel The Chrome log entry level.
	 * @return A ChromeConsoleLogLevel.
	 */
	public static ChromeConsoleLogLevel fromLogEntryLevel(LogEntryLevel entryLevel)
	{
		return switch (entryLevel)
		{
			// VERBOSE is folded into INFO, so no log entry maps to DEBUG.
			case INFO, VERBOSE -> INFO;
			case WARNING -> WARNING;
			case ERROR -> ERROR;
			// Any other entry level becomes UNDEF; a null level throws a NullPointerException from
			// the switch.
			default -> UNDEF;
		};
	}

	/**
	 * Map from Chrome console type to local ChromeConsoleLogLevel type.
	 *
	 * @param entryType The Chrome console API call type.
	 * @return A ChromeConsoleLogLevel.
	 */
	public static ChromeConsoleLogLevel fromConsoleApiEntry(ConsoleAPICalledType entryType)
	{
		return switch (entryType)
		{
			// LOG and TRACE both show as INFO; only the DEBUG call type yields DEBUG.
			case LOG, INFO, TRACE -> INFO;
			case DEBUG -> DEBUG;
			case WARNING -> WARNING;
			case ERROR -> ERROR;
			default -> UNDEF;
		};
	}
}

package uk.co.mivotor.seospider.structured.data.issues;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Types of issue severity
 *
 */
public enum Severity implements SizeUnit {
    /**
     * Critical error
     */
    ERROR(Messages.translate("severity.error"), Glyph.EXCLAMATION_CIRCLE, "error"),

    /**
     * Warning, but not a tragedy
     */
    WARNING(Messages.translate("severity.warning"), Glyph.EXCLAMATION_TRIANGLE, "warning"),

    /**
     * Just an info
     */
    INFO(Messages.translate("severity.info"), Glyph.INFO_CIRCLE, "info");

    /**
     * Label taken from the resource bundle
     */
    private final String messageKey;

    /**
      * Icon of each severity
      */
    private final Glyph icon;

    /**
     * Lower-case identifier of this severity
     */
    private final String cssClass;

    /**
     * Creates a new instance.
     *
     * @param messageKey label taken from the resource bundle
     * @param icon       {@link #icon}
     * @param cssClass   lower-case identifier of this severity
     */
    Severity(final String messageKey, final Glyph icon, final String cssClass) {
        // messageKey already holds the resolved label text, not a lookup key.
        this.messageKey = messageKey;
        this.icon = icon;
        this.cssClass = cssClass;
    }

    /**
     * {@inheritDoc}
     *
     * @return The label of this severity.
     */
    @Override
    public final String getLocalizedName() {
        return this.messageKey;
    }

    /**
     * {@inheritDoc}
     *
     * @return The constant name of this severity.
     */
    @Override
    public final String getDevName() {
        // Returns the constant name, for example "ERROR", which differs from the lower-case CSS
        // identifier.
        return this.name();
    }

    /**
     * Getter for icon of this severity.
     *
     * @return The icon of this severity.
     * <br>Cannot be null.
     */
    public final Glyph getIcon() {
        return this.icon;
    }

    /**
     * Returns the lower-case identifier attached to this instance.
     *
     * @return The identifier attached to this issue severity.
     * <br/>
     * Not null, not empty.
     */
    public final String getCssClass() {
        return this.cssClass;
    }
}

package uk.co.mivotor.seospider.ui.crawl_config;

import java.util.List;
import java.util.function.Consumer;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.settings.SettingsSection;
import uk.co.mivotor.utils.settings.ConfigGroup;

/**
 * Extension of {@link ConfigSection} whose title property is defined by a message
 * key ({@code titleKey}) and whose help text property is defined via the message tooltip defined by
 * {@code titleKey}.
 */
public abstract class TitledConfigPanel extends ConfigGroup {

    /** The non-localised key for the title of this section. */
    private final String titleKey;

    /**
     * Default constructor.
     *
     * @param titleKey the non-localised key identifying the title of this section
     * @param label label passed to the section
     * @param panels the inner panels controlled by this section
     * @param refreshView callback passed to the section
     */
    protected TitledConfigPanel(final String titleKey, final String label,
                                final List<SettingsSection> panels,
                                final Consumer<SettingsSection> refreshView) {
        // The label, panels and callback go straight to the section; only the title and help text
        // are taken from titleKey.
        super(label, panels, refreshView);
        this.titleKey = titleKey;
    }

    /**
     * Returns the panel title as specified by {@code titleKey}.
     *
     * @return the panel title
     */
    @Override
    public final String getLocalizedName() {
        // The title is resolved on every call, so the localised text is never cached here.
        return Messages.translate(titleKey);
    }

    /**
     * Returns the help text for {@code titleKey}.
     *
     * @return the info text
     */
    @Override
    public final String getDevName() {
        // The help text comes from the tooltip entry for the same key as the title.
        return Messages.translateRaw(titleKey);
    }
}

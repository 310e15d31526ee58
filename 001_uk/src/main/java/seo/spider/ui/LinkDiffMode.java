/*
 * Lists the five link details diff modes, each with a translated display name and description, and
 * exposes them through the SizeUnit accessors, using the constant's own name as the developer
 * name.
 */
package seo.spider.ui;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/** Enum for link details diff modes. Values via {@link Messages}. */
public enum LinkDiffMode implements SizeUnit {
    /**
     * Each constant looks up its two message keys once, while the enum class is initialised, and
     * stores the results, so the getters return those stored strings rather than translating again
     * on every call.
     */
    AUTO(Messages.translate("crawldiff.link_details_diff.auto"),
               Messages.translate("crawldiff.link_details_diff.auto.description")),
    CURRENT(Messages.translate("crawldiff.link_details_diff.current"),
              Messages.translate("crawldiff.link_details_diff.current.description")),
    PREVIOUS(Messages.translate("crawldiff.link_details_diff.previous"),
               Messages.translate("crawldiff.link_details_diff.previous.description")),
    ADDED(Messages.translate("crawldiff.link_details_diff.added"),
          Messages.translate("crawldiff.link_details_diff.added.description")),
    REMOVED(Messages.translate("crawldiff.link_details_diff.removed"),
            Messages.translate("crawldiff.link_details_diff.removed.description"));

    /** Default mode. */
    public static final LinkDiffMode DEFAULT = AUTO;

    private final String localizedName;
    private final String description;

    LinkDiffMode(String localizedName, String description) {
        this.localizedName = localizedName;
        this.description = description;
    }

    public final String getDescription() {
        return description;
    }

    @Override
    public final String getLocalizedName() {
        return localizedName;
    }

    @Override
    public final String getDevName() {
        // Returns the constant's name, for example ADDED, which does not change with translation,
        // unlike the localized name.
        return name();
    }
}

package seo.spider.ui.favicon;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Presets for the text shown before the preview's description. DATE takes the date when the enum
 * first loads, as RichSnippetType does.
 */
enum DescriptionPrefix implements SizeUnit {

    /**
     * An empty value puts nothing before the description.
     */
    NONE(Messages.translate("serppanel.descriptionprefix.none"), ""),
    /**
     * The date is fixed when the enum is initialised, so a session that runs past midnight keeps
     * showing the earlier date.
     */
    DATE(Messages.translate("serppanel.descriptionprefix.date"), RichSnippetType.currentDateText() + " - ");

    private final String localizedName;
    private final String value;

    DescriptionPrefix(String localizedName, String value) {
        this.localizedName = localizedName;
        this.value = value;
    }

    /**
     * The prefix text put into the description prefix field.
     */
    public final String getValue() {
        return value;
    }

    @Override
    public final String getLocalizedName() {
        return localizedName;
    }

    @Override
    public final String getDevName() {
        // The dev name is the constant's name, so renaming a constant changes it.
        return name();
    }
}

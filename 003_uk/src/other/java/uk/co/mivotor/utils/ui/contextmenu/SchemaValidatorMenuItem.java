package uk.co.mivotor.utils.ui.contextmenu;

import uk.co.mivotor.utils.messages.UiStrings;

/**
 * The URL is appended after the fragment marker of the validator address.
 */
public final class SchemaValidatorMenuItem extends UrlSearchMenuItem {
    public SchemaValidatorMenuItem(String url) {
        super(UiStrings.translate("urlcontextmenu.schema_markup_validator"),
                "https://validator.schema.org/#url=",
                url);
    }
}

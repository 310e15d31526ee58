package uk.co.mivotor.utils.ui.contextmenu;

import uk.co.mivotor.utils.i18n.Messages;

/**
 * The URL is appended after the fragment marker of the validator address.
 */
public final class SchemaValidatorMenuItem extends UrlSearchMenuItem {
    public SchemaValidatorMenuItem(String url) {
        super(Messages.get("urlcontextmenu.schema_markup_validator"),
                "https://validator.schema.org/#url=",
                url);
    }
}

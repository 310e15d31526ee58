package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.i18n.UtilsKeys;

public class SchemaMarkupValidatorContextMenuItem extends AbstractUrlForwarderContextMenuItem {

	public SchemaMarkupValidatorContextMenuItem(String url) {
		// The URL goes into the validator's url fragment unencoded.
		super(UtilsKeys.getString("urlcontextmenu.schema_markup_validator"), "https://validator.schema.org/#url=", url);
	}
}

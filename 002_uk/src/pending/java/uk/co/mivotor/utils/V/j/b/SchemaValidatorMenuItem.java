package uk.co.mivotor.utils.V.j.b;

/**
 * Menu item that appends the raw URL to the schema markup validator address.
 */
public final class SchemaValidatorMenuItem extends UrlMenuItem {

	public SchemaValidatorMenuItem(String url) {
		super(uk.co.mivotor.utils.w.id142006137.id1986286646("urlcontextmenu.schema_markup_validator"), "https://validator.schema.org/#url=", url);
	}
}

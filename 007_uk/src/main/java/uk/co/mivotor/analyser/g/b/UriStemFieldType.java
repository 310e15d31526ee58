package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;
import uk.co.mivotor.ui.a.Translations;

/**
 * Field type that matches a provided column or field name and sets the uri stem.
 * <p>
 * This field type is mostly used for W3C.
 */
final class UriStemFieldType extends AbstractFieldType {


    /**
     * Constructs a new UriStemFieldType with default field configuration.
     * <p>
     * Sets up the field with the URI_STEM field kind and uses "/images/picture.jpg" 
     * as the default example URI path for display purposes.
     * </p>
     */
    UriStemFieldType() {
        super(
                ColumnType.URI_STEM,
                UriStemFieldType.class.getSimpleName(),
                Translations.translate("fieldtype.uri_stem"),
                "/images/picture.jpg",
                List.of("cs-uri-stem"),
                Collections.emptyList());
    }

    /**
     * Sets the URI stem directly on the field sink.
     *
     * @param token the uri_stem token to parse
     * @param consumer the field sink to populate with URI stem metadata
     */
    @Override
    public void parse(final String token, LogFileLineBuilder consumer) {
        // The token is stored unchanged, so a stem with an embedded query string keeps it here.
        consumer.uriStem(token);
    }

    /**
     * Always returns false as this type is only applied for known columns.
     * <p>
     * URI stem values are contextual and should only be parsed when using a specific field configuration.
     * </p>
     *
     * @param token the string to test
     * @return always false
     */
    @Override
    public boolean isValid(final String token) {
        // Returning false keeps free-text detection from ever choosing this type; it is reached
        // only through the "cs-uri-stem" alias.
        return false;
    }
}

/*
 * Names the HTTP hreflang URL column series: the series id goes to the base class, and getName
 * returns the localized basename, which is resolved once at class load and therefore stays the
 * same for every call.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

/**
 * The HTTP hreflang URL column basename.
 */
public final class HttpHreflangUrlColumn extends ColumnBasename {

    private static final FieldSeriesId displayName = new FieldSeriesId( "HTTP hreflang URL" );

    /**
     * Unlike the id above, this string is translated, so only the name shown to users depends on
     * the language.
     */
    private final static String   localizationKey   = Messages.translate( "table.column.http_hreflang_url_basename" );

    /**
     * Constructs the field with its display name.
     */
    public HttpHreflangUrlColumn() {

        super( displayName );
    }

    @Override
    public final String getName() {

        return localizationKey;
    }

}

/*
 * Numbered text column showing the value of one named HTTP response header. The index fixes the
 * field id. The header name is set afterwards through setHeaderName and drives both the translated
 * title and the lookup. Until it is set, the name is "" and only headers with an empty name would
 * match. The first header whose name equals it exactly is used, with its values joined by "; ",
 * and the result is "" when no header matches.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class ResponseHeaderColumn extends FieldDefinition
{
    private static String titleFormat = "Response Header %d";

    private final int headerIndex;
    /**
     * Mutable and empty by default; it must be set before the title and the values mean anything.
     */
    private String headerName = "";

    public ResponseHeaderColumn(final int i)
    {
        super(FieldIds.fieldId(titleFormat, i), new ResponseHeadersColumn());

        headerIndex = i;
    }

    @Override
    public @Nonnull String getId()
    {
        // The title is keyed on the header name, not on the index, so it changes when
        // setHeaderName is called.
        return Messages.translate("table.column.http_headers.response", headerName);
    }

    private String extractHeaderValue(final AbstractLink link)
    {
        final var responseHeadersRaw = link.getResponseHeaders()
                .getHeaders();
        final var first = responseHeadersRaw.stream()
                .filter(h -> h.getName()
                        .equals(headerName))
                .findFirst();

        // For example, the values ["a", "b"] become "a; b".
        return first.map(v -> String.join("; ", v.getValues()))
                .orElse("");
    }

    @Override
    public boolean isNumeric()
    {
        return false;
    }

    @Override
    public int getWidth()
    {
        return 300;
    }

    public int getHeaderIndex()
    {
        return headerIndex;
    }

    public String getHeaderName()
    {
        return headerName;
    }

    public void setHeaderName(final String headerName)
    {
        this.headerName = headerName;
    }

    /**
     * Gives the same field id the constructor builds for index i, without needing an instance.
     */
    public static FieldId headerTitle(int i)
    {
        return FieldIds.fieldId(titleFormat, i);
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        // Neither headerIndex nor headerName is compared here; only the superclass state counts.
        return new EqualsBuilder().appendSuper(super.equals(o)).isEquals();
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode();
    }

    @Override
    public Object extractValue(final AbstractLink link)
    {
        return extractHeaderValue(link);
    }
}

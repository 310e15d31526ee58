/*
 * Column showing the value of one named HTTP response header. headerName starts empty and is set
 * later through setHeaderName, and both the display name and the cell lookup read it. A cell joins
 * all values of the first matching header with "; ".
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Use this type to display response HTTP headers
 */
public class ResponseHeaderColumn extends id406866189
{
    /**
     * isKnownHeader lowercases its argument before checking this list, so "Content-Type" matches.
     */
    private static final List<String> KNOWN_HEADERS = List.of("content-type", "last-modified");

    private final int headerIndex;

    private String headerName;

    public ResponseHeaderColumn(int index, boolean defaultSelection)
    {
        super("Response Header " + index, "Response Header " + index,
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.http_headers.response.base"), 300, defaultSelection);
        // The position is 1-based in the name and stored 0-based, so column 1 keeps 0.
        this.headerIndex = index - 1;
        this.headerName = "";
    }

    public static String columnName(int index)
    {
        return "Response Header " + index;
    }

    public static boolean isKnownHeader(final String headerName)
    {
        return KNOWN_HEADERS.contains(headerName.toLowerCase());
    }

    String getHeaderName()
    {
        return headerName;
    }

    public final void setHeaderName(String headerName)
    {
        this.headerName = headerName;
    }

    @Override
    public String id185793919()
    {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.http_headers.response", headerName);
    }

    @Override
    public String id142006137()
    {
        return id185793919();
    }

    @Override
    public Class<?> id1986286646()
    {
        return String.class;
    }

    @Override
    protected Object id1986286646(final id995128248 sd)
    {
        final var headers = sd.id662404217().id1986286646();

        // The name match is a case-sensitive equals, unlike isKnownHeader. While headerName is
        // still empty, only an empty-named header matches. No match gives an empty string.
        var header = headers.stream()
            .filter(h -> h.id1986286646().equals(headerName))
            .findFirst();

        return header.map(h -> String.join("; ", h.id142006137())).orElse("");
    }
}

/*
 * Column showing one response header's values for a row, chosen by a header name set after
 * construction; that header name also forms the display and export names.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public class ResponseHttpHeaderColumn extends AbstractColumnData {

	private static final List<String> HEADER_NAMES = List.of(
			"content-type",
			"last-modified");

	public static String headerLabel(int index) {
		return "Response Header " + index;
	}

	/**
	 * Matching lowercases the input, so "Content-Type" counts as a default header.
	 */
	public static boolean isDefaultHeader(String headerName) {
		return HEADER_NAMES.contains(headerName.toLowerCase());
	}

	private final int index;
	private String headerName;

	public ResponseHttpHeaderColumn(int index, boolean visible) {
		super("Response Header " + index, "Response Header " + index,
			Messages.translate("table.column.http_headers.response.base"),
			300,
			visible);
		this.index = index - 1;
		// Empty until setHeaderName runs, and getName translates with whatever name is held at the
		// time of the call.
		headerName = "";
	}

	@Override
	public String getName() {
		return Messages.translate("table.column.http_headers.response", headerName);
	}

	@Override
	public String getExportName2() {
		return getName();
	}

	@Override
	public final Class<?> getValueType() {
		return String.class;
	}

	String getHeaderName() {
		return headerName;
	}

	public final void setHeaderName(String headerName) {
		this.headerName = headerName;
	}

	@Override
	protected final Object computeValue(AbstractLink row) {
		// The header name must match exactly, case included; the first match's values are joined
		// with "; ", e.g. "no-cache; no-store", and no match gives "".
		return row.getMetaRefreshes().getHeaders().stream()
			.filter(h -> h.getName().equals(headerName))
			.findFirst()
			.map(h -> String.join("; ", h.getValues())).orElse("");
	}

}

/*
 * Holds a literal value with its LiteralType, built either from a value converted by the type or
 * from a Jena literal node. For nodes, xsd:date and xsd:dateTime lexical forms are parsed as
 * "yyyy-MM-dd" dates, falling back to a Plain string when parsing fails. Every other datatype
 * stays a Plain string. toJson renders the pair as a small JSON object, and equality and hashing
 * use value and type only, ignoring node.
 */
package uk.co.mivotor.seospider.structured.data.ntriples.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.apache.jena.datatypes.xsd.XSDDatatype;
import org.apache.jena.graph.Node;

public final class LiteralValue {
	public LiteralValue(Object value, LiteralType type) {
		this.type = Objects.requireNonNull(type, "type cannot be null");
		this.value = type.convert(value);
		node = null;
	}

	LiteralValue(Node node) {
		this.node = node;
		String uri = node.getLiteralDatatypeURI();
		LiteralType type;
		Object value;
		if (XSDDatatype.XSDdate.getURI().equals(uri)
				|| XSDDatatype.XSDdateTime.getURI().equals(uri)) {
			try {
				// parse reads only a leading prefix of the text, so a dateTime form yields just
				// its day at midnight.
				value = dateFormat().parse(node.getLiteralLexicalForm());
				type = LiteralType.Date;
			}
			catch (Exception ex) {
				value = node.getLiteralLexicalForm();
				type = LiteralType.Plain;
			}
		}
		else {
			value = node.getLiteralLexicalForm();
			type = LiteralType.Plain;
		}
		this.type = type;
		this.value = value;
	}

	public final Object getValue() { return value; }
	public final LiteralType getType() { return type; }

	public final String toJson() {
		String content;
		if (value instanceof String)
			content = "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
		else if (value instanceof Date)
			content = "\"" + dateFormat().format((Date) value) + "\"";
		else
			content = value.toString();
		return String.format(Locale.ROOT, "{ \"content\" : %s, \"type\" : \"%s\" }", content, type);
	}

	@Override
	public final String toString() { return toJson(); }
	@Override
	public final int hashCode() { return (value.hashCode() * type.hashCode()) << 1; }

	@Override
	public final boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj == this)
			return true;
		if (obj instanceof LiteralValue) {
			LiteralValue that = (LiteralValue) obj;
			return value.equals(that.value) && type.equals(that.type);
		}
		return false;
	}

	private final Object value;
	private final LiteralType type;
	/**
	 * SimpleDateFormat keeps mutable state, so each thread lazily gets its own instance through
	 * dateFormat.
	 */
	private static final ThreadLocal<SimpleDateFormat> threadDateFormat = new ThreadLocal<>();

	static SimpleDateFormat dateFormat() {
		SimpleDateFormat format = threadDateFormat.get();
		if (format == null) {
			format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
			threadDateFormat.set(format);
		}
		return format;
	}

	/**
	 * Null when the value was built from the public constructor.
	 */
	final Node node;
}

/*
 * Placeholder for a query string that could not become a usable query: it yields no predicate, is
 * never simple, and exposes the ParseStatus texts plus the hints and messages gathered while
 * parsing.
 */
package uk.co.mivotor.seospider.query;

import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.query.expression.ParseStatus;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public final class ErrorQuery<T> implements Query<T> {
	private final ParseStatus status;
	private final List<String> hints;
	private final List<String> messages;

	/**
	 * List.copyOf takes unmodifiable snapshots and throws on a null list or a null element.
	 */
	ErrorQuery(ParseStatus status, List<String> hints, List<String> messages) {
		this.status = status;
		this.hints = List.copyOf(hints);
		this.messages = List.copyOf(messages);
	}

	@Override
	public final Predicate<T> toPredicate() {
		return null;
	}

	@Override
	public final boolean isSimple() {
		return false;
	}

	public final String getLocalizedStatus() {
		return status.getLocalizedName();
	}

	public final String getDescription() {
		return status.getDescription();
	}

	public final List<String> getHints() {
		return hints;
	}

	public final List<String> getMessages() {
		return messages;
	}

	@Override
	public final String toString() {
		return new PrefixedToStringBuilder("ErrorQuery", this)
				.append("mParseStatus", status)
				.toString();
	}
}

/*
 * Holds the fixed settings of one snippet field: a numeric code, a label, a limit and a string
 * normaliser, all in final fields. measure hands the text, label and limit to id.id142006137, and
 * normalise runs the function given as the constructor's preprocessor argument.
 */
package seo.spider.j;

import java.util.function.UnaryOperator;

public final class FieldSpec {


	private final int code;
	private final String label;
	private final int limit;
	private final UnaryOperator<String> normaliser;

	public FieldSpec(int code, String label, int limit, UnaryOperator<String> preprocessor) {
		this.code = code;
		this.label = label;
		this.limit = limit;
		this.normaliser = preprocessor;
	}

	public final int code() {
		return code;
	}

	public final String label() {
		return label;
	}

	public final int limit() {
		return limit;
	}

	public final int measure(String text) {
		return id.id142006137(text, this.label, this.limit);
	}

	public final String normalise(String text) {
		return normaliser.apply(text);
	}
}

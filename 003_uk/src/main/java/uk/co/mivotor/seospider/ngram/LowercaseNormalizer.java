/*
 * Lowercases each token with the JVM default locale, keeping list order and length; it is the last
 * step in extractTokens.
 */
package uk.co.mivotor.seospider.ngram;

import java.util.List;

/**
 * Convert each token to lowercase.
 *
 */
final class LowercaseNormalizer implements TextStep {

	@Override
	public List<String> apply(final List<String> input) {
		return input.stream()
								 .map(String::toLowerCase)
		             .toList();
	}
}

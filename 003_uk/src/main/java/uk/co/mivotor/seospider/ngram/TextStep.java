package uk.co.mivotor.seospider.ngram;

import java.util.List;

/**
 * An NLP text preprocessing step.
 *
 */
interface TextStep {

	/**
	 * Apply the text step to input text extracted from an instance of {@link AbstractCacheableData}.
	 *
	 * @param input Text to preprocess.
	 * @return Preprocessed output.
	 */
	List<String> apply(List<String> input);
}

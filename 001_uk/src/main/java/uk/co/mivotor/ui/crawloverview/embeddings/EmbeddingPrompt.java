/*
 * Identifies one embedding prompt by a provider name and by the prompt's position in that
 * provider's prompt list, as a serialisable value mapped to JSON. Jackson binds the two private
 * fields through their @JsonProperty names and uses the no-argument constructor, because the
 * two-argument constructor is excluded as a creator. Bean Validation requires a non-blank name and
 * an index of zero or more. equals and hashCode compare the same two fields.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.PositiveOrZero;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public class EmbeddingPrompt implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These messages are reported when the validation constraints on the fields below fail.
	 */
	private static final String providerNameMessage = "providerName is required - promptIdx indexes one provider's prompts, so it says nothing on its own.";
	private static final String promptIdxMessage = "promptIdx is a position in the provider's prompt list, so it cannot be negative.";

	private static final String providerNameDescription = "Case-sensitive, e.g. 'Ollama' for a prompt in ollamaConfig.";
	private static final String promptIdxDescription = "Position of the prompt in that provider's prompts array, counting every prompt from 0.";

	@NotBlank(message = providerNameMessage)
	@JsonPropertyDescription(providerNameDescription)
	@JsonProperty("providerName")
	private String mProviderName;

	@PositiveOrZero(message = promptIdxMessage)
	@JsonPropertyDescription(promptIdxDescription)
	@JsonProperty("promptIdx")
	private int mPromptIdx;

	public EmbeddingPrompt() {
		this("", 0);
	}

	@JsonCreator(mode = JsonCreator.Mode.DISABLED)
	public EmbeddingPrompt(String providerName, int promptIdx) {
		mProviderName = providerName;
		mPromptIdx = promptIdx;
	}

	/**
	 * Copies both fields from orig.
	 */
	public EmbeddingPrompt(EmbeddingPrompt orig) {
		this(orig.mProviderName, orig.mPromptIdx);
	}

	public final String getProviderName() {
		return mProviderName;
	}

	public final int getPromptIdx() {
		return mPromptIdx;
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder("EmbeddingPrompt", this)
				.append("mProviderName", mProviderName)
				.append("mPromptIdx", mPromptIdx)
				.toString();
	}

	/**
	 * Uses getClass(), so an instance of a subclass is never equal to a plain EmbeddingPrompt.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;

		if (this == o) {
			result = true;
		} else if (o != null && getClass() == o.getClass()) {
			EmbeddingPrompt other = (EmbeddingPrompt) o;
			result = new EqualsBuilder()
					.append(mProviderName, other.mProviderName)
					.append(mPromptIdx, other.mPromptIdx)
					.isEquals();
		}

		return result;
	}

	/**
	 * Hashes the same two fields that equals compares, so equal prompts produce equal hash codes.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(mProviderName)
				.append(mPromptIdx)
				.toHashCode();
	}
}

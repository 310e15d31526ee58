package seo.spider.extraction;

import java.util.Objects;

import seo.spider.config.ValidationResult;
import seo.spider.extraction.CustomExtractionInfo.DataType;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * A cached extraction rule for one [CustomExtractionInfo]: its fields plus their validation
 * result. Rebuilt only when the type, expression or data type changes.
 */
public record ExtractionRule(ExtractionType extractionType, String expression, DataType dataType,
		ValidationResult extractor) {

	/** Reuses [cached] if it matches the given fields, otherwise builds a new rule with its validation. */
	public static ExtractionRule reuseOrCreate(ExtractionRule cached, ExtractionType type, String expression,
			DataType dataType) {
		// A match on all three fields returns the same instance with no revalidation.
		if (cached != null && Objects.equals(cached.extractionType, type) && Objects.equals(cached.expression, expression)
				&& Objects.equals(cached.dataType, dataType)) {
			return cached;
		}
		// Any null field makes the rule invalid without calling a validator, so validate never
		// gets a null type.
		ValidationResult validation = (type == null || expression == null || dataType == null)
				? ValidationResult.ofInvalid(Messages.translate("configuration.custom.extraction.invalid_config"))
				: CustomExtractionInfo.validate(type, expression, dataType);
		return new ExtractionRule(type, expression, dataType, validation);
	}

	public final boolean isValid() {
		return extractor.isValid();
	}

	public final String getErrorMessage() {
		// Gives "" for a valid rule, so callers can show the message without checking validity
		// first.
		return extractor.isValid() ? "" : extractor.getReason();
	}

	public final uk.co.mivotor.utils.utils.ValidationResult getSettings() {
		return extractor.toResult();
	}
}

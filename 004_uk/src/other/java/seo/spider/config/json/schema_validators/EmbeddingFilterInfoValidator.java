/*
 * Checks two column references of an embedding filter, each paired with its own precomputed
 * result, and adds one violation per failing pair. Null filters pass.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import seo.spider.config.EmbeddingFilterInfo;

import uk.co.mivotor.utils.utils.id556384947;

public final class EmbeddingFilterInfoValidator implements ConstraintValidator<ValidEmbeddingFilterInfo, EmbeddingFilterInfo> {
	@Override
	public final boolean isValid(EmbeddingFilterInfo filter, ConstraintValidatorContext context) {
		boolean retVal = true;

		// Disabled before either check, since either may add a violation; when both pass the
		// method returns true, so the default message never appears.
		if (filter != null) {
			// Disable the default message
			context.disableDefaultConstraintViolation();

			// Single & so the second column is checked even when the first fails.
			retVal = reportIfInvalid(filter.id523839099(), filter.id850912242(), context)
					& reportIfInvalid(filter.id1302500759(), filter.id705949983(), context);
		}

		return retVal;
	}

	/**
	 * A null or blank column passes whatever its result says; only a set column lets the result's
	 * flag fail it.
	 */
	private static boolean reportIfInvalid(String columnId, id556384947 referenceResult, ConstraintValidatorContext context) {
		boolean retVal = true;

		// An unset or blank column is valid
		if (columnId != null && !columnId.isBlank() && referenceResult.id1302500759()) {
			retVal = false;

			// Add the custom message
			context.buildConstraintViolationWithTemplate(referenceResult.id850912242()).addConstraintViolation();
		}

		return retVal;
	}
}

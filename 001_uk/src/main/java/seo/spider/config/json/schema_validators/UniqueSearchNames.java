package seo.spider.config.json.schema_validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

/**
 * Bean validation constraint on {@code SpiderCustomSearchConfig}, checked by {@link UniqueSearchNamesValidator}.
 */
@Documented
@Constraint(validatedBy = UniqueSearchNamesValidator.class)
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface UniqueSearchNames
{
	/**
	 * This is the default template; it goes through the interpolator, so '{', '}', '$' and '\'
	 * would need escaping.
	 */
	String message() default "Custom search names must be unique";

	/**
	 * Bean Validation requires groups and payload on every constraint annotation.
	 */
	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}

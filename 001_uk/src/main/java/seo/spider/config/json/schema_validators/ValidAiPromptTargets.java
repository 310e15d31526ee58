package seo.spider.config.json.schema_validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

/**
 * Bean validation constraint on {@code SpiderConfigPersistableState}, checked by {@link AiPromptTargetsValidator}.
 */
@Documented
@Constraint(validatedBy = AiPromptTargetsValidator.class)
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ValidAiPromptTargets
{
	/**
	 * This is the default template; it goes through the interpolator, so '{', '}', '$' and '\'
	 * would need escaping.
	 */
	String message() default "Invalid AI prompt targets";

	/**
	 * Bean Validation requires groups and payload on every constraint annotation.
	 */
	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}

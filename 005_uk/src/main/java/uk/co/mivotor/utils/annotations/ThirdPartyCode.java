package uk.co.mivotor.utils.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks class that was copied from third party code.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface ThirdPartyCode
{
	/**
	 * Third party code name.
	 */
	String name();

	/**
	 * Version, git hash or date marking the original code version. Anything that will help to track back to the
	 * original code version.
	 */
	String version();
}

/*
 * Builds field validators and combines them with short-circuit AND and OR. Each validator is a
 * function from the field's text to a BooleanWithReason that carries a message when the check
 * fails. The simple checks go through createValidationResult, whose flag names the failure case
 * rather than success.
 */
package uk.co.mivotor.utils.ui;

import java.io.File;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;

import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.utils.BooleanWithReason;

public class Validators
{
    private Validators()
    {
    }

    /** Runs the validators in order, all must succeed; returns the first failure or true */
    public static Validator combineAnd(Validator... pValidators)
    {
        // With no validators this gives true; otherwise the first failure stops the loop and is
        // returned with its reason.
        return lTextField -> {
            BooleanWithReason lResult = BooleanWithReason.createTrue();
            for(Validator lValidator : pValidators)
            {
                lResult = lValidator.apply(lTextField);
                if(!lResult.isTrue())
                {
                    break;
                }
            }

            return lResult;
        };
    }

    /** Runs the validators in order, one must succeed; returns the first success or the last failure */
    public static Validator combineOr(Validator... pValidators)
    {
        return lTextField -> {
            // With no validators this gives false with an empty reason; if every validator fails,
            // the last one's failure and reason are returned.
            BooleanWithReason lResult = BooleanWithReason.createFalse("");

            for(Validator lValidator : pValidators)
            {
                lResult = lValidator.apply(lTextField);
                if(lResult.isTrue())
                {
                    break;
                }
            }

            return lResult;
        };
    }

    public static Validator required()
    {
        return lTextField -> createValidationResult("Required", lTextField.isEmpty());
    }

    public static Validator directoryExistsAndIsWritable()
    {
        // Method reference, so SFFileUtils.isDirWritable must take the text and return a
        // BooleanWithReason.
        return SFFileUtils::isDirWritable;
    }

    /**
     * Fails if the text contains any listed character; the message lists them separated by spaces,
     * so '/' and ':' give "... characters: / :".
     */
    public static Validator stringNotContain(List<Character> pForbiddenCharacters)
    {
        return pText -> {
            boolean lForbiddenCharacterStringFound = pForbiddenCharacters.stream().anyMatch(pChar -> pText.contains(pChar.toString()));

            return createValidationResult("This can't contain the following characters: " + StringUtils.join(pForbiddenCharacters, ' '), lForbiddenCharacterStringFound);
        };
    }

    public static Validator fileExists()
    {
        // Empty text passes, so pair this with required() to demand a value.
        return lTextField -> createValidationResult("File doesn't exist", !lTextField.isEmpty() && !new File(lTextField).exists());
    }

    public static Validator stringNotIn(List<String> pCheckValues)
    {
        // Exact, case-sensitive match against the list.
        return pTextField -> createValidationResult("This already exists", pCheckValues.contains(pTextField));
    }

    public static Validator stringEquals(String pCheckValue)
    {
        // A null check value always fails, since equals(null) is false.
        return pTextField -> createValidationResult("Not equal", !pTextField.equals(pCheckValue));
    }

    public interface Validator extends Function<String, BooleanWithReason>
    {
    }

    private static BooleanWithReason createValidationResult(String pReason, boolean pCheckFailed)
    {
        BooleanWithReason lResult;
        if(pCheckFailed)
        {
            lResult = BooleanWithReason.createFalse(pReason);
        }
        else
        {
            lResult = BooleanWithReason.createTrue();
        }

        return lResult;
    }
}

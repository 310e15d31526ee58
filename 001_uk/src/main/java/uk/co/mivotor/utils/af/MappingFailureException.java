package uk.co.mivotor.utils.af;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.exc.MismatchedInputException;

/**
 * Input mismatch raised while reading with a Jackson {@link JsonParser}.
 */
public final class MappingFailureException extends MismatchedInputException {

    private MappingFailureException(JsonParser pParser, String pMsg, Class<?> pTargetType) {
        super(pParser, pMsg, pTargetType);
    }

    /**
     * Creates and throws a {@link MappingFailureException}.
     *
     * @param context supplies the parser
     * @param classType type
     * @param format string format
     * @param arguments for format
     * @return nothing; always throws
     */
    public static <T> T fail(final DeserializationContext context, final Class<?> classType,
                          final String format, final Object... arguments) throws MappingFailureException {
        // String.format runs before the throw, so a format/argument mismatch surfaces as
        // IllegalFormatException instead of this exception. The generic return type lets callers
        // write "return fail(...)" in any typed method.
        throw new MappingFailureException(context.getParser(), String.format(format, arguments), classType);
    }
}

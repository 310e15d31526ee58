package uk.co.mivotor.seospider.mcp.tools;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Turns a failed tool execution into a message for the caller.
 */
public final class ToolErrors {

    /**
     * Returns the reason a tool was stopped before it finished, or a default message when the
     * exception carries none.
     */
    public static String interruptedMessage(InterruptedException e) {

        // Blank or null messages fall back to the fixed sentence, so the caller always gets text.
        return StringUtils.defaultIfBlank(
            e.getLocalizedMessage(),
            "The tool was interrupted before it finished and has not completed its work."
        );
    }

    /**
     * Returns a single diagnosable sentence for a failure.
     *
     * <p>Uses the message of the first {@link McpToolException} with a non-blank message in the causal
     * chain. Anything else is reported as an internal fault.
     */
    public static String errorMessage(Throwable error) {

        // Walk the cause chain so a wrapped McpToolException still gets its message through. The
        // identity set stops the walk when the chain loops back on itself.
        String lastActionableMessage = null;

        // Identity set, not equals, so distinct exceptions that compare equal are still each
        // visited.
        Set<Throwable> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Throwable current = error; current != null && visited.add(current); current = current.getCause())
            if (current instanceof McpToolException && StringUtils.isNotBlank(current.getLocalizedMessage())) {

                lastActionableMessage = current.getLocalizedMessage();
                // Stops at the first usable message, the outermost one, despite the variable name.
                break;
            }

        if (lastActionableMessage != null)
            return lastActionableMessage;

        // Reached only when no McpToolException in the chain has a non-blank message.
        String message = error.getLocalizedMessage();
        var builder = new StringBuilder("The SEO Spider hit an internal error (")
            .append(error.getClass().getSimpleName()).append(')');

        if (StringUtils.isNotBlank(message))
            builder.append(": ").append(StringUtils.stripEnd(message.strip(), "."));

        builder.append(
            ". This is a fault in the SEO Spider rather than in the request, "
            + "so sending it again with different arguments will not help."
        );

        return builder.toString();
    }
}

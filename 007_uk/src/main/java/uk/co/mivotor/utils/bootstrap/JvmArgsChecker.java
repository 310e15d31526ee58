package uk.co.mivotor.utils.bootstrap;

import com.google.common.annotations.VisibleForTesting;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Inspects the runtime's JVM input arguments and classifies each one as
 * required, unexpected, or blocked, reporting the three buckets in the
 * returned {@link LaunchOptions}.
 *
 * <p>{@link #IGNORED_JVM_ARGS} lists arguments that are neither required
 * nor reported as unexpected. {@link #BLOCKED_JVM_ARGS} lists arguments
 * reported as blocked.
 *
 * <p>Stateless — just call {@link #check(List)}.
 */
final class JvmArgsChecker {

    private static final Logger LOG = LogManager.getLogger(JvmArgsChecker.class);

    @VisibleForTesting
    private static List<Pattern> REQUIRED_JVM_ARGS = List.of(Pattern.compile("-Xmx.*"),
            Pattern.compile("-XX:\\+UseG1GC"), Pattern.compile("-XX:\\+UseStringDeduplication"),
            Pattern.compile("-ea|-enableassertions"), Pattern.compile("-XX:ErrorFile=.*"),
            Pattern.compile("--enable-native-access=ALL-UNNAMED"));

    private static final List<Pattern> IGNORED_JVM_ARGS = List.of(Pattern.compile("-Dscreamingfrog\\..*"),
            Pattern.compile("-Duser\\.language=.*"),
            Pattern.compile("-XX:\\+EnableDynamicAgentLoading"));

    private static final List<Pattern> BLOCKED_JVM_ARGS = List.of(Pattern.compile("-agentpath.*"));

    private JvmArgsChecker() {
    }

    /**
     * Reads the JVM's real input arguments; callers supply only the extra required patterns.
     */
    static LaunchOptions check(final List<Pattern> jvmArgs) {
        final List<String> inputArguments = ManagementFactory.getRuntimeMXBean().getInputArguments();
        final LaunchOptions jvmArgsCheck = classify(inputArguments, jvmArgs);

        if (jvmArgsCheck.getJvmArgs().isEmpty() == false) {
            LOG.warn("Missing required JVM args: {}", jvmArgsCheck.getJvmArgs());
        }
        if (jvmArgsCheck.getAppArgs().isEmpty() == false) {
            LOG.warn("Unexpected JVM args: {}", jvmArgsCheck.getAppArgs());
        }
        if (jvmArgsCheck.getClasspath().isEmpty() == false) {
            LOG.warn("Blocked JVM args: {}", jvmArgsCheck.getClasspath());
        }

        return jvmArgsCheck;
    }

    /**
     * Classifies {@code inputArguments} into three buckets: missing required
     * patterns (from {@link #REQUIRED_JVM_ARGS} plus {@code extraRequired}),
     * blocked (matched against {@link #BLOCKED_JVM_ARGS}), and unexpected
     * (anything else not in {@link #IGNORED_JVM_ARGS}).
     *
     * <p>Each required pattern is consumed by the first argument it matches;
     * later arguments matching the same pattern are classified like any other.
     *
     * @param inputArguments the JVM input arguments to classify
     * @param extraRequired  caller-supplied required-arg patterns appended
     *                       to the default required list
     *
     * @return the check result with the three classification buckets
     */
    private static LaunchOptions classify(final List<String> inputArguments,
                                        final List<Pattern> extraRequired) {
        // Copied so removing matched patterns never changes the shared default list.
        final List<Pattern> required = new ArrayList<>(REQUIRED_JVM_ARGS);
        required.addAll(extraRequired);

        final List<String> unexpected = new ArrayList<>();
        final List<String> blocked = new ArrayList<>();

        for (String inputArgument : inputArguments) {
            final Pattern matched = findMatch(required, inputArgument);
            // An argument that meets a required pattern is never also checked as blocked or
            // unexpected.
            if (matched != null) {
                // Removing the pattern means a second "-Xmx" argument is classified by the later
                // branches.
                required.remove(matched);
            } else if (isBlocked(inputArgument)) {
                blocked.add(inputArgument);
            } else if (isIgnored(inputArgument) == false) {
                unexpected.add(inputArgument);
            }
        }

        // Whatever patterns remain unmatched are reported as missing, as their regex text.
        return new LaunchOptions(required.stream()
                                 .map(Pattern::toString)
                                 .toList(),
                               List.copyOf(unexpected),
                               List.copyOf(blocked));
    }

    private static Pattern findMatch(final List<Pattern> patterns, final String inputArgument) {
        Pattern matched = null;
        for (Pattern pattern : patterns) {
            final Matcher matcher = pattern.matcher(inputArgument);
            // matches() requires the whole argument to fit the pattern, not just a prefix.
            if (matcher.matches()) {
                matched = pattern;
                break;
            }
        }
        return matched;
    }

    private static boolean isIgnored(final String inputArgument) {
        return IGNORED_JVM_ARGS.stream().map(Pattern::asMatchPredicate).anyMatch(x -> x.test(inputArgument));
    }

    private static boolean isBlocked(final String inputArgument) {
        return BLOCKED_JVM_ARGS.stream().map(Pattern::asMatchPredicate).anyMatch(x -> x.test(inputArgument));
    }

}

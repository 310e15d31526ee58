package uk.co.mivotor.utils.bootstrap;

import com.google.common.annotations.VisibleForTesting;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

final class JvmArgChecker
{
	private static final Logger log = LogManager.getLogger(JvmArgChecker.class);

	/**
	 * Default JVM arg patterns.
	 */
	@VisibleForTesting
	private static List<Pattern> defaultExpectedArgs = List.of(
			Pattern.compile("-Xmx.*"),                         // We specify a max heap size
			Pattern.compile("-XX:\\+UseG1GC"),                 // We specify the G1 GC
			Pattern.compile("-XX:\\+UseStringDeduplication"),
			Pattern.compile("-ea|-enableassertions"),          // We enable global assertions
			Pattern.compile("-XX:ErrorFile=.*"),               // We specify an error file path
			Pattern.compile("--enable-native-access=ALL-UNNAMED"),
			Pattern.compile("-XX:-OmitStackTraceInFastThrow")
	);

	/**
	 * These will be ignored if detected.
	 */
	private static final List<Pattern> ignoredArgPatterns = List.of(
			Pattern.compile("-Dscreamingfrog\\..*"),           // Any application properties
			Pattern.compile("-Duser\\.language=.*"),           // Any user language
			Pattern.compile("-Djava\\.net\\.preferIPv4Stack=false"),
			Pattern.compile("-XX:\\+EnableDynamicAgentLoading")
	);

	private static final List<Pattern> agentPathPatterns = List.of(
			Pattern.compile("-agentpath.*")                    // Block agent paths
	);

	private JvmArgChecker()
	{
	}

	/**
	 * Each JVM input argument is classified once, in this order: consumed by an expected pattern,
	 * then blocked as an agent path, then dropped if ignored, otherwise reported as unexpected.
	 */
	static LaunchOptions checkJvmArgs(List<Pattern> extraPatterns)
	{
		final var jvmArgs = ManagementFactory.getRuntimeMXBean()
				.getInputArguments();

		// Determine if the expected args have all been passed
		final var expected = new ArrayList<>(defaultExpectedArgs);
		// Extra patterns are checked after the defaults, so an argument matching both consumes the
		// default pattern first.
		expected.addAll(extraPatterns);
		final List<String> unexpected = new ArrayList<>();
		final List<String> blocked = new ArrayList<>();

		for (final var arg : jvmArgs)
		{
			// Find the match
			final var expectedMatch = expected.stream()
					.filter(pattern -> pattern.matcher(arg)
							.matches())
					.findFirst();
			// If there is a match, remove it (argument provided and is required)
			if (expectedMatch.isPresent())
			{
				// Removing the matched pattern means a repeated argument only satisfies one
				// requirement; a second copy no longer matches and falls through to the blocked,
				// ignored or unexpected checks.
				expected.remove(expectedMatch.get());
			}
			else if (agentPathPatterns.stream()
							 .map(Pattern::asMatchPredicate)
							 .anyMatch(predicate -> predicate.test(arg)))
			{
				blocked.add(arg);
			}
			else if (!ignoredArgPatterns.stream()
					.map(Pattern::asMatchPredicate)
					.anyMatch(predicate -> predicate.test(arg)))
			{
				unexpected.add(arg);
			}
		}
		// Whatever is left in expected was never matched, so it is reported as missing, given as
		// pattern text rather than argument text.
		final LaunchOptions options = new LaunchOptions(expected.stream()
				.map(Pattern::toString)
				.toList(), List.copyOf(unexpected), List.copyOf(blocked));
		// The missing expected patterns are carried in the jvmArgs slot, unexpected arguments in
		// appArgs and blocked ones in classpath, and each log line reads from that slot.
		if (!options.getJvmArgs()
				.isEmpty())
		{
			log.warn("Missing required JVM args: {}", options.getJvmArgs());
		}
		if (!options.getAppArgs()
				.isEmpty())
		{
			log.warn("Unexpected JVM args: {}", options.getAppArgs());
		}
		if (!options.getClasspath()
				.isEmpty())
		{
			log.warn("Blocked JVM args: {}", options.getClasspath());
		}

		return options;
	}
}

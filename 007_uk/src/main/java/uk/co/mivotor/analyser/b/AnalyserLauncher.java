package uk.co.mivotor.analyser.b;

import java.io.File;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.ui.javafx.LogFileAnalyserUi;

/**
 * Turns command line arguments into at most one start-up action and applies it to a front end.
 */
public final class AnalyserLauncher {
    /**
     * Shared instance without any actions.
     */
    public static final AnalyserLauncher INSTANCE = new AnalyserLauncher();
    private static final Options OPTIONS = new Options();
    private static final CommandLineParser PARSER = new DefaultParser();
    /**
     * Holds no more than one action, because chooseAction yields zero or one; the shared INSTANCE
     * keeps it empty.
     */
    private final Set<LauncherAction> actions = new HashSet<>();

    /**
     * Instantiates a new launcher instance.
     *
     * @param args raw arguments
     */
    public AnalyserLauncher(String[] args) {
        chooseAction(parse(args))
                .ifPresent(actions::add);
    }

    private AnalyserLauncher() {
    }

    /**
     * Executes launcher actions.
     *
     * @param frontEnd the front end to be injected
     */
    public final void execute(LogFileAnalyserUi frontEnd) {
        actions.forEach(action -> action.accept(frontEnd));
    }

    private static Optional<LauncherAction> chooseAction(CommandLine commandLine) {
        // On Mac, files are opened through file associations. Elsewhere the first command line argument
        // is taken as the file to open.
        var possibleRawFilePath = commandLine.getArgList();
        var oLauncherAction = Optional.<LauncherAction>empty();
        // On macOS the arguments are ignored and association registration always wins, even when a
        // path was given.
        if (SystemUtils.IS_OS_MAC) {
            oLauncherAction = Optional.of(new FileAssociationAction());
        } else if (!possibleRawFilePath.isEmpty()) {
            // Only the first positional argument is used; the path is not checked for existence
            // here.
            var firstPossible = possibleRawFilePath.getFirst();
            var candidate = Path.of(firstPossible);
            var maybeFile = candidate.toFile();
            oLauncherAction = Optional.of(new OpenFileAction(maybeFile));
        }
        return oLauncherAction;
    }

    private static CommandLine parse(String[] args) {
        try {
            return PARSER.parse(OPTIONS, args);
        } catch (ParseException e) {
            // Unparseable arguments fall back to an empty command line, so start-up goes on with
            // no file action.
            return CommandLine.builder().get();
        }
    }
}

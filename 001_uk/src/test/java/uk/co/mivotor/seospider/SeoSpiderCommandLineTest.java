package uk.co.mivotor.seospider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.commons.cli.Option;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.mivotor.seospider.cli.CliOptions;

/**
 * The program's start, run as its own process: it answers its usage from the command line's option
 * definitions and refuses a bad command line with the parser's message.
 */
class SeoSpiderCommandLineTest {

    @TempDir
    Path dir;

    /**
     * stdout and stderr kept apart, so a test can tell which stream carried a message.
     */
    private record Run(int exitCode, String out, String err) {
    }

    private Run run(String... args) throws Exception {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        List<String> command = new java.util.ArrayList<>(List.of(java, "-Duser.home=" + dir,
                "-cp", System.getProperty("java.class.path"), SeoSpider.class.getName()));
        command.addAll(List.of(args));
        // Rewritten by each run, so the files hold that run's output only.
        File out = dir.resolve("out.txt").toFile();
        File err = dir.resolve("err.txt").toFile();
        Process process = new ProcessBuilder(command).redirectOutput(out).redirectError(err).start();
        int exitCode = process.waitFor();
        return new Run(exitCode, Files.readString(out.toPath(), StandardCharsets.UTF_8),
                Files.readString(err.toPath(), StandardCharsets.UTF_8));
    }

    @Test
    void helpPrintsEveryDefinedOption() throws Exception {
        Run run = run("--help");

        assertEquals(0, run.exitCode(), run.err());
        // the program's name, from the SEO Spider's own /project.properties
        assertTrue(run.out().startsWith("Usage: SEOSpider "), run.out());
        // Help and this check read the same definitions, so every option added there must show up
        // in the usage.
        for (Option option : CliOptions.buildOptions().getOptions()) {
            assertTrue(run.out().contains("--" + option.getLongOpt()), option.getLongOpt());
        }
    }

    @Test
    void badCommandLineIsRefusedWithTheParsersMessage() throws Exception {
        Run unknown = run("--no-such-option");
        assertEquals(SeoSpider.EXIT_BAD_ARGUMENTS, unknown.exitCode());
        assertTrue(unknown.err().contains("Unrecognized option: --no-such-option"), unknown.err());

        Run incomplete = run("--crawl");
        assertEquals(SeoSpider.EXIT_BAD_ARGUMENTS, incomplete.exitCode());
        // The messages come from the command-line parser, passed on unchanged.
        assertTrue(incomplete.err().contains("Missing argument for option: crawl"), incomplete.err());
    }

    @Test
    void headlessStartKeepsItsSettingsInItsOwnFolder() throws Exception {
        // Only the folders it creates are checked, not the exit code; err is passed along to
        // explain a failure.
        Run run = run("--headless", "--crawl", "http://127.0.0.1:9/");

        // its log and instance locks, in the data folder that its own /project.properties names
        assertTrue(Files.isRegularFile(dir.resolve(".SEOSpider").resolve("trace.txt")), run.err());
        assertTrue(Files.isDirectory(dir.resolve(".SEOSpider").resolve("instance_locks")), run.err());
        // Nothing is written under the other data folder name.
        assertFalse(Files.exists(dir.resolve(".LogFileAnalyser")));
    }
}

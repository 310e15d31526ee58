package uk.co.mivotor.seospider;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

    private record Run(int exitCode, String out, String err) {
    }

    private Run run(String... args) throws Exception {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        List<String> command = new java.util.ArrayList<>(List.of(java, "-Duser.home=" + dir,
                "-cp", System.getProperty("java.class.path"), SeoSpider.class.getName()));
        command.addAll(List.of(args));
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
        assertTrue(run.out().startsWith("Usage: "), run.out());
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
        assertTrue(incomplete.err().contains("Missing argument for option: crawl"), incomplete.err());
    }
}

/*
 * Captures what HelpPrinter.printMessage writes to System.out and checks the wrapping. The first
 * test prints 40 numbered words and expects every word back in order, no line over 90 characters
 * and at least one over 65, so lines are filled rather than cut short. The second puts a long
 * option name near the cut and expects the text back whole once whitespace is collapsed.
 */
package uk.co.mivotor.seospider.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The command line's help and error messages: a long message is wrapped at 90 characters, and
 * every word of it is printed, however the words fall at the cuts.
 */
class HelpPrinterTest {

    @Test
    void longMessageIsWrappedWhole() {
        StringBuilder message = new StringBuilder();
        for (int i = 1; i <= 40; i++) {
            // Builds "word1 word2 ... word40" with single spaces, so splitting on one space gives
            // the words back in order.
            message.append(message.isEmpty() ? "" : " ").append("word").append(i);
        }

        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            // System.out is swapped inside the try, so the finally block always restores the
            // console even if printing throws.
            System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
            HelpPrinter.printMessage(message.toString());
        } finally {
            System.setOut(console);
        }

        List<String> lines = printed.toString(StandardCharsets.UTF_8).strip().lines().toList();
        assertEquals(List.of(message.toString().split(" ")), List.of(String.join(" ", lines).split(" ")));
        assertTrue(lines.stream().allMatch(line -> line.length() <= 90), () -> "lines: " + lines);
        assertTrue(lines.stream().anyMatch(line -> line.length() > 65), () -> "lines: " + lines);
    }

    @Test
    void messageWithLongWordAtTheCutIsPrintedWhole() {
        String message = "The crawl could not be saved because the folder given with the option --output-folder-location"
                + " does not exist or cannot be written to, so choose another folder and try again";

        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
            HelpPrinter.printMessage(message);
        } finally {
            System.setOut(console);
        }

        assertEquals(message, printed.toString(StandardCharsets.UTF_8).strip().replaceAll("\\s+", " "));
    }
}

package uk.co.mivotor.sfnode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SfNodeTest {

    @TempDir
    Path dir;

    @Test
    void extractUnpacksNodeAndTheLighthouseEntryOfTheReportedVersions() throws Exception {
        SfNode.extract(dir.toFile());

        Path node = SfNode.getNodeBinaryName(dir);
        // Binary and entry paths are relative to the extraction folder.
        assertEquals(dir.resolve("node/bin/node"), node);
        assertTrue(Files.isExecutable(node));
        // node prints its version with a leading v.
        assertEquals("v" + SfNode.getNodeVersion(), run(node, "--version"));

        Path lighthouse = SfNode.getLighthousePath(dir);
        assertEquals(dir.resolve("node_modules/lighthouse/core/index.js"), lighthouse);
        assertFalse(Files.isExecutable(lighthouse));
        // imported as an ES module, as the SEO Spider imports it
        String script = "const lighthouse = await import(process.argv[1]);"
                + " const {readFileSync} = await import('node:fs');"
                + " const {version} = JSON.parse(readFileSync(new URL('../package.json', process.argv[1])));"
                + " console.log(typeof lighthouse.default + ' ' + version);";
        // The default export must be a function, and the version comes from
        // lighthouse/package.json, one folder above core/index.js.
        assertEquals("function " + SfNode.getLighthouseVersion(),
                run(node, "--input-type=module", "-e", script, lighthouse.toUri().toString()));

        // project.version is set by the build; when run without it, the property is null and this
        // fails.
        assertEquals(System.getProperty("project.version"), SfNode.getVersion());
    }

    @Test
    void unzipRefusesAnEntryOutsideTheTargetFolder() throws Exception {
        Path zip = dir.resolve("slip.zip");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("../evil.txt"));
            out.write(1);
        }

        assertThrows(IOException.class, () -> new Unzipper().unzip(zip.toFile(), dir.resolve("out").toFile()));
        assertFalse(Files.exists(dir.resolve("evil.txt")));
    }

    /**
     * Runs node with the given arguments; two arguments make a three-element command.
     */
    private static String run(Path node, String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = node.toString();
        System.arraycopy(args, 0, command, 1, args.length);
        // stderr goes to the test's own output; stdout is read to the end before the exit code is
        // checked.
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        assertEquals(0, process.waitFor());
        return output;
    }
}

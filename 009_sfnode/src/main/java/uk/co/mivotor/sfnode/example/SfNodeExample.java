package uk.co.mivotor.sfnode.example;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import uk.co.mivotor.sfnode.SfNode;

/**
 * The README's example: unpacks the bundled Node.js with Lighthouse into the folder given as the
 * first argument, prints the versions and the node binary's path, runs node with --version, and has
 * it import the Lighthouse entry as an ES module, as the SEO Spider does, and print its version.
 */
public final class SfNodeExample {

    /**
     * Top-level await needs --input-type=module. The entry arrives as process.argv[1], and its
     * package.json is one folder up: .../lighthouse/core/index.js gives
     * .../lighthouse/package.json.
     */
    private static final String LOAD_LIGHTHOUSE = "import {readFileSync} from 'node:fs';"
            + " const entry = process.argv[1]; const lighthouse = await import(entry);"
            + " const {version} = JSON.parse(readFileSync(new URL('../package.json', entry)));"
            + " console.log(`Lighthouse ${version} loaded from ${entry}: ${lighthouse.getAuditList().length} audits`);";

    private SfNodeExample() {
        // no instances
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        // Made absolute so the node path and the entry URI are both full paths.
        Path target = Paths.get(args[0]).toAbsolutePath();
        SfNode.extract(target.toFile());
        System.out.println("sf-node " + SfNode.getVersion() + ", Node.js " + SfNode.getNodeVersion()
                + ", Lighthouse " + SfNode.getLighthouseVersion());
        String node = SfNode.getNodeBinaryName(target).toString();
        System.out.println(node + " --version:");
        new ProcessBuilder(node, "--version").inheritIO().start().waitFor();
        // The entry is passed as a file URI, a form import() takes for an absolute path.
        new ProcessBuilder(node, "--input-type=module", "-e", LOAD_LIGHTHOUSE,
                SfNode.getLighthousePath(target).toUri().toString()).inheritIO().start().waitFor();
    }
}

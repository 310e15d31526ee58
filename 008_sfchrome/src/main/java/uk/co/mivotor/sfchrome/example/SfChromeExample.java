package uk.co.mivotor.sfchrome.example;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import uk.co.mivotor.sfchrome.SfChrome;

/**
 * The README's example: unpacks the bundled Chromium and headless shell into the folder given as the
 * first argument, prints the bundled Chromium version and each binary's path, and runs each binary
 * with --version.
 */
public final class SfChromeExample {
  private SfChromeExample() {
  }

  public static void main(String[] args) throws IOException, InterruptedException {
    // The target folder is the only argument and must be given.
    File target = new File(args[0]);
    SfChrome.extractChromium(target);
    SfChrome.extractHeadless(target);
    System.out.println("Bundled Chromium version: " + SfChrome.getChromiumVersion());
    for (String binaryName : List.of(SfChrome.getChromiumBinaryName(), SfChrome.getHeadlessBinaryName())) {
      // The binary names are paths relative to the target folder.
      Path binary = target.toPath().toAbsolutePath().resolve(binaryName);
      System.out.println(binary + " --version:");
      // Each run ends before the next starts; exit codes are not checked.
      new ProcessBuilder(binary.toString(), "--version").inheritIO().start().waitFor();
    }
  }
}

package uk.co.mivotor.utils.S;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import lombok.SneakyThrows;
import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** String manipulation */
public final class Strings {
  private static final Logger LOG = LogManager.getLogger(Strings.class);

  private Strings() {}

  /** Decompress a byte array into a string */
  @SneakyThrows
  public static String decompress(byte[] input) {
    String decompressed = "";
    // An empty array yields "" without opening a GZIP stream, which would fail on missing header
    // bytes.
    if (input.length > 0) {
      try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(input))) {
        decompressed = IOUtils.toString(in, StandardCharsets.UTF_8);
      } catch (IOException e) {
        LOG.fatal(() -> "Exception while uncompressing string. " + e, e);
        // The IOException is rethrown unchecked through SneakyThrows, so callers see it even
        // though the signature declares none.
        throw e;
      }
    }
    return decompressed;
  }

  /**
   * Given a glob string, expand all instances of '*' to the regex string '.*' within the given
   * string.
   *
   * @param glob a string to expand
   * @return the expanded regular expression string
   */
  public static String globToRegex(String glob) {
    LOG.debug(() -> "Expanding '" + glob + "'");
    // Group 1 is a run of unescaped stars, group 2 a backslash just before a star, and anything
    // else is one literal character; "a\*b*" becomes "\Qa*b\E.*".
    final Pattern chunkPattern = Pattern.compile("((?<!\\\\)[*]+)|([\\\\](?=\\*))|.");
    final Matcher matcher = chunkPattern.matcher(glob);
    final StringBuilder builder = new StringBuilder();
    boolean inQuote = false;
    while (matcher.find()) {
      if (matcher.group(1) != null) {
        // Closes an open quote before the wildcard; a leading star appends only ".*", since
        // nothing was quoted yet.
        if (builder.length() != 0) {
          builder.append("\\E");
          inQuote = false;
        }
        builder.append(".*");
      } else if (matcher.group(2) != null) {
        // The escaping backslash is dropped so the following star is quoted as a literal.
        continue;
      } else {
        if (!inQuote) {
          builder.append("\\Q");
          inQuote = true;
        }
        builder.append(matcher.group(0));
      }
    }
    if (inQuote) {
      builder.append("\\E");
    }
    return builder.toString();
  }

  /**
   * @param target A target string.
   * @param names A list of names that may already contain "target".
   * @return a unique string, based on "target" and the list of names.
   */
  public static String uniqueName(String target, final List<String> names) {
    int index;
    String candidate = target;
    // A trailing "_<number>" is stripped first, so "report_3" competes with "report", "report_1"
    // and so on.
    if ((index = suffixIndex(target)) != -1) {
      candidate = target.substring(0, index);
    }

    final String prefix = candidate;
    // Every name starting with the prefix counts, and one with no numeric suffix counts as 0; with
    // "a" and "a_2" present the result is "a_3", and with no match the prefix is returned
    // unchanged.
    index =
        names
            .stream()
            .filter(name -> name.startsWith(prefix))
            .mapToInt(uk.co.mivotor.utils.S.Strings::suffixNumber)
            .max()
            .orElse(-1);

    if (index != -1) {
      candidate += "_" + (index + 1);
    }

    return candidate;
  }

  /**
   * Decodes a URL, including decoding additional encoded bytes embedded in the argument.
   *
   * @param url A url string that may be encoded more than once.
   * @return Decoded url.
   */
  public static String decodeFully(String url) {
    String decodedUrl = decodeOnce(url);
    String beforeDecodedUrl = url;

    // Decodes repeatedly until a pass changes nothing, so "%2541" becomes "%41" and then "A".
    while (!decodedUrl.equals(beforeDecodedUrl)) {
      beforeDecodedUrl = decodedUrl;
      decodedUrl = decodeOnce(decodedUrl);
    }

    return decodedUrl;
  }

  /**
   * Decode URL-encoded sequences found within the 'url' argument by one level.
   *
   * @param url A url string that may be encoded.
   * @return a url string, with one level of decoding.
   */
  private static String decodeOnce(String url) {
    StringBuilder buf = new StringBuilder(url.length());
    boolean inEnc = false;
    StringBuilder encodedBuf = new StringBuilder();
    for (int i = 0; i < url.length(); i++) {
      final char ch = url.charAt(i);
      if (ch == '%') {
        encodedBuf.append(ch);
        inEnc = true;
      } else {
        if (inEnc) {
          encodedBuf.append(ch);
          // Each escape is three characters; consecutive escapes like "%C3%A9" are decoded one at
          // a time, so a multi-byte UTF-8 character split this way is not joined.
          if (encodedBuf.length() % 3 == 0) {
            buf.append(urlDecode(encodedBuf.toString()));
            inEnc = false;
            encodedBuf = new StringBuilder();
          }
        } else {
          buf.append(ch);
        }
      }
    }
    // Keep an incomplete escape sequence at the end as it is
    buf.append(encodedBuf);
    return buf.toString();
  }

  /**
   * @param name An input name
   * @return the index of the underscore indicating the numeric suffix or -1 if not found.
   */
  private static int suffixIndex(String name) {
    // Only the last underscore counts; "a_b" has a non-numeric suffix and gives -1, while "a_"
    // also gives -1 because parsing "" fails.
    int index = name.lastIndexOf('_');
    if (index != -1) {
      String suffix = name.substring(index + 1, name.length());
      try {
        Integer.parseInt(suffix);
      } catch (NumberFormatException e) {
        index = -1;
      }
    }
    return index;
  }

  /**
   * @param name An input name.
   * @return the numeric suffix on the given name or 0
   */
  private static int suffixNumber(String name) {
    int suffixStart = suffixIndex(name);
    if (suffixStart != -1) {
      String suffix = name.substring(suffixStart + 1, name.length());
      try {
        // suffixIndex has already parsed this suffix, so this parse succeeds here.
        return Integer.parseInt(suffix);
      } catch (NumberFormatException e) {
      }
    }
    return 0;
  }

  private static String urlDecode(String encodedString) {
    String decodedString = encodedString;
    try {
      // A single "%xx" that is not valid UTF-8 on its own decodes to the replacement character
      // rather than throwing.
      decodedString = URLDecoder.decode(encodedString, StandardCharsets.UTF_8);
    } catch (IllegalArgumentException e) {
      // Malformed sequences are left undecoded
    }
    return decodedString;
  }
}

package uk.co.mivotor.utils.bg.graphics;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.canvas.GraphicsContext;

import uk.co.mivotor.utils.W.j.TextUtils;

/** Word wrapping for text drawn on a canvas, measured at the graphics context's current font. */
public final class TextLayout {

    private TextLayout() {
    }

    /**
     * Breaks {@code text} at whitespace into lines no wider than {@code maxWidth}, at most
     * {@code maxLines} of them; text left over for the last line is truncated with an ellipsis, as
     * is a single word wider than a line.
     */
    public static List<String> wrapLines(GraphicsContext gc, String text, double maxWidth, int maxLines) {
        List<String> lines = new ArrayList<>();
        if (text == null || text.isBlank() || maxLines <= 0) {
            return lines;
        }
        String[] words = text.trim().split("\\s+");
        StringBuilder line = new StringBuilder();
        int i = 0;
        while (i < words.length) {
            String candidate = line.isEmpty() ? words[i] : line + " " + words[i];
            // An empty line always takes the next word, so each pass either uses up a word or
            // flushes a line, and the loop ends.
            if (TextUtils.textWidth(gc, candidate) <= maxWidth || line.isEmpty()) {
                line.setLength(0);
                line.append(candidate);
                i++;
                // True only when the line holds just the word added now, which means that word was
                // taken alone onto an empty line.
                if (line.length() == words[i - 1].length() && TextUtils.textWidth(gc, candidate) > maxWidth) {
                    // A word wider than the line stands alone on it.
                    lines.add(TextUtils.truncate(gc, candidate, maxWidth));
                    line.setLength(0);
                }
            } else {
                // The word that did not fit is not used up here; it is tried again on the empty
                // line.
                lines.add(line.toString());
                line.setLength(0);
            }
            // With maxLines 1 this fires after the first word, so all of the text goes onto one
            // truncated line.
            if (lines.size() == maxLines - 1 && i < words.length) {
                // The last line takes everything that is left.
                StringBuilder rest = new StringBuilder(line);
                for (int j = i; j < words.length; j++) {
                    if (!rest.isEmpty()) {
                        rest.append(' ');
                    }
                    rest.append(words[j]);
                }
                lines.add(TextUtils.truncate(gc, rest.toString(), maxWidth));
                return lines;
            }
        }
        if (!line.isEmpty()) {
            lines.add(line.toString());
        }
        return lines;
    }
}

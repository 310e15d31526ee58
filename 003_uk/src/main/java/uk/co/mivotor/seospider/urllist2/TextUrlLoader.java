/*
 * Feeds a block of text to UrlListLoader one line at a time, returning null after the last line.
 */
package uk.co.mivotor.seospider.urllist2;

import java.util.Scanner;

import seo.spider.config.SpiderConfig;
import seo.spider.io.UrlListItem.UrlTypeHint;

final class TextUrlLoader extends UrlListLoader {

    private final String text;
    private Scanner scanner;

    TextUrlLoader(final String text, final SpiderConfig config) {
        super(config, 0);
        this.text = text;
        this.scanner = null;
    }

    @Override
    public final void close() {
        this.scanner.close();
        this.scanner = null;
    }

    @Override
    final String nextValue() {
        // The Scanner is created lazily on the first call and reused for each later line.
        if (this.scanner == null) this.scanner = new Scanner(this.text);

        String line = null;
        if (this.scanner.hasNextLine()) line = this.scanner.nextLine();
        return line;
    }

    @Override
    final UrlTypeHint getUrlTypeHint() {
        return UrlTypeHint.UNKNOWN;
    }

}

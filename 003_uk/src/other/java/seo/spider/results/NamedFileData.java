/*
 * Pairs a file's byte content with a name; the array is stored and returned as given, not copied,
 * so callers share it.
 */
package seo.spider.results;

public final class NamedFileData {
    private final byte[] content;
    private final String name;
    
    public NamedFileData(byte[] content, String name) {
        this.content = content;
        this.name = name;
    }
    
    public final byte[] getContent() {
        return content;
    }
    
    public final String getName() {
        return name;
    }
}

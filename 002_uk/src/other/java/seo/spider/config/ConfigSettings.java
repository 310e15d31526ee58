/*
 * Describes settings with enabled, saved, visible and changed flags and a maximum prompt count,
 * each readable and writable.
 */
package seo.spider.config;

public interface ConfigSettings {

    boolean isEnabled();
    void setEnabled(boolean enabled);
    int getMaxPrompts();
    void setMaxPrompts(int maxPrompts);
    boolean isSaved();
    void setSaved(boolean saved);
    boolean isVisible();
    void setVisible(boolean visible);
    boolean isChanged();
    void setChanged(boolean changed);
}

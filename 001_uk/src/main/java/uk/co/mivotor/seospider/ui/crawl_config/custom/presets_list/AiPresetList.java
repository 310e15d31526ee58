/*
 * Holds AI presets of type T, where T is an AbstractAiInfo of itself. It adds nothing of its own
 * and only passes the default preset path, file extension and class to PresetStore.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list;

import java.nio.file.Path;

import seo.spider.config.ai.AbstractAiInfo;

import uk.co.mivotor.utils.presets_list.PresetStore;

public final class AiPresetList<T extends AbstractAiInfo<T>> extends PresetStore<T> {

    public AiPresetList(Path defaultPresetPath, String extension, Class<T> type) {
        super(defaultPresetPath, extension, type);
    }

}

package seo.spider.config;

// What action a change to a config setting calls for.
public enum ConfigChangeEffect {

    // Change requires re-segmentation.
    RESEGMENT,

    // Change requires only a UI update. Documents need not be re-segmented.
    UI_UPDATE

}

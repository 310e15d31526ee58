/*
 * Holds a label next to an AiInfo entry and prints them as "label: info label".
 */
package uk.co.mivotor.seospider.ui.crawl_config.segments;

import seo.spider.config.ai.AiInfo;

record SegmentAiUsage(String label, AiInfo<?> info) {

    @Override
    public String toString() {
        return label + ": " + info.getLabel();
    }

}

/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.overlay;

import com.hubspot.chrome.devtools.client.core.dom.RGBA;

import java.util.Map;

/**
 * Overlay.HighlightConfig: what a node highlight shows.
 */
public class HighlightConfig {
  private Boolean showInfo;
  private Boolean showStyles;
  private Boolean showRulers;
  private Boolean showAccessibilityInfo;
  private Boolean showExtensionLines;
  private RGBA contentColor;
  private RGBA paddingColor;
  private RGBA borderColor;
  private RGBA marginColor;
  private RGBA eventTargetColor;
  private RGBA shapeColor;
  private RGBA shapeMarginColor;
  private RGBA cssGridColor;
  private String colorFormat;
  private Map<String, Object> gridHighlightConfig;
  private Map<String, Object> flexContainerHighlightConfig;
  private Map<String, Object> flexItemHighlightConfig;
  private String contrastAlgorithm;
  private Map<String, Object> containerQueryContainerHighlightConfig;

  HighlightConfig() {
  }

  public HighlightConfig(Boolean showInfo, Boolean showStyles, Boolean showRulers,
      Boolean showAccessibilityInfo, Boolean showExtensionLines, RGBA contentColor, RGBA paddingColor,
      RGBA borderColor, RGBA marginColor, RGBA eventTargetColor, RGBA shapeColor, RGBA shapeMarginColor,
      RGBA cssGridColor, String colorFormat, Map<String, Object> gridHighlightConfig,
      Map<String, Object> flexContainerHighlightConfig, Map<String, Object> flexItemHighlightConfig,
      String contrastAlgorithm, Map<String, Object> containerQueryContainerHighlightConfig) {
    this.showInfo = showInfo;
    this.showStyles = showStyles;
    this.showRulers = showRulers;
    this.showAccessibilityInfo = showAccessibilityInfo;
    this.showExtensionLines = showExtensionLines;
    this.contentColor = contentColor;
    this.paddingColor = paddingColor;
    this.borderColor = borderColor;
    this.marginColor = marginColor;
    this.eventTargetColor = eventTargetColor;
    this.shapeColor = shapeColor;
    this.shapeMarginColor = shapeMarginColor;
    this.cssGridColor = cssGridColor;
    this.colorFormat = colorFormat;
    this.gridHighlightConfig = gridHighlightConfig;
    this.flexContainerHighlightConfig = flexContainerHighlightConfig;
    this.flexItemHighlightConfig = flexItemHighlightConfig;
    this.contrastAlgorithm = contrastAlgorithm;
    this.containerQueryContainerHighlightConfig = containerQueryContainerHighlightConfig;
  }

}

/*
 * The actions a visualisation view offers: refresh, clear, reload, stop, set controls, type and
 * title, and read source and legend.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.List;

interface VisBridge<C> {
    public void refresh();

    public void clearData();

    public void setControls(List<ControlRow<C>> controls);

    public void resetView();

    public void reload();

    public void stop();

    public void setDataType(String type);

    String getSource();

    List<ControlRow<C>> getLegend();

    void setTitle(String title);
}

package seo.spider.ui;

public interface ToggleListener {

    void onToggled(boolean b);
}

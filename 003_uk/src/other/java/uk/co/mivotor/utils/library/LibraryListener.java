package uk.co.mivotor.utils.library;

import uk.co.mivotor.utils.utils.Progress;

public interface LibraryListener {
    void report(Progress progress);

    void finish();
}

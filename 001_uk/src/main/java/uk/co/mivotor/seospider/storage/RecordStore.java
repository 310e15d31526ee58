/*
 * Store of hreflang records. Records are added as HreflangData and looked up by address as lists
 * of HreflangSitemapLink. init receives the normaliser, and write and read save and restore the
 * store through object streams.
 */
package uk.co.mivotor.seospider.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import uk.co.mivotor.seospider.data.HreflangData;
import uk.co.mivotor.seospider.data.HreflangSitemapLink;

public interface RecordStore {
    void add(HreflangData record);

    List<HreflangSitemapLink> get(String address);

    List<HreflangSitemapLink> find(String address);

    void init(Normaliser normaliser);

    void write(ObjectOutputStream oStrm) throws IOException;

    void read(ObjectInputStream oStrm) throws IOException, ClassNotFoundException;
}

/*
 * Caches id284993349 values in four single slots, one map keyed by id1491090013 instances and
 * several name-keyed maps, all reset together by clear. Each getter wraps its lookup in
 * Optional.ofNullable, so a slot that was never set, was cleared or was set to null reads back as
 * an empty Optional, and a missing map key does too. Setters overwrite without checks, and nothing
 * here is synchronized.
 */
package uk.co.mivotor.seospider.scheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

final class ApiTaskStore {

    private uk.co.mivotor.utils.utils.id284993349      mainData = null;
    private uk.co.mivotor.utils.utils.id284993349      secondData = null;
    private uk.co.mivotor.utils.utils.id284993349      thirdData = null;
    private uk.co.mivotor.utils.utils.id284993349      fourthData = null;
    private Map<uk.co.mivotor.seospider.api.ai.id1491090013<?>, uk.co.mivotor.utils.utils.id284993349> dataByApi = new HashMap<>();
    private Map<String, uk.co.mivotor.utils.utils.id284993349>                     dataByNameFirst = new HashMap<>();
    private Map<String, uk.co.mivotor.utils.utils.id284993349>                     dataByNameSecond = new HashMap<>();
    private Map<String, uk.co.mivotor.utils.utils.id284993349>                     dataByNameThird = new HashMap<>();

    /**
     * Drops every slot and empties all maps, so later reads return empty until values are put
     * again.
     */
    public void clear() {
        mainData = null;
        secondData = null;
        thirdData = null;
        fourthData = null;
        dataByApi.clear();
        dataByNameFirst.clear();
        dataByNameSecond.clear();
        dataByNameThird.clear();
    }

    public Optional<uk.co.mivotor.utils.utils.id284993349> getMain() {
        return Optional.ofNullable(mainData);
    }

    public void setMain(uk.co.mivotor.utils.utils.id284993349 mainData) {
        this.mainData = mainData;
    }

    public Optional<uk.co.mivotor.utils.utils.id284993349> getSecond() {
        return Optional.ofNullable(secondData);
    }

    public void setSecond(uk.co.mivotor.utils.utils.id284993349 secondData) {
        this.secondData = secondData;
    }

    public Optional<uk.co.mivotor.utils.utils.id284993349> getThird() {
        return Optional.ofNullable(thirdData);
    }

    public void setThird(uk.co.mivotor.utils.utils.id284993349 thirdData) {
        this.thirdData = thirdData;
    }

    public Optional<uk.co.mivotor.utils.utils.id284993349> getFourth() {
        return Optional.ofNullable(fourthData);
    }

    /**
     * HashMap lookup, so it relies on the key type's equals and hashCode; a key that is changed
     * after putData may no longer be found.
     */
    public Optional<uk.co.mivotor.utils.utils.id284993349> getData(uk.co.mivotor.seospider.api.ai.id1491090013<?> key) {
        return Optional.ofNullable(dataByApi.get(key));
    }

    public void putData(uk.co.mivotor.seospider.api.ai.id1491090013<?> key,
            uk.co.mivotor.utils.utils.id284993349 data) {
        // A second put under an equal key replaces the earlier data.
        dataByApi.put(key, data);
    }

    public void setFourth(uk.co.mivotor.utils.utils.id284993349 fourthData) {
        this.fourthData = fourthData;
    }

    public Optional<uk.co.mivotor.utils.utils.id284993349> getNamedFirst(String name) {
        // Reads dataByNameSecond, the same map that putNamedFirst writes, so this pair round-trips
        // under the same name.
        return Optional.ofNullable(dataByNameSecond.get(name));
    }

    public void putNamedFirst(String name, uk.co.mivotor.utils.utils.id284993349 data) {
        dataByNameSecond.put(name, data);
    }

    public Optional<uk.co.mivotor.utils.utils.id284993349> getNamedSecond(String name) {
        // Reads dataByNameThird, the map that putNamedSecond writes.
        return Optional.ofNullable(dataByNameThird.get(name));
    }

    public void putNamedSecond(String name, uk.co.mivotor.utils.utils.id284993349 data) {
        dataByNameThird.put(name, data);
    }

}

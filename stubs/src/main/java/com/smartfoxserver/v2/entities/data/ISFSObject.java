package com.smartfoxserver.v2.entities.data;

import java.util.Collection;

/**
 * A small working replacement for the SmartFoxServer 2X ISFSObject, written from its callers: a
 * map of typed values with the getters and putters the client uses, and its JSON form for the
 * wire (see SFSObject.newFromJsonData). Getters return null for a missing key.
 */
public interface ISFSObject {
    Integer getInt(String key);

    Long getLong(String key);

    Boolean getBool(String key);

    String getUtfString(String key);

    Collection<Integer> getIntArray(String key);

    ISFSArray getSFSArray(String key);

    boolean containsKey(String key);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putBool(String key, boolean value);

    void putUtfString(String key, String value);

    void putUtfStringArray(String key, Collection<String> value);

    String toJson();
}

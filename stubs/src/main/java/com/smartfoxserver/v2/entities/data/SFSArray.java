package com.smartfoxserver.v2.entities.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A small working replacement for the SmartFoxServer 2X SFSArray, written from its callers. It also
 * holds the plain values of a JSON array read by SFSObject.newFromJsonData (numbers for getIntArray).
 */
public class SFSArray implements ISFSArray {
    final List<Object> items = new ArrayList<Object>();

    public int size() {
        return items.size();
    }

    public ISFSObject getSFSObject(int index) {
        return (ISFSObject) items.get(index);
    }

    public void addSFSObject(ISFSObject value) {
        items.add(value);
    }
}

package com.smartfoxserver.v2.entities.data;

/**
 * A small working replacement for the SmartFoxServer 2X ISFSArray, written from its callers: a list
 * of SFS objects, read by index.
 */
public interface ISFSArray {
    int size();

    ISFSObject getSFSObject(int index);
}

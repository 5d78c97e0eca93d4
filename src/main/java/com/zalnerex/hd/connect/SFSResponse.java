package com.zalnerex.hd.connect;

import com.smartfoxserver.v2.entities.data.ISFSObject;

/**
 * One server reply as the states read it: the command name without its "lobby."/"extra." prefix,
 * and its parameters.
 */
public class SFSResponse {
    public String cmd;
    public ISFSObject params;

    public SFSResponse(String cmd, ISFSObject params) {
        this.cmd = cmd;
        this.params = params;
    }
}

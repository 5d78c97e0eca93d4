package com.zalnerex.hd.connect;

import java.util.LinkedList;

/**
 * The one queue of server responses that the current state drains, at most one a frame.
 */
public class SFSResponseController implements SFSConnector.OnResponseDispatchListener {
    private final LinkedList<SFSResponse> queue = new LinkedList<SFSResponse>();

    @Override
    public synchronized void dispatch(SFSResponse response) {
        queue.add(response);
    }

    public synchronized boolean hasNext() {
        return !queue.isEmpty();
    }

    /** The oldest response, left in the queue. */
    public synchronized SFSResponse obtain() {
        return queue.peek();
    }

    public synchronized void remove() {
        queue.poll();
    }
}

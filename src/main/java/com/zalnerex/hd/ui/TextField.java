package com.zalnerex.hd.ui;

import com.zalnerex.hd.ui.impl.BoardItem;

/**
 * A caption that a Button carries and moves with it: Button calls draw, startBubbling,
 * stopBubbling, setDeltaX and setDeltaY. Nothing in the code creates one, so no concrete form is
 * written.
 */
public abstract class TextField extends BoardItem {
}

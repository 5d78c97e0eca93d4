/*
 * Lays out one row: bg sets the group's size, avatar sits 5 units from the left, name at x 80 and
 * total right-aligned with a 5-unit margin, each centred vertically. Positions use each child's
 * size at construction, so a later change in total's width leaves it where it was.
 */
package com.zalnerex.hd.casino.objects;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class TopItem extends Group {

    public TopItem(Image bg, Image avatar, Label name, Label total) {
        addActor(bg);
        setWidth(bg.getWidth());
        setHeight(bg.getHeight());

        avatar.setPosition(5, (getHeight() - avatar.getHeight()) / 2);
        addActor(avatar);
        name.setPosition(80, (getHeight() - name.getHeight()) / 2);
        addActor(name);

        total.setPosition(getWidth() - total.getWidth() - 5, (getHeight() - total.getHeight()) / 2);
        addActor(total);
    }
}

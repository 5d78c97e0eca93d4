package com.zalnerex.hd.casino.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalnerex.hd.casino.utils.FontFactory;

import java.text.NumberFormat;

/**
 * An in-app purchase package: the background image (at its current size) with the coins it gives
 * above the price. id is the product id to buy.
 */
public class CreditCardItem extends Group {
    public String id;

    public CreditCardItem(String id, Image background, long fee, long exchange) {
        this.id = id;
        setSize(background.getWidth(), background.getHeight());
        addActor(background);
        Label coins = new Label(NumberFormat.getInstance().format(exchange),
                new Label.LabelStyle(FontFactory.getNumberFont(), Color.YELLOW));
        coins.setPosition((getWidth() - coins.getWidth()) / 2, getHeight() / 3 - coins.getHeight() / 2);
        addActor(coins);
        Label price = new Label(NumberFormat.getInstance().format(fee), new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
        price.setPosition((getWidth() - price.getWidth()) / 2, getHeight() * 2 / 3 - price.getHeight() / 2);
        addActor(price);
    }
}

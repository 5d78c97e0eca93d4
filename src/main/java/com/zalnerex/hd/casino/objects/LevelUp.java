/*
 * Builds a level-up badge: a libGDX Table that stacks a particle effect, a background image and a
 * row of up to three digit images. setLevel picks the digit drawables for a number, and show plays
 * a pop-in, holds, fades out and hides the badge. regions must hold the digit images in order 0 to
 * 9, because setLevel indexes numbers by digit value.
 */
package com.zalnerex.hd.casino.objects;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class LevelUp extends Table {

    Image background;
    ParticleEffectActor particle;
    TextureRegionDrawable[] numbers;
    Table level;
    Image[] nImages;

    public LevelUp(TextureRegion bg, FileHandle particleFile, FileHandle particleDir, TextureRegion[] regions) {
        // Turns on transform so the setScale in show also scales the children; without it the
        // group's scale would not apply to what it draws.
        setTransform(true);
        background = new Image(bg);
        ParticleEffect effect = new ParticleEffect();
        effect.load(particleFile, particleDir);
        particle = new ParticleEffectActor(effect);

        // Wraps each region once so setLevel can reuse the drawables; regions[d] must show digit
        // d.
        numbers = new TextureRegionDrawable[regions.length];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = new TextureRegionDrawable(regions[i]);
        }

        level = new Table();
        level.align(Align.center);
        // The digit row spans the background width and is 86 units high from the bottom edge, with
        // its content centred.
        level.setBounds(0, 0, background.getWidth(), 86f);
        // Three reusable Image slots, enough for levels up to 999.
        nImages = new Image[3];

        for (int i = 0; i < nImages.length; i++) {
            nImages[i] = new Image();
        }

        // Puts the origin at the centre so the scale animation grows from the middle.
        setOrigin(background.getWidth() / 2, background.getHeight() / 2);
        setSize(background.getWidth(), background.getHeight());
        particle.setPosition(background.getWidth() / 2, background.getHeight() / 2);
        // Added first so the particles draw beneath the background, with the digits drawn on top
        // of both.
        addActor(particle);
        addActor(background);
        addActor(level);
    }

    /**
     * Splits lv into decimal digits and rebuilds the row after clearing its old cells. Values
     * below 0 or above 999 leave the previous digits showing.
     */
    public void setLevel(int lv) {
        if (lv >= 0 && lv < 10) {
            int units = lv;
            level.clear();
            nImages[0].setDrawable(numbers[units]);
            level.add(nImages[0]);
        } else if (lv >= 10 && lv < 100) {
            int tens = lv / 10;
            int units = lv % 10;
            level.clear();
            nImages[0].setDrawable(numbers[tens]);
            nImages[1].setDrawable(numbers[units]);
            level.add(nImages[0]);
            // Only two-digit levels get a 1-unit gap between the digits.
            level.add(nImages[1]).padLeft(1f);
        } else if (lv >= 100 && lv < 1000) {
            int hundreds = lv / 100;
            // Example lv=347: hundreds=3, tens=(347-300)/10=4, units=347%10=7.
            int tens = (lv - hundreds * 100) / 10;
            int units = lv % 10;
            level.clear();
            nImages[0].setDrawable(numbers[hundreds]);
            nImages[1].setDrawable(numbers[tens]);
            nImages[2].setDrawable(numbers[units]);
            level.add(nImages[0]);
            level.add(nImages[1]);
            level.add(nImages[2]);
        }
    }

    public void show() {
        // Resets alpha because a previous show ends faded to 0. clearActions stops a sequence that
        // is still running if show is called again.
        getColor().a = 1;
        setVisible(true);
        clearActions();
        setScale(0);
        // Timeline: a 0.2s swing-out scale from 0 to 1, then the particles start, a 5s hold, a
        // 0.5s fade, and finally the badge is hidden, about 5.7s in all.
        addAction(sequence(scaleTo(1.0f, 1.0f, 0.2f, Interpolation.swingOut), run(new Runnable() {
            public void run() {
                particle.start();
            }
        }), delay(5.0f), alpha(0.0f, 0.5f, Interpolation.fade), run(new Runnable() {
            @Override
            public void run() {
                setVisible(false);
            }
        })));
    }
}

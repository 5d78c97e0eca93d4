package com.zalnerex.hd.input.keyboard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

/**
 * The on-screen keyboard of the text fields: shows the device's own keyboard (nothing on the
 * desktop, where the physical keyboard types into the focused field) and reports Enter in the
 * last touched single-line field to the done listener. It is first in every state's input and
 * consumes no event.
 */
public class VirtualKeyboard extends InputAdapter implements TextField.OnscreenKeyboard {
    private TextField field;
    private boolean multiline;
    private OnDoneListener doneListener;

    /**
     * type is 0 for text, 1 for numbers, 2 for passwords; multiline is 1 for a text area. The
     * done listener of the previous field is dropped.
     */
    public void registerTextField(TextField field, int type, int multiline) {
        this.field = field;
        this.multiline = multiline == 1;
        doneListener = null;
    }

    public void setDoneListener(OnDoneListener listener) {
        doneListener = listener;
    }

    @Override
    public void show(boolean visible) {
        Gdx.input.setOnscreenKeyboardVisible(visible);
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Keys.ENTER && !multiline && doneListener != null
                && field.getStage() != null && field.getStage().getKeyboardFocus() == field) {
            doneListener.done();
        }
        return false;
    }

    public interface OnDoneListener {
        void done();
    }
}

/*
 * Draws and animates a clickable image button and turns touch events into pressed and released
 * callbacks. dispatch receives input and calls _touchDown or _touchUp, which only set pending
 * flags. update, run once per frame, then calls the listeners and advances the animations. One
 * animation is an elastic "bubbling" tween toward scale 1 with rotation easing from 10 to 0. The
 * other is a slow pulse between scale 1 and 1.03 for DYNAMIC buttons, and a short flash is started
 * by warn(). Positions and sizes are kept in virtual coordinates and are scaled to the viewport
 * only for hit testing; draw uses them as given.
 */
package com.zalnerex.hd.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.input.InputAction;
import com.zalnerex.hd.input.InputEvent;
import com.zalnerex.hd.input.InputObserver;
import com.zalnerex.hd.ui.impl.BoardItem;
import com.zalnerex.hd.utils.Animation;

public class Button extends BoardItem implements InputObserver {
    public enum Type {
        STATIC,
        DYNAMIC
    }

    protected TextureRegion _background;
    protected TextureRegion _backgroundClicked;
    /**
     * Bottom-left corner in virtual coordinates; draw scales and rotates the image about its
     * centre, half the width and height from this point.
     */
    protected Vector2 _pos;
    protected Rectangle _bound;

    /**
     * Set by _touchDown and _touchUp while input is dispatched and cleared in update, so listeners
     * run on the next update rather than inside dispatch.
     */
    protected boolean _touchPress;
    protected boolean _touchRelease;
    protected OnPressedListener _listener;
    protected OnReleaseListener _releaseListener;
    /**
     * When set, this rectangle, in the same virtual coordinates as _pos, is the hit area instead
     * of the image bounds.
     */
    protected Rectangle _touchedArea;

    protected double _aniTime;
    protected double _aniDuration = 0.5;
    protected boolean _tweening;

    protected Type _type;
    /**
     * Pulse directions, +1 growing and -1 shrinking. They start at 0, and the first DYNAMIC update
     * sets them to 1 because scale 1 hits the lower clamp.
     */
    protected int _dirX;
    protected int _dirY;

    protected boolean _displayPress = false;
    private boolean _warning;
    /**
     * Counts updates after warn(); draw shows the normal image only when it is a multiple of 10.
     */
    private int _warningCount;

    protected float _changeX;
    protected float _changeY;
    protected float _beginX;
    protected float _beginY;
    protected float _rotationBegin;

    protected boolean _visible = true;
    protected boolean _bubbling = false;

    protected float _width;
    protected float _height;

    protected float _rotation;
    protected float _scaleX = 1f;
    protected float _scaleY = 1f;

    private TextField _textField;

    /**
     * Width and height stay 0 until setBackground supplies an image, so without setTouchedArea the
     * hit box has no area.
     */
    public Button(float x, float y) {
        super();
        _background = null;
        _displayPress = false;
        _visible = true;
        _bubbling = false;
        _type = Type.DYNAMIC;
        _pos = new Vector2(x, y);
        _bound = new Rectangle();
    }

    /**
     * background must not be null, since its region size is read at once; scale starts at 1 from
     * the field initialisers.
     */
    public Button(float x, float y, String text, TextureRegion background) {
        super();

        _background = background;
        _pos = new Vector2(x, y);
        _bound = new Rectangle();
        _width = Math.abs(_background.getRegionWidth());
        _height = Math.abs(_background.getRegionHeight());

        _type = Type.DYNAMIC;
        _displayPress = false;
        _visible = true;
        _bubbling = false;
    }

    @Override
    public boolean contains(float localX, float localY, float renderOffsetX, float renderOffsetY, float viewportWidth, float viewportHeight) {
        // Unlike _touchDown, this test ignores visibility and changes no press state; _bound is
        // only reused as scratch space.
        boolean value;

        // Map the virtual-space bounds into viewport coordinates before testing
        if (_touchedArea == null) {
            _bound.x = _pos.x * viewportWidth / Game.VIRTUAL_WIDTH + renderOffsetX;
            _bound.y = _pos.y * viewportHeight / Game.VIRTUAL_HEIGHT + renderOffsetY;
            _bound.width = _width * viewportWidth / Game.VIRTUAL_WIDTH;
            _bound.height = _height * viewportHeight / Game.VIRTUAL_HEIGHT;

            value = _bound.contains(localX, localY);
        } else {
            _bound.x = _touchedArea.x * viewportWidth / Game.VIRTUAL_WIDTH + renderOffsetX;
            _bound.y = _touchedArea.y * viewportHeight / Game.VIRTUAL_HEIGHT + renderOffsetY;
            _bound.width = _touchedArea.width * viewportWidth / Game.VIRTUAL_WIDTH;
            _bound.height = _touchedArea.height * viewportHeight / Game.VIRTUAL_HEIGHT;

            value = _bound.contains(localX, localY);
        }
        return value;
    }

    @Override
    public void setVisible(boolean value) {
        _visible = value;
    }

    @Override
    public void draw(SpriteBatch batch) {
        if (_visible) {
            // During a warning, counts 1 to 9 and 11 to 19 show the pressed look, while 10 and 20
            // show the normal image, giving a two-blink flash.
            if (!_displayPress && (_warningCount % 10) == 0 && _background != null) {
                batch.draw(_background, _pos.x, _pos.y, _width / 2, _height / 2, _width, _height, _scaleX, _scaleY, _rotation);
            } else if (_backgroundClicked != null) {
                batch.draw(_backgroundClicked, _pos.x, _pos.y, _width / 2, _height / 2, _width, _height, _scaleX, _scaleY, _rotation);
            } else if (_background != null) {
                // Without a pressed image the normal one is drawn dimmed to 70%; the colour is
                // then set to opaque white, not back to any earlier tint. A button with neither
                // image (only a touched area) draws nothing.
                batch.setColor(0.7f, 0.7f, 0.7f, 1f);
                batch.draw(_background, _pos.x, _pos.y, _width / 2, _height / 2, _width, _height, _scaleX, _scaleY, _rotation);
                batch.setColor(1f, 1f, 1f, 1f);
            }

            if (_textField != null) _textField.draw(batch);
        }
    }

    @Override
    public void update(double delta) {
        if (_visible) {
            // When a press and a release both arrive before one update, onPressed runs before
            // onRelease.
            if (_touchPress) {
                _touchPress = false;
                if (_listener != null) _listener.onPressed();
            }
            if (_touchRelease) {
                _touchRelease = false;
                if (_releaseListener != null) _releaseListener.onRelease();
            }

            // Eases scale from its begin value toward 1 and rotation from _rotationBegin toward 0;
            // time is clamped so the last step lands exactly on the end values.
            if (_tweening) {
                _aniTime += delta;
                if (_aniTime > _aniDuration) _aniTime = _aniDuration;
                _scaleX = Math.abs(Animation.easeOutElastic(_aniTime, _beginX, _changeX, _aniDuration, 0.01f * _changeX, ((float) _aniDuration * 0.5f)));
                _scaleY = Math.abs(Animation.easeOutElastic(_aniTime, _beginY, _changeY, _aniDuration, 0.02f * _changeY, ((float) _aniDuration * 0.5f)));

                _rotation = Animation.easeOutElastic(_aniTime, _rotationBegin, -_rotationBegin, _aniDuration);

                // Exact equality holds because _aniTime was clamped to _aniDuration just above.
                if (_aniTime == _aniDuration) {
                    _tweening = false;
                }
            } else if (_type == Type.DYNAMIC) {
                // A zero scale left by stopBubbling freezes the pulse, so the button stays at zero
                // size until startBubbling tweens it back.
                if (_scaleX > 0 && _scaleY > 0) {
                    _scaleX += (_dirX * delta * 0.06f);
                    _scaleY += (_dirY * delta * 0.08f);

                    // With delta 0.5 and direction 1, scaleX rises by 0.03 to 1.03, is clamped
                    // there, and the direction turns to -1.
                    if (_scaleX <= 1f) {
                        _scaleX = 1f;
                        _dirX = 1;
                    } else if (_scaleX >= 1.03f) {
                        _scaleX = 1.03f;
                        _dirX = -1;
                    }
                    if (_scaleY <= 1f) {
                        _scaleY = 1f;
                        _dirY = 1;
                    } else if (_scaleY >= 1.03f) {
                        _scaleY = 1.03f;
                        _dirY = -1;
                    }
                }
            }

            if (_warning) {
                _warningCount++;
                // After 20 counted updates the flash ends and the count resets to 0, so draw shows
                // the normal image again.
                if (_warningCount > 20) {
                    _warning = false;
                    _warningCount = 0;
                }
            }
        }
    }

    @Override
    public float getX() {
        return _pos.x;
    }

    @Override
    public float getY() {
        return _pos.y;
    }

/// X는 Left, Y는 Bottom기준
    @Override
    public void setX(float value) {
        // Moves by the difference rather than assigning, so an attached text field shifts by the
        // same amount.
        setDeltaX(value - _pos.x);
    }

    @Override
    public void setY(float value) {
        setDeltaY(value - _pos.y);
    }

    @Override
    public void startBubbling() {
        if (_bubbling && _visible) {
            _beginX = _scaleX;
            _beginY = _scaleY;
            _changeX = 1f - _beginX;
            _changeY = 1f - _beginY;
            // Rotation jumps to 10 and the tween brings it back to 0 while the scale settles at 1.
            _rotation = 10;
            _rotationBegin = 10;
            _aniTime = 0;
            _tweening = true;

            if (_textField != null) _textField.startBubbling();
        }

    }

    @Override
    public void stopBubbling() {
        if (_bubbling && _visible) {
            _tweening = false;
            // Zero scale makes the button invisible in practice while _visible stays true and hit
            // testing still works.
            _scaleX = 0;
            _scaleY = 0;
            _aniTime = 0;

            if (_textField != null) _textField.stopBubbling();
        }
    }

    @Override
    public void dispose() {
        _background = null;
        _backgroundClicked = null;
    }

    @Override
    public void enableBubbling() {
        _bubbling = true;
    }

    @Override
    public void disableBubbling() {
        _bubbling = false;
    }

    @Override
    public float getWidth() {
        return _width;
    }

    @Override
    public float getHeight() {
        return _height;
    }

    @Override
    public void setDeltaX(float delta) {
        _pos.x += delta;

        if (_textField != null) _textField.setDeltaX(delta);
    }

    @Override
    public void setDeltaY(float delta) {
        _pos.y += delta;

        if (_textField != null) _textField.setDeltaY(delta);
    }

    @Override
    public void setClicked(boolean isClicked) {
        setPressed(isClicked);
    }

    @Override
    public boolean dispatch(InputEvent event) {
        InputAction action = event.action();
        boolean consumed = false;
        // Only a down inside a visible button is consumed; an up is never consumed, so other
        // observers still see it.
        if (action == InputAction.ACTION_DOWN) {
            consumed = _touchDown(event.x, event.y, event.viewportX, event.viewportY, event.viewportWidth, event.viewportHeight);
        } else if (action == InputAction.ACTION_UP) {
            _touchUp();
        }
        return consumed;
    }

    public void warn() {
        _warning = true;
        _warningCount = 0;
    }

    public interface OnPressedListener {
        void onPressed();
    }

    public interface OnReleaseListener {
        void onRelease();
    }

    public void setPressedListener(OnPressedListener listener) {
        this._listener = listener;
    }

    public void setReleaseListener(OnReleaseListener listener) {
        this._releaseListener = listener;
    }

    public void setPressed(boolean pressed) {
        this._displayPress = pressed;
    }

    public boolean isPressed() {
        return _displayPress;
    }

    public void setType(Type type) {
        this._type = type;
    }

    public void setTextField(TextField textField) {
        this._textField = textField;
    }

    public TextField getTextField() {
        return _textField;
    }

    public boolean isVisible() {
        return _visible;
    }

    public void setBackground(TextureRegion background) {
        _background = background;
        if (background != null) {
            _width = Math.abs(_background.getRegionWidth());
            _height = Math.abs(_background.getRegionHeight());
        }
    }

    public void setBackgroundClicked(TextureRegion backgroundClicked) {
        _backgroundClicked = backgroundClicked;
    }

    public void setScaleX(float scaleX) {
        _scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        _scaleY = scaleY;
    }

    public void setTouchedArea(float x, float y, float width, float height) {
        // Coordinates are in virtual space, like _pos, and each call replaces the previous area.
        _touchedArea = new Rectangle(x, y, width, height);
    }

    private boolean _touchDown(float x, float y, float renderOffsetX, float renderOffsetY, float viewportWidth, float viewportHeight) {
        boolean consumed = true;

        // Map the virtual-space bounds into viewport coordinates before testing
        if (_touchedArea == null) {
            _bound.x = _pos.x * viewportWidth / Game.VIRTUAL_WIDTH + renderOffsetX;
            _bound.y = _pos.y * viewportHeight / Game.VIRTUAL_HEIGHT + renderOffsetY;
            _bound.width = _width * viewportWidth / Game.VIRTUAL_WIDTH;
            _bound.height = _height * viewportHeight / Game.VIRTUAL_HEIGHT;
        } else {
            _bound.x = _touchedArea.x * viewportWidth / Game.VIRTUAL_WIDTH + renderOffsetX;
            _bound.y = _touchedArea.y * viewportHeight / Game.VIRTUAL_HEIGHT + renderOffsetY;
            _bound.width = _touchedArea.width * viewportWidth / Game.VIRTUAL_WIDTH;
            _bound.height = _touchedArea.height * viewportHeight / Game.VIRTUAL_HEIGHT;
        }

        if (_visible && _bound.contains(x, y)) {
            // onPressed is queued only on a change from unpressed, so a button already held via
            // setPressed(true) raises no new press.
            if (!_displayPress) {
                _touchPress = true;
            }
            _displayPress = true;
            consumed = true;
        } else {
            consumed = false;
        }

        return consumed;
    }

    /**
     * Any up while visible queues onRelease, even if the touch began outside this button.
     */
    private void _touchUp() {
        if (_visible) {
            _displayPress = false;
            _touchRelease = true;
        }
    }

}

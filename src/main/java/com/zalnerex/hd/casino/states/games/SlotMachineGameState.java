/*
 * Runs a five-reel, nine-payline slot machine screen on libGDX scene2d. It builds the reels, line
 * markers, bet controls, a paged pay table and a nine-box bonus round from one texture atlas. Each
 * frame it steps every Column, and its Slots move and change symbol as they wrap. When all columns
 * report idle it scores the visible rows with LineConfig and WinConfig, counts scatters and bonus
 * symbols, then plays the win display through the winState machine. Results go to the server in
 * sendSpinEnd. The endSpin, endMatch and endTurn flags block the next spin until
 * onUpdateResponseQueue sees a successful reply for each outgoing message.
 */
package com.zalnerex.hd.casino.states.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.states.GameState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.ui.PagedScrollPane;
import com.zalnerex.minigame.MiniGame;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class SlotMachineGameState extends GameState {

    /**
     * Symbol type codes 0 to 11, used as keys by getDrawableType, getWinConfigByType,
     * getNameByType and PercentConfig. Column.initSlot draws MathUtils.random(11), which is
     * inclusive, so any of these twelve codes can appear on a fresh reel.
     */
    public final static int BAR = 0;
    public final static int BAY = 1;
    public final static int CHUONG = 2;
    public final static int SERI = 3;
    public final static int DUA = 4;
    public final static int NHO = 5;
    public final static int CAM = 6;
    public final static int XOAI = 7;
    public final static int TAO = 8;
    public final static int WILD = 9;
    public final static int SCATTER = 10;
    public final static int BONUS = 11;


    /**
     * Shared symbol drawables, filled once by _initStyle from the atlas. Slot's constructor reads
     * drawableBar and then getDrawableType, so these must be set before any Column is created.
     */
    public static TextureRegionDrawable drawableBar;
    public static TextureRegionDrawable drawableBay;
    public static TextureRegionDrawable drawableChuong;
    public static TextureRegionDrawable drawableSeri;
    public static TextureRegionDrawable drawableDua;
    public static TextureRegionDrawable drawableNho;
    public static TextureRegionDrawable drawableCam;
    public static TextureRegionDrawable drawableXoai;
    public static TextureRegionDrawable drawableTao;
    public static TextureRegionDrawable drawableWild;
    public static TextureRegionDrawable drawableScatter;
    public static TextureRegionDrawable drawableBonus;


    /**
     * Highlight frames drawableBound1 to drawableBound9, one per payline index and chosen by
     * getDrawAbleLine. drawableBound1 is also the initial drawable of all fifteen arrayBounds
     * images.
     */
    public static TextureRegionDrawable drawableBound1;



    public static TextureRegionDrawable drawableBound2;



    public static TextureRegionDrawable drawableBound3;



    public static TextureRegionDrawable drawableBound4;



    public static TextureRegionDrawable drawableBound5;



    public static TextureRegionDrawable drawableBound6;



    public static TextureRegionDrawable drawableBound7;



    public static TextureRegionDrawable drawableBound8;



    public static TextureRegionDrawable drawableBound9;
    /**
     * Static switch for preset outcomes. When true, spin() copies bangketqua into each column's
     * slotsEnd, and Slot.update takes wrapped symbols from slotsEnd instead of weighted random
     * draws, within the windows set by maxTimeChange minus numberChangeType.
     */
    public static boolean isUseBangKetQua = false;


    /**
     * Fifteen highlight images on the front stage, created in _initSlot. They are reused for the
     * up to five cells of a payline and for every scatter cell among the three visible rows of the
     * five columns.
     */
    Array<Image> arrayBounds;

    /**
     * Current step of the win-display machine in updateWinState; timeWinState counts seconds spent
     * in the current timed step and is reset on each transition.
     */
    int winState;
    float timeWinState;
    /**
     * Seconds elapsed since the bonus round ran out of picks; updateBonus closes the panel once
     * this passes 2.
     */
    float timeDelayGame;
    /**
     * Preset result grid of four rows by five columns. spin() copies row i, column j into
     * columns[j].slotsEnd[i], so each column receives its four values top to bottom from one
     * column of this table.
     */
    int[][] bangketqua = {{CAM, CAM, CAM, CAM, CAM},
            {BONUS, BONUS, BONUS, BONUS, BONUS},
            {BONUS, BONUS, BONUS, BONUS, BONUS},
            {BONUS, BONUS, BONUS, BONUS, BONUS}
    };

    /**
     * One payline drawn as a polyline through stored points with the shared ShapeRenderer. The
     * Vector2 instances are stored as given, so a caller changing them later moves the drawn line.
     */
    public static class LineConnectSlot {
        ShapeRenderer render;
        Color color;
        Array<Vector2> linePoints;
        int line;
        public boolean isVisible;

        /**
         * positionLine is stored as the LineConfig ordinal. Lines start hidden until
         * updateWinState or the line buttons make them visible.
         */
        public LineConnectSlot(ShapeRenderer _render, Color _color, int positionLine, Vector2... positions) {
            this.render = _render;
            this.color = _color;
            this.line = positionLine;
            this.isVisible = false;

            linePoints = new Array<Vector2>();
            for (Vector2 vector2 : positions) {
                linePoints.add(vector2);
            }
        }

        /**
         * The caller must have begun the renderer in Line mode; onRender does this. Each segment
         * is drawn three times with y offsets -1, 0 and +1 to give a thicker stroke. For the seven
         * points built in _initLineDraw that is six segments, or eighteen line calls per visible
         * line.
         */
        public void draw() {
            if (isVisible) {
                render.setColor(color);
                for (int i = 1; i < linePoints.size; i++) {
                    this.render.line(linePoints.get(i - 1).x, linePoints.get(i - 1).y - 1, linePoints.get(i).x, linePoints.get(i).y - 1);

                    this.render.line(linePoints.get(i - 1).x, linePoints.get(i - 1).y, linePoints.get(i).x, linePoints.get(i).y);

                    this.render.line(linePoints.get(i - 1).x, linePoints.get(i - 1).y + 1, linePoints.get(i).x, linePoints.get(i).y + 1);
                }
            }

        }

        public void setVisible(boolean isVisible) {
            this.isVisible = isVisible;
        }
    }

    /**
     * One LineConnectSlot per LineConfig in ordinal order, so index i draws payline i+1 and lines
     * up with winLines[i] and bonusLines[i].
     */
    Array<LineConnectSlot> arrayLines;

    TextureAtlas atlas;

    private TextureRegion background;
    private TextureRegion backgroundMiddle;
    private TextureRegion footer, header;

    /**
     * Set by load(). Every label style built during initialize reads it, so load has to run first.
     */
    private BitmapFont font15;
    /**
     * Index (0 to 8) of the next payline that updateWinState examines in step 2; it is advanced
     * past each line whether the line won or not.
     */
    int currenLineWinState;
    ShapeRenderer shapeRenderer;

    /**
     * Reel-window rectangle computed in _initSlot; onRender clips backStage to it so icons that
     * scroll outside the columns are cut off.
     */
    float xClip, yClip, wClip, hClip;
    /**
     * Shared scratch buffer. Each label updater clears it with setLength(0) before appending, so
     * one update must finish setting its label before another one starts.
     */
    com.badlogic.gdx.utils.StringBuilder stringBuilder;

    /**
     * Orders slots by ascending y and never returns 0; equal y values compare as -1. showResult
     * sorts each column with it so that list indices follow screen position and LineConfig rows 1
     * to 3 address the same cells every spin.
     */
    Comparator<Slot> comparatorColumn = new Comparator<Slot>() {
        @Override
        public int compare(Slot o1, Slot o2) {
            return (o1.position.y > o2.position.y) ? 1 : -1;
        }
    };

    /**
     * One reel: a background image, five Slot icons stacked by y, and a speed state machine. The
     * states are 0 idle, 1 accelerating, 2 spinning at full speed, 3 slowing and 4 settling.
     * update() advances it once per frame.
     */
    public static class Column {
        public Array<Slot> slots;

        public int numberCol;
        public Array<Vector2> defaultPositions;
        public int state;
        public float speed;
        /**
         * State 1 clamps speed to this value and switches to state 2 once it is reached.
         */
        public final float maxSpeed = 20;
        public float accel;
        public Image backgroundCol;

        /**
         * distance is one slot pitch (icon height plus 6) and bounds positionSpin. distance2Slot
         * is the measured y gap between the first two laid-out slots and converts
         * positionForAction's travel into slot counts.
         */
        float distance, distance2Slot;
        float positionSpin;
        float timeSpinMax;
        float timeDelay;
        int time;
        /**
         * slotsEnd holds the four preset symbols used when isUseBangKetQua is set; spin() fills it
         * from bangketqua before start() is called.
         */
        public int currentSlotEnd;
        public int[] slotsEnd;
        public boolean isEndSpin;
        Actor positionForAction;

        /**
         * numberChangeType is the number of whole slot pitches positionForAction has moved.
         * Slot.update subtracts it from maxTimeChange to decide which slotsEnd entry, if any, a
         * wrapping slot takes.
         */
        public int numberChangeType;
        int maxTimeChange;
        public int current;

        public float getX() {
            return backgroundCol.getX();
        }

        public float getY() {
            return backgroundCol.getY();
        }

        /**
         * Columns 0 and 4 use the edge background regions and the others the middle one. The
         * background is positioned before initSlot because the slot layout is derived from it.
         * distance2Slot is read afterwards, so it needs at least two slots to exist.
         */
        public Column(int numberCol, TextureAtlas atlas, float x, float y) {
            slots = new Array<Slot>();
            defaultPositions = new Array<Vector2>();
            this.numberCol = numberCol;
            state = 0;
            if (numberCol == 0) {
                backgroundCol = new Image(new TextureRegionDrawable(atlas.findRegion("slotLeft")));

            } else if (numberCol == 4) {
                backgroundCol = new Image(new TextureRegionDrawable(atlas.findRegion("slotRight")));
            } else {
                backgroundCol = new Image(new TextureRegionDrawable(atlas.findRegion("slot")));

            }
            backgroundCol.setPosition(x, y);
            initSlot();

            currentSlotEnd = 0;
            slotsEnd = new int[4];
            this.isEndSpin = false;
            // maxTimeChange grows by one per column, from 9 for column 0 to 13 for column 4. A
            // numberCol outside 0 to 4 leaves it at 0.
            switch (numberCol) {
                case 0:
                    maxTimeChange = 9;
                    break;
                case 1:
                    maxTimeChange = 10;
                    break;
                case 2:
                    maxTimeChange = 11;
                    break;
                case 3:
                    maxTimeChange = 12;
                    break;
                case 4:
                    maxTimeChange = 13;
                    break;
            }

            // Invisible actor whose y is animated by the Actions queued in start(). Only
            // updateByAction advances it and reads its motion.
            positionForAction = new Actor();
            this.distance2Slot = slots.get(1).icon.getY() - slots.get(0).icon.getY();

        }

        /**
         * Adds only the slot icons to the group. The column background is drawn separately by
         * draw(batch) from onRender, beneath the clipped stage.
         */
        public void addToGroup(Group playGroup) {
            for (int i = 0; i < slots.size; i++
                    ) {
                playGroup.addActor(slots.get(i).icon);
            }

        }

        /**
         * Places five slots centred on the background at y = centre + (h/2 + 3) * (2i - 5). With h
         * = 100 this gives offsets -265, -159, -53, 53 and 159, which are 106 apart and so match
         * distance. defaultPositions copies each start point so later movement does not shift the
         * anchors.
         */
        private void initSlot() {
            int random;
            for (int i = 0; i < 5; i++) {
                random = MathUtils.random(11);

                Slot slot = new Slot(random, this, i);

                slots.add(slot);
                slot.setPosition(backgroundCol.getX() + backgroundCol.getWidth() / 2 - slots.get(0).getWidth() / 2,
                        backgroundCol.getY() + backgroundCol.getHeight() / 2 + (slots.get(0).getHeight() / 2 + 3) * (2 * i - 5));

                defaultPositions.add(new Vector2(slot.position));

            }
            positionSpin = 0;
            distance = slots.get(0).getHeight() + 6;
        }

        /**
         * Resets the spin bookkeeping and sets the accel path to state 1. It also queues a
         * sequence on positionForAction that moves it twice by (maxTimeChange*2/4)*distance2Slot
         * and then sets state 3. The integer division means column 0 (9) moves 4 pitches per step
         * and column 4 (13) moves 6.
         */
        public void start(float speed, float accel, float delay, float sppedIn) {
            this.speed = speed;
            this.accel = accel;
            this.state = 1;
            timeSpinMax = 0;
            this.time = 10;
            this.timeDelay = delay;
            positionSpin = 0;
            isEndSpin = false;

            currentSlotEnd = 0;
            numberChangeType = 0;
            positionForAction.clearActions();
            positionForAction.setPosition(0, 0);
            // Step durations for column 0 (maxTimeChange 9): 9*2/5/5 = 0.72 s with swingIn, then
            // 9*2/5/6 - 0.1 = 0.5 s with swingOut.
            positionForAction.addAction(Actions.sequence(Actions.moveBy(0, maxTimeChange * 2 / 4 * distance2Slot, this.maxTimeChange * 2 / 5f / 5f, Interpolation.swingIn),

                    Actions.moveBy(0, maxTimeChange * 2 / 4 * distance2Slot, this.maxTimeChange * 2 / 5f / 6f - 0.1f, Interpolation.swingOut),
                    new Action() {
                        @Override
                        public boolean act(float delta) {

                            state = 3;

                            return true;
                        }
                    }));
            // Clears the last sampled y so the first speed that updateByAction derives is measured
            // from 0.
            beforePositon = 0;

        }

        public void stop() {
        }

        /**
         * Symbol at a list index. Indices match screen order only after showResult has sorted the
         * column.
         */
        public int getType(int position) {
            return slots.get(position).type;
        }

        /**
         * Per-frame reel motion. The state adjusts accel, then speed += accel*dt and positionSpin
         * += speed, so speed is in pixels per call, not per second. Column 0 starts at speed 6 and
         * accel 10; its first frame at dt 0.016 gives accel 10.32 and speed about 6.17. State 2
         * counts a fixed 0.016 per call, so a delay of 0.3 lasts about 19 calls at any frame rate.
         */
        public void updateByAccel(float dt) {


            switch (state) {
                case 0://idle
                    this.speed = 0;
                    accel = 0;
                    break;
                case 1://start
                    accel += 0.32;
                    if (speed >= maxSpeed) {
                        this.speed = maxSpeed;
                        this.state = 2;
                    }
                    break;
                case 2://quay
                    accel = 0;
                    this.timeSpinMax += 0.016;
                    if (timeSpinMax >= this.timeDelay) {
                        this.timeSpinMax = 0;
                        this.state = 3;
                    }
                    // Set on every state-2 call and cleared again by start().
                    isEndSpin = true;

                    break;
                case 3://end
                    this.accel -= 0.32;
                    // Slowing stops at speed 10 and hands over to state 4, which holds that speed
                    // until the slots line up.
                    if (this.speed <= 10) {
                        this.speed = 10;
                        this.accel = 0;
                        this.state = 4;
                        break;
                    }
                    break;
                case 4:
                    this.speed = 10;
                    this.accel = 0;

                    break;
            }
            speed += accel * dt;
            positionSpin += speed;
            // The settle check has to come before the wrap below. After the wrap positionSpin is
            // always under distance, so this test would never pass. Snapping every slot to its
            // nearest anchor and returning to state 0 is what lets onUpdate detect the stop.
            if (state == 4 && positionSpin >= distance) {
                speed = 0;
                positionSpin = 0;
                for (int i = 0; i < slots.size; i++) {

                    slots.get(i).moveToNearestPosition();
                }
                state = 0;
            }
            if (positionSpin >= distance) {

                positionSpin -= distance;

            }

            // Slot.update moves by parentColumn.speed and ignores its argument, so the fixed 0.016
            // passed here has no effect on distance.
            for (int i = 0; i < slots.size; i++) {
                slots.get(i).update(0.016f);
            }
        }


        /**
         * Frame entry point called from onUpdate; it drives the reel through the acceleration path
         * only.
         */
        public void update(float dt) {
            updateByAccel(dt);

        }

        float beforePositon;

        /**
         * Alternative driver built on positionForAction. In state 1 it turns the actor's per-frame
         * y change into speed and counts pitches travelled into numberChangeType. State 0 zeroes
         * speed, and other states keep the last speed.
         */
        public void updateByAction(float dt) {
            positionForAction.act(dt);
            switch (state) {
                case 0://idle
                    this.speed = 0;
                    accel = 0;
                    break;
                case 1://start
                    // Only updates when y actually moved, so a frame with no motion keeps the
                    // previous speed instead of dropping to 0.
                    if (positionForAction.getY() - beforePositon != 0) {
                        speed = positionForAction.getY() - beforePositon;
                        beforePositon = positionForAction.getY();
                    }


                    // Truncates to whole pitches, for example y = 3.7 * distance2Slot gives 3.
                    numberChangeType = (int) (positionForAction.getY() / this.distance2Slot);
                    break;

            }


            positionSpin += speed;


            for (int i = 0; i < slots.size; i++) {
                slots.get(i).update(0.016f);
            }
        }

        /**
         * Draws only the background; the icons are drawn by backStage inside the clip rectangle.
         */
        public void draw(SpriteBatch batch) {
            backgroundCol.draw(batch, 1);

        }

        public float getWidth() {
            return backgroundCol.getWidth();
        }

        public float getHeight() {
            return this.backgroundCol.getHeight();
        }
    }


    /**
     * One symbol cell. position is the logical location that update() moves and wraps; the icon is
     * copied to it after every change so the two stay equal.
     */
    public static class Slot {

        boolean isVisble;
        int type;
        Image icon;
        Column parentColumn;
        Vector2 position;

        /**
         * The icon is created with drawableBar and then switched to the drawable for type.
         * slotPosNext starts at the slot's index in its column.
         */
        public Slot(int type, Column column, int slotPos) {
            this.type = type;
            parentColumn = column;
            icon = new Image(drawableBar);
            position = new Vector2();
            setDrawableIcon();
            this.slotPosNext = slotPos;
        }

        /**
         * Linear scan of the column's five anchors by |dy|. The comparison is strict, so on a tie
         * the earlier anchor is kept. Used when a column settles so that every icon rests exactly
         * on a row.
         */
        public void moveToNearestPosition() {
            int min = -1;
            float distance1 = 1000f;
            for (int i = 0; i < parentColumn.defaultPositions.size; i++) {
                if (distance1 > (Math.abs(parentColumn.defaultPositions.get(i).y - position.y))) {
                    distance1 = Math.abs(parentColumn.defaultPositions.get(i).y - position.y);
                    min = i;
                }

            }

            this.setPosition(parentColumn.defaultPositions.get(min).x, parentColumn.defaultPositions.get(min).y);
        }

        int slotPosNext;

        /**
         * Moves the target anchor index forward and wraps from 4 to 0. On a wrap it also queues an
         * instant moveTo to anchor 0 followed by a delay. The timed moveTo queued after that runs
         * in parallel with it, and both sequences carry the same action instance.
         */
        public void addActionMoveNext(float speed, Action action) {
            this.slotPosNext += 1;
            if (slotPosNext >= 5) {
                this.slotPosNext = 0;
                icon.addAction(Actions.sequence(Actions.moveTo(parentColumn.defaultPositions.get(slotPosNext).x, parentColumn.defaultPositions.get(slotPosNext).y),
                        Actions.delay(speed), action));
            }
            icon.addAction(Actions.sequence(
                    Actions.moveTo(parentColumn.defaultPositions.get(slotPosNext).x, parentColumn.defaultPositions.get(slotPosNext).y, speed), action));
        }

        public void draw(SpriteBatch batch) {
            icon.draw(batch, 1);
        }

        private void setDrawableIcon() {

            this.icon.setDrawable(getDrawableType(this.type));

        }

        /**
         * Moves by the column's current speed. Past the top anchor plus 50, the slot jumps back
         * five pitches: (y4 - y0)/4*5, for example 424/4*5 = 530. It then takes a new symbol, from
         * slotsEnd when presets are on and maxTimeChange - numberChangeType is between 2 and 5,
         * else a weighted random one. Remaining 4 selects slotsEnd[2].
         */
        public void update(float dt) {
            position.y += parentColumn.speed;
            if (position.y > parentColumn.defaultPositions.get(4).y + 50) {
                position.y -= (parentColumn.defaultPositions.get(4).y - parentColumn.defaultPositions.get(0).y) / 4 * 5;
                if (isUseBangKetQua && ((parentColumn.maxTimeChange - parentColumn.numberChangeType) < 6) && ((parentColumn.maxTimeChange - parentColumn.numberChangeType) > 1)) {
                    resetType(parentColumn.slotsEnd[parentColumn.maxTimeChange - parentColumn.numberChangeType - 2]);
                } else {
                    resetType(getTypeRandom());
                }
            } else if (position.y < parentColumn.defaultPositions.get(0).y - 50) {
                position.y += (parentColumn.defaultPositions.get(4).y - parentColumn.defaultPositions.get(0).y) / 4 * 5;
                if (isUseBangKetQua && ((parentColumn.maxTimeChange - parentColumn.numberChangeType) < 4)) {
                    resetType(parentColumn.slotsEnd[parentColumn.maxTimeChange - parentColumn.numberChangeType]);
                } else {
                    resetType(getTypeRandom());

                }
            }
            this.icon.setPosition(position.x, position.y);
        }

        /**
         * MathUtils.random(100) is inclusive, giving 0 to 100. getTypeFromPercent walks all
         * PercentConfig values whichever constant it is called on, so using LOAI1 here only
         * selects the method.
         */
        private int getTypeRandom() {
            return PercentConfig.LOAI1.getTypeFromPercent(MathUtils.random(100));
        }

        public void setPosition(float x, float y) {
            this.position.set(x, y);
            this.icon.setPosition(x, y);
        }

        public float getWidth() {
            return this.icon.getWidth();
        }

        public float getHeight() {
            return this.icon.getHeight();
        }

        /**
         * Changes type and drawable together, so the shown icon always matches the type that
         * scoring reads.
         */
        public void resetType(int type) {
            this.type = type;
            this.setDrawableIcon();
        }
    }

    /**
     * The five reels left to right; the list index is the column index that LineConfig.getCol
     * takes.
     */
    Array<Column> columns;
    Group playGroup;
    Group controlGroup;
    Button spinButton;
    Button addBetButton, minusBetButton;
    Button addLineButton, minusLineButton;
    Button maxBetButton;

    /**
     * Sound effects fetched from the AssetManager in _initSound; they must already be loaded when
     * initialize runs.
     */
    Sound s_click, s_click2, s_bonus, s_lose,
            s_money, s_scatter, s_spin, s_win;

    Label lineLabel, betLabel, totalBetLabel, winLabel;
    Label spinFreeLabel;

    Label totalCoinLabel;
    Label numberMatchFreeLabel;
    /**
     * Balance shown in totalCoinLabel; it starts from Info.MONEY and is replaced by the server's
     * "money" value on each spin reply.
     */
    float totalCoin;
    Button backButton;
    Label payTitleLabel;

    Button infoButton;

    Button closePayTable;

    /**
     * True from spin() until onUpdate finds every column back in state 0 and calls showResult.
     */
    boolean isSpining;

    int numberLines;
    float totalBet;
    float winBet;

    /**
     * Per-line stake, taken from betCurrentConfig.numberValue whenever the bet changes.
     */
    float numberBet;
    BetIncrease betCurrentConfig;

    /**
     * For payline i+1: winLines[i] marks a paying symbol run and bonusLines[i] holds the BONUS
     * count on that line (0 or at least 3). updateWinState reads both to choose what to highlight.
     */
    boolean[] winLines = new boolean[9];
    int[] bonusLines = new int[9];

    Group payTableGroup;

    /**
     * The turn id is the formatted local time taken when showResult runs.
     */
    DateFormat dateFormat;
    Date date;

    com.badlogic.gdx.utils.StringBuilder turnIDGame;

    /**
     * nFreeSpin is the pending free spins; nScatter is the scatter count in the visible rows,
     * capped at 5; nFreeSpinCurrentTurn is the number awarded this spin; nBonus is the picks left
     * in the bonus round.
     */
    int nFreeSpin;
    int nScatter;
    int nFreeSpinCurrentTurn;
    int nBonus;
    com.badlogic.gdx.utils.StringBuilder currentTableResult;
    int currentWinBonus;
    /**
     * The isBonus, isWin and isFreeSpin flags are set by showResult and the check methods and
     * cleared by resetWinCheck. typeFreeSpin records whether the current spin used a free spin;
     * sendSpinEnd uses it to choose which finish message to send.
     */
    boolean isBonus, isWin, isFreeSpin;
    boolean typeFreeSpin;
    BetIncrease betMaxConfig;
    /**
     * Counts passes through win step 5 since the last spin; once it exceeds 3, step 5 starts the
     * next spin itself.
     */
    int timeShowFreeSpin;
    /**
     * While true, onUpdate hands each frame to updateBonus instead of the reels and win display.
     */
    boolean playMiniGameBonus;

    Button[] boxChoices;
    Group miniGameTable;
    Label chanceLabel;
    Label[] labelResultChoices;
    int totalMultiBonus;
    Label totalMultiBonusLabel;
    private boolean isEndBonusGame;
    Button maxBet;

    TextureRegionDrawable drawableBoxClose, drawableBoxOpen;
    /**
     * Server gates. Each is cleared when its message is sent and set again on a successful reply,
     * and spins start only when all three are true. They begin true only if
     * MiniGame.canPlaySlotMachine is set; otherwise they keep Java's default of false.
     */
    boolean endSpin, endMatch, endTurn;

    /**
     * Only the shared shape renderer is captured here; everything else is built in initialize.
     */
    public SlotMachineGameState(Game game) {
        super(game);
        this.shapeRenderer = game.getShapeRenderer();


    }

    /**
     * Returns to the state registered as "LobbyState".
     */
    @Override
    protected void onBackPressed() {
        parent.changeState("LobbyState");
    }

    /**
     * The order is required. The atlas comes before the drawables, the drawables before the slots,
     * and the columns before the line board, which is positioned from column 0. The line board
     * comes before _initLineDraw, which reads startLines and endLines. The multiplexer offers
     * input to the virtual keyboard first, then frontStage, then backStage.
     */
    @Override
    protected void initialize() {
        initUserInfoBoard();
        _initTexture();

        _initParams();
        _initSound();
        _initStyle();

        _initSlot();

        _initLineBoard();

        _initControl();

        _initLineDraw();

        _initMiniBonusGame();

        _initInfoGame();

        InputMultiplexer inputs = new InputMultiplexer(this.parent.getVirtualKeyboard(), frontStage, backStage);

        Gdx.input.setInputProcessor(inputs);
    }

    /**
     * Coloured line-number markers on the left and right frames; list index = line number - 1.
     */
    Array<Image> startLines, endLines;

    private void _initLineBoard() {
        Image imgLineStart = new Image(new TextureRegionDrawable(atlas.findRegion("leftLine")));
        Image imgLineEnd = new Image(new TextureRegionDrawable(atlas.findRegion("rightLine")));
        imgLineStart.setPosition(
                Game.VIRTUAL_WIDTH / 2 - 355 - imgLineStart.getWidth() / 2,
                columns.get(0).getY() + columns.get(0).getHeight() / 2 - imgLineStart.getHeight() / 2);
        imgLineEnd.setPosition(Game.VIRTUAL_WIDTH / 2 + 355 - imgLineEnd.getWidth() / 2,
                columns.get(0).getY() + columns.get(0).getHeight() / 2 - imgLineEnd.getHeight() / 2);


        frontStage.addActor(imgLineEnd);
        frontStage.addActor(imgLineStart);

        startLines = new Array<Image>();
        endLines = new Array<Image>();

        for (int i = 0; i < 9; i++) {
            Image startLine = new Image(new TextureRegionDrawable(atlas.findRegion("l" + (i + 1))));
            Image endLine = new Image(new TextureRegionDrawable(atlas.findRegion("l" + (i + 1))));

            startLines.add(startLine);
            endLines.add(endLine);

            startLine.setPosition(imgLineStart.getX() + imgLineStart.getWidth() / 2 - startLine.getWidth() / 2 + Math.abs((getPositionLineFromID(i + 1, true)) - 4) * 3 - 6,
                    imgLineStart.getY() + imgLineStart.getHeight() / 2 + (getPositionLineFromID(i + 1, true) - 4f) * 35 - startLine.getHeight() / 2);
            endLine.setPosition(imgLineEnd.getX() + imgLineEnd.getWidth() / 2 - endLine.getWidth() / 2 - Math.abs((getPositionLineFromID(i + 1, false)) - 4) * 3 + 6,
                    imgLineEnd.getY() + imgLineEnd.getHeight() / 2 + (getPositionLineFromID(i + 1, false) - 4f) * 35 - endLine.getHeight() / 2);

            frontStage.addActor(startLine);
            frontStage.addActor(endLine);
        }

    }

    private int getPositionLineFromID(int line, boolean isStart) {
        int i = 0;
        switch (line) {
            case 1:
                i = 4;
                break;
            case 2:
                i = 1;
                break;

            case 3:
                i = 7;
                break;

            case 5:
                i = 8;
                break;

            case 6:
                i = 3;
                break;

            case 7:
                i = 5;
                break;

            case 8:
                i = isStart ? 2 : 6;
                break;

            case 9:
                i = isStart ? 6 : 2;
                break;
        }
        return i;
    }

    /**
     * Returns null for any code outside 0 to 11.
     */
    public static Drawable getDrawableType(int type) {
        Drawable drawable;
        switch (type) {
            case BAR:
                drawable = drawableBar;
                break;
            case BAY:
                drawable = drawableBay;
                break;
            case CHUONG:
                drawable = drawableChuong;
                break;
            case SERI:
                drawable = drawableSeri;
                break;
            case DUA:
                drawable = drawableDua;
                break;
            case NHO:
                drawable = drawableNho;
                break;
            case CAM:
                drawable = drawableCam;
                break;
            case XOAI:
                drawable = drawableXoai;
                break;
            case TAO:
                drawable = drawableTao;
                break;
            case WILD:
                drawable = drawableWild;
                break;
            case SCATTER:
                drawable = drawableScatter;
                break;
            case BONUS:
                drawable = drawableBonus;
                break;
            default:
                drawable = null;
                break;

        }
        return drawable;
    }

    /**
     * Builds a pay-table card for WILD, SCATTER or, when type is null, BONUS. Condition rows are
     * written from the last array entry to the first, each 17 units further along y, so the first
     * row holds the largest count. The wrapped description sits in a 150 by 150 label at the
     * card's far edge.
     */
    private Group createSpecialGroupTab(WinConfig type) {
        Group groupTab = new Group();
        String description;
        Image backgroundGroup = new Image(new TextureRegionDrawable(atlas.findRegion("backgroundpack")));

        backgroundGroup.setSize(180, 300);
        groupTab.addActor(backgroundGroup);
        groupTab.setSize(backgroundGroup.getWidth(), backgroundGroup.getHeight());
        Image icon;
        if (type == null) {
            icon = new Image(getDrawableType(BONUS));

        } else {
            icon = new Image(getDrawableType(type.type));

        }
        icon.setSize(60, 60);
        Label text;

        Label.LabelStyle styleText = new Label.LabelStyle();
        styleText.font = font15;

        if (type == WinConfig.WIN_WILD) {
            for (int i = type.winCodition.length - 1; i >= 0; i--) {
                text = new Label((type.winCodition[i] + ". " + type.winFactor[i]), styleText);
                text.setSize(30, 20);
                text.setPosition(20, (type.winCodition.length - 1 - i) * 17 + icon.getHeight() + 20);
                text.setAlignment(Align.left);
                groupTab.addActor(text);

            }
            description = "Biểu tượng WILD có thể thay thế trừ biểu tượng BONUS hoặc SCATTER";
        } else if (type == WinConfig.WIN_SCATTER) {
            for (int i = type.winCodition.length - 1; i >= 0; i--) {
                text = new Label((type.winCodition[i] + ". " + type.winFactor[i] + " Free Spins"), styleText);
                text.setSize(30, 20);
                text.setPosition(20, (type.winCodition.length - 1 - i) * 17 + icon.getHeight() + 20);
                text.setAlignment(Align.left);
                groupTab.addActor(text);

            }
            description = "Từ 3 biểu tượng SCATTER trở lên xuất hiện ở bất kì vị trí nào, người chơi sẽ được thưởng thêm lượt quay miễn phí.";
        } else {
            description = "Nếu có nhiều hơn hoặc 3 biểu tượng BONUS xuất hiện trên 1 dòng, người chơi sẽ được thưởng một phần chơi game đặc biệt";
        }

        icon.setPosition(groupTab.getWidth() / 2 - icon.getWidth() / 2, 10);
        groupTab.addActor(icon);
        Label lbDescription = new Label(description, styleText);
        lbDescription.setWrap(true);
        lbDescription.setWidth(150);
        lbDescription.setHeight(150);
        lbDescription.setAlignment(Align.center);
        lbDescription.setPosition(groupTab.getWidth() / 2 - lbDescription.getWidth() / 2, groupTab.getHeight() - lbDescription.getHeight());
        groupTab.addActor(lbDescription);
        return groupTab;
    }

    /**
     * Plain pay-table card: a background, one row per win condition written from the largest count
     * down, and the symbol icon 10 units from the edge.
     */
    private Group createGroupTab(WinConfig type) {
        Group groupTab = new Group();
        Image backgroundGroup = new Image(new TextureRegionDrawable(atlas.findRegion("backgroundpack")));
        groupTab.addActor(backgroundGroup);
        groupTab.setSize(backgroundGroup.getWidth(), backgroundGroup.getHeight());
        Image icon = new Image(getDrawableType(type.type));
        icon.setSize(60, 60);
        Label text;

        Label.LabelStyle styleText = new Label.LabelStyle();
        styleText.font = font15;
        for (int i = type.winCodition.length - 1; i >= 0; i--) {
            text = new Label((type.winCodition[i] + ". " + type.winFactor[i]), styleText);
            text.setSize(30, 20);
            text.setPosition(10, (type.winCodition.length - 1 - i) * 17 + icon.getHeight() + 20);
            text.setAlignment(Align.left);
            groupTab.addActor(text);

        }
        icon.setPosition(groupTab.getWidth() / 2 - icon.getWidth() / 2, 10);
        groupTab.addActor(icon);
        return groupTab;
    }

    /**
     * Builds the hidden pay-table panel as four horizontally paged tables: symbol payouts, special
     * symbols, the nine payline diagrams and the rule steps. It stays invisible until checkInput
     * shows it.
     */
    private void _initInfoGame() {
        payTableGroup = new Group();
        PagedScrollPane scroll = new PagedScrollPane();
        scroll.setFlingTime(0.1f);

        Table page1 = new Table();
        page1.setSize(565, 338);
        page1.add(createGroupTab(WinConfig.WIN_NHO)).pad(5);
        page1.add(createGroupTab(WinConfig.WIN_CAM)).pad(5);
        page1.add(createGroupTab(WinConfig.WIN_XOAI)).pad(5);
        page1.add(createGroupTab(WinConfig.WIN_TAO)).pad(5);
        page1.row();
        page1.add(createGroupTab(WinConfig.WIN_BAR)).pad(5);
        page1.add(createGroupTab(WinConfig.WIN_BAY)).pad(5);
        page1.add(createGroupTab(WinConfig.WIN_CHUONG)).pad(5);
        page1.add(createGroupTab(WinConfig.WIN_SERI)).pad(5);
        page1.add(createGroupTab(WinConfig.WIN_DUA)).pad(5);
        scroll.addPage(page1);

        Table page2 = new Table();
        page2.setSize(565, 338);
        page2.add(createSpecialGroupTab(WinConfig.WIN_WILD)).pad(5);
        page2.add(createSpecialGroupTab(WinConfig.WIN_SCATTER)).pad(5);
        page2.add(createSpecialGroupTab(null)).pad(5);
        scroll.addPage(page2);


        Table page3 = new Table();
        page3.setSize(565, 338);
        Label.LabelStyle styleLB = new Label.LabelStyle();
        styleLB.font = font15;
        Label lb = new Label("Kết quả sẽ được tính liên tiếp từ trái qua phải.\n Hệ số tiền thắng nhân lên dựa vào bảng payment", styleLB);
        page3.add(lb).colspan(3);
        lb.setSize(450, 100);
        page3.row();
        // Adds each line marker beside its diagram; (i+1) % 3 starts a new row after every third
        // line, giving a 3 by 3 grid.
        for (int i = 0; i < 9; i++) {
            Table tableLine = new Table();
            tableLine.add(new Image(new TextureRegionDrawable(atlas.findRegion("l" + (i + 1))))).pad(7);
            tableLine.add(new Image(new TextureRegionDrawable(atlas.findRegion("line" + (i + 1))))).pad(7);
            page3.add(tableLine).pad(10);
            if ((i + 1) % 3 == 0) {
                page3.row();
            }
        }
        scroll.addPage(page3);

        Table page4 = new Table();
        Image img1 = new Image(new TextureRegionDrawable(atlas.findRegion("rule1")));
        Image imgback1 = new Image(new TextureRegionDrawable(atlas.findRegion("lineRule")));
        Label lbRule1 = new Label("Người chơi chọn lines/ Bet/max bet. Những ô này quyết định mức tiền mà bạn có thể giành được ", styleLB);
        Image img2 = new Image(new TextureRegionDrawable(atlas.findRegion("rule2")));
        Image imgback2 = new Image(new TextureRegionDrawable(atlas.findRegion("lineRule")));
        Label lbRule2 = new Label("Sau khi chọn mức cược , chọn nút SPIN để quay.", styleLB);
        Image img3 = new Image(new TextureRegionDrawable(atlas.findRegion("rule3")));
        Image imgback3 = new Image(new TextureRegionDrawable(atlas.findRegion("lineRule")));
        Label lbRule3 = new Label("Vòng quay dừng lại và kết quả thắng/thua sẽ được quyết định bởi các kí tự được hiển thị trên máy.", styleLB);
        Image img4 = new Image(new TextureRegionDrawable(atlas.findRegion("rule4")));
        Image imgback4 = new Image(new TextureRegionDrawable(atlas.findRegion("lineRule")));
        Label lbRule4 = new Label("Xem mức giá trị thắng tương ứng ở các bảng payment.", styleLB);

        Group group1 = new Group();
        group1.addActor(imgback1);
        group1.setSize(imgback1.getWidth(), imgback1.getHeight());
        group1.addActor(img1);
        img1.setPosition(5, imgback1.getHeight() / 2 - img1.getHeight() / 2);

        group1.addActor(lbRule1);
        lbRule1.setSize(imgback1.getWidth() - img1.getX() - img1.getWidth() - 20, imgback1.getHeight() - 5);
        lbRule1.setPosition(img1.getX() + img1.getWidth() + 10, imgback1.getHeight() / 2 - lbRule1.getHeight() / 2);
        lbRule1.setWrap(true);
        lbRule1.setAlignment(Align.left);

        Group group2 = new Group();
        group2.addActor(imgback2);
        group2.setSize(imgback2.getWidth(), imgback2.getHeight());
        group2.addActor(img2);
        img2.setPosition(5, imgback2.getHeight() / 2 - img2.getHeight() / 2);
        group2.addActor(lbRule2);
        lbRule2.setSize(imgback2.getWidth() - img2.getX() - img2.getWidth() - 20, imgback2.getHeight() - 5);
        lbRule2.setPosition(img2.getX() + img2.getWidth() + 10, imgback2.getHeight() / 2 - lbRule2.getHeight() / 2);
        lbRule2.setWrap(true);
        lbRule2.setAlignment(Align.left);

        Group group3 = new Group();
        group3.addActor(imgback3);
        group3.setSize(imgback3.getWidth(), imgback3.getHeight());
        group3.addActor(img3);
        img3.setPosition(5, imgback3.getHeight() / 2 - img3.getHeight() / 2);
        group3.addActor(lbRule3);
        lbRule3.setSize(imgback3.getWidth() - img3.getX() - img3.getWidth() - 20, imgback3.getHeight() - 5);
        lbRule3.setPosition(img3.getX() + img3.getWidth() + 10, imgback3.getHeight() / 2 - lbRule3.getHeight() / 2);
        lbRule3.setWrap(true);
        lbRule3.setAlignment(Align.left);

        Group group4 = new Group();
        group4.addActor(imgback4);
        group4.setSize(imgback4.getWidth(), imgback4.getHeight());
        group4.addActor(img4);
        img4.setPosition(5, imgback4.getHeight() / 2 - img4.getHeight() / 2);
        group4.addActor(lbRule4);
        lbRule4.setSize(imgback4.getWidth() - img4.getX() - img4.getWidth() - 20, imgback4.getHeight() - 5);
        lbRule4.setPosition(img4.getX() + img4.getWidth() + 10, imgback4.getHeight() / 2 - lbRule4.getHeight() / 2);
        lbRule4.setWrap(true);
        lbRule4.setAlignment(Align.left);

        page4.add(group4).pad(10);
        page4.row();
        page4.add(group3).pad(10);
        page4.row();
        page4.add(group2).pad(10);
        page4.row();
        page4.add(group1).pad(10);

        scroll.addPage(page4);
        // Disables vertical scrolling only, so pages are changed by horizontal swipes.
        scroll.setScrollingDisabled(false, true);
        scroll.setSize(565, 338);
        scroll.setPosition(37.5f, 49f);

        Button.ButtonStyle styleCloseButton = new Button.ButtonStyle();
        styleCloseButton.up = new TextureRegionDrawable(atlas.findRegion("close1"));
        styleCloseButton.down = new TextureRegionDrawable(atlas.findRegion("close2"));

        closePayTable = new Button(styleCloseButton);

        Image bgPayTable = new Image(new TextureRegionDrawable(atlas.findRegion("payTable")));

        payTableGroup.addActor(bgPayTable);


        payTableGroup.addActor(scroll);

        Label.LabelStyle payTitleStyle = new Label.LabelStyle();
        payTitleStyle.font = font15;
        payTitleStyle.background = new TextureRegionDrawable(atlas.findRegion("payTitle"));
        payTitleLabel = new Label("Pay Table", payTitleStyle);

        payTitleLabel.setSize(288, 44);

        payTitleLabel.setAlignment(Align.center);
        payTableGroup.addActor(payTitleLabel);

        payTitleLabel.setPosition(bgPayTable.getWidth() / 2 - payTitleLabel.getWidth() / 2, -22);

        frontStage.addActor(payTableGroup);

        payTableGroup.addActor(closePayTable);

        closePayTable.setPosition(610, 0);
        // Hidden at start; onUpdate closes it through closePayTable and pauses the reels while it
        // is visible.
        payTableGroup.setVisible(false);
        payTableGroup.setSize(648, 431);
    }

    /**
     * Builds the hidden bonus panel with nine boxes in a 3 by 3 grid at x = 80 + (i/3)*100 and y =
     * 40 + (i%3)*100, so box 5 sits at (180, 240). It also adds a hidden result label per box and
     * the chance and score labels.
     */
    private void _initMiniBonusGame() {
        miniGameTable = new Group();
        Image backgroundBonus = new Image(new TextureRegionDrawable(atlas.findRegion("backgroundBonus")));
        miniGameTable.addActor(backgroundBonus);
        miniGameTable.setSize(backgroundBonus.getWidth(), backgroundBonus.getHeight());
        boxChoices = new Button[9];
        Button.ButtonStyle styleBt = new Button.ButtonStyle();
        styleBt.up = drawableBoxClose;
        styleBt.down = drawableBoxOpen;
        // The checked state shares the open drawable, so a picked box stays open until
        // showMiniGameBonus untoggles it.
        styleBt.checked = drawableBoxOpen;
        for (int i = 0; i < boxChoices.length; i++) {
            boxChoices[i] = new Button(styleBt);
            boxChoices[i].setPosition(80 + i / 3 * 100,
                    40 + i % 3 * 100);
            miniGameTable.addActor(boxChoices[i]);
        }
        Label.LabelStyle styleBonus = new Label.LabelStyle();
        styleBonus.font = font15;
        styleBonus.background = new TextureRegionDrawable(atlas.findRegion("chanceleft"));

        chanceLabel = new Label("0", styleBonus);
        totalMultiBonusLabel = new Label("0", styleBonus);
        totalMultiBonus = 0;

        labelResultChoices = new Label[9];
        for (int i = 0; i < 9; i++) {
            labelResultChoices[i] = new Label("0", styleBonus);
            labelResultChoices[i].setVisible(false);

            miniGameTable.addActor(labelResultChoices[i]);
        }

        Label.LabelStyle styleLB = new Label.LabelStyle();
        styleLB.font = font15;

        Label lb1 = new Label("Chances Left", styleLB);
        Label lb2 = new Label("Score", styleLB);
        lb1.setSize(148, 60);
        lb1.setPosition(450, 80);

        lb2.setSize(148, 60);
        lb2.setPosition(450, 200);

        lb1.setAlignment(Align.center);
        lb2.setAlignment(Align.center);

        chanceLabel.setAlignment(Align.center);
        totalMultiBonusLabel.setAlignment(Align.center);
        chanceLabel.setSize(148, 60);
        totalMultiBonusLabel.setSize(148, 60);

        chanceLabel.setPosition(450, 140);
        totalMultiBonusLabel.setPosition(450, 260);

        miniGameTable.addActor(chanceLabel);
        miniGameTable.addActor(totalMultiBonusLabel);

        miniGameTable.addActor(lb1);
        miniGameTable.addActor(lb2);
        miniGameTable.setPosition(Game.VIRTUAL_WIDTH / 2 - miniGameTable.getWidth() / 2, 0);
        miniGameTable.setVisible(false);

        frontStage.addActor(miniGameTable);

    }

    /**
     * Shows the result label 30 and 50 units from the box's position, slides it 10 units back over
     * 0.2 s, fades it in, and sets its text to "x" followed by the multiplier.
     */
    private void showResultLabelMini(int pos, int result) {
        labelResultChoices[pos].setVisible(true);

        labelResultChoices[pos].setPosition(boxChoices[pos].getX() + 30, boxChoices[pos].getY() + 50);
        labelResultChoices[pos].addAction(Actions.sequence(Actions.moveBy(0, -10, 0.2f),
                Actions.fadeIn(0.2f)));
        this.stringBuilder.setLength(0);
        labelResultChoices[pos].setText(this.stringBuilder.append("x").append(result));
    }

    /**
     * Resets the score, untoggles and re-enables every box, hides the old result labels, and
     * slides the panel from y -400 to the screen centre over 0.5 s. nBonus must already hold the
     * number of picks, which updateWinState step 4 sets.
     */
    private void showMiniGameBonus() {
        totalMultiBonus = 0;

        miniGameTable.toFront();
        miniGameTable.setVisible(true);
        for (int i = 0; i < boxChoices.length; i++) {
            if (boxChoices[i].isChecked()) {
                boxChoices[i].toggle();
            }
            boxChoices[i].setTouchable(Touchable.enabled);
        }

        for (int i = 0; i < labelResultChoices.length; i++) {
            labelResultChoices[i].setVisible(false);

        }
        miniGameTable.setPosition(Game.VIRTUAL_WIDTH / 2 - miniGameTable.getWidth() / 2, -400);
        miniGameTable.addAction(Actions.moveTo(Game.VIRTUAL_WIDTH / 2 - miniGameTable.getWidth() / 2, Game.VIRTUAL_HEIGHT / 2 - miniGameTable.getHeight() / 2, 0.5f, Interpolation.exp10In));

        updateMiniBonusParams();
    }

    /**
     * Slides the panel 600 units down; the inline action runs after the move and hides it.
     */
    private void hideMinigameBonus() {

        miniGameTable.addAction(Actions.sequence(Actions.moveBy(0, -600, 0.5f, Interpolation.exp10Out),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        miniGameTable.setVisible(false);
                        return true;
                    }
                }));
    }

    /**
     * The chances label shows nBonus and the score label shows totalMultiBonus, the running sum of
     * picked multipliers.
     */
    private void updateMiniBonusParams() {
        this.stringBuilder.setLength(0);
        this.stringBuilder.append(nBonus);
        this.chanceLabel.setText(this.stringBuilder);

        this.stringBuilder.setLength(0);
        this.stringBuilder.append(this.totalMultiBonus);
        this.totalMultiBonusLabel.setText(this.stringBuilder);
    }

    /**
     * Builds the spin, bet, line, max-bet, info and back buttons and their labels. Each minus/add
     * pair shares one style. Labels are created with placeholder text and filled by the update
     * calls at the end.
     */
    private void _initControl() {
        Button.ButtonStyle spinStyle = new Button.ButtonStyle();
        spinStyle.up = new TextureRegionDrawable(atlas.findRegion("spin"));
        spinStyle.down = new TextureRegionDrawable(atlas.findRegion("spin2"));

        spinButton = new Button(spinStyle);
        spinButton.setPosition(Game.VIRTUAL_WIDTH - 180, Game.VIRTUAL_HEIGHT - 110);
        frontStage.addActor(spinButton);

        Button.ButtonStyle minusStyle = new Button.ButtonStyle();
        minusStyle.up = new TextureRegionDrawable(atlas.findRegion("minus1"));
        minusStyle.down = new TextureRegionDrawable(atlas.findRegion("minus2"));

        minusBetButton = new Button(minusStyle);
        minusLineButton = new Button(minusStyle);

        Button.ButtonStyle maxBetButtonStyle = new Button.ButtonStyle();
        maxBetButtonStyle.up = new TextureRegionDrawable(atlas.findRegion("maxbet1"));
        maxBetButtonStyle.down = new TextureRegionDrawable(atlas.findRegion("maxbet2"));

        maxBetButton = new Button(maxBetButtonStyle);
        Button.ButtonStyle addStyle = new Button.ButtonStyle();
        addStyle.up = new TextureRegionDrawable(atlas.findRegion("add1"));
        addStyle.down = new TextureRegionDrawable(atlas.findRegion("add2"));

        addBetButton = new Button(addStyle);
        addLineButton = new Button(addStyle);

        Label.LabelStyle styleLb = new Label.LabelStyle();
        styleLb.background = new TextureRegionDrawable(atlas.findRegion("betlabel"));
        styleLb.font = font15;

        lineLabel = new Label(" LINES: 0", styleLb);
        betLabel = new Label(" BET: 0", styleLb);
        totalBetLabel = new Label(" TOTAL: 0", styleLb);
        winLabel = new Label(" WIN: 0", styleLb);
        totalCoinLabel = new Label("0", styleLb);
        // Shows the remaining turns held in MiniGame; updateFreeMatchNumber rewrites it with a
        // "Turn: " prefix.
        numberMatchFreeLabel = new Label("" + MiniGame.MiniGame_turn_SlotMachine, styleLb);
        lineLabel.setSize(145, 40);

        betLabel.setSize(145, 40);
        totalBetLabel.setSize(145, 40);
        winLabel.setSize(145, 40);
        totalCoinLabel.setSize(150, 40);
        numberMatchFreeLabel.setSize(150, 40);

        lineLabel.setPosition(20, Game.VIRTUAL_HEIGHT - 100 + 8);
        minusLineButton.setPosition(20, Game.VIRTUAL_HEIGHT - 50 + 4);
        addLineButton.setPosition(93, Game.VIRTUAL_HEIGHT - 50 + 4);

        betLabel.setPosition(170, Game.VIRTUAL_HEIGHT - 100 + 8);
        minusBetButton.setPosition(170, Game.VIRTUAL_HEIGHT - 50 + 4);
        addBetButton.setPosition(243, Game.VIRTUAL_HEIGHT - 50 + 4);

        totalBetLabel.setPosition(320, Game.VIRTUAL_HEIGHT - 100 + 8);
        winLabel.setPosition(470, Game.VIRTUAL_HEIGHT - 100 + 8);
        maxBetButton.setPosition(470, Game.VIRTUAL_HEIGHT - 50 + 4);

        totalCoinLabel.setAlignment(Align.center, Align.center);
        totalCoinLabel.setPosition(Game.VIRTUAL_WIDTH / 2 - totalCoinLabel.getWidth() - 10, 10);

        numberMatchFreeLabel.setAlignment(Align.center, Align.center);
        numberMatchFreeLabel.setPosition(Game.VIRTUAL_WIDTH / 2 + 10, 10);

        Label.LabelStyle styleFreeSpin = new Label.LabelStyle();
        styleFreeSpin.background = new TextureRegionDrawable(atlas.findRegion("freespin"));
        styleFreeSpin.font = font15;
        spinFreeLabel = new Label("0 free spins", styleFreeSpin);
        spinFreeLabel.setSize(150, 25);
        spinFreeLabel.setAlignment(Align.center, Align.center);

        Button.ButtonStyle styleButtonBack = new Button.ButtonStyle();
        styleButtonBack.up = new TextureRegionDrawable(atlas.findRegion("back1"));
        styleButtonBack.down = new TextureRegionDrawable(atlas.findRegion("back2"));
        backButton = new Button(styleButtonBack);
        backButton.setPosition(10, 5);

        Button.ButtonStyle styleInfo = new Button.ButtonStyle();
        styleInfo.up = new TextureRegionDrawable(atlas.findRegion("infobutton"));
        styleInfo.down = new TextureRegionDrawable(atlas.findRegion("infobutton2"));

        infoButton = new Button(styleInfo);
        infoButton.setPosition(360, Game.VIRTUAL_HEIGHT - 50 + 4);

        frontStage.addActor(backButton);


        frontStage.addActor(minusBetButton);
        frontStage.addActor(minusLineButton);

        frontStage.addActor(addBetButton);
        frontStage.addActor(addLineButton);

        frontStage.addActor(lineLabel);
        frontStage.addActor(betLabel);
        frontStage.addActor(totalBetLabel);
        frontStage.addActor(winLabel);
        frontStage.addActor(spinFreeLabel);

        frontStage.addActor(totalCoinLabel);

        frontStage.addActor(infoButton);

        frontStage.addActor(maxBetButton);
        frontStage.addActor(numberMatchFreeLabel);

        spinFreeLabel.setVisible(false);


        // updateBetLabel and updateLineLabel both end in updateTotalBet, so the total label is
        // correct after either one.
        updateBetLabel();
        updateLineLabel();
        updateWinLabel();
        updateTotalCoinLabel();

    }

    /**
     * Places column i at x = W/2 + (i - 2)*135 - 65, y = 62, so column 0 starts at W/2 - 335 and
     * column 4 at W/2 + 205. The clip rectangle spans from column 0's left edge to column 4's
     * right edge, inset 5 units at each end of the column height.
     */
    private void _initSlot() {
        playGroup = new Group();

        columns = new Array<Column>();

        arrayLines = new Array<LineConnectSlot>();

        for (int i = 0; i < 5; i++) {

            Column column = new Column(i, atlas, Game.VIRTUAL_WIDTH / 2 + (i - 2) * 135 - 65, 62);
            columns.add(column);

        }


        for (int i = 0; i < columns.size; i++) {
            columns.get(i).addToGroup(playGroup);
        }

        playGroup.setBounds(0, 0, Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT);

        xClip = columns.get(0).getX();
        yClip = columns.get(0).getY() + 5;
        wClip = columns.get(columns.size - 1).getX() + columns.get(columns.size - 1).getWidth() - columns.get(0).getX();
        hClip = columns.get(0).getHeight() - 10;

        backStage.addActor(playGroup);

        arrayBounds = new Array<Image>();

        // Fifteen images, one for every visible cell (3 rows by 5 columns), so scatter
        // highlighting never runs out.
        for (int i = 0; i < 15; i++) {

            Image imgBound = new Image(drawableBound1);
            arrayBounds.add(imgBound);
            imgBound.setVisible(false);

            frontStage.addActor(imgBound);

        }

    }

    /**
     * For each payline, builds seven points: the start marker centre, then the centre of the slot
     * at the row LineConfig names in each of the five columns, then the end marker centre. Centres
     * use slot 0's size for every column. The points are copies of the initial layout, so the
     * lines stay fixed while the icons spin.
     */
    private void _initLineDraw() {
        for (LineConfig lineConfig :
                LineConfig.values()) {

            Vector2 posCol1 = new Vector2(columns.get(0).slots.get(lineConfig.col1).position);

            Vector2 posCol2 = new Vector2(columns.get(1).slots.get(lineConfig.col2).position);
            Vector2 posCol3 = new Vector2(columns.get(2).slots.get(lineConfig.col3).position);
            Vector2 posCol4 = new Vector2(columns.get(3).slots.get(lineConfig.col4).position);
            Vector2 posCol5 = new Vector2(columns.get(4).slots.get(lineConfig.col5).position);

            posCol1.add(columns.get(0).slots.get(0).getWidth() / 2, columns.get(0).slots.get(0).getHeight() / 2);

            posCol2.add(columns.get(0).slots.get(0).getWidth() / 2, columns.get(0).slots.get(0).getHeight() / 2);
            posCol3.add(columns.get(0).slots.get(0).getWidth() / 2, columns.get(0).slots.get(0).getHeight() / 2);
            posCol4.add(columns.get(0).slots.get(0).getWidth() / 2, columns.get(0).slots.get(0).getHeight() / 2);
            posCol5.add(columns.get(0).slots.get(0).getWidth() / 2, columns.get(0).slots.get(0).getHeight() / 2);


            Vector2 posCol0 = new Vector2(startLines.get(lineConfig.ordinal()).getX() + startLines.get(lineConfig.ordinal()).getWidth() / 2,
                    startLines.get(lineConfig.ordinal()).getY() + startLines.get(lineConfig.ordinal()).getHeight() / 2);

            Vector2 posCol6 = new Vector2(endLines.get(lineConfig.ordinal()).getX() + endLines.get(lineConfig.ordinal()).getWidth() / 2,
                    endLines.get(lineConfig.ordinal()).getY() + endLines.get(lineConfig.ordinal()).getHeight() / 2);


            LineConnectSlot lineConnectSlot = new LineConnectSlot(shapeRenderer, lineConfig.color, lineConfig.ordinal(),
                    posCol0, posCol1, posCol2, posCol3, posCol4, posCol5, posCol6);

            arrayLines.add(lineConnectSlot);
        }

    }

    /**
     * Starts with all nine lines and bet N1 (value 1). The maximum config N7 makes
     * betMaxConfig.betNo - 1 = 6, which limits the bet cycle to ordinals 0 to 6, values 1 to 30.
     */
    private void _initParams() {
        numberLines = 9;

        totalBet = numberLines * numberBet;

        stringBuilder = new com.badlogic.gdx.utils.StringBuilder();

        betCurrentConfig = BetIncrease.N1;
        betMaxConfig = BetIncrease.N7;
        numberBet = betCurrentConfig.numberValue;

        nFreeSpin = 0;
        nScatter = 0;
        nBonus = 0;
        totalCoin = Info.MONEY;
        currentTableResult = new com.badlogic.gdx.utils.StringBuilder();
        turnIDGame = new com.badlogic.gdx.utils.StringBuilder();
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        date = new Date();
        // The gates open only when MiniGame allows play; otherwise they stay false and spin() is
        // never reached from the button.
        if (MiniGame.canPlaySlotMachine == true) {
            endMatch = true;
            endSpin = true;
            endTurn = true;
        }
    }

    private void updateLineLabel() {

        stringBuilder.setLength(0);
        stringBuilder.append(" Lines: ").append(numberLines);
        lineLabel.setText(stringBuilder);
        updateTotalBet();
    }

    /**
     * Whole stakes print without decimals and fractional ones with two, so 5 shows "5" and 1.5
     * shows "1.50".
     */
    private void updateBetLabel() {

        stringBuilder.setLength(0);
        stringBuilder.append(" Bet: ");
        if ((int) numberBet != numberBet) {
            stringBuilder.append(String.format("%.2f", numberBet));
        } else {
            stringBuilder.append((int) numberBet);
        }
        betLabel.setText(stringBuilder.toString());
        updateTotalBet();
    }

    private void updateWinLabel() {
        stringBuilder.setLength(0);
        stringBuilder.append(" Win: ");
        if ((int) winBet != winBet) {
            stringBuilder.append(String.format("%.2f", winBet));
        } else {
            stringBuilder.append((int) winBet);
        }
        winLabel.setText(stringBuilder);
        updateFreeMatchNumber();
    }

    /**
     * Recomputes the total stake as per-line bet times active lines, for example 5 * 9 = 45.
     */
    private void updateTotalBet() {
        totalBet = numberBet * numberLines;
        stringBuilder.setLength(0);
        stringBuilder.append(" Total Bet: ");
        if ((int) totalBet != totalBet) {
            stringBuilder.append(String.format("%.2f", totalBet));
        } else {
            stringBuilder.append((int) totalBet);
        }
        totalBetLabel.setText(stringBuilder);
        updateFreeMatchNumber();
    }

    /**
     * Prints the balance with three decimals followed by Config.SUFFIX_MONEY_SHOW.
     */
    private void updateTotalCoinLabel() {

        stringBuilder.setLength(0);
        stringBuilder.append(String.format("%.3f", totalCoin));
        stringBuilder.append(Config.SUFFIX_MONEY_SHOW);
        totalCoinLabel.setText(stringBuilder);
        updateFreeMatchNumber();
    }

    private void updateFreeMatchNumber() {
        stringBuilder.setLength(0);
        stringBuilder.append("Turn: ");
        stringBuilder.append(MiniGame.MiniGame_turn_SlotMachine);
        numberMatchFreeLabel.setText(stringBuilder);
    }

    /**
     * Requires the atlas from _initTexture. Besides the symbol and highlight drawables it loads
     * the bonus box states and the four background regions drawn in onRender.
     */
    private void _initStyle() {

        drawableBar = new TextureRegionDrawable(atlas.findRegion("bar"));
        drawableBay = new TextureRegionDrawable(atlas.findRegion("bay"));
        drawableChuong = new TextureRegionDrawable(atlas.findRegion("chuong"));
        drawableSeri = new TextureRegionDrawable(atlas.findRegion("seri"));
        drawableDua = new TextureRegionDrawable(atlas.findRegion("dua"));
        drawableNho = new TextureRegionDrawable(atlas.findRegion("nho"));
        drawableCam = new TextureRegionDrawable(atlas.findRegion("cam"));
        drawableXoai = new TextureRegionDrawable(atlas.findRegion("xoai"));
        drawableTao = new TextureRegionDrawable(atlas.findRegion("tao"));
        drawableWild = new TextureRegionDrawable(atlas.findRegion("wild"));
        drawableScatter = new TextureRegionDrawable(atlas.findRegion("scatter"));
        drawableBonus = new TextureRegionDrawable(atlas.findRegion("bonus"));
        drawableBound1 = new TextureRegionDrawable(atlas.findRegion("bound1"));
        drawableBound2 = new TextureRegionDrawable(atlas.findRegion("bound2"));
        drawableBound3 = new TextureRegionDrawable(atlas.findRegion("bound3"));
        drawableBound4 = new TextureRegionDrawable(atlas.findRegion("bound4"));
        drawableBound5 = new TextureRegionDrawable(atlas.findRegion("bound5"));
        drawableBound6 = new TextureRegionDrawable(atlas.findRegion("bound6"));
        drawableBound7 = new TextureRegionDrawable(atlas.findRegion("bound7"));
        drawableBound8 = new TextureRegionDrawable(atlas.findRegion("bound8"));
        drawableBound9 = new TextureRegionDrawable(atlas.findRegion("bound9"));

        drawableBoxClose = new TextureRegionDrawable(atlas.findRegion("box1"));
        drawableBoxOpen = new TextureRegionDrawable(atlas.findRegion("box2"));


        background = atlas.findRegion("background2");
        header = atlas.findRegion("header");
        footer = atlas.findRegion("footer");
        backgroundMiddle = atlas.findRegion("background1");
    }

    /**
     * The atlas must already be loaded in the AssetManager. Every region gets linear filtering,
     * and any region not yet flipped in y is flipped. The isFlipY guard means running this again
     * leaves regions flipped rather than toggling them back.
     */
    private void _initTexture() {

        atlas = parent.getAssetManager().get("minigame/gfx/slotmachine.pack", TextureAtlas.class);

        for (TextureRegion textureRegion : atlas.getRegions()) {
            textureRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            if (!textureRegion.isFlipY()) textureRegion.flip(false, true);
        }
    }

    private void _initSound() {
        AssetManager assetManager = this.parent.getAssetManager();
        s_bonus = assetManager.get("minigame/sfx/slot_bonus.mp3", Sound.class);
        s_click = assetManager.get("minigame/sfx/slot_click.mp3", Sound.class);
        s_click2 = assetManager.get("minigame/sfx/slot_click2.mp3", Sound.class);
        s_lose = assetManager.get("minigame/sfx/slot_lose.mp3", Sound.class);
        s_money = assetManager.get("minigame/sfx/slot_money.mp3", Sound.class);
        s_scatter = assetManager.get("minigame/sfx/slot_scatter.mp3", Sound.class);
        s_spin = assetManager.get("minigame/sfx/slot_spin.mp3", Sound.class);
        s_win = assetManager.get("minigame/sfx/slot_win.mp3", Sound.class);
    }

    @Override
    protected void onResume() {

    }

    /**
     * Locks the spin, bet, line, max-bet and info buttons during a spin; the back button stays
     * usable.
     */
    private void disableTouch() {
        spinButton.setTouchable(Touchable.disabled);
        addBetButton.setTouchable(Touchable.disabled);
        minusBetButton.setTouchable(Touchable.disabled);
        addLineButton.setTouchable(Touchable.disabled);
        minusLineButton.setTouchable(Touchable.disabled);
        maxBetButton.setTouchable(Touchable.disabled);
        infoButton.setTouchable(Touchable.disabled);
    }

    private void enableTouch() {
        spinButton.setTouchable(Touchable.enabled);
        addBetButton.setTouchable(Touchable.enabled);
        minusBetButton.setTouchable(Touchable.enabled);
        addLineButton.setTouchable(Touchable.enabled);
        minusLineButton.setTouchable(Touchable.enabled);
        maxBetButton.setTouchable(Touchable.enabled);
        infoButton.setTouchable(Touchable.enabled);
    }

    /**
     * Handles back and spin presses first. When the pay table is open it only watches its close
     * button. Otherwise it steps the reels, reads the controls, detects the reel stop, auto-spins
     * pending free spins, and runs the win display, or runs the bonus round instead of all of
     * that.
     */
    @Override
    protected void onUpdate(float deltaT) {
        if (backButton.isChecked()) {
            backButton.toggle();

            onBackPressed();
        }

        // The spin press is consumed each frame even when blocked. A spin needs remaining turns
        // plus free spins above 0 and all three server gates open.
        if (spinButton.isChecked()) {
            playSound(SoundType.CLICK);
            spinButton.toggle();
            if ((MiniGame.MiniGame_turn_SlotMachine + MiniGame.numberFreeSpin) <= 0) {
                toast("Đã hết lượt quay miễn phí trong ngày!");
            } else if (endSpin && endTurn && endMatch) {
                spin();

            }

        }
        // When turns and free spins both reach 0 while play is allowed, the flag is cleared and
        // the toast shown once. After that the reel branch runs only while a win display is still
        // active.
        if (MiniGame.numberFreeSpin + MiniGame.MiniGame_turn_SlotMachine <= 0 && MiniGame.canPlaySlotMachine == true) {
            MiniGame.canPlaySlotMachine = false;
            toast("Đã hết lượt quay miễn phí trong ngày!");
        } else if (MiniGame.canPlaySlotMachine == true || isWin) {
            if (payTableGroup.isVisible()) {
                if (closePayTable.isChecked()) {
                    closePayTable.toggle();
                    payTableGroup.setVisible(false);
                }
            } else {
                if (!playMiniGameBonus) {
                    for (int i = 0; i < columns.size; i++) {
                        columns.get(i).update(deltaT);
                    }

                    checkInput();

                    // Column states are never negative (0 to 4), so a sum of 0 means every reel is
                    // idle.
                    if (isSpining) {
                        int t = 0;
                        for (int i = 0; i < columns.size; i++) {
                            t += columns.get(i).state;
                        }
                        if (t == 0) {
                            isSpining = false;
                            showResult();
                            // Touch comes back only when no free spins remain and no bonus is
                            // pending; the bonus path re-enables it from updateWinState once the
                            // bonus result is sent.
                            if (nFreeSpin <= 0) {
                                if (!isBonus) {
                                    enableTouch();
                                    hideFreeSpin();
                                }
                            }

                            if (nFreeSpin <= 0) {
                                hideFreeSpin();
                            }

                        }
                    } else {
                        // Pending free spins start automatically, but only after the win display
                        // has finished and the server has answered the previous spin.
                        if (!isWin) {
                            if (nFreeSpin > 0 && endTurn && endMatch && endSpin) {
                                spin();
                            }
                        }
                    }

                    if (isWin) {
                        updateWinState(deltaT);
                    }

                } else {
                    updateBonus(deltaT);

                }
            }
        }
    }

    /**
     * Win display machine. Step 0 picks what to show, step 1 shows every winning line for 2 s,
     * step 2 walks the lines, step 3 holds one line for 1 s, and step 4 pauses 0.5 s and checks
     * for a bonus. Steps 5 to 7 highlight scatters for 1 s then pause 0.5 s, and step 8 opens the
     * bonus round.
     */
    private void updateWinState(float deltaT) {
        switch (winState) {
            case 0:
                boolean hasWin = false;
                for (int i = 0; i < winLines.length; i++) {
                    if (winLines[i] || bonusLines[i] > 0) {
                        arrayLines.get(i).setVisible(true);
                        hasWin = true;
                    } else {
                        arrayLines.get(i).setVisible(false);
                    }
                    // hasWin latches once any line matches, so after the loop winState is 1 if any
                    // line paid or carried a bonus, else 2.
                    if (hasWin) {
                        winState = 1;//show line
                    } else {
                        winState = 2;
                    }
                    this.timeWinState = 0;
                }

                for (int i = 0; i < arrayBounds.size; i++) {
                    arrayBounds.get(i).setVisible(false);
                }
                break;
            case 1:
                timeWinState += deltaT;
                if (timeWinState >= 2) {
                    timeWinState = 0;
                    for (int i = 0; i < arrayLines.size; i++) {
                        arrayLines.get(i).setVisible(false);
                    }
                    winState = 2;
                    this.currenLineWinState = 0;
                }
                break;
            case 2:
                // After the last line, a free-spin result moves to scatter display. Otherwise the
                // cycle restarts at step 0; if a bonus was played, its winnings are reported here
                // once, with touch re-enabled when no free spins remain.
                if (this.currenLineWinState >= winLines.length) {
                    if (isFreeSpin) {
                        winState = 5;
                    } else {
                        winState = 0;
                        if (isBonus) {
                            isBonus = false;
                            sendSpinEnd(this.currentWinBonus);
                            resetWinCheck();
                            if (nFreeSpin <= 0) {

                                enableTouch();
                            }
                        }
                        if (nFreeSpin > 0 && endTurn && endMatch && endSpin) {
                            spin();
                        }
                    }
                } else {
                    // Lines that neither paid nor carried a bonus are skipped at one line per
                    // frame, without changing step.
                    if (winLines[currenLineWinState] || bonusLines[currenLineWinState] > 0) {
                        arrayLines.get(currenLineWinState).setVisible(true);

                        // linePoints.size - 2 is 5, one per column. Point i+1 is used because
                        // point 0 is the start marker.
                        for (int i = 0; i < arrayLines.get(currenLineWinState).linePoints.size - 2; i++) {
                            arrayBounds.get(i).setPosition(arrayLines.get(currenLineWinState).linePoints.get(i + 1).x - arrayBounds.get(i).getWidth() / 2,
                                    arrayLines.get(currenLineWinState).linePoints.get(i + 1).y - arrayBounds.get(i).getHeight() / 2);
                            arrayBounds.get(i).setDrawable(getDrawAbleLine(currenLineWinState));
                            if (winLines[currenLineWinState]) {
                                // For a paying line only the first getLineWinNumber cells are
                                // framed, so nE3 = 3 frames columns 0 to 2. For a bonus-only line
                                // each cell holding BONUS is framed instead.
                                if (i < getLineWinNumber(currenLineWinState)) {
                                    arrayBounds.get(i).setVisible(true);
                                } else {
                                    arrayBounds.get(i).setVisible(false);
                                }
                            } else {
                                if (columns.get(i).slots.get(getLineConfig(currenLineWinState + 1).getCol(i)).type == BONUS) {
                                    arrayBounds.get(i).setVisible(true);
                                } else {
                                    arrayBounds.get(i).setVisible(false);
                                }
                            }
                        }

                        winState = 3;
                        timeWinState = 0;
                    }
                    currenLineWinState++;
                }
                break;
            case 3:
                timeWinState += deltaT;
                if (timeWinState >= 1) {
                    timeWinState = 0;
                    winState = 4;
                    for (int i = 0; i < arrayBounds.size; i++) {
                        arrayBounds.get(i).setVisible(false);
                    }
                    for (int i = 0; i < arrayLines.size; i++) {
                        arrayLines.get(i).setVisible(false);
                    }
                }
                break;
            case 4:
                timeWinState += deltaT;

                if (timeWinState >= 0.5) {
                    // currenLineWinState was already advanced in step 2, so index - 1 is the line
                    // just shown. Clearing its bonus count makes the round trigger only once, and
                    // nBonus becomes the number of picks (3 to 5).
                    if (bonusLines[currenLineWinState - 1] > 0) {
                        nBonus = bonusLines[currenLineWinState - 1];
                        bonusLines[currenLineWinState - 1] = 0;
                        winState = 8;
                        playSound(SoundType.BONUS);
                    } else {
                        winState = 2;
                    }

                }
                break;
            case 5:
                int t = 0;
                for (int i = 0; i < arrayBounds.size; i++) {
                    arrayBounds.get(i).setVisible(false);
                }
                // Scans rows 1 to 3 of every column, placing one frame per SCATTER cell; t counts
                // the frames used, at most 15.
                for (int i = 1; i < 4; i++) {
                    for (int j = 0; j < 5; j++) {
                        if (columns.get(j).slots.get(i).type == SCATTER) {
                            arrayBounds.get(t).setPosition(columns.get(j).slots.get(i).icon.getX() + columns.get(j).slots.get(i).icon.getWidth() / 2 - arrayBounds.get(i).getWidth() / 2,
                                    columns.get(j).slots.get(i).icon.getY() + columns.get(j).slots.get(i).icon.getHeight() / 2 - arrayBounds.get(i).getHeight() / 2);
                            arrayBounds.get(t).setDrawable(getDrawAbleLine(1));
                            arrayBounds.get(t).setVisible(true);
                            t++;
                        }
                    }
                }
                winState = 6;
                timeWinState = 0;
                System.out.println("timeShowFree: " + this.timeShowFreeSpin);
                // Step 5 is revisited every cycle while the result is a free spin; on the fourth
                // visit the count exceeds 3 and the next spin starts, which resets the count and
                // the win flags.
                timeShowFreeSpin++;
                if (timeShowFreeSpin > 3) {
                    spin();
                }
                break;
            case 6:
                timeWinState += deltaT;

                if (timeWinState >= 1) {
                    timeWinState = 0;
                    winState = 7;
                    for (int i = 0; i < arrayBounds.size; i++) {
                        arrayBounds.get(i).setVisible(false);
                    }
                    for (int i = 0; i < arrayLines.size; i++) {
                        arrayLines.get(i).setVisible(false);
                    }
                }
                break;
            case 7:
                timeWinState += deltaT;
                if (timeWinState >= 0.5) {
                    winState = 0;
                }
                break;
            case 8:
                // Leaves winState at 2 so line walking resumes where it stopped once the round
                // ends and playMiniGameBonus is cleared.
                playMiniGameBonus = true;
                isEndBonusGame = false;
                winState = 2;
                showMiniGameBonus();
                break;
        }
    }

    /**
     * Adds to winBet and refreshes the win and coin labels; totalCoin itself is changed only by
     * server replies.
     */
    private void increaseWinBet(float bonus) {
        winBet += bonus;
        updateWinLabel();
        updateTotalCoinLabel();
    }

    /**
     * A checked box that is still touchable counts as one pick: it locks, draws a multiplier from
     * 2 to 10 inclusive, and uses up one chance. When chances run out every box locks and the
     * stake times the summed multipliers is paid, so bet 5 with picks 3, 7 and 10 pays 100. The
     * compound += keeps currentWinBonus an int by narrowing the float.
     */
    private void updateBonus(float deltaT) {
        for (int i = 0; i < boxChoices.length; i++) {
            if (boxChoices[i].isChecked() && boxChoices[i].getTouchable() == Touchable.enabled) {
                boxChoices[i].setBackground(drawableBoxOpen);
                boxChoices[i].setTouchable(Touchable.disabled);
                playSound(SoundType.CLICK2);

                int result = MathUtils.random(2, 10);
                nBonus--;
                totalMultiBonus += result;
                showResultLabelMini(i, result);

                if (nBonus <= 0) {
                    for (int j = 0; j < boxChoices.length; j++) {
                        boxChoices[j].setTouchable(Touchable.disabled);
                    }
                    isEndBonusGame = true;

                    increaseWinBet(numberBet * totalMultiBonus);
                    currentWinBonus += numberBet * totalMultiBonus;
                    timeDelayGame = 0;
                }
                updateMiniBonusParams();
            }
        }

        if (isEndBonusGame) {
            timeDelayGame += deltaT;
            // After more than 2 seconds the panel slides away and control returns to the reels and
            // the paused win display.
            if (timeDelayGame > 2) {
                timeDelayGame = 0;
                playMiniGameBonus = false;
                hideMinigameBonus();
            }
        }
    }

    /**
     * Maps payline index 0 to 8 to frames 1 to 9; any other index falls back to frame 1, which
     * scatter display also uses through index 1.
     */
    private Drawable getDrawAbleLine(int lineIndex) {

        TextureRegionDrawable drawablePoint;

        switch (lineIndex) {
            case 0:
                drawablePoint = drawableBound1;
                break;
            case 1:
                drawablePoint = drawableBound2;
                break;
            case 2:
                drawablePoint = drawableBound3;
                break;
            case 3:
                drawablePoint = drawableBound4;
                break;
            case 4:
                drawablePoint = drawableBound5;
                break;
            case 5:
                drawablePoint = drawableBound6;
                break;
            case 6:
                drawablePoint = drawableBound7;
                break;
            case 7:
                drawablePoint = drawableBound8;
                break;
            case 8:
                drawablePoint = drawableBound9;
                break;
            default:
                drawablePoint = drawableBound1;
                break;
        }
        return drawablePoint;
    }

    /**
     * Returns the run length stored for that line by the last getValueWinByLine call, or 0 for an
     * unknown index.
     */
    private int getLineWinNumber(int lineIndex) {
        int n;

        switch (lineIndex) {
            case 0:
                n = nE1;
                break;
            case 1:
                n = nE2;
                break;
            case 2:
                n = nE3;
                break;
            case 3:
                n = nE4;
                break;
            case 4:
                n = nE5;
                break;
            case 5:
                n = nE6;
                break;
            case 6:
                n = nE7;
                break;
            case 7:
                n = nE8;
                break;
            case 8:
                n = nE9;
                break;
            default:
                n = 0;
                break;
        }
        return n;
    }

    /**
     * Sorts each column so indices 1 to 3 are the visible rows, then checks scatters first. A
     * free-spin result skips line scoring for this spin. Otherwise only the first numberLines
     * lines are scored, and the result is recorded as fifteen types, column by column and rows 1
     * to 3, each followed by ':'.
     */
    private void showResult() {
        this.winBet = 0;
        for (int i = 0; i < columns.size; i++) {
            columns.get(i).slots.sort(comparatorColumn);
        }
        nBonus = 0;

        checkFreeSpin();

        if (!isFreeSpin) {


            for (int i = 1; i <= numberLines; i++) {
                float resultLine = getValueWinByLine(i);

                if (resultLine > 0) {
                    winLines[i - 1] = true;
                } else {
                    winLines[i - 1] = false;
                }

                increaseWinBet(resultLine);

                bonusLines[i - 1] = getBonusByLine(i);

                if (bonusLines[i - 1] > 0) {
                    isBonus = true;
                }

            }

            checkWin();
            checkBonus();
        } else {
            playSound(SoundType.SCATTER);

        }

        updateWinLabel();

        this.currentTableResult.setLength(0);
        for (int i = 0; i < columns.size; i++) {
            for (int j = 1; j < 4; j++) {
                this.currentTableResult.append(columns.get(i).slots.get(j).type).append(":");
            }
        }
        this.turnIDGame.setLength(0);
        date = new Date();
        turnIDGame.append(dateFormat.format(date));

        // The scatter path sets isWin, so a free-spin result plays neither the win nor the lose
        // sound.
        if (this.winBet > 0) {
            playSound(SoundType.WIN);
        }

        if (!isWin) {
            playSound(SoundType.LOSE);
        }
        // Results without a bonus are reported now with no bonus amount; bonus results wait until
        // the round and line display finish in updateWinState step 2.
        if (!isBonus) {
            sendSpinEnd(0);
        }
    }

    /**
     * Reports one finished spin. win_money excludes the bonus part and is truncated to a whole
     * number, so 45.5 with no bonus sends 45. It also closes endSpin plus endTurn for free spins
     * or endMatch for paid ones; the matching replies in onUpdateResponseQueue open them again.
     */
    private void sendSpinEnd(int win_bonus) {
        endSpin = false;
        ISFSObject obj = new SFSObject();

        obj.putLong("win_money", (long) (winBet - win_bonus));
        obj.putInt("win_free_spin", nFreeSpinCurrentTurn);
        obj.putInt("number_lines", numberLines);
        obj.putInt("number_bet", (int) numberBet);
        obj.putLong("win_bonus", win_bonus);
        obj.putUtfString("table_result", currentTableResult.toString());
        obj.putUtfString("id_turn", turnIDGame.toString());
        obj.putUtfString("match_id", MiniGame.matchIDSlotMachine);

        connector.send("extra.slot_machine_spin", obj, true);

        ISFSObject obj2 = new SFSObject();
        obj2.putInt("game_id", Config.GAME_SLOT_MACHINE);

        obj2.putUtfString("match_id", MiniGame.matchIDSlotMachine);
        if (typeFreeSpin) {
            endTurn = false;
            connector.send("extra.slot_machine_spin_free_finish", obj2, true);

        } else {
            endMatch = false;
            connector.send("extra.mini_game_finish", obj2, true);
        }
    }

    /**
     * Counts SCATTER across the fifteen visible cells, caps the count at 5, and looks it up in
     * WIN_SCATTER, which awards 5, 10 or 20 spins for 3, 4 or 5 scatters. Four scatters add 10 to
     * nFreeSpin, which is mirrored into MiniGame.numberFreeSpin. The winConfig field is left
     * pointing at WIN_SCATTER.
     */
    private void checkFreeSpin() {
        this.nScatter = 0;
        for (int i = 0; i < columns.size; i++) {
            for (int j = 1; j < 4; j++) {
                if (columns.get(i).slots.get(j).type == SCATTER) {
                    this.nScatter++;
                }
            }
        }
        winConfig = WinConfig.WIN_SCATTER;
        if (this.nScatter > 5) {
            nScatter = 5;
        }
        for (int i = 0; i < winConfig.winCodition.length; i++) {
            if (this.nScatter == winConfig.winCodition[i]) {
                this.isFreeSpin = true;
                nFreeSpinCurrentTurn = winConfig.winFactor[i];
                this.nFreeSpin += nFreeSpinCurrentTurn;
                MiniGame.numberFreeSpin = nFreeSpin;
                break;
            }
        }

        // A free-spin award starts the win display from step 0 unless one is already running, and
        // slides the counter label in if it is hidden.
        if (this.isFreeSpin) {
            if (!this.isWin) {
                this.isWin = true;
                this.winState = 0;
            }

            updateFreeSpinLabel();
            if (!spinFreeLabel.isVisible())
                showFreeSpin();
        }
    }

    private void updateFreeSpinLabel() {
        stringBuilder.setLength(0);
        stringBuilder.append(nFreeSpin).append(" free spins");
        spinFreeLabel.setText(stringBuilder);
    }

    private void hideFreeSpin() {
        spinFreeLabel.setVisible(false);
    }

    /**
     * Slides the counter label from y 0 to y 50 over 0.5 s, centred horizontally.
     */
    private void showFreeSpin() {
        spinFreeLabel.setVisible(true);
        spinFreeLabel.setPosition(Game.VIRTUAL_WIDTH / 2 - spinFreeLabel.getWidth() / 2, 0);
        spinFreeLabel.addAction(Actions.moveTo(Game.VIRTUAL_WIDTH / 2 - spinFreeLabel.getWidth() / 2, 50, 0.5f, Interpolation.pow2In));
    }

    /**
     * Starts the win display from step 0 only if it is not already running, so a line win does not
     * restart a display the scatter check began.
     */
    private void checkWin() {
        if (this.winBet > 0 && !this.isWin) {
            this.isWin = true;
            this.winState = 0;
        }
    }

    private void checkBonus() {
        if (this.isBonus && !this.isWin) {
            this.isWin = true;
            this.winState = 0;
        }
    }

    /**
     * Scratch field overwritten by getResultWinLine and checkFreeSpin; it holds no state between
     * calls.
     */
    WinConfig winConfig;

    /**
     * SCATTER, BONUS and unknown codes map to null, so they never earn line pay.
     */
    private WinConfig getWinConfigByType(int type) {
        WinConfig winConfigType;

        switch (type) {
            case BAR:
                winConfigType = WinConfig.WIN_BAR;
                break;
            case BAY:
                winConfigType = WinConfig.WIN_BAY;
                break;
            case CHUONG:
                winConfigType = WinConfig.WIN_CHUONG;
                break;
            case SERI:
                winConfigType = WinConfig.WIN_SERI;
                break;
            case DUA:
                winConfigType = WinConfig.WIN_DUA;
                break;
            case NHO:
                winConfigType = WinConfig.WIN_NHO;
                break;
            case CAM:
                winConfigType = WinConfig.WIN_CAM;
                break;
            case XOAI:
                winConfigType = WinConfig.WIN_XOAI;
                break;
            case TAO:
                winConfigType = WinConfig.WIN_TAO;
                break;
            case WILD:
                winConfigType = WinConfig.WIN_WILD;
                break;
            default:
                winConfigType = null;
                break;
        }
        return winConfigType;
    }

    /**
     * Pays stake times factor for an exact count match. CAM with 4 at bet 2 gives 2 * 60 = 120,
     * while a count absent from the table, such as 2 for TAO, gives 0.
     */
    private float getResultWinLine(int type, int numberSlot) {
        winConfig = getWinConfigByType(type);
        if (winConfig != null) {
            for (int i = 0; i < winConfig.winCodition.length; i++) {
                if (numberSlot == winConfig.winCodition[i]) {
                    return (numberBet * winConfig.winFactor[i]);
                }
            }
        }
        return 0;
    }

    /**
     * Readable names for the symbol codes; any other code gives "NULL".
     */
    private String getNameByType(int type) {
        String name = "NULL";
        switch (type) {
            case BAR:
                name = "BAR";
                break;
            case BAY:
                name = "BAY";
                break;
            case CHUONG:
                name = "CHUONG";
                break;
            case SERI:
                name = "SERI";
                break;
            case DUA:
                name = "DUA";
                break;
            case NHO:
                name = "NHO";
                break;
            case CAM:
                name = "CAM";
                break;
            case XOAI:
                name = "XOAI";
                break;
            case TAO:
                name = "TAO";
                break;
            case WILD:
                name = "WILD";
                break;
            case SCATTER:
                name = "SCATTER";
                break;
            case BONUS:
                name = "BONUS";
                break;
        }
        return name;
    }

    /**
     * Takes a 1-based line number; anything outside 1 to 9 gives null.
     */
    private LineConfig getLineConfig(int line) {
        LineConfig lineConfig = null;

        switch (line) {
            case 1:
                lineConfig = LineConfig.LINE1;
                break;
            case 2:
                lineConfig = LineConfig.LINE2;
                break;
            case 3:
                lineConfig = LineConfig.LINE3;
                break;
            case 4:
                lineConfig = LineConfig.LINE4;
                break;
            case 5:
                lineConfig = LineConfig.LINE5;
                break;
            case 6:
                lineConfig = LineConfig.LINE6;
                break;
            case 7:
                lineConfig = LineConfig.LINE7;
                break;
            case 8:
                lineConfig = LineConfig.LINE8;
                break;
            case 9:
                lineConfig = LineConfig.LINE9;
                break;
        }
        return lineConfig;
    }

    /**
     * Counts BONUS on all five cells of a line, consecutive or not, and returns that count only
     * when it is at least 3. BONUS in columns 0, 2 and 4 gives 3.
     */
    private int getBonusByLine(int line) {

        LineConfig lineGetBonus;

        lineGetBonus = getLineConfig(line);
        int numberBonusLine = 0;
        if (lineGetBonus != null) {

            for (int i = 0; i < 5; i++) {
                if (columns.get(i).slots.get(lineGetBonus.getCol(i)).type == BONUS) {
                    numberBonusLine++;

                }
            }

            if (numberBonusLine >= 3) {

                return numberBonusLine;
            }
        }
        return 0;
    }

    /**
     * Per-line symbol (tE) and run length (nE) left by the last getValueWinByLine call, read by
     * getLineWinNumber for highlighting and cleared by resetWinCheck.
     */
    int tE9, nE9;
    int tE8, nE8;
    int tE7, nE7;
    int tE6, nE6;
    int tE5, nE5;
    int tE4, nE4;
    int tE3, nE3;
    int tE2, nE2;
    int tE1, nE1;

    /**
     * Nine copies of one walk. The run starts at column 0's symbol. SCATTER or BONUS stops it, and
     * the same symbol or WILD extends it. While the run type is still WILD, a different symbol
     * becomes the run type and checkWild keeps the wild-only count. For WILD, WILD, CAM, CAM, TAO
     * the pay is max(WILD 2 = 20, CAM 4 = 60) times the bet, so CAM with 4 is kept.
     */
    private float getValueWinByLine(int line) {


        int checkWild = 0;
        boolean isCheckWildFirst = false;
        switch (line) {
            case 1:
                tE1 = columns.get(0).slots.get(LineConfig.LINE1.getCol(0)).type;
                nE1 = 1;
                for (int i = 1; i < 5; i++) {
                    if ((columns.get(i).slots.get(LineConfig.LINE1.getCol(i)).type == SCATTER) ||
                            (columns.get(i).slots.get(LineConfig.LINE1.getCol(i)).type == BONUS)) {
                        break;
                    } else if ((columns.get(i).slots.get(LineConfig.LINE1.getCol(i)).type == tE1)
                            || (columns.get(i).slots.get(LineConfig.LINE1.getCol(i)).type == WILD)) {
                        nE1++;
                    } else {
                        // Only a run still typed WILD may adopt a new symbol; once adopted, the
                        // type is no longer WILD, so any later mismatch ends the run.
                        if (tE1 == WILD) {
                            tE1 = columns.get(i).slots.get(LineConfig.LINE1.getCol(i)).type;
                            isCheckWildFirst = true;
                            checkWild = nE1;
                            nE1++;
                        } else {
                            break;
                        }
                    }
                }
                // Keeps whichever pays more, the wild-only prefix or the run under the adopted
                // symbol; on a tie the adopted symbol stays.
                if (isCheckWildFirst) {
                    if (getResultWinLine(WILD, checkWild) > getResultWinLine(tE1, nE1)) {
                        tE1 = WILD;
                        nE1 = checkWild;

                    }
                }
                return getResultWinLine(tE1, nE1);

            case 2:


                tE2 = columns.get(0).slots.get(LineConfig.LINE2.getCol(0)).type;
                nE2 = 1;
                for (int i = 1; i < 5; i++) {
                    if ((columns.get(i).slots.get(LineConfig.LINE2.getCol(i)).type == SCATTER) ||
                            (columns.get(i).slots.get(LineConfig.LINE2.getCol(i)).type == BONUS)) {
                        break;
                    } else if ((columns.get(i).slots.get(LineConfig.LINE2.getCol(i)).type == tE2)
                            || (columns.get(i).slots.get(LineConfig.LINE2.getCol(i)).type == WILD)) {
                        nE2++;
                    } else {
                        if (tE2 == WILD) {
                            tE2 = columns.get(i).slots.get(LineConfig.LINE2.getCol(i)).type;
                            isCheckWildFirst = true;
                            checkWild = nE2;
                            nE2++;
                        } else {
                            break;
                        }
                    }
                }
                if (isCheckWildFirst) {
                    if (getResultWinLine(WILD, checkWild) > getResultWinLine(tE2, nE2)) {
                        tE2 = WILD;
                        nE2 = checkWild;

                    }
                }
                return getResultWinLine(tE2, nE2);
            // Same walk, using LINE3's rows and tE3/nE3.
            case 3:


                tE3 = columns.get(0).slots.get(LineConfig.LINE3.getCol(0)).type;
                nE3 = 1;
                for (int i = 1; i < 5; i++) {
                    if ((columns.get(i).slots.get(LineConfig.LINE3.getCol(i)).type == SCATTER) ||
                            (columns.get(i).slots.get(LineConfig.LINE3.getCol(i)).type == BONUS)) {
                        break;
                    } else if ((columns.get(i).slots.get(LineConfig.LINE3.getCol(i)).type == tE3)
                            || (columns.get(i).slots.get(LineConfig.LINE3.getCol(i)).type == WILD)) {
                        nE3++;
                    } else {
                        if (tE3 == WILD) {
                            tE3 = columns.get(i).slots.get(LineConfig.LINE3.getCol(i)).type;
                            isCheckWildFirst = true;
                            checkWild = nE3;
                            nE3++;
                        } else {
                            break;
                        }
                    }
                }
                if (isCheckWildFirst) {
                    if (getResultWinLine(WILD, checkWild) > getResultWinLine(tE3, nE3)) {
                        tE3 = WILD;
                        nE3 = checkWild;

                    }
                }
                return getResultWinLine(tE3, nE3);
            // Same walk, using LINE4's rows and tE4/nE4.
            case 4:

                tE4 = columns.get(0).slots.get(LineConfig.LINE4.getCol(0)).type;
                nE4 = 1;
                for (int i = 1; i < 5; i++) {
                    if ((columns.get(i).slots.get(LineConfig.LINE4.getCol(i)).type == SCATTER) ||
                            (columns.get(i).slots.get(LineConfig.LINE4.getCol(i)).type == BONUS)) {
                        break;
                    } else if ((columns.get(i).slots.get(LineConfig.LINE4.getCol(i)).type == tE4)
                            || (columns.get(i).slots.get(LineConfig.LINE4.getCol(i)).type == WILD)) {
                        nE4++;
                    } else {
                        if (tE4 == WILD) {
                            tE4 = columns.get(i).slots.get(LineConfig.LINE4.getCol(i)).type;
                            isCheckWildFirst = true;
                            checkWild = nE4;
                            nE4++;
                        } else {
                            break;
                        }
                    }
                }
                if (isCheckWildFirst) {
                    if (getResultWinLine(WILD, checkWild) > getResultWinLine(tE4, nE4)) {
                        tE4 = WILD;
                        nE4 = checkWild;

                    }
                }
                return getResultWinLine(tE4, nE4);
            // Same walk, using LINE5's rows and tE5/nE5.
            case 5:

                tE5 = columns.get(0).slots.get(LineConfig.LINE5.getCol(0)).type;
                nE5 = 1;
                for (int i = 1; i < 5; i++) {
                    if ((columns.get(i).slots.get(LineConfig.LINE5.getCol(i)).type == SCATTER) ||
                            (columns.get(i).slots.get(LineConfig.LINE5.getCol(i)).type == BONUS)) {
                        break;
                    } else if ((columns.get(i).slots.get(LineConfig.LINE5.getCol(i)).type == tE5)
                            || (columns.get(i).slots.get(LineConfig.LINE5.getCol(i)).type == WILD)) {
                        nE5++;
                    } else {
                        if (tE5 == WILD) {
                            tE5 = columns.get(i).slots.get(LineConfig.LINE5.getCol(i)).type;
                            isCheckWildFirst = true;
                            checkWild = nE5;
                            nE5++;
                        } else {
                            break;
                        }
                    }
                }
                if (isCheckWildFirst) {
                    if (getResultWinLine(WILD, checkWild) > getResultWinLine(tE5, nE5)) {
                        tE5 = WILD;
                        nE5 = checkWild;

                    }
                }
                return getResultWinLine(tE5, nE5);
            // Same walk, using LINE6's rows and tE6/nE6.
            case 6:

                tE6 = columns.get(0).slots.get(LineConfig.LINE6.getCol(0)).type;
                nE6 = 1;
                for (int i = 1; i < 5; i++) {
                    if ((columns.get(i).slots.get(LineConfig.LINE6.getCol(i)).type == SCATTER) ||
                            (columns.get(i).slots.get(LineConfig.LINE6.getCol(i)).type == BONUS)) {
                        break;
                    } else if ((columns.get(i).slots.get(LineConfig.LINE6.getCol(i)).type == tE6)
                            || (columns.get(i).slots.get(LineConfig.LINE6.getCol(i)).type == WILD)) {
                        nE6++;
                    } else {
                        if (tE6 == WILD) {
                            tE6 = columns.get(i).slots.get(LineConfig.LINE6.getCol(i)).type;
                            isCheckWildFirst = true;
                            checkWild = nE6;
                            nE6++;
                        } else {
                            break;
                        }
                    }
                }
                if (isCheckWildFirst) {
                    if (getResultWinLine(WILD, checkWild) > getResultWinLine(tE6, nE6)) {
                        tE6 = WILD;
                        nE6 = checkWild;

                    }
                }
                return getResultWinLine(tE6, nE6);
            // Same walk, using LINE7's rows and tE7/nE7.
            case 7:

                tE7 = columns.get(0).slots.get(LineConfig.LINE7.getCol(0)).type;
                nE7 = 1;
                for (int i = 1; i < 5; i++) {
                    if ((columns.get(i).slots.get(LineConfig.LINE7.getCol(i)).type == SCATTER) ||
                            (columns.get(i).slots.get(LineConfig.LINE7.getCol(i)).type == BONUS)) {
                        break;
                    } else if ((columns.get(i).slots.get(LineConfig.LINE7.getCol(i)).type == tE7)
                            || (columns.get(i).slots.get(LineConfig.LINE7.getCol(i)).type == WILD)) {
                        nE7++;
                    } else {
                        if (tE7 == WILD) {
                            tE7 = columns.get(i).slots.get(LineConfig.LINE7.getCol(i)).type;
                            isCheckWildFirst = true;
                            checkWild = nE7;
                            nE7++;
                        } else {
                            break;
                        }
                    }
                }
                if (isCheckWildFirst) {
                    if (getResultWinLine(WILD, checkWild) > getResultWinLine(tE7, nE7)) {
                        tE7 = WILD;
                        nE7 = checkWild;

                    }
                }
                return getResultWinLine(tE7, nE7);
            // Same walk, using LINE8's rows and tE8/nE8.
            case 8:

                tE8 = columns.get(0).slots.get(LineConfig.LINE8.getCol(0)).type;
                nE8 = 1;
                for (int i = 1; i < 5; i++) {
                    if ((columns.get(i).slots.get(LineConfig.LINE8.getCol(i)).type == SCATTER) ||
                            (columns.get(i).slots.get(LineConfig.LINE8.getCol(i)).type == BONUS)) {
                        break;
                    } else if ((columns.get(i).slots.get(LineConfig.LINE8.getCol(i)).type == tE8)
                            || (columns.get(i).slots.get(LineConfig.LINE8.getCol(i)).type == WILD)) {
                        nE8++;
                    } else {
                        if (tE8 == WILD) {
                            tE8 = columns.get(i).slots.get(LineConfig.LINE8.getCol(i)).type;
                            isCheckWildFirst = true;
                            checkWild = nE8;
                            nE8++;
                        } else {
                            break;
                        }
                    }
                }
                if (isCheckWildFirst) {
                    if (getResultWinLine(WILD, checkWild) > getResultWinLine(tE8, nE8)) {
                        tE8 = WILD;
                        nE8 = checkWild;

                    }
                }
                return getResultWinLine(tE8, nE8);
            // Same walk, using LINE9's rows and tE9/nE9.
            case 9:

                tE9 = columns.get(0).slots.get(LineConfig.LINE9.getCol(0)).type;
                nE9 = 1;
                for (int i = 1; i < 5; i++) {
                    if ((columns.get(i).slots.get(LineConfig.LINE9.getCol(i)).type == SCATTER) ||
                            (columns.get(i).slots.get(LineConfig.LINE9.getCol(i)).type == BONUS)) {
                        break;
                    } else if ((columns.get(i).slots.get(LineConfig.LINE9.getCol(i)).type == tE9)
                            || (columns.get(i).slots.get(LineConfig.LINE9.getCol(i)).type == WILD)) {
                        nE9++;
                    } else {
                        if (tE9 == WILD) {
                            tE9 = columns.get(i).slots.get(LineConfig.LINE9.getCol(i)).type;
                            isCheckWildFirst = true;
                            checkWild = nE9;
                            nE9++;
                        } else {
                            break;
                        }
                    }
                }
                if (isCheckWildFirst) {
                    if (getResultWinLine(WILD, checkWild) > getResultWinLine(tE9, nE9)) {
                        tE9 = WILD;
                        nE9 = checkWild;

                    }
                }
                return getResultWinLine(tE9, nE9);
            default:
                return 0;
        }
    }

    /**
     * Clears the per-turn counters and uses a pending free spin if there is one. Each column
     * starts with speed 6 - i, accel 10 and full-speed delay 0.3 + 0.1i, so column 4 starts at
     * speed 2 and waits 0.7 and later columns stop later. The controls are locked and the previous
     * win display is cleared last.
     */
    private void spin() {

        this.timeShowFreeSpin = 0;
        this.nFreeSpinCurrentTurn = 0;
        this.currentTableResult.setLength(0);
        this.currentWinBonus = 0;
        if (nFreeSpin > 0) {
            this.nFreeSpin--;
            updateFreeSpinLabel();
            typeFreeSpin = true;
        } else {
            updateTotalCoinLabel();
            typeFreeSpin = false;
        }

        this.endSpin = false;
        // Preset outcomes have to be copied before start() runs, because the slots read slotsEnd
        // as soon as they begin wrapping.
        if (isUseBangKetQua) {
            for (int i = 0; i < bangketqua.length; i++) {
                for (int j = 0; j < bangketqua[0].length; j++) {
                    columns.get(j).slotsEnd[i] = bangketqua[i][j];
                }
            }
        }

        for (int i = 0; i < columns.size; i++) {

            columns.get(i).start(6f - i * 1f, 10f, 0.3f + i * 0.1f, 15);

        }
        disableTouch();
        this.isSpining = true;
        resetWinCheck();
    }

    /**
     * Reads the buttons once per frame. Each handled press is toggled back off so it fires only
     * once, and any bet or line change clears an active win display because the old result no
     * longer matches the settings.
     */
    private void checkInput() {

        if (infoButton.isChecked()) {
            playSound(SoundType.CLICK);

            infoButton.toggle();
            payTableGroup.setVisible(true);
            payTableGroup.setPosition(Game.VIRTUAL_WIDTH / 2 - payTableGroup.getWidth() / 2, Game.VIRTUAL_HEIGHT / 2 - payTableGroup.getHeight() / 2);
        }

        if (backButton.isChecked()) {
            playSound(SoundType.CLICK);

            backButton.toggle();

            onBackPressed();
        } else {
            // N7.getNext(6) wraps to N1 because ordinal 6 + 1 > 6. The minus button is then
            // toggled on, so the minus block below runs in the same call and turns N1.getPre(6)
            // into values()[6] = N7, the maximum. The order of these two blocks is what makes this
            // work.
            if (maxBetButton.isChecked()) {
                playSound(SoundType.CLICK);

                maxBetButton.toggle();
                betCurrentConfig = betMaxConfig.getNext(betMaxConfig.betNo - 1);
                numberBet = betCurrentConfig.numberValue;
                minusBetButton.toggle();
                updateBetLabel();
                if (isWin) {
                    resetWinCheck();
                }
            }
            if (minusBetButton.isChecked()) {
                playSound(SoundType.CLICK);

                betCurrentConfig = betCurrentConfig.getPre(betMaxConfig.betNo - 1);
                numberBet = betCurrentConfig.numberValue;
                minusBetButton.toggle();
                updateBetLabel();
                if (isWin) {
                    resetWinCheck();
                }
            }

            if (addBetButton.isChecked()) {
                playSound(SoundType.CLICK);

                betCurrentConfig = betCurrentConfig.getNext(betMaxConfig.betNo - 1);
                numberBet = betCurrentConfig.numberValue;
                addBetButton.toggle();
                updateBetLabel();
                if (isWin) {
                    resetWinCheck();
                }
            }
            if (minusLineButton.isChecked()) {
                playSound(SoundType.CLICK);

                // Cycles from 1 back to 9 and shows the first numberLines paylines as a preview of
                // which lines will be scored.
                this.numberLines--;
                if (this.numberLines <= 0) {
                    numberLines = 9;
                }
                for (int i = 0; i < arrayLines.size; i++) {
                    if (i < numberLines) {
                        arrayLines.get(i).setVisible(true);
                    } else {
                        arrayLines.get(i).setVisible(false);
                    }
                }
                minusLineButton.toggle();
                updateLineLabel();
                if (isWin) {
                    resetWinCheck();
                }
            }
            if (addLineButton.isChecked()) {
                playSound(SoundType.CLICK);

                // Cycles from 9 to 1, showing the active lines the same way.
                this.numberLines++;
                if (this.numberLines > 9) {
                    numberLines = 1;
                }
                for (int i = 0; i < arrayLines.size; i++) {
                    if (i < numberLines) {
                        arrayLines.get(i).setVisible(true);
                    } else {
                        arrayLines.get(i).setVisible(false);
                    }
                }

                addLineButton.toggle();
                updateLineLabel();
                if (isWin) {
                    resetWinCheck();
                }


            }
        }
    }

    /**
     * Clears the win flags, the per-line run data and bonus counts, the bonus-round flag, and
     * every drawn line and highlight frame. spin() calls it, and so do bet and line changes during
     * a win display.
     */
    private void resetWinCheck() {
        this.isWin = false;
        this.isFreeSpin = false;
        this.isBonus = false;
        this.nE9 = 0;
        this.nE8 = 0;
        this.nE7 = 0;
        this.nE6 = 0;
        this.nE5 = 0;
        this.nE4 = 0;
        this.nE3 = 0;
        this.nE2 = 0;
        this.nE1 = 0;

        this.tE9 = 0;
        this.tE8 = 0;
        this.tE7 = 0;
        this.tE6 = 0;
        this.tE5 = 0;
        this.tE4 = 0;
        this.tE3 = 0;
        this.tE2 = 0;
        this.tE1 = 0;
        this.playMiniGameBonus = false;
        for (int i = 0; i < arrayLines.size; i++) {
            arrayLines.get(i).setVisible(false);
        }
        for (int i = 0; i < winLines.length; i++) {
            winLines[i] = false;

        }
        for (int i = 0; i < bonusLines.length; i++) {
            bonusLines[i] = 0;
        }
        for (int i = 0; i < arrayBounds.size; i++) {
            arrayBounds.get(i).setVisible(false);
        }
    }

    /**
     * Payline shapes: the slot list index (1 to 3, the visible rows after sorting) in each of the
     * five columns, plus the colour used to draw the line. Ordinal i is payline i+1 throughout.
     */
    public enum LineConfig {
        LINE1(2, 2, 2, 2, 2, new Color(1, 0, 0, 1)),//red - do
        LINE2(1, 1, 1, 1, 1, new Color(0, 0.3372549f, 1, 1)),//blue - xanh lam
        LINE3(3, 3, 3, 3, 3, new Color(0, 1, 0.101960786f, 1)),//green - xanh la
        LINE4(1, 2, 3, 2, 1, new Color(1, 0, 0.8980392f, 1)),//magenta - hong
        LINE5(3, 2, 1, 2, 3, new Color(0, 0.8627451f, 1, 1)),//cyan - lam tuoi
        LINE6(2, 1, 1, 1, 2, new Color(1, 0.6627451f, 0, 1)),//orange - cam
        LINE7(2, 3, 3, 3, 2, new Color(0.4f, 0, 0.49019608f, 1)),//purple - tim
        LINE8(1, 1, 2, 3, 3, new Color(0.46666667f, 0.5137255f, 0.5294118f, 1)),
        LINE9(3, 3, 2, 1, 1, new Color(0.73333335f, 0, 1, 1));//violet - tim hong nhat

        public int col1;
        public int col2;
        public int col3;
        public int col4;
        public int col5;
        public Color color;

        LineConfig(int col1, int col2, int col3, int col4, int col5, Color color) {
            this.col1 = col1;
            this.col2 = col2;
            this.col3 = col3;
            this.col4 = col4;
            this.col5 = col5;
            this.color = color;
        }

        /**
         * Takes a 0-based column; any other value returns row 0.
         */
        public int getCol(int col) {
            int pos = 0;
            switch (col) {
                case 0:
                    pos = this.col1;
                    break;
                case 1:
                    pos = this.col2;
                    break;
                case 2:
                    pos = this.col3;
                    break;
                case 3:
                    pos = this.col4;
                    break;
                case 4:
                    pos = this.col5;
                    break;
            }
            return pos;
        }
    }

    /**
     * Payout tables as parallel arrays: winCodition[i] is an exact run length or scatter count and
     * winFactor[i] is the matching stake multiplier, or the free-spin count for WIN_SCATTER.
     */
    public enum WinConfig {
        WIN_TAO(TAO, new int[]{3, 4, 5}, new int[]{8, 30, 100}),
        WIN_XOAI(XOAI, new int[]{3, 4, 5}, new int[]{8, 40, 120}),
        WIN_CAM(CAM, new int[]{3, 4, 5}, new int[]{20, 60, 160}),
        WIN_NHO(NHO, new int[]{3, 4, 5}, new int[]{30, 100, 200}),
        WIN_DUA(DUA, new int[]{3, 4, 5}, new int[]{40, 150, 300}),
        WIN_SERI(SERI, new int[]{2, 3, 4, 5}, new int[]{6, 50, 200, 400}),
        WIN_CHUONG(CHUONG, new int[]{2, 3, 4, 5}, new int[]{6, 60, 300, 600}),
        WIN_BAY(BAY, new int[]{2, 3, 4, 5}, new int[]{8, 80, 400, 1000}),
        WIN_BAR(BAR, new int[]{2, 3, 4, 5}, new int[]{10, 100, 500, 2000}),
        WIN_WILD(WILD, new int[]{2, 3, 4, 5}, new int[]{20, 200, 400, 1000}),
        WIN_SCATTER(SCATTER, new int[]{3, 4, 5}, new int[]{5, 10, 20});

        //BONUS co rieng luat
        public int type;
        public int[] winCodition;
        public int[] winFactor;

        WinConfig(int type, int[] winCodition, int[] winFactor) {
            this.type = type;
            this.winCodition = winCodition;
            this.winFactor = winFactor;
        }
    }

    public enum SoundType {
        CLICK, BONUS, CLICK2, LOSE, MONEY, SCATTER, SPIN, WIN
    }

    /**
     * Symbol draw weights totalling 100. getTypeFromPercent walks them cumulatively: for input 30
     * the running totals are 5, 10, 18, 26 and then 36, so DUA is returned. An input of 100 passes
     * every total and falls back to BONUS.
     */
    public enum PercentConfig {
        LOAI1(BAR, 5),
        LOAI2(BAY, 5),
        LOAI3(CHUONG, 8),
        LOAI4(SERI, 8),
        LOAI5(DUA, 10),
        LOAI6(NHO, 10),
        LOAI7(CAM, 15),
        LOAI8(XOAI, 15),
        LOAI9(TAO, 15),
        LOAI10(WILD, 5),
        LOAI11(SCATTER, 2),
        LOAI12(BONUS, 2);

        public int type;
        public int percent;

        PercentConfig(int type, int percent) {
            this.type = type;
            this.percent = percent;
        }

        public int getTypeFromPercent(int resultPercent) {

            int totalPercent = 0;
            for (PercentConfig percentConfig :
                    values()) {
                totalPercent += percentConfig.percent;
                if (resultPercent < totalPercent) {
                    return percentConfig.type;
                }

            }

            return LOAI12.type;
        }
    }

    protected void onPause() {

    }

    /**
     * The batch arrives already begun. The method clears the whole window, draws the backdrop
     * unblended at full viewport, flushes, and switches to the game viewport for the middle
     * background, column frames, header and footer. It ends the batch for the clipped reel stage,
     * the paylines and the front stage, then begins it again so the caller gets it back in the
     * state it passed in.
     */
    protected void onRender(SpriteBatch batch) {
        //ve background

        Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        batch.disableBlending();
        batch.draw(background, 0, 0);
        batch.enableBlending();
        batch.flush();
        Gdx.gl.glViewport((int) this.parent.getViewPort().x, (int) this.parent.getViewPort().y, (int) this.parent.getViewPort().width, (int) this.parent.getViewPort().height);


        batch.setColor(1, 1, 1, 1);
        batch.draw(backgroundMiddle, Game.VIRTUAL_WIDTH / 2 - backgroundMiddle.getRegionWidth() / 2, Game.VIRTUAL_HEIGHT / 2 - backgroundMiddle.getRegionHeight() / 2 - 20);

        for (int i = 0; i < this.columns.size; i++) {
            this.columns.get(i).draw(batch);
        }
        batch.draw(header, 0, 0);
        batch.draw(footer, 0, Game.VIRTUAL_HEIGHT - footer.getRegionHeight());
        batch.end();

        // Scissor-clips backStage to the reel window so icons outside the five columns are hidden.
        playGroup.clipBegin(xClip, yClip, wClip, hClip);
        backStage.draw();
        this.playGroup.clipEnd();


        batch.begin();

        batch.setColor(1, 1, 1, 1);
        batch.end();

        // Lines are drawn after the reels and before frontStage, so markers, frames and panels
        // cover them.
        shapeRenderer.setProjectionMatrix(this.parent.getCamera().combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

        for (int i = 0; i < this.arrayLines.size; i++) {
            this.arrayLines.get(i).draw();

        }
        shapeRenderer.end();

        frontStage.draw();
        batch.begin();

    }

    public void onChangeAvatar(String url) {

    }

    public void onChangeMoney(long newMoney) {

    }

    public void onBonusMoney(int seat, long bonusMoney) {

    }

    public int getMySeat() {
        return 0;
    }

    /**
     * Handles the three server replies; a result_code of 1 opens the matching gate. The spin reply
     * updates the balance and match id whatever its code. The free-spin reply replaces nFreeSpin
     * with the server's count, and the finish reply sets the remaining turns. Once all gates are
     * open, the labels refresh and a toast appears if no turns remain.
     */
    protected void onUpdateResponseQueue(String cmd, ISFSObject obj) {
        if (cmd.equals("slot_machine_spin")) {
            int result_code = obj.getInt("result_code");
            this.totalCoin = obj.getLong("money");
            MiniGame.matchIDSlotMachine = obj.getUtfString("match_id");

            if (result_code == 1) {

                endSpin = true;
            }


        } else if (cmd.equals("slot_machine_spin_free_finish")) {
            int result_code = obj.getInt("result_code");

            if (result_code == 1) {
                endTurn = true;
                MiniGame.numberFreeSpin = nFreeSpin = obj.getInt("number_free_spin");

            }

        } else if (cmd.equals("mini_game_finish")) {

            int result_code = obj.getInt("result_code");

            if (result_code == 1) {
                endMatch = true;
                MiniGame.MiniGame_turn_SlotMachine = obj.getInt("turn_remain");

            }
        }

        if (endSpin && endMatch && endTurn) {
            updateLineLabel();
            updateBetLabel();
            updateTotalBet();
            updateTotalCoinLabel();
            updateFreeMatchNumber();
            if ((MiniGame.MiniGame_turn_SlotMachine + MiniGame.numberFreeSpin) <= 0) {
                toast("Đã hết lượt quay miễn phí trong ngày!");
            }
        }

    }

    protected void onChatHandle(String uid, String message) {


    }

    /**
     * Fetches the font only the first time, so later loads keep the same instance.
     */
    public void load() {
        if (this.font15 == null) {
            font15 = FontFactory.getFont18();
        }
    }

    public void playSound(SoundType type) {
        switch (type) {
            case CLICK:
                s_click.play();
                break;
            case BONUS:
                s_bonus.play();
                break;
            case CLICK2:
                s_click2.play();
                break;
            case LOSE:
                s_lose.play();
                break;
            case MONEY:
                s_money.play();
                break;
            case SCATTER:
                s_scatter.play();
                break;
            case SPIN:
                s_spin.play();
                break;
            case WIN:
                s_win.play();
                break;
        }
    }

    public void unload() {

    }

    /**
     * Bet steps: betNo 1 to 10 with their stake values. getNext and getPre cycle within ordinals 0
     * to maxNumber, so with a maximum of 6, N3.getNext gives N4, N7.getNext wraps to N1, and
     * N1.getPre wraps to N7.
     */
    public enum BetIncrease {
        N1(1, 1),
        N2(2, 2),
        N3(3, 5),
        N4(4, 10),
        N5(5, 15),
        N6(6, 20),
        N7(7, 30),
        N8(8, 40),
        N9(9, 50),
        N10(10, 100);

        public int betNo;
        public float numberValue;

        BetIncrease(int betNo, float numberValue) {
            this.betNo = betNo;
            this.numberValue = numberValue;
        }

        public BetIncrease getNext(int maxNumber) {
            int currentOrdinal = this.ordinal();
            if (currentOrdinal + 1 > maxNumber) {
                return BetIncrease.N1;
            }
            return BetIncrease.values()[currentOrdinal + 1];
        }

        public BetIncrease getPre(int maxNumber) {
            int currentOrdinal = this.ordinal();
            if (currentOrdinal - 1 < 0) {
                return BetIncrease.values()[maxNumber];
            }
            return BetIncrease.values()[currentOrdinal - 1];
        }
    }
}

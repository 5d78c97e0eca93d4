package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for picking a table. Every room button's name carries "level<N>level" and "type<N>type"
 * markers, and all filtering matches on those substrings.
 */
public class ChoiceRoomState extends ChoiceState {
    // ui attributes
    private TextureRegion background;
    private Label roomLevelLabel;
    /**
     * Selected stake level. A negative value means no level filter is applied.
     */
    private int roomLevel;
    private Table roomLevelButton;
    private Table roomLevelContainer;
    private ScrollPane roomLevelScroll;
    private Table roomStateButton;
    private Table roomTitleTable;
    private Label roomStateLabel;
    private List<Label> roomStateLabels;
    /**
     * Index-aligned with allRooms: entry i is the state image of room i. A scaleX above 0 marks
     * that room as being played, so both lists must keep the same length and order.
     */
    private List<Image> roomStateImages;
    private List<Image> roomLockedImages;
    private ScrollPane roomScrollPane;
    private List<Button> allRooms;
    /**
     * Selected room type: -1 shows all, and 0, 1 and 2 match "type0type", "type1type" and
     * "type2type". Only game 9 shows the type selector.
     */
    private int roomType;
    private Label roomTypeLabel;
    private Table roomTypeButton;
    private Table roomRefreshButton;
    private Image refreshImage;
    private Table roomPopUpTable;
    private Table roomTypePopUpTable;
    private Table roomContainer;
    private Table roomBoard;
    private Label roomMoneyFeeLabel;
    /**
     * Set while a table-list request is pending, so further refresh clicks do nothing until it is
     * cleared.
     */
    private boolean updateRoom;

    // fonts
    private BitmapFont font15;
    private BitmapFont font20;

    // boolean checker
    private boolean online;

    /**
     * Builds the board only on the first call. Later calls only reposition the header for the
     * current game, collapse both pop-ups and reset the three labels. roomLevel, roomType and
     * online keep their values.
     */
    private void initRoomBoard() {
        if (roomBoard == null) {
            roomBoard = new Table();
            roomTitleTable = new Table();
            roomBoard.addActor(roomTitleTable);
            roomBoard.setBounds(40, 70, 720, 350);
            TextureRegion upRegion = loader.assignRegion("top_room_bar");
            Image background = new Image(upRegion);
            roomTitleTable.addActor(background);
            Label tempLabel = new Label("BÀN", new Label.LabelStyle(FontFactory.getIciel20p0(), ColorIdol.colorVioletIdol));
            tempLabel.setPosition(30, 15);
            roomTitleTable.addActor(tempLabel);

            // room level
            roomLevelButton = new Table();
            roomLevelButton.align(Align.center | Align.bottom);
            roomLevelButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Toggles only when the pop-up is fully closed (0) or fully open (1). A click
                    // during the 0.2 s animation matches neither value and is ignored.
                    if (roomPopUpTable.getScaleY() == 0) {
                        roomPopUpTable.addAction(Actions.scaleTo(1, 1, 0.2F, Interpolation.swingOut));
                    } else if (roomPopUpTable.getScaleY() == 1) {
                        roomPopUpTable.addAction(Actions.scaleTo(1, 0, 0.2F, Interpolation.swingIn));
                    }
                }
            });
            roomTitleTable.addActor(roomLevelButton);
            Label tempLabel1 = new Label("Tiền cược", new Label.LabelStyle(font15, Color.ORANGE));
            roomLevelButton.add(tempLabel1);
            roomLevelButton.row();
            roomLevelLabel = new Label("TẤT CẢ", new Label.LabelStyle(FontFactory.getIciel18p0(), ColorIdol.colorVioletIdol));
            roomLevelButton.add(roomLevelLabel).padTop(5).padBottom(5);
            Image roomLevelArrow = new Image(loader.assignRegion("arrow"));
            roomLevelButton.add(roomLevelArrow).size(22, 22).padLeft(5);
            roomPopUpTable = new Table();
            // Transform must be on, or the scale used to open and close the pop-up would not
            // affect how its children are drawn.
            roomPopUpTable.setTransform(true);
            roomPopUpTable.addActor(new Image(loader.assignRegion("room_top_up")));
            roomPopUpTable.setScaleX(1);
            // The pop-up starts collapsed to zero height, which is the closed state the click
            // handler looks for.
            roomPopUpTable.setScaleY(0);
            roomLevelContainer = new Table();
            roomLevelContainer.align(Align.bottom);
            roomLevelScroll = new ScrollPane(roomLevelContainer);
            roomLevelScroll.setBounds(0, 10, 135, 160);
            roomPopUpTable.addActor(roomLevelScroll);

            // room scroll pane
            allRooms = new ArrayList<>();
            roomStateLabels = new ArrayList<>();
            roomStateImages = new ArrayList<>();
            roomLockedImages = new ArrayList<>();

            // room state
            roomStateButton = new Table();
            roomStateButton.align(Align.center | Align.bottom);

            roomStateButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The label text itself is the state, so these strings must match the setText
                    // calls exactly. Both branches do nothing while connecting.
                    if (roomStateLabel.getText().toString().equals("ĐANG CHƠI") && !connecting) {
                        online = false;
                        roomStateLabel.setText("TẤT CẢ");
                        roomContainer.clear();

                        for (int i = 0; i < allRooms.size(); i++) {
                            // A room passes when each of level and type is either unfiltered
                            // (negative) or present in the button name. For example, roomLevel 2
                            // requires "level2level".
                            if ((roomLevel < 0 || allRooms.get(i).getName().contains("level" + roomLevel + "level")) && (roomType < 0 || allRooms.get(i).getName().contains("type" + roomType + "type"))) {
                                roomContainer.add(allRooms.get(i));
                                roomContainer.row();
                            }
                        }
                    } else if (roomStateLabel.getText().toString().equals("TẤT CẢ") && !connecting) {
                        online = true;
                        roomStateLabel.setText("ĐANG CHƠI");
                        roomContainer.clear();
                        // Iterates roomStateImages but reads allRooms at the same index, which
                        // relies on the two lists being aligned.
                        for (int i = 0; i < roomStateImages.size(); i++) {
                            if (roomStateImages.get(i).getScaleX() > 0 && (roomLevel < 0 || allRooms.get(i).getName().contains("level" + roomLevel + "level")) && (roomType < 0 || allRooms.get(i).getName().contains("type" + roomType + "type"))) {
                                roomContainer.add(allRooms.get(i));
                                roomContainer.row();
                            }
                        }
                    }
                }
            });
            roomTitleTable.addActor(roomStateButton);
            roomMoneyFeeLabel = new Label("", new Label.LabelStyle(font15, Color.ORANGE));
            roomStateButton.add(roomMoneyFeeLabel);
            roomStateButton.row();
            roomStateLabel = new Label("TẤT CẢ", new Label.LabelStyle(FontFactory.getIciel18p0(), ColorIdol.colorVioletIdol));
            roomStateButton.add(roomStateLabel).padTop(5).padBottom(5);
            Image roomStateArrow = new Image(loader.assignRegion("arrow"));
            roomStateButton.add(roomStateArrow).size(22, 22).padLeft(5);

            // room type button
            roomTypeButton = new Table();
            roomTypeButton.setPosition(350, 5);
            roomTypeButton.align(Align.bottomLeft);
            roomTypeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Any nonzero scale counts as open, and clearActions cancels a running
                    // animation first. Unlike the level pop-up, this one can be reversed
                    // mid-animation.
                    if (roomTypePopUpTable.getScaleY() > 0) {
                        roomTypePopUpTable.clearActions();
                        roomTypePopUpTable.addAction(Actions.scaleTo(1, 0, 0.2F, Interpolation.swingIn));
                    } else {
                        roomTypePopUpTable.clearActions();
                        roomTypePopUpTable.addAction(Actions.scaleTo(1, 1, 0.2F, Interpolation.swingOut));
                    }
                }
            });
            roomTitleTable.addActor(roomTypeButton);
            Label tempLabel2 = new Label("Loại phòng", new Label.LabelStyle(font15, Color.BLACK));
            roomTypeButton.add(tempLabel2);
            roomTypeButton.row();
            roomTypeLabel = new Label("TẤT CẢ", new Label.LabelStyle(font20, Color.WHITE));
            roomTypeButton.add(roomTypeLabel).padTop(5);
            Image roomTypeArrow = new Image(loader.assignRegion("arrow"));
            roomTypeButton.add(roomTypeArrow).size(22, 22).padLeft(5);
            // room type pop-up
            roomTypePopUpTable = new Table();
            roomTypePopUpTable.setTransform(true);
            roomTypePopUpTable.setPosition(335, 50);
            roomTypePopUpTable.addActor(new Image(loader.assignRegion("room_type_top_up")));

            // One shared style for all four type buttons. The pressed look comes only from the
            // "room_type_choice" region.
            TextButton.TextButtonStyle txtSytle = new TextButton.TextButtonStyle();
            txtSytle.font = font20;
            txtSytle.fontColor = Color.WHITE;
            txtSytle.down = new TextureRegionDrawable(loader.assignRegion("room_type_choice"));

            TextButton textButton1 = new TextButton("TẤT CẢ", txtSytle);
            textButton1.setPosition(0, 0);
            textButton1.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    roomType = -1;
                    roomContainer.clear();
                    for (int i = 0; i < allRooms.size(); i++) {
                        // "TẤT CẢ" drops the type filter but keeps the playing-only filter and the
                        // level filter.
                        if ((!online || roomStateImages.get(i).getScaleX() > 0) && (roomLevel < 0 || allRooms.get(i).getName().contains("level" + roomLevel + "level"))) {
                            roomContainer.add(allRooms.get(i));
                            roomContainer.row();
                        }
                    }
                    roomTypeLabel.setText("TẤT CẢ");
                    roomTypePopUpTable.clearActions();
                    roomTypePopUpTable.addAction(Actions.scaleTo(1, 0, 0.2F, Interpolation.swingIn));
                }
            });
            roomTypePopUpTable.addActor(textButton1);

            TextButton textButton2 = new TextButton("TẬP SỰ", txtSytle);
            // The type buttons are stacked 45 px apart (0, 45, 90, 135) inside the pop-up.
            textButton2.setPosition(0, 45);
            textButton2.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    roomType = 0;
                    roomContainer.clear();
                    for (int i = 0; i < allRooms.size(); i++) {
                        if (allRooms.get(i).getName().contains("type0type") && (!online || roomStateImages.get(i).getScaleX() > 0) && (roomLevel < 0 || allRooms.get(i).getName().contains("level" + roomLevel + "level"))) {
                            roomContainer.add(allRooms.get(i));
                            roomContainer.row();
                        }
                    }
                    roomTypeLabel.setText("TẬP SỰ");
                    roomTypePopUpTable.clearActions();
                    roomTypePopUpTable.addAction(Actions.scaleTo(1, 0, 0.2F, Interpolation.swingIn));
                }
            });
            roomTypePopUpTable.addActor(textButton2);

            TextButton textButton3 = new TextButton("TỰ DO", txtSytle);
            textButton3.setPosition(0, 90);
            textButton3.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    roomType = 1;
                    roomContainer.clear();
                    for (int i = 0; i < allRooms.size(); i++) {
                        if (allRooms.get(i).getName().contains("type1type") && (!online || roomStateImages.get(i).getScaleX() > 0) && (roomLevel < 0 || allRooms.get(i).getName().contains("level" + roomLevel + "level"))) {
                            roomContainer.add(allRooms.get(i));
                            roomContainer.row();
                        }
                    }
                    roomTypeLabel.setText("TỰ DO");
                    roomTypePopUpTable.clearActions();
                    roomTypePopUpTable.addAction(Actions.scaleTo(1, 0, 0.2F, Interpolation.swingIn));
                }
            });
            roomTypePopUpTable.addActor(textButton3);

            TextButton textButton4 = new TextButton("4 ĐIỂM", txtSytle);
            textButton4.setPosition(0, 135);
            textButton4.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    roomType = 2;
                    roomContainer.clear();
                    for (int i = 0; i < allRooms.size(); i++) {
                        if (allRooms.get(i).getName().contains("type2type") && (!online || roomStateImages.get(i).getScaleX() > 0) && (roomLevel < 0 || allRooms.get(i).getName().contains("level" + roomLevel + "level"))) {
                            roomContainer.add(allRooms.get(i));
                            roomContainer.row();
                        }
                    }
                    roomTypeLabel.setText("4 ĐIỂM");
                    roomTypePopUpTable.clearActions();
                    roomTypePopUpTable.addAction(Actions.scaleTo(1, 0, 0.2F, Interpolation.swingIn));
                }
            });
            roomTypePopUpTable.addActor(textButton4);

            roomTypePopUpTable.setScaleX(1);
            roomTypePopUpTable.setScaleY(0);

            // room refresh
            roomRefreshButton = new Table();
            roomRefreshButton.align(Align.bottomLeft);
            roomRefreshButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Ignored while connecting or while an earlier request is still pending, so
                    // only one list request is outstanding at a time.
                    if (!connecting && !updateRoom) {
                        updateRoom = true;
                        refreshImage.clearActions();
                        // Spins the icon 5 degrees per frame with no end. The spin must be cleared
                        // elsewhere once the list arrives.
                        refreshImage.addAction(Actions.forever(Actions.rotateBy(5)));
                        ISFSObject params = new SFSObject();
                        params.putInt("game_id", Info.GameID);
                        connector.send("lobby.get_full_list_table", params, true);
                    }
                }
            });
            roomTitleTable.addActor(roomRefreshButton);
            refreshImage = new Image(loader.assignRegion("refresh"));
            // Centers the origin so the icon spins in place rather than around its corner.
            refreshImage.setOrigin(refreshImage.getWidth() / 2, refreshImage.getHeight() / 2);
            Table tempTable = new Table();
            tempTable.add(new Label("Số người chơi", new Label.LabelStyle(font15, Color.ORANGE)));
            tempTable.row();
            tempTable.add(new Label("CẬP NHẬT", new Label.LabelStyle(FontFactory.getIciel18p0(), ColorIdol.colorVioletIdol))).padTop(5).padBottom(5);

            roomRefreshButton.add(tempTable).padLeft(5);
            roomRefreshButton.add(refreshImage).size(39, 39).padLeft(10);

            roomContainer = new Table();
            roomContainer.align(Align.bottom);
            roomScrollPane = new ScrollPane(roomContainer);
            roomScrollPane.setBounds(0, 52, 720, 260);
            // Actors added later are drawn on top, so the scroll pane goes in before both pop-ups,
            // which must overlap it.
            roomBoard.addActor(roomScrollPane);
            roomBoard.addActor(roomPopUpTable);
            roomBoard.addActor(roomTypePopUpTable);
        }
        // Games 3, 4, 5 and 6 show both limits. Every other game shows only "Min".
        if (Info.GameID == 4 || Info.GameID == 3 || Info.GameID == 6 || Info.GameID == 5) {
            roomMoneyFeeLabel.setText("Min/Max");
        } else {
            roomMoneyFeeLabel.setText("Min");
        }
        // Only game 9 has room types. It shows the type button and packs the other header controls
        // left to make space. Other games hide it and spread the rest out.
        if (Info.GameID == 9) {
            roomLevelButton.setPosition(150, 5);
            roomPopUpTable.setPosition(80, 50);
            roomStateButton.setPosition(275, 5);
            roomTypeButton.setVisible(true);
            roomRefreshButton.setPosition(480, 5);
        } else {
            roomLevelButton.setPosition(180, 5);
            roomPopUpTable.setPosition(110, 50);
            roomTypeButton.setVisible(false);
            roomStateButton.setPosition(340, 5);
            roomRefreshButton.setPosition(465, 5);
        }
        // Both pop-ups are forced closed on every entry, even if one was left open earlier.
        roomTypePopUpTable.setScaleY(0);
        roomPopUpTable.setScaleY(0);
        roomLevelLabel.setText("TẤT CẢ");
        roomStateLabel.setText("TẤT CẢ");
        roomTypeLabel.setText("TẤT CẢ");
        // Re-adding an actor that is already on the stage detaches it first, so repeated calls
        // move the board to the top rather than duplicating it.
        frontStage.addActor(roomBoard);
    }
}

package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;

public class TournamentLobbyState extends ManualState {
    private TextureRegion background;
    private BitmapFont font20;
    private Stage frontStage;
    private StateLoader loader;
    private Button closeCommerceHisBoardButton;
    private Table commerceHistoryBoard;
    private Table scratchCardHistory;
    private Table scratchCardHisContainer;
    private TextButton scratchCardHisTab;
    private StretchImage marquee;

    private void initCommerceHistoryBoard() {

        // The board is built only once; later calls reuse the same actors and only reset and
        // re-add them below.
        if (commerceHistoryBoard == null) {
            commerceHistoryBoard = new Table();
            // Transform must stay on so the scale actions and the centred origin apply to the
            // children. Without it the close animation would not shrink the contents.
            commerceHistoryBoard.setTransform(true);
            // Swallow touches so they don't reach actors behind the board
            commerceHistoryBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            Image background = new Image(loader.assignRegion("board_background"));
            commerceHistoryBoard.addActor(background);
            // Centres the background on the virtual screen and raises it 5 units. For example, a
            // width of 600 on a width of 800 gives x = 100.
            commerceHistoryBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 5);
            // Scaling pivots on the background's centre, so the board shrinks toward the middle of
            // the screen.
            commerceHistoryBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

            closeCommerceHisBoardButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            closeCommerceHisBoardButton.setPosition(540, 0);
            closeCommerceHisBoardButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning false for other buttons means touchUp never fires for them, so
                    // only a left press can close the board.
                    if (button == Input.Buttons.LEFT) {
                        closeCommerceHisBoardButton.setColor(0.8F, 0.8F, 0.8F, 1);
                        return true;
                    } else
                        return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeCommerceHisBoardButton.setColor(1, 1, 1, 1);
                    // This runs on any release after a left press, even if the pointer has left
                    // the button.
                    marquee.setVisible(false);

                    commerceHistoryBoard.clearActions();
                    // Scale reaches 0 after 0.4s and alpha after 0.6s. The board stays on the
                    // stage, only hidden.
                    commerceHistoryBoard.addAction(Actions.parallel(
                            Actions.scaleTo(0, 0, 0.4F, Interpolation.swingIn),
                            Actions.alpha(0, 0.6F, Interpolation.fade)));
                }
            });
            commerceHistoryBoard.addActor(closeCommerceHisBoardButton);

            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getIciel24p0();
            txtBtStyle.fontColor = ColorIdol.colorCobanIdol;
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));

            scratchCardHisTab = new TextButton("NẠP TIỀN", txtBtStyle);
            scratchCardHisTab.setPosition(30, 0);
            scratchCardHisTab.setChecked(true);
            commerceHistoryBoard.addActor(scratchCardHisTab);


                scratchCardHistory = new Table();
                scratchCardHistory.setPosition(0, 55);
                commerceHistoryBoard.addActor(scratchCardHistory);

                Label time1 = new Label("Thời gian", new Label.LabelStyle(font20, Color.WHITE));
                time1.setPosition(30, 15);
                scratchCardHistory.addActor(time1);

                Label type1 = new Label("Loại", new Label.LabelStyle(font20, Color.WHITE));
                type1.setPosition(200, 15);
                scratchCardHistory.addActor(type1);

                Label deal1 = new Label("Chi tiết", new Label.LabelStyle(font20, Color.WHITE));
                deal1.setPosition(320, 15);
                scratchCardHistory.addActor(deal1);


                scratchCardHisContainer = new Table();
                // Keeps rows pinned to the bottom-left when they are shorter than the scroll area.
                scratchCardHisContainer.align(Align.bottom | Align.left);

                ScrollPane scrollPane1 = new ScrollPane(scratchCardHisContainer);
                scrollPane1.setBounds(35, 75, 520, 270);
                scrollPane1.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
                scratchCardHistory.addActor(scrollPane1);
        }

        // Each call cancels any running open or close animation and collapses the board to scale
        // 0. Nothing here scales it back up, so the caller must animate it open.
        commerceHistoryBoard.clearActions();
        commerceHistoryBoard.setScale(0);
        frontStage.addActor(commerceHistoryBoard);
    }
}

package com.zalnerex.hd.casino.states.sub;
import com.badlogic.gdx.Input;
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
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;

public class ChoiceRoomState extends ChoiceState {
    private TextureRegion background;
    private Button closeCommerceHisBoardButton;
    private Table commerceHistoryBoard;
    private Table scratchCardHisContainer;
    private TextButton scratchCardHisTab;
    private Table scratchCardHistory;
    private BitmapFont font20;

    /**
     * Builds the commerce history board on first use (close button, history tab
     * and scrollable history table), then adds it to the front stage at scale 0.
     */
    private void initCommerceHistoryBoard() {
        // Actors are built once and reused on later calls.
        if (commerceHistoryBoard == null) {
            commerceHistoryBoard = new Table();
            // Transform must be on; without it the Table ignores scale, and the open and close
            // scale animations would not show.
            commerceHistoryBoard.setTransform(true);
            commerceHistoryBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning true consumes every touch on the board, so presses never fall
                    // through to actors behind it on the stage.
                    return true;
                }
            });
            Image background = new Image(loader.assignRegion("board_background"));
            commerceHistoryBoard.addActor(background);
            commerceHistoryBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2.0F, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2.0F + 5.0F);
            // The origin is the board centre, so scaling grows and shrinks it around its middle,
            // not its lower-left corner.
            commerceHistoryBoard.setOrigin(background.getWidth() / 2.0F, background.getHeight() / 2.0F);
            closeCommerceHisBoardButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            closeCommerceHisBoardButton.setPosition(540.0F, 0.0F);
            closeCommerceHisBoardButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean consumed = false;
					// Only the left button is consumed; for other buttons this listener gets no
					// touchUp, so the board stays open.
					if (button == Input.Buttons.LEFT) {
						closeCommerceHisBoardButton.setColor(0.8F, 0.8F, 0.8F, 1.0F);
						consumed = true;
					}
					return consumed;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeCommerceHisBoardButton.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                    marquee.setVisible(false);
                    // Stops any running open animation so it does not fight the close.
                    commerceHistoryBoard.clearActions();
                    // Shrinks over 0.4s while fading over 0.6s; the board stays on the stage,
                    // hidden.
                    commerceHistoryBoard.addAction(Actions.parallel(Actions.scaleTo(0.0F, 0.0F, 0.4F, Interpolation.swingIn), Actions.alpha(0.0F, 0.6F, Interpolation.fade)));
                }
            });
            commerceHistoryBoard.addActor(closeCommerceHisBoardButton);
            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font = FontFactory.getIciel24p0();
            txtBtStyle.fontColor = ColorIdol.colorCobanIdol;
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            scratchCardHisTab = new TextButton("NẠP TIỀN", txtBtStyle);
            scratchCardHisTab.setPosition(30.0F, 0.0F);
            scratchCardHisTab.setChecked(true);
            commerceHistoryBoard.addActor(scratchCardHisTab);
            scratchCardHistory = new Table();
            scratchCardHistory.setPosition(0.0F, 55.0F);
            commerceHistoryBoard.addActor(scratchCardHistory);
            Label time1 = new Label("Thời gian", new Label.LabelStyle(font20, Color.WHITE));
            time1.setPosition(30.0F, 15.0F);
            scratchCardHistory.addActor(time1);
            Label type1 = new Label("Loại", new Label.LabelStyle(font20, Color.WHITE));
            type1.setPosition(200.0F, 15.0F);
            scratchCardHistory.addActor(type1);
            Label deal1 = new Label("Chi tiết", new Label.LabelStyle(font20, Color.WHITE));
            deal1.setPosition(320.0F, 15.0F);
            scratchCardHistory.addActor(deal1);
            scratchCardHisContainer = new Table();
            // 12 is Align.top | Align.left, so history rows fill from the upper left.
            scratchCardHisContainer.align(12);
			ScrollPane scrollPane1 = new ScrollPane(scratchCardHisContainer);
            scrollPane1.setBounds(35.0F, 75.0F, 520.0F, 270.0F);
            scrollPane1.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            scratchCardHistory.addActor(scrollPane1);
        }
        // Cancels any close animation still running, then starts from scale 0 so the caller can
        // animate the board open.
        commerceHistoryBoard.clearActions();
        commerceHistoryBoard.setScale(0.0F);
        // If the board is already on the stage, adding it again moves it to the top of the draw
        // order.
        frontStage.addActor(commerceHistoryBoard);
    }
}

package com.zalnerex.hd.casino.states.sub;
import static com.badlogic.gdx.math.Interpolation.fade;
import static com.badlogic.gdx.math.Interpolation.swingIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.zalnerex.hd.casino.core.ColorIdol.colorCobanIdol;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import java.util.ArrayList;
import java.util.List;

/**
 * Room-choice screen with three pop-up boards (mail, top rich, top reset). Each board is built on
 * first use and reused on later openings.
 */
public class ChoiceRoomState extends ChoiceState {

    private TextureRegion background;
    private BitmapFont font30;
    private BitmapFont font20;
    private BitmapFont font15;
    private Table mailBoard;
    private Button closeMailBt;
    private Label emptyMailLabel;
    private Label mailLoadingLabel;
    private TextButton privateMailTab;
    private TextButton publicMailTab;
    private Table privateMailContainer;
    private Table publicMailContainer;
    private List<Button> privateMails;
    private List<String> privateContentMails;
    private List<Button> publicMails;
    private List<String> publicContentMails;
    private Table mailContent;
    private Button closeMailButton;
    private Label contentMailLabel;
    private ScrollPane contentMailScroll;
    private Table mailContentContainer;
    private ScrollPane privateMailScroll;
    private ScrollPane publicMailScroll;

    private Table topRichBoard;
    private Button closeTopRichBoard;
    private Table topRichContainer;
    private ScrollPane topRichScroll;
    private Label topRichLoadingLabel;

    private Table topResetBoard;
    private Button closeTopResetBoard;
    private Table topResetContainer;
    private ScrollPane topResetScroll;
    private Label topResetLoadingLabel;


    /**
     * Builds the mail board on the first call. Every call leaves it at scale 0 on frontStage, so
     * it stays invisible until something scales it up.
     */
    private void initMailBoard() {
		// The widget tree and its listeners are created once; later calls only reset and re-add
		// the existing board.
		if (mailBoard == null) {
			mailBoard = new Table();
			// Table disables transform by default; without this, the scale actions would not
			// shrink the board's children.
			mailBoard.setTransform(true);
			// Returning true marks any press on the board as handled, and the board then receives
			// the matching touchUp.
			mailBoard.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			Image bg_board = new Image(loader.assignRegion("board_background"));
			mailBoard.addActor(bg_board);
			// Centred on the virtual screen and raised 5 units; for example, a 600-wide background
			// on an 800-wide screen sits at x = 100.
			mailBoard.setPosition((Game.VIRTUAL_WIDTH - bg_board.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - bg_board.getHeight()) / 2 + 5);
			// The centre origin makes the open and close scaling grow from and shrink to the
			// board's middle.
			mailBoard.setOrigin(bg_board.getWidth() / 2, bg_board.getHeight() / 2);

			closeMailBt = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
			closeMailBt.setPosition(530, -5);
			closeMailBt.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Only button 0 (primary touch or left mouse) is accepted; returning false
					// means touchUp is never delivered for other buttons.
					if(button == 0){
						closeMailBt.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeMailBt.setColor(1f, 1f, 1f, 1);
					marquee.setVisible(false);
					// Clearing first stops a running open animation from fighting the close.
					mailBoard.clearActions();
					// Scale reaches 0 after 0.4 s and alpha after 0.6 s, so the parallel action
					// ends after 0.6 s.
					mailBoard.addAction(parallel(
							scaleTo(0, 0, 0.4f, swingIn),
							alpha(0, 0.6f, fade)));
				}
			});
			mailBoard.addActor(closeMailBt);

            Label.LabelStyle labelStyle = new Label.LabelStyle(font20, new Color(1, 1, 1, 0.5f));
            emptyMailLabel = new Label("Không có thư", labelStyle);
            emptyMailLabel.setPosition(240, 165);
            emptyMailLabel.setVisible(false);
            mailBoard.addActor(emptyMailLabel);

            mailLoadingLabel = new Label("Đang tải dữ liệu...", labelStyle);
            mailLoadingLabel.setPosition(230, 165);
            mailLoadingLabel.setVisible(false);
            mailBoard.addActor(mailLoadingLabel);

            TextButton.TextButtonStyle tabStyle = new TextButton.TextButtonStyle();
			tabStyle.font = FontFactory.getIciel20p0();
			tabStyle.fontColor = new Color(1, 1, 1, 0.3f);
			tabStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			tabStyle.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            tabStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
			tabStyle.checkedFontColor = colorCobanIdol;

			privateMailTab = new TextButton("TIN NHẮN", tabStyle);
            privateMailTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
					privateMailScroll.setVisible(true);
					publicMailScroll.setVisible(false);

                    // The empty-mail hint depends only on the private tab's content list, not on
                    // the buttons shown.
                    if(privateContentMails.size() > 0 ){
                        emptyMailLabel.setVisible(false);
                    }else{
                        emptyMailLabel.setVisible(true);
                    }

                    // A scale above 0 is taken to mean the mail content panel is open, so
                    // switching tabs collapses it.
                    if(mailContent.getScaleX() > 0){
                        mailContent.clearActions();
                        mailContent.addAction(parallel(
                                scaleTo(0, 0, 0.4f, swingIn),
                                alpha(0, 0.6f, fade)));
                    }
                }
            });
			privateMailTab.setPosition(190, 0);
			mailBoard.addActor(privateMailTab);

            TextButton.TextButtonStyle tabStyle1 = new TextButton.TextButtonStyle();
			tabStyle1.font = FontFactory.getIciel20p0();
			tabStyle1.fontColor = new Color(1, 1, 1, 0.3f);
			tabStyle1.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			tabStyle1.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            tabStyle1.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
			tabStyle1.checkedFontColor = colorCobanIdol;

			publicMailTab = new TextButton("TIN HỆ THỐNG", tabStyle1);
            publicMailTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    privateMailScroll.setVisible(false);
                    publicMailScroll.setVisible(true);

                    if(publicContentMails.size() > 0 ){
                        emptyMailLabel.setVisible(false);
                    }else{
                        emptyMailLabel.setVisible(true);
                    }

                    if(mailContent.getScaleX() > 0){
                        mailContent.clearActions();
                        mailContent.addAction(parallel(
                                scaleTo(0, 0, 0.4f, swingIn),
                                alpha(0, 0.6f, fade)));
                    }
                }
            });
			publicMailTab.setPosition(30, 0);
            // The public tab starts checked, which matches the private scroll being hidden further
            // down.
            publicMailTab.setChecked(true);
			mailBoard.addActor(publicMailTab);

			// the group keeps only one of the two tabs checked
			new ButtonGroup<TextButton>(privateMailTab, publicMailTab);

			mailContent = new Table();
			mailContent.setTransform(true);
			Image content_mail = new Image(loader.assignRegion("content_mail"));
			content_mail.setPosition(0, 2);
			mailContent.addActor(content_mail);
			// Centres the content panel horizontally inside the board, 70 units up.
			mailContent.setPosition((bg_board.getWidth() - content_mail.getWidth()) / 2, 70);
			// Starts collapsed; the tab and close handlers treat scale 0 as closed.
			mailContent.setScale(0);
			mailContent.setOrigin(content_mail.getWidth() / 2, content_mail.getHeight() / 2);

			closeMailButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_messenger")), null);
			// The close button overhangs the panel's right edge by 10 and its bottom by 10.
			closeMailButton.setPosition(content_mail.getWidth() - closeMailButton.getWidth() + 10, -10);
			closeMailButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if(button == 0){
						closeMailButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeMailButton.setColor(1f, 1f, 1f, 1);
                    mailContent.clearActions();
                    mailContent.addAction(parallel(
                            scaleTo(0, 0, 0.4f, swingIn),
                            alpha(0, 0.6f, fade)));

                    // Shows the list of whichever tab is checked again; it must be visible again
                    // once the content panel closes.
                    if(privateMailTab.isChecked()){
                        privateMailScroll.setVisible(true);
                    }else if(publicMailTab.isChecked()){
                        publicMailScroll.setVisible(true);
                    }
                }
			});
			mailContent.addActor(closeMailButton);



			Label.LabelStyle contentMailLabelStyle = new Label.LabelStyle(font15, Color.WHITE);
			contentMailLabel = new Label("", contentMailLabelStyle);
			mailContentContainer = new Table();
			mailContentContainer.align(Align.bottomLeft);
			mailContentContainer.add(contentMailLabel);
			contentMailScroll = new ScrollPane(mailContentContainer);
			contentMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            contentMailScroll.getStyle().hScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            // Unlike the list panes, this pane can scroll in both directions, so both knobs get a
            // style.
            contentMailScroll.setBounds(20, 40, 500, 235);
			mailContent.addActor(contentMailScroll);

			publicMailContainer = new Table();
			publicMailContainer.align(Align.bottom);
			publicMailScroll = new ScrollPane(publicMailContainer);
			// List rows scroll only vertically; horizontal scrolling is turned off.
			publicMailScroll.setScrollingDisabled(true, false);
			publicMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            publicMailScroll.setBounds(10, 75, 560, 270);
			publicMails = new ArrayList<Button>();
            publicContentMails = new ArrayList<String>();
			mailBoard.addActor(publicMailScroll);

			privateMailContainer = new Table();
			privateMailContainer.align(Align.bottom);
			privateMailScroll = new ScrollPane(privateMailContainer);
			privateMailScroll.setScrollingDisabled(true, false);
			privateMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            privateMailScroll.setBounds(10, 75, 560, 270);
			privateMails = new ArrayList<Button>();
            privateContentMails = new ArrayList<String>();

            // Hidden because the public tab is the one checked at start.
            privateMailScroll.setVisible(false);
            mailBoard.addActor(privateMailScroll);

			// Added last so the content panel draws over both list panes and is hit first by
			// touches.
			mailBoard.addActor(mailContent);
		}
		// Runs on every call: it drops leftover close animations and collapses the board before it
		// is shown again.
		mailBoard.clearActions();
		mailBoard.setScale(0);
		// scene2d removes an actor from its old parent when it is added, so this also moves the
		// board to the top of frontStage.
		frontStage.addActor(mailBoard);
	}

    /**
     * Builds the top-rich board on first use, the same way as the mail board; it is left at scale
     * 0 on frontStage.
     */
    private void initTopRichBoard() {
        if (topRichBoard == null) {
            topRichBoard = new Table();
            topRichBoard.setTransform(true);
            topRichBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            Image bg_board = new Image(loader.assignRegion("board_background"));
            topRichBoard.addActor(bg_board);
            topRichBoard.setPosition((Game.VIRTUAL_WIDTH - bg_board.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - bg_board.getHeight()) / 2 + 5);
            topRichBoard.setOrigin(bg_board.getWidth() / 2, bg_board.getHeight() / 2);

            closeTopRichBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            closeTopRichBoard.setPosition(540, 0);
            closeTopRichBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if(button == 0){
                        closeTopRichBoard.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeTopRichBoard.setColor(1f, 1f, 1f, 1);
                    marquee.setVisible(false);
                    topRichBoard.clearActions();
                    topRichBoard.addAction(parallel(
                            scaleTo(0, 0, 0.4f, swingIn),
                            alpha(0, 0.6f, fade)));
                }
            });
            topRichBoard.addActor(closeTopRichBoard);

            Label labelTopRich = new Label("TOP ĐẠI GIA", new Label.LabelStyle(FontFactory.getIciel24p0(), colorCobanIdol));
            // Centred using the label's width, which comes from its text at construction.
            labelTopRich.setPosition((bg_board.getWidth() - labelTopRich.getWidth()) / 2, 30);
            topRichBoard.addActor(labelTopRich);

            topRichContainer = new Table();
            topRichContainer.align(Align.bottom);
            topRichScroll = new ScrollPane(topRichContainer);
            topRichScroll.setScrollingDisabled(true, false);
            topRichScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            topRichScroll.setBounds(10, 75, 550, 270);
            topRichBoard.addActor(topRichScroll);

            topRichLoadingLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font15, Color.WHITE));
            topRichLoadingLabel.setPosition((bg_board.getWidth() - topRichLoadingLabel.getWidth()) / 2, 180);
            topRichBoard.addActor(topRichLoadingLabel);
        }
        topRichBoard.clearActions();
        topRichBoard.setScale(0);
        frontStage.addActor(topRichBoard);
    }

    /**
     * Builds the top-reset board on first use, in the same pattern as the top-rich board, and
     * leaves it collapsed on frontStage.
     */
    private void initTopResetBoard() {
        if (topResetBoard == null) {
            topResetBoard = new Table();
            topResetBoard.setTransform(true);
            topResetBoard.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
            Image bg_board = new Image(loader.assignRegion("board_background"));
            topResetBoard.addActor(bg_board);
            topResetBoard.setPosition((Game.VIRTUAL_WIDTH - bg_board.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - bg_board.getHeight()) / 2 + 5);
            topResetBoard.setOrigin(bg_board.getWidth() / 2, bg_board.getHeight() / 2);

            closeTopResetBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            closeTopResetBoard.setPosition(540, 0);
            closeTopResetBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if(button == 0){
                        closeTopResetBoard.setColor(0.8f, 0.8f, 0.8f, 1);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeTopResetBoard.setColor(1f, 1f, 1f, 1);
                    marquee.setVisible(false);
                    topResetBoard.clearActions();
                    topResetBoard.addAction(parallel(
                            scaleTo(0, 0, 0.4f, swingIn),
                            alpha(0, 0.6f, fade)));
                }
            });
            topResetBoard.addActor(closeTopResetBoard);

            Label labelTopReset = new Label("TOP PHÁ SẢN", new Label.LabelStyle(font30, new Color(1, 1, 1, 0.5f)));
            labelTopReset.setPosition((bg_board.getWidth() - labelTopReset.getWidth()) / 2, 25);
            topResetBoard.addActor(labelTopReset);

            topResetContainer = new Table();
            topResetContainer.align(Align.bottom);
            topResetScroll = new ScrollPane(topResetContainer);
            topResetScroll.setScrollingDisabled(true, false);
            topResetScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
            topResetScroll.setBounds(10, 75, 550, 270);
            topResetBoard.addActor(topResetScroll);

            topResetLoadingLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(font15, Color.WHITE));
            topResetLoadingLabel.setPosition((bg_board.getWidth() - topResetLoadingLabel.getWidth()) / 2, 180);
            topResetBoard.addActor(topResetLoadingLabel);
        }
        topResetBoard.clearActions();
        topResetBoard.setScale(0);
        frontStage.addActor(topResetBoard);
    }
}

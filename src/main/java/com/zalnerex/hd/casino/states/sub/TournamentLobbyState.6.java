package com.zalnerex.hd.casino.states.sub;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import java.util.ArrayList;
import java.util.List;

/**
 * Lobby screen of the tournament. Builds and shows the settings board and the mail
 * board, including their tabs, checkboxes, close buttons and scrolling mail lists.
 */
public class TournamentLobbyState extends ManualState {

	private BitmapFont font20;
	private BitmapFont font15;

	private Stage frontStage;
	private StateLoader loader;

	private Table settingBoard;

	private Button closeSettingBt;

	private CheckBox vibrateCheckbox;
	private CheckBox soundCheckbox;
	private CheckBox notifyCheckbox;
	private Table mailBoard;
	private Button closeMailBt;
	private Label emptyMailLabel;
	private Label mailLoadingLabel;
	private TextButton privateMailTab;
	private TextButton publicMailTab;
	private Table mailContent;

	private Table publicMailContainer;
	private ScrollPane publicMailScroll;
	private Table privateMailContainer;
	private ScrollPane privateMailScroll;

	private List<Button> publicMails;
	private List<Button> privateMails;
	private List<String> privateContentMails;
	private List<String> publicContentMails;
	private Label contentMailLabel;
	private Table mailContentContainer;
	private ScrollPane contentMailScroll;
	private Button closeMailButton;
	private StretchImage marquee;

	/**
	 * Builds the settings board on the first call only. On every call it resets the board to scale
	 * 0 and adds it to frontStage, so it stays invisible until something scales it up. loader,
	 * frontStage and font15 must already be set, and marquee must be non-null before the close
	 * button is released.
	 */
	private void initSettingBoard() {
		if (settingBoard == null) {
			settingBoard = new Table();
			settingBoard.addListener(new InputListener() {
				/**
				 * Intercepts the touch event.
				 */
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}

			});

			// A Table ignores scale unless transform is on, so without this the scale actions and
			// setScale(0) would have no visible effect.
			settingBoard.setTransform(true);

			Image settingBackground = new Image(loader.assignRegion("setting_background"));
			settingBoard.addActor(settingBackground);

			// Centres the board on the virtual screen from the background's size, moved 5 units
			// up.
			settingBoard.setPosition(Game.VIRTUAL_WIDTH / 2 - settingBackground.getWidth() / 2,
					Game.VIRTUAL_HEIGHT / 2 - settingBackground.getHeight() / 2 + 5);
			// Scaling pivots on this origin, so the board grows and shrinks from its centre rather
			// than its bottom-left corner.
			settingBoard.setOrigin(settingBackground.getWidth() / 2, settingBackground.getHeight() / 2);

			closeSettingBt = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
			// Places the button 10 units past the right edge and 5 below the bottom, overlapping
			// the board's corner.
			closeSettingBt.setPosition(settingBackground.getWidth() - closeSettingBt.getWidth() + 10, -5);
			closeSettingBt.addListener(new ClickListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Only the left button is accepted. Returning false for the others means
					// touchUp never arrives for them, so they neither tint nor close the board.
					if (button == Input.Buttons.LEFT) {
						closeSettingBt.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					} else {
						return false;
					}
				}

				// This also fires when the release happens off the button, so any left press that
				// starts on it closes the board. The board is only scaled and faded out, never
				// removed from the stage.
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeSettingBt.setColor(1, 1, 1, 1);
					marquee.setVisible(false);
					// Stops an opening or earlier closing animation so it cannot run alongside
					// this one.
					settingBoard.clearActions();
					// Scale reaches 0 after 0.4s, while alpha keeps fading until 0.6s.
					settingBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			settingBoard.addActor(closeSettingBt);

			LabelStyle labelStyle = new LabelStyle(FontFactory.getIciel24p0(), ColorIdol.colorCobanIdol);
			Label settingLabel = new Label("CÀI ĐẶT", labelStyle);
			settingLabel.setPosition((settingBackground.getWidth() - settingLabel.getWidth()) / 2, 30);
			settingBoard.addActor(settingLabel);

			LabelStyle labelStyle1 = new LabelStyle(FontFactory.getFont22(), Color.WHITE);
			Label label1 = new Label("Rung", labelStyle1);
			label1.setPosition(settingBackground.getWidth() / 2 - 140, 115);
			settingBoard.addActor(label1);

			// One style is shared by all three checkboxes, showing button_off when unchecked and
			// button_on when checked.
			CheckBoxStyle checkBoxStytle = new CheckBoxStyle(
					new TextureRegionDrawable(loader.assignRegion("button_off")),
					new TextureRegionDrawable(loader.assignRegion("button_on")), font15, Color.WHITE);

			vibrateCheckbox = new CheckBox("", checkBoxStytle);
			// Each checkbox sits 15 units below its label's y so the two line up. The rows are 80
			// units apart (100, 180, 260).
			vibrateCheckbox.setPosition(settingBackground.getWidth() / 2 - 10, 100);
			// Set before the listener is attached, so restoring the stored value does not fire
			// changed and write Config back.
			vibrateCheckbox.setChecked(Config.VIBRATE);
			vibrateCheckbox.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					Config.VIBRATE = vibrateCheckbox.isChecked();
				}
			});
			settingBoard.addActor(vibrateCheckbox);

			Label label2 = new Label("Âm thanh", labelStyle1);
			label2.setPosition(settingBackground.getWidth() / 2 - 140, 195);
			settingBoard.addActor(label2);

			soundCheckbox = new CheckBox("", checkBoxStytle);
			soundCheckbox.setPosition(settingBackground.getWidth() / 2 - 10, 180);
			soundCheckbox.setChecked(Config.SOUND);
			soundCheckbox.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					Config.SOUND = soundCheckbox.isChecked();
				}
			});
			settingBoard.addActor(soundCheckbox);

			Label label3 = new Label("Thông báo", labelStyle1);
			label3.setPosition(settingBackground.getWidth() / 2 - 140, 275);
			settingBoard.addActor(label3);

			notifyCheckbox = new CheckBox("", checkBoxStytle);
			notifyCheckbox.setPosition(settingBackground.getWidth() / 2 - 10, 260);
			notifyCheckbox.setChecked(Config.NOTIFICATION);
			notifyCheckbox.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					Config.NOTIFICATION = notifyCheckbox.isChecked();
				}
			});
			settingBoard.addActor(notifyCheckbox);
		}
		// Runs on every call, including reuse, so an unfinished close animation cannot keep
		// playing over the new opening.
		settingBoard.clearActions();
		settingBoard.setScale(0);
		frontStage.addActor(settingBoard);
	}

	/**
	 * Follows the settings board pattern: built once, then reset to scale 0 and re-added on every
	 * call. font20, font15 and loader must be set first, and marquee must be non-null before the
	 * close button is released.
	 */
	private void initMailBoard() {
		if (mailBoard == null) {
			mailBoard = new Table();
			mailBoard.setTransform(true);
			mailBoard.addListener(new InputListener() {
				/**
				 * Intercepts the touch event.
				 */
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});

			Image mailBackground = new Image(loader.assignRegion("board_background"));
			mailBoard.addActor(mailBackground);

			mailBoard.setPosition((Game.VIRTUAL_WIDTH - mailBackground.getWidth()) / 2,
					(Game.VIRTUAL_HEIGHT - mailBackground.getHeight()) / 2 + 5);
			mailBoard.setOrigin(mailBackground.getWidth() / 2, mailBackground.getHeight() / 2);

			closeMailBt = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
			// A fixed x, unlike the settings board, where it is derived from the background width.
			closeMailBt.setPosition(530, -5);
			closeMailBt.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						closeMailBt.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					} else {
						return false;
					}

				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeMailBt.setColor(1, 1, 1, 1);
					marquee.setVisible(false);
					mailBoard.clearActions();
					mailBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			mailBoard.addActor(closeMailBt);

			LabelStyle labelStyle = new LabelStyle(font20, new Color(1, 1, 1, 0.5f));
			emptyMailLabel = new Label("Không có thư", labelStyle);
			// Shares y 165 with the loading label. Both start hidden.
			emptyMailLabel.setPosition(240, 165);
			emptyMailLabel.setVisible(false);
			mailBoard.addActor(emptyMailLabel);

			mailLoadingLabel = new Label("Đang tải dữ liệu...", labelStyle);
			mailLoadingLabel.setPosition(230, 165);
			mailLoadingLabel.setVisible(false);
			mailBoard.addActor(mailLoadingLabel);

			TextButtonStyle txtBtStyle = new TextButtonStyle();
			txtBtStyle.font = FontFactory.getIciel20p0();
			txtBtStyle.fontColor = new Color(1, 1, 1, 0.3f);
			txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
			txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;

			privateMailTab = new TextButton("TIN NHẮN", txtBtStyle);
			privateMailTab.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					privateMailScroll.setVisible(true);
					publicMailScroll.setVisible(false);
					// An empty content list for the chosen tab shows the no-mail label. A
					// non-empty one hides it.
					if (privateContentMails.size() > 0)
						emptyMailLabel.setVisible(false);
					else
						emptyMailLabel.setVisible(true);
					// A scaleX above 0 means the content panel is open or still animating, and
					// only then is it collapsed.
					if (mailContent.getScaleX() > 0) {
						mailContent.clearActions();
						mailContent.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn),
								alpha(0, 0.6f, Interpolation.fade)));
					}
				}
			});
			privateMailTab.setPosition(190, 0);
			mailBoard.addActor(privateMailTab);

			TextButtonStyle txtBtStyle1 = new TextButtonStyle();
			txtBtStyle1.font = FontFactory.getIciel20p0();
			txtBtStyle1.fontColor = new Color(1, 1, 1, 0.3f);
			txtBtStyle1.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			txtBtStyle1.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			txtBtStyle1.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
			txtBtStyle1.checkedFontColor = ColorIdol.colorCobanIdol;

			publicMailTab = new TextButton("TIN HỆ THỐNG", txtBtStyle1);
			publicMailTab.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					privateMailScroll.setVisible(false);
					publicMailScroll.setVisible(true);
					if (publicContentMails.size() > 0)
						emptyMailLabel.setVisible(false);
					else
						emptyMailLabel.setVisible(true);
					if (mailContent.getScaleX() > 0) {
						mailContent.clearActions();
						mailContent.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn),
								alpha(0, 0.6f, Interpolation.fade)));
					}
				}
			});

			publicMailTab.setPosition(30, 0);
			// Checked before the group is built, so the public tab starts selected, matching the
			// private list being hidden below. The group created next is referenced by the buttons
			// it contains, so not keeping it in a field does not undo the exclusivity.
			publicMailTab.setChecked(true);
			mailBoard.addActor(publicMailTab);

			// Makes the two tabs mutually exclusive
			new ButtonGroup<TextButton>(privateMailTab, publicMailTab);

			mailContent = new Table();
			mailContent.setTransform(true);
			Image mailContentBackground = new Image(loader.assignRegion("content_mail"));
			mailContentBackground.setPosition(0, 2);
			mailContent.addActor(mailContentBackground);

			mailContent.setPosition((mailBackground.getWidth() - mailContentBackground.getWidth()) / 2, 70);
			// The content panel starts collapsed at scale 0. Its origin is centred so it opens and
			// closes from the middle.
			mailContent.setScale(0);
			mailContent.setOrigin(mailContentBackground.getWidth() / 2, mailContentBackground.getHeight() / 2);

			closeMailButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_messenger")), null);
			closeMailButton.setPosition(mailContentBackground.getWidth() - closeMailButton.getWidth() + 10, -10);
			closeMailButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						closeMailButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					} else {
						return false;
					}
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeMailButton.setColor(1, 1, 1, 1);
					mailContent.clearActions();
					mailContent.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							alpha(0, 0.6f, Interpolation.fade)));

					// Re-shows only the checked tab's list, and the other list stays as it was.
					if (privateMailTab.isChecked())
						privateMailScroll.setVisible(true);

					else if (publicMailTab.isChecked())
						publicMailScroll.setVisible(true);
				}
			});
			mailContent.addActor(closeMailButton);

			LabelStyle labelStyle1 = new LabelStyle(font15, Color.WHITE);
			contentMailLabel = new Label("", labelStyle1);
			mailContentContainer = new Table();
			mailContentContainer.align(Align.bottomLeft);
			mailContentContainer.add(contentMailLabel);
			contentMailScroll = new ScrollPane(mailContentContainer);
			// This pane scrolls both ways and so gets both knobs. The two mail lists below scroll
			// only vertically.
			contentMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
			contentMailScroll.getStyle().hScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
			contentMailScroll.setBounds(20, 40, 500, 235);
			mailContent.addActor(contentMailScroll);

			publicMailContainer = new Table();
			// Keeps a short list packed at the bottom of the scroll area instead of centred.
			publicMailContainer.align(Align.bottom);
			publicMailScroll = new ScrollPane(publicMailContainer);
			publicMailScroll.setScrollingDisabled(true, false);
			publicMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
			publicMailScroll.setBounds(10, 75, 550, 270);
			publicMails = new ArrayList<Button>();
			publicContentMails = new ArrayList<String>();
			mailBoard.addActor(publicMailScroll);

			privateMailContainer = new Table();
			privateMailContainer.align(Align.bottom);
			privateMailScroll = new ScrollPane(privateMailContainer);
			privateMailScroll.setScrollingDisabled(true, false);
			privateMailScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
			privateMailScroll.setBounds(10, 75, 550, 270);
			privateMails = new ArrayList<Button>();
			privateContentMails = new ArrayList<String>();
			// Hidden at start to match the public tab being the checked one.
			privateMailScroll.setVisible(false);
			mailBoard.addActor(privateMailScroll);

			// Added last so it draws above both mail lists and receives touches over them first.
			mailBoard.addActor(mailContent);

		}
		mailBoard.clearActions();
		mailBoard.setScale(0);
		frontStage.addActor(mailBoard);
	}

}

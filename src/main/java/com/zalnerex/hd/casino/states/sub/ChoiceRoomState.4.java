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
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.input.InputType;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.text.NumberFormat;
import java.util.List;

public class ChoiceRoomState extends ChoiceState {
	private BitmapFont font20;

	private Image avatar;
	private Image backAvatar;
	TextureRegion avatarBackgroundBound;
	private TextureRegionDrawable avatarDefault;

	private Image adImage;
	private Image vipImage;

	private Label usernameLabel;
	private Label moneyLabel;

	private com.zalnerex.hd.ui.Button coinButton;
	private TextureRegion coinButtonRegion1;
	private TextureRegion coinButtonRegion2;

	private Button userInfoButton;

	private com.zalnerex.hd.ui.Button quicklyPlayButton;
	private com.zalnerex.hd.ui.Button helpButton;
	private com.zalnerex.hd.ui.Button exitButton;
	private com.zalnerex.hd.ui.Button settingButton;
	private com.zalnerex.hd.ui.Button mailButton;

	private List<Button> allSmsButton;

	private Table paymentBoard;
	private Table settingBoard;
	private Table mailBoard;
	private Table helpBoard;

	private Table popupBoard;

	private Label popupLabel;

	private Button popupOkButton;

	// Mail board contents
	private Label mailLoadingLabel;
	private Table privateMailContainer;
	private Table publicMailContainer;

	private ScrollPane privateMailScroll;
	private ScrollPane publicMailScroll;

	private Table newMail;

	private ImageDownloader avatarDownloader;


	/**
	 * Widgets are built only on the first call and reused after that. The pressed reset, input
	 * registration and stage adds run on every call, so this method can run each time the state is
	 * entered.
	 */
	private void initFunctionButtons() {
		if (helpButton == null) {
			TextureRegion help = loader.assignRegion("help_button_up");
			helpButton = new com.zalnerex.hd.ui.Button (
					Game.VIRTUAL_WIDTH - Math.abs(help.getRegionWidth()) - 15, 15);
			helpButton.setBackground(help);
			helpButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener () {
				@Override
				public void onPressed() {
					if (!alertMarquee.isVisible()) {
						marquee.setVisible(true);
					}
					// Clearing first stops a running close animation from competing with this
					// open. The scale settles in 0.4 s and the fade in 0.6 s.
					helpBoard.clearActions();
					helpBoard.addAction(Actions.parallel(Actions.scaleTo(1.f, 1.f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1.f, 0.6f, Interpolation.fade)));
				}
			});
		}
		helpButton.setPressed(false);
		register(helpButton, InputType.MOTION);

		if (exitButton == null) {
			TextureRegion exit = loader.assignRegion("exit_button_up");
			exitButton = new com.zalnerex.hd.ui.Button(15, 15);
			exitButton.setBackground(exit);
			exitButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener () {
				@Override
				public void onPressed() {
					onBackPressed();
				}
			});
		}
		exitButton.setPressed(false);
		register(exitButton, InputType.MOTION);

		if (quicklyPlayButton == null) {
			TextureRegion region = loader.assignRegion("quik_play_game");
			quicklyPlayButton = new com.zalnerex.hd.ui.Button (Game.VIRTUAL_WIDTH / 2 - region.getRegionWidth() / 2,
					420);
			quicklyPlayButton.setBackground(region);
			quicklyPlayButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener () {

				@Override
				public void onPressed() {
					ISFSObject params = new SFSObject();
					params.putInt("game_id", Info.GameID);
					connector.send("lobby.quick_play", params, true);
				}
			});
		}
		quicklyPlayButton.setPressed(false);
		register(quicklyPlayButton, InputType.MOTION);

		if (settingButton == null) {
			TextureRegion setting = loader.assignRegion("setting_button_up");
			settingButton = new com.zalnerex.hd.ui.Button (
					Game.VIRTUAL_WIDTH / 2 - quicklyPlayButton.getWidth() / 2 - setting.getRegionWidth() - 10, 420);
			settingButton.setBackground(setting);
			settingButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener() {
				@Override
				public void onPressed() {
					if (!alertMarquee.isVisible()) {
						marquee.setVisible(true);
					}
					settingBoard.clearActions();
					settingBoard.addAction(Actions.parallel(Actions.scaleTo(1.f, 1.f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1.f, 0.6f, Interpolation.fade)));
				}
			});
		}
		settingButton.setPressed(false);
		register(settingButton, InputType.MOTION);

		if (mailButton == null) {
			TextureRegion mail = loader.assignRegion("mail_button_up");
			mailButton = new com.zalnerex.hd.ui.Button (
					Game.VIRTUAL_WIDTH / 2 + quicklyPlayButton.getWidth() / 2 + 10, 420);
			mailButton.setBackground(mail);
			mailButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener() {
				@Override
				public void onPressed() {
					if (!alertMarquee.isVisible()) {
						marquee.setVisible(true);
					}
					mailBoard.clearActions();
					mailBoard.addAction(Actions.parallel(Actions.scaleTo(1.f, 1.f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1.f, 0.6f, Interpolation.fade)));

					newMail.setVisible(false);
					// Old entries are dropped and the lists stay hidden behind the loading label
					// until the two requests below are answered.
					privateMailContainer.clear();
					publicMailContainer.clear();
					privateMailScroll.setVisible(false);
					publicMailScroll.setVisible(false);

					mailLoadingLabel.setVisible(true);
					connector.send("lobby.get_admin_message", new SFSObject(), true);

					ISFSObject params = new SFSObject();
					params.putUtfString("user_name", Info.USER_NAME);

					connector.send("lobby.get_user_message", params, true);
				}
			});
		}
		mailButton.setPressed(false);
		register(mailButton, InputType.MOTION);

		if (coinButton == null) {
			coinButtonRegion1 = loader.assignRegion("add_coins");
			coinButtonRegion2 = loader.assignRegion("add_coins_static");
			coinButton = new com.zalnerex.hd.ui.Button (710, 415);
			coinButton.setBackground(coinButtonRegion1);
			// The flags are read only when the button is first built. A later change to them has
			// no effect on this instance.
			if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION) {
				coinButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener() {
					@Override
					public void onPressed() {
						if (!alertMarquee.isVisible()) {
							marquee.setVisible(true);
						}
						if (allSmsButton != null)
							for (int i = 0; i < allSmsButton.size(); i++) {
								allSmsButton.get(i).setColor(1.f, 1.f, 1.f, 1.f);
							}
						paymentBoard.clearActions();
						paymentBoard.addAction(Actions.parallel(Actions.scaleTo(1.f, 1.f, 0.4f, Interpolation.swingOut),
								Actions.alpha(1.f, 0.6f, Interpolation.fade)));
					}
				});
				coinButton.setType(com.zalnerex.hd.ui.Button.Type.DYNAMIC);
				coinButton.setBackground(coinButtonRegion1);
				coinButton.setBackgroundClicked(null);
			} else {
				coinButton.setPressedListener(null);
				coinButton.setType(com.zalnerex.hd.ui.Button.Type.STATIC);
				coinButton.setBackground(coinButtonRegion2);
				coinButton.setBackgroundClicked(coinButtonRegion2);
			}
		}
		coinButton.setPressed(false);
		// This runs after the creation branch on every call, so it replaces the type set there.
		coinButton.setType(com.zalnerex.hd.ui.Button.Type.STATIC);
		register(coinButton, InputType.MOTION);

		if (usernameLabel == null) {
			Label.LabelStyle style = new Label.LabelStyle(FontFactory.getFont22(), ColorIdol.colorCobanIdol);
			usernameLabel = new Label("", style);
			usernameLabel.setBounds(82, 427, 120, 35);
			// 1 is the centre alignment.
			usernameLabel.setAlignment(1);
		}
		// 120 matches the label's width.
		usernameLabel.setText(checkLengthOfString(Info.USER_NAME, FontFactory.getFont22(), 120));
		frontStage.addActor(usernameLabel);

		if (moneyLabel == null) {
			Label.LabelStyle style = new Label.LabelStyle(FontFactory.getNumberFontp1(), Color.YELLOW);
			moneyLabel = new Label("", style);
			moneyLabel.setBounds(610, 427, 120, 35);
			moneyLabel.setAlignment(1);
		}
		// Default-locale grouping, for example 1234567 becomes "1,234,567" in an English locale.
		moneyLabel.setText(new StringBuilder("").append(NumberFormat.getInstance().format(Info.MONEY)).toString());
		frontStage.addActor(moneyLabel);

		if (avatarDefault == null) {
			avatarDefault = new TextureRegionDrawable(loader.assignRegion("avatar_default"));
		}

		if (avatar == null) {
			avatar = new Image(loader.assignRegion("avatar_default"));
			avatar.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (!alertMarquee.isVisible()) {
						marquee.setVisible(true);
					}
					showUserInfoBoard();
					String s;
					// With login type 1 the request sends Info.ID under the "user_name" key. When
					// the chosen value is null, the board still opens but no statistics are
					// requested.
					if (Info.LOGIN_TYPE == 1) {
						s = Info.ID;
					} else {
						s = Info.USER_NAME;
					}
					if (s != null) {
						ISFSObject params = new SFSObject();
						params.putUtfString("user_name", s);
						connector.send("lobby.get_user_statistic", params, true);
					}
				}
			});
			avatar.setPosition(12, 400);
			// The download starts only once, when the avatar is first created.
			avatarDownloader.download(Info.URL_AVATAR, avatar);
		}

		// This one is rebuilt on every call, unlike the guarded widgets.
		backAvatar = new Image(loader.assignRegion("avatar_background"));
		backAvatar.setPosition(12, 400);

		avatarBackgroundBound = loader.assignRegion("avatar_background_bound");

		if (vipImage == null) {
			vipImage = new Image(loader.assignRegion("vip"));
			// Positioned from the avatar, so the avatar must exist first. It overlaps the avatar's
			// lower-right corner by 5 units to the right and 10 below.
			vipImage.setPosition(avatar.getX() + avatar.getWidth() - vipImage.getWidth() + 5,
					avatar.getY() - 10);
		}
		vipImage.setVisible(Info.VIP);
		frontStage.addActor(vipImage);

		if (userInfoButton == null) {
			userInfoButton = new Button(new TextureRegionDrawable(loader.assignRegion("info_ava")), null);
			userInfoButton.setPosition(0, 387);
			userInfoButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Only a left press is claimed, so touchUp fires only after a left press. It
					// fires even when the release happens outside the button.
					if (button == Input.Buttons.LEFT) {
						userInfoButton.setColor(0.8f, 0.8f, 0.8f, 1.f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					userInfoButton.setColor(1.f, 1.f, 1.f, 1.f);
					if (!alertMarquee.isVisible()) {
						marquee.setVisible(true);
					}
					showUserInfoBoard();
					String s;
					if (Info.LOGIN_TYPE == 1) {
						s = Info.ID;
					} else {
						s = Info.USER_NAME;
					}
					if (s != null) {
						ISFSObject params = new SFSObject();
						params.putUtfString("user_name", s);
						connector.send("lobby.get_user_statistic", params, true);
					}
				}
			});
		}
		frontStage.addActor(userInfoButton);

		if (adImage == null) {
			adImage = new Image(loader.assignRegion("advertisment"));
			// Narrowed by 40, then centred and shifted 65 to the right.
			adImage.setWidth(adImage.getWidth() - 40f);
			adImage.setPosition((Game.VIRTUAL_WIDTH - adImage.getWidth()) / 2 + 65, 20);
			// The link is checked only at creation. Without a link the image never gets a click
			// handler.
			if (Info.AD_LINK != null && Info.AD_LINK.length() > 0) {
				adImage.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						telephone.openBrowser(Info.AD_LINK, null);
					}
				});
			}
		}
		frontStage.addActor(adImage);
	}

	private void initPopupBoard() {
		if (popupBoard == null) {
			popupBoard = new Table();
			// Transform is required for the scale actions to apply to the children.
			popupBoard.setTransform(true);
			popupBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Claiming every touch keeps presses on the dialog from reaching actors behind
					// it.
					return true;
				}
			});
			Image backImage = new Image(loader.assignRegion("dialog"));
			popupBoard.addActor(backImage);
			popupBoard.setPosition((Game.VIRTUAL_WIDTH - backImage.getWidth()) / 2,
					(Game.VIRTUAL_HEIGHT - backImage.getHeight()) / 2);
			// A centred origin makes the open and close scaling grow and shrink from the middle.
			popupBoard.setOrigin(backImage.getWidth() / 2, backImage.getHeight() / 2);

			popupLabel = new Label("", new Label.LabelStyle(font20, Color.WHITE));
			popupBoard.addActor(popupLabel);

			popupOkButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
			popupOkButton.setPosition((backImage.getWidth() - popupOkButton.getWidth()) / 2,
					backImage.getHeight() - popupOkButton.getHeight() - 10);
			popupOkButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {
						popupOkButton.setColor(0.8f, 0.8f, 0.8f, 1.f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					popupOkButton.setColor(1.f, 1.f, 1.f, 1.f);
					alertMarquee.setVisible(false);
					popupBoard.clearActions();
					popupBoard.addAction(Actions.parallel(Actions.scaleTo(0.f, 0.f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0.f, 0.6f, Interpolation.fade)));
				}
			});
			popupBoard.addActor(popupOkButton);
		}
		popupBoard.clearActions();
		// Scale 0 keeps the popup hidden while it stays on the stage. Showing it means scaling it
		// back up.
		popupBoard.setScale(0.0f);
		frontStage.addActor(popupBoard);
	}
}

package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Constants;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class TournamentLobbyState extends ManualState {
	private SFSConnector connector;
	private StateLoader loader;
	private Stage frontStage;

	private Table changePassBoard;
	private Label changePassLabel;
	private TextField oldPassField, newPassField, confirmPassField;
	private Button closeChangePassBoard, okChangePassButton;

	private Table topRichBoard, topResetBoard;
	private Table topRichContainer, topResetContainer;
	private Label topRichLoadingLabel, topResetLoadingLabel;
	private ScrollPane topRichScroll, topResetScroll;
	private Button closeTopRichBoard, closeTopResetBoard;

	private Table toast;


	private Image adImage;
	private float adWaitingTime;
	private float adPosX, adPosY;
	private float adTime;
	private String adString = "";

	/**
	 * Builds the board only on the first call. Every call then resets it to scale 0 and adds it to
	 * frontStage again, so it stays invisible until a caller scales it up. font15 must already be
	 * set, because the text field style reads it here.
	 */
	private void initChangePassBoard() {
		if (changePassBoard == null) {
			changePassBoard = new Table();
			changePassBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// Claiming every touch keeps clicks on the board from reaching the actors
					// behind it.
					return true;
				}
			});
			// Transform must be on, with the origin at the centre, for the scale actions to shrink
			// and grow the board around its middle.
			changePassBoard.setTransform(true);
			Image background = new Image(loader.assignRegion("board_background"));
			changePassBoard.addActor(background);
			changePassBoard.setPosition(
					(Game.VIRTUAL_WIDTH - background.getWidth()) / 2,
					(Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 5);
			changePassBoard.setOrigin(background.getWidth() / 2,
					background.getHeight() / 2);

			// Close button
			closeChangePassBoard = new Button(new TextureRegionDrawable(
					loader.assignRegion("close_board")), null);
			closeChangePassBoard.setPosition(540, 0);
			closeChangePassBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// Only the left button is claimed. Returning false for the others means
					// touchUp, and so the close action, never fires for them.
					if (button == Buttons.LEFT) {
						closeChangePassBoard.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					} else {
						return false;
					}
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					closeChangePassBoard.setColor(1f, 1f, 1f, 1f);
					marquee.setVisible(false);
					changePassBoard.clearActions();
					// Closing scales the board to 0 over 0.4 s and fades it over 0.6 s. It is not
					// removed from the stage, which is why later opens reset the scale.
					changePassBoard.addAction(Actions.parallel(
							Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			changePassBoard.addActor(closeChangePassBoard);

			// Title label
			LabelStyle labelStyle = new LabelStyle(FontFactory.getIciel24p0(), ColorIdol.colorCobanIdol);
			Label changePassLabel = new Label("ĐỔI MẬT KHẨU", labelStyle);
			changePassLabel.setPosition(
					(background.getWidth() - changePassLabel.getWidth()) / 2,
					25);
			changePassBoard.addActor(changePassLabel);
			//Password edit text
			TextureRegion upRegion = loader.assignRegion("edittext");
			TextFieldStyle txfStyle = new TextFieldStyle();
			txfStyle.font = font15;
			txfStyle.fontColor = Color.WHITE;
			txfStyle.background = new TextureRegionDrawable(upRegion);
			txfStyle.background.setLeftWidth(10);
			// A cursor drawable is set only on desktop.
			if (Casino.platform == Casino.Platform.Desktop) {
				txfStyle.cursor = new TextureRegionDrawable(loader.assignRegion("cursor"));
			}
			oldPassField = new TextField("", txfStyle);
			// Fields are stacked from y 90, each one region height plus 20 px above the last. For
			// a 50 px region that puts the fields at 90, 160 and 230 and the OK button at 300.
			oldPassField.setPosition(background.getWidth() / 2 - upRegion.getRegionWidth() / 2, 90);
			oldPassField.setWidth(upRegion.getRegionWidth());
			oldPassField.setHeight(upRegion.getRegionHeight());
			oldPassField.setMessageText("Mật khẩu cũ");
			oldPassField.setPasswordMode(true);
			oldPassField.setPasswordCharacter('*');
			oldPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			oldPassField.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(oldPassField, 2, 0);
					return true;
				}
			});
			changePassBoard.addActor(oldPassField);

			newPassField = new TextField("", txfStyle);
			newPassField.setPosition(background.getWidth() / 2 - upRegion.getRegionWidth() / 2
					, oldPassField.getY() + upRegion.getRegionHeight() + 20);
			newPassField.setWidth(upRegion.getRegionWidth());
			newPassField.setHeight(upRegion.getRegionHeight());
			newPassField.setMessageText("Mật khẩu mới");
			newPassField.setPasswordMode(true);
			newPassField.setPasswordCharacter('*');
			newPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			newPassField.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(newPassField, 2, 0);
					return true;
				}
			});
			changePassBoard.addActor(newPassField);

			confirmPassField = new TextField("", txfStyle);
			confirmPassField.setPosition(background.getWidth() / 2 - upRegion.getRegionWidth() / 2
					, newPassField.getY() + upRegion.getRegionHeight() + 20);
			confirmPassField.setWidth(upRegion.getRegionWidth());
			confirmPassField.setHeight(upRegion.getRegionHeight());
			confirmPassField.setMessageText("Nhập lại mật khẩu");
			confirmPassField.setPasswordMode(true);
			confirmPassField.setPasswordCharacter('*');
			confirmPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			confirmPassField.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(confirmPassField, 2, 0);
					return true;
				}
			});
			changePassBoard.addActor(confirmPassField);

			okChangePassButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
			okChangePassButton.setPosition(background.getWidth()/2-okChangePassButton.getWidth() /2
					, confirmPassField.getY() + upRegion.getRegionHeight() + 20);
			okChangePassButton.addListener(new ClickListener(){

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						okChangePassButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					} else
						return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					okChangePassButton.setColor(1f, 1f, 1f, 1f);
					String oldPass = oldPassField.getText();
					String newPass = newPassField.getText();
					String confPass = confirmPassField.getText();
					// Checks run in order: old, new and confirm are non-empty, then confirm
					// matches new. The first failure shows a toast and keeps the board open with
					// its text.
					if (oldPass == null || oldPass.length() <= 0) {
						toast("Chưa nhập mật khẩu cũ!");
						return;
					}
					if (newPass == null || newPass.length() <= 0) {
						toast("Chưa nhập mật khẩu mới!");
						return;
					}
					if (confPass == null || confPass.length() <= 0) {
						toast("Chưa xác nhận mật khẩu mới!");
						return;
					}
					if (!confPass.equals(newPass)) {
						toast("Xác nhận mật khẩu mới không chính xác!");
						return;
					}
					// The board closes and the request is sent only after every check has passed.
					// The confirm value itself is never sent.
					marquee.setVisible(false);
					changePassBoard.clearActions();
					changePassBoard.addAction(Actions.parallel(
							Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							Actions.alpha(0, 0.6f, Interpolation.fade)));

					ISFSObject params = new SFSObject();
					params.putUtfString("old_password", oldPass);
					params.putUtfString("new_password", newPass);
					connector.send("lobby.change_pass", params, true);
				}

			});
			changePassBoard.addActor(okChangePassButton);
		}

		changePassBoard.clearActions();
		changePassBoard.setScale(0);
		frontStage.addActor(changePassBoard);
	}


	/**
	 * Built once and re-shown the same way as the change-password board. The loading label sits
	 * over the scroll area at y 180.
	 */
	private void initTopRichBoard() {
		if (topRichBoard == null) {
			topRichBoard = new Table();
			topRichBoard.setTransform(true);
			topRichBoard.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}
			});
			Image background = new Image(loader.assignRegion("board_background"));
			topRichBoard.addActor(background);
			topRichBoard.setPosition(
					(Game.VIRTUAL_WIDTH - background.getWidth()) / 2,
					(Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 5);
			topRichBoard.setOrigin(background.getWidth() / 2,
					background.getHeight() / 2);

			// Close button
			closeTopRichBoard = new Button(new TextureRegionDrawable(
					loader.assignRegion("close_board")), null);
			closeTopRichBoard.setPosition(540, 0);
			closeTopRichBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						closeTopRichBoard.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					} else {
						return false;
					}
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					closeTopRichBoard.setColor(1f, 1f, 1f, 1f);
					marquee.setVisible(false);
					topRichBoard.clearActions();
					topRichBoard.addAction(Actions.parallel(
							Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			topRichBoard.addActor(closeTopRichBoard);

			// Title label
			LabelStyle labelStyle = new LabelStyle(FontFactory.getIciel24p0(), ColorIdol.colorCobanIdol);
			Label topRichLabel = new Label("TOP ĐẠI GIA", labelStyle);
			topRichLabel.setPosition(
					(background.getWidth() - topRichLabel.getWidth()) / 2,
					30);
			topRichBoard.addActor(topRichLabel);


			topRichContainer = new Table();
			topRichContainer.align(4);
			topRichScroll = new ScrollPane(topRichContainer);
			// Only vertical scrolling is allowed.
			topRichScroll.setScrollingDisabled(true, false);
			topRichScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
			topRichScroll.setBounds(10, 75, 550, 270);
			topRichBoard.addActor(topRichScroll);
			
			topRichLoadingLabel = new Label("Đang tải dữ liệu...", new LabelStyle(font15, Color.WHITE));
			topRichLoadingLabel.setPosition((background.getWidth() - topRichLoadingLabel.getWidth())/2, 180);
			topRichBoard.addActor(topRichLoadingLabel);
		}
		topRichBoard.clearActions();
		topRichBoard.setScale(0);
		frontStage.addActor(topRichBoard);
	}

	/**
	 * Same lifecycle as the top-rich board, but the title uses font30 at half alpha.
	 */
	private void initTopResetBoard() {
		if (topResetBoard == null) {
			topResetBoard = new Table();
			topResetBoard.setTransform(true);
			topResetBoard.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}
			});
			Image background = new Image(loader.assignRegion("board_background"));
			topResetBoard.addActor(background);
			topResetBoard.setPosition(
					(Game.VIRTUAL_WIDTH - background.getWidth()) / 2,
					(Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 5);
			topResetBoard.setOrigin(background.getWidth() / 2,
					background.getHeight() / 2);

			// Close button
			closeTopResetBoard = new Button(new TextureRegionDrawable(
					loader.assignRegion("close_board")), null);
			closeTopResetBoard.setPosition(540, 0);
			closeTopResetBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						closeTopResetBoard.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					} else {
						return false;
					}
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					closeTopResetBoard.setColor(1f, 1f, 1f, 1f);
					marquee.setVisible(false);
					topResetBoard.clearActions();
					topResetBoard.addAction(Actions.parallel(
							Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
							Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			topResetBoard.addActor(closeTopResetBoard);

			// Title label
			LabelStyle labelStyle = new LabelStyle(font30, new Color(1, 1, 1, 0.5f));
			Label topResetLabel = new Label("TOP PHÁ SẢN", labelStyle);
			topResetLabel.setPosition(
					(background.getWidth() - topResetLabel.getWidth()) / 2,
					25);
			topResetBoard.addActor(topResetLabel);

			topResetContainer = new Table();
			topResetContainer.align(4);
			topResetScroll = new ScrollPane(topResetContainer);
			topResetScroll.setScrollingDisabled(true, false);
			topResetScroll.getStyle().vScrollKnob = new NinePatchDrawable(loader.assignPatch("scroll_bar"));
			topResetScroll.setBounds(10, 75, 550, 270);
			topResetBoard.addActor(topResetScroll);
			topResetLoadingLabel = new Label("Đang tải dữ liệu...", new LabelStyle(font15, Color.WHITE));
			topResetLoadingLabel.setPosition((background.getWidth() - topResetLoadingLabel.getWidth())/2, 180);
			topResetBoard.addActor(topResetLoadingLabel);
		}
		topResetBoard.clearActions();
		topResetBoard.setScale(0);
		frontStage.addActor(topResetBoard);
	}

	@Override
	public void onErrorDispatched(String mess) {
		// The message is wrapped to the dialog width minus 40. It is then centred vertically in
		// the space above the OK button, leaving a 10 px gap.
		String message = Utils.alignString(mess, dialogWidth - 40, FontFactory.getFont22());
		alertLabel.setText(message);
		alertLabel.pack();
		alertLabel.setPosition(
				(dialogWidth - alertLabel.getWidth()) / 2,
				(dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);
		// Earlier listeners are dropped so that OK here always exits the application and runs no
		// older handler.
		okButton.clearListeners();
		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.exit();
			}
		});
		alertBoard.clearActions();
		// Grows the alert back to full size, so it assumes the alert was scaled down before.
		alertBoard.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut), Actions.alpha(1.0f, 0.6f, Interpolation.fade)));
		if (marquee.isVisible()) {
			marquee.setVisible(false);
		}

		// The normal marquee is hidden and the alert marquee is shown in its place.
		alertMarquee.setVisible(true);
	}

	@Override
	public void load() {
		loader.load();
	}

	@Override
	public void unload () {
		loader.unload();
	}

	private BitmapFont font18;
	/**
	 * Scrolls adString leftward inside adImage while adTime is non-negative. Once one full cycle
	 * is done, it sets adTime to -1 and resets adWaitingTime.
	 */
	private void drawAdvertisement(SpriteBatch batch) {
		TextBounds textBound = font18.getBounds(adString);
		adPosX = adImage.getX() + 5;
		adPosY = adImage.getY()
				+ (adImage.getHeight() - textBound.height) / 2 - 2;

		if (adTime >= 0) {
			// A cycle is the text width plus an 80 px gap. For a 300 px wide string the cycle ends
			// once ADVERTISEMENT_SPEED * adTime passes 380. The text then snaps back exactly 380
			// px.
			if (Constants.ADVERTISEMENT_SPEED * adTime > textBound.width + 80) {
				adPosX = adPosX - (textBound.width + 80);
				adTime = -1;
				adWaitingTime = 0;
			} else {
				adPosX = adPosX - Constants.ADVERTISEMENT_SPEED * adTime;
			}
		}

		// Flushing first keeps sprites already queued from being clipped. Flushing again before
		// popping makes sure the text is drawn while the scissor is still active.
		batch.flush();
		Rectangle scissor = new Rectangle();
		// Text is clipped 5 px inside adImage on both the left and the right.
		Rectangle bound = new Rectangle(adImage.getX() + 5, adImage.getY(),
				adImage.getWidth() - 10, adImage.getHeight());
		ScissorStack.calculateScissors(parent.getCamera(),
				parent.getViewPort().x, parent.getViewPort().y,
				parent.getViewPort().width, parent.getViewPort().height,
				batch.getTransformMatrix(), bound, scissor);
		ScissorStack.pushScissors(scissor);
		font18.setColor(Color.WHITE);
		font18.draw(batch, adString, adPosX, adPosY);
		// A second copy trails 80 px behind and fills in as the first scrolls out. At the end of a
		// cycle it sits where the first copy started, so the snap back is seamless.
		font18.draw(batch, adString, adPosX + textBound.width + 80, adPosY);

		batch.flush();
		ScissorStack.popScissors();
	}

	private Label alertLabel;
	private TextureRegion background;
	private StretchImage marquee;
	private StretchImage alertMarquee;
	private Table alertBoard;
	private Button okButton;
	private float dialogWidth, dialogHeight;


	private BitmapFont font15;
	private BitmapFont font30;

	/**
	 * Cuts userName so that it plus a trailing "..." fits within width. The width of "..." is
	 * reserved up front, so a name that fits is returned unchanged. A cut name is the longest
	 * prefix that fits in width minus that reserve, with "..." added. An empty name returns "". If
	 * width is smaller than the "..." itself, any non-empty name comes back as just "...".
	 */
	private String checkLengthOfString(String userName, BitmapFont font, float width){
		char ch[] = userName.toCharArray();
		String result = "";
		String temp = "";
		TextBounds bound;

		float off = font.getBounds("...").width;
		for (int i = 0; i < ch.length; ++i) {
			temp += ch[i];
			bound = font.getBounds(temp);
			// Stops at the first character that overflows. Later, narrower characters are never
			// tried, so the result is always a true prefix.
			if (bound.width > width - off)
				break;
			result += ch[i];
		}

		if (result.length() != userName.length())
			result += "...";

		return result;
	}
}

package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Room-selection screen with three modal boards: change password, room password and room invite.
 * Each board is built once, on its first init call, and then kept; later init calls only reset it
 * to hidden and add it back to the front stage.
 */
public class ChoiceRoomState extends ChoiceState {

	private Table changePassBoard;
	private Button closeChangePassBoard;
	private Label changePassLabel;
	private TextField oldPassField, newPassField, confirmPassField;
	private Button okChangePassButton;

	private Table roomPassBoard;
	private Button closeRoomPassButton;
	private Button okRoomPassButton;
	private TextField roomPassField;

	private Table inviteBoard;
	private Button okInviteButton;
	private Button cancelInviteButton;
	private Label inviteLabel;
	private CheckBox dontShowInviteButton;

	private String roomNameInvite = "";
	private String roomTitleInvite = "";
	private int roomTypeInvite;
	private boolean lockedRoomInvite;

	private boolean joinLockedRoom;

	private BitmapFont font20;
	private BitmapFont font15;
	private TextureRegion background;

	/**
	 * Builds the change-password board on first call. Every call clears pending actions, sets
	 * scale 0 and re-adds the board to frontStage, which in scene2d moves it above the other
	 * actors. The board is then present but invisible until a scale action grows it.
	 */
	private void initChangePassBoard() {
		if (changePassBoard == null) {
			changePassBoard = new Table();
			// Consuming every touch on the board keeps presses from falling through to actors
			// behind it.
			changePassBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			// Transform must be on; otherwise the scale actions used to show and hide the board
			// would not affect its children.
			changePassBoard.setTransform(true);
			Image mb = new Image(loader.assignRegion("board_background"));
			changePassBoard.addActor(mb);
			changePassBoard.setPosition((Game.VIRTUAL_WIDTH - mb.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - mb.getHeight()) / 2 + 5);
			// Scaling pivots on the centre of the background image, so the board grows and shrinks
			// in place.
			changePassBoard.setOrigin(mb.getWidth() / 2, mb.getHeight() / 2);

			closeChangePassBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
			closeChangePassBoard.setPosition(540, 0);
			// Only a left-button press returns true. ClickListener delivers touchUp only after a
			// touchDown that returned true, so other buttons neither tint nor close.
			closeChangePassBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						closeChangePassBoard.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeChangePassBoard.setColor(1, 1, 1, 1);
					marquee.setVisible(false);
					changePassBoard.clearActions();
					// Hiding leaves the board on the stage at scale 0. The alpha fade (0.6 s)
					// outlasts the scale-down (0.4 s).
					changePassBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			changePassBoard.addActor(closeChangePassBoard);

			LabelStyle labelStyle = new LabelStyle(FontFactory.getIciel24p0(), ColorIdol.colorCobanIdol);
			Label changePassLabel = new Label("ĐỔI MẬT KHẨU", labelStyle);
			changePassLabel.setPosition((mb.getWidth() - changePassLabel.getWidth()) / 2, 25);
			changePassBoard.addActor(changePassLabel);

			TextureRegion tr = loader.assignRegion("edittext");

			TextFieldStyle txfStyle = new TextFieldStyle();
			txfStyle.font = font15;
			txfStyle.fontColor = Color.WHITE;
			txfStyle.background = new TextureRegionDrawable(tr);
			// Pads the text 10 px in from the field's left edge.
			txfStyle.background.setLeftWidth(10);
			// The cursor drawable is set only on desktop; other platforms get none.
			if (Casino.platform == Casino.Platform.Desktop) {
				txfStyle.cursor = new TextureRegionDrawable(loader.assignRegion("cursor"));
			}

			oldPassField = new TextField("", txfStyle);
			oldPassField.setPosition(mb.getWidth() / 2 - tr.getRegionWidth() / 2, 90);
			oldPassField.setWidth(tr.getRegionWidth());
			oldPassField.setHeight(tr.getRegionHeight());
			oldPassField.setMessageText("Mật khẩu cũ");
			oldPassField.setPasswordMode(true);
			oldPassField.setPasswordCharacter('*');
			oldPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			oldPassField.addListener(new ClickListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(oldPassField, 2, 0);
					return true;
				}
			});
			changePassBoard.addActor(oldPassField);

			newPassField = new TextField("", txfStyle);
			// Each field sits one field height plus 20 px after the previous one. With a 40 px
			// region the rows land at 90, 150 and 210, and the OK button at 270.
			newPassField.setPosition(mb.getWidth() / 2 - tr.getRegionWidth() / 2, oldPassField.getY() + tr.getRegionHeight() + 20);
			newPassField.setWidth(tr.getRegionWidth());
			newPassField.setHeight(tr.getRegionHeight());
			newPassField.setMessageText("Mật khẩu mới");
			newPassField.setPasswordMode(true);
			newPassField.setPasswordCharacter('*');
			newPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			newPassField.addListener(new ClickListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(newPassField, 2, 0);
					return true;
				}
			});
			changePassBoard.addActor(newPassField);

			confirmPassField = new TextField("", txfStyle);
			confirmPassField.setPosition(mb.getWidth() / 2 - tr.getRegionWidth() / 2, newPassField.getY() + tr.getRegionHeight() + 20);
			confirmPassField.setWidth(tr.getRegionWidth());
			confirmPassField.setHeight(tr.getRegionHeight());
			confirmPassField.setMessageText("Nhập lại mật khẩu");
			confirmPassField.setPasswordMode(true);
			confirmPassField.setPasswordCharacter('*');
			confirmPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			confirmPassField.addListener(new ClickListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(confirmPassField, 2, 0);
					return true;
				}
			});
			changePassBoard.addActor(confirmPassField);

			okChangePassButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
			okChangePassButton.setPosition((mb.getWidth() - okChangePassButton.getWidth()) / 2, confirmPassField.getY() + tr.getRegionHeight() + 20);
			okChangePassButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						okChangePassButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					okChangePassButton.setColor(1, 1, 1, 1);

					final String oldPass = oldPassField.getText();
					final String newPass = newPassField.getText();
					final String confPass = confirmPassField.getText();

					// Checks run in a fixed order: old, new, confirm, then confirm equals new.
					// Only the first failure is toasted, and nothing is sent until all of them
					// pass.
					if (oldPass != null && oldPass.length() > 0) {
						if (newPass != null && newPass.length() > 0) {
							if (confPass != null && confPass.length() > 0) {
								if (!confPass.equals(newPass)) {
									toast("Xác nhận mật khẩu mới không chính xác!");
								} else {
									// The board starts closing before the request goes out.
									marquee.setVisible(false);
									changePassBoard.clearActions();
									changePassBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));

									ISFSObject params = new SFSObject();
									params.putUtfString("old_password", oldPass);
									params.putUtfString("new_password", newPass);
									connector.send("lobby.change_pass", params, true);
								}
							} else {
								toast("Chưa xác nhận mật khẩu mới!");
							}
						} else {
							toast("Chưa nhập mật khẩu mới!");
						}
					} else {
						toast("Chưa nhập mật khẩu cũ!");
					}
				}
			});
			changePassBoard.addActor(okChangePassButton);
		}
		changePassBoard.clearActions();
		changePassBoard.setScale(0);
		frontStage.addActor(changePassBoard);
	}

	/**
	 * Builds the room-password board on first call, with the same lifecycle as
	 * initChangePassBoard. It must have run before an invite to a locked room is accepted, because
	 * that handler animates roomPassBoard directly.
	 */
	private void initRoomPassBoard() {
		if (roomPassBoard == null) {
			roomPassBoard = new Table();
			roomPassBoard.setTransform(true);
			roomPassBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			Image mb = new Image(loader.assignRegion("dialog"));
			roomPassBoard.addActor(mb);
			roomPassBoard.setPosition((Game.VIRTUAL_WIDTH - mb.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - mb.getHeight()) / 2);
			roomPassBoard.setOrigin(mb.getWidth() / 2, mb.getHeight() / 2);

			Label label = new Label("Mật khẩu bàn chơi:", new LabelStyle(font20, Color.WHITE));
			label.setPosition((mb.getWidth() - label.getWidth()) / 2, 60);
			roomPassBoard.addActor(label);

			Image edit = new Image(loader.assignRegion("phone_number"));
			edit.setPosition(38, 113);
			roomPassBoard.addActor(edit);

			TextFieldStyle txtFieldStyle = new TextFieldStyle();
			txtFieldStyle.font = font20;
			txtFieldStyle.fontColor = Color.WHITE;
			txtFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);
			roomPassField = new TextField("", txtFieldStyle);
			roomPassField = new TextField("", txtFieldStyle);
			// The field is laid over the "phone_number" image added above, offset 7 px on each
			// axis from its 38,113 position.
			roomPassField.setBounds(45, 120, 283, 30);
			roomPassField.setMessageText("Mậu khẩu bàn chơi");
			roomPassField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			roomPassField.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(roomPassField, 0, 0);
					return true;
				}
			});
			roomPassBoard.addActor(roomPassField);

			okRoomPassButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
			okRoomPassButton.setPosition((mb.getWidth() - okRoomPassButton.getWidth()) / 2, 180);
			okRoomPassButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						okRoomPassButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					okRoomPassButton.setColor(1, 1, 1, 1);
					String pass = roomPassField.getText();
					if (pass != null && pass.length() > 0) {
						// joinLockedRoom is set just before the request is sent. An empty password
						// only toasts and leaves the flag unchanged.
						joinLockedRoom = true;
						// Joins whatever Info.RoomName holds, so that global must name the target
						// room while this board is shown.
						connector.joinRoom(Info.RoomName, pass, null, false, new SFSJoinRoomListener());
					} else {
						toast("Chưa nhập mật khẩu!");
					}
				}
			});
			roomPassBoard.addActor(okRoomPassButton);

			closeRoomPassButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_messenger")), null);
			// Overhangs the dialog's right edge by 10 px and sits 5 px past y 0.
			closeRoomPassButton.setPosition(mb.getWidth() - closeRoomPassButton.getWidth() + 10, -5);
			closeRoomPassButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						closeRoomPassButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeRoomPassButton.setColor(1, 1, 1, 1);
					marquee.setVisible(false);
					roomPassBoard.clearActions();
					roomPassBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			roomPassBoard.addActor(closeRoomPassButton);
		}
		roomPassBoard.clearActions();
		roomPassBoard.setScale(0);
		frontStage.addActor(roomPassBoard);
	}

	/**
	 * Builds the invite board on first call, with the same lifecycle as the other boards.
	 * inviteLabel starts empty and is centred using its empty width, so text set later starts from
	 * that x.
	 */
	private void initInviteBoard() {
		if (inviteBoard == null) {
			inviteBoard = new Table();
			inviteBoard.setTransform(true);
			inviteBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			Image mb = new Image(loader.assignRegion("dialog"));
			inviteBoard.addActor(mb);
			inviteBoard.setPosition((Game.VIRTUAL_WIDTH - mb.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - mb.getHeight()) / 2);
			inviteBoard.setOrigin(mb.getWidth() / 2, mb.getHeight() / 2);

			inviteLabel = new Label("", new LabelStyle(font20, Color.WHITE));
			inviteLabel.setPosition((mb.getWidth() - inviteLabel.getWidth()) / 2, 50);
			inviteBoard.addActor(inviteLabel);

			CheckBoxStyle cbxsty = new CheckBoxStyle();
			cbxsty.checkboxOn = new TextureRegionDrawable(loader.assignRegion("checkbox_down"));
			cbxsty.checkboxOff = new TextureRegionDrawable(loader.assignRegion("checkbox_up"));
			cbxsty.font = font15;
			dontShowInviteButton = new CheckBox("", cbxsty);
			dontShowInviteButton.setPosition(65, 145);
			inviteBoard.addActor(dontShowInviteButton);

			Label label = new Label("Không hiện thông báo này nữa", new LabelStyle(font15, Color.WHITE));
			label.setPosition(90, 145);
			inviteBoard.addActor(label);

			okInviteButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_yes_up")), null);
			okInviteButton.setPosition(212, 180);
			okInviteButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						okInviteButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					okInviteButton.setColor(1, 1, 1, 1);
					// The invite's room data is copied into the Info globals first, because both
					// the direct join and the room-password board read Info.RoomName.
					Info.RoomName = roomNameInvite;
					Info.RoomTitle = roomTitleInvite;
					Info.RoomType = roomTypeInvite;

					if (lockedRoomInvite) {
						// The marquee is shown only when alertMarquee is not already visible.
						if (!alertMarquee.isVisible()) {
							marquee.setVisible(true);
						}
						roomPassBoard.clearActions();
						// Grows the room-password board from scale 0 with swingOut; the invite
						// board itself is left open.
						roomPassBoard.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
					} else {
						// Unlocked rooms are joined with an empty password.
						connector.joinRoom(Info.RoomName, "", null, false, new SFSJoinRoomListener());
					}
				}
			});
			inviteBoard.addActor(okInviteButton);

			cancelInviteButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
			cancelInviteButton.setPosition(40, 180);
			cancelInviteButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						cancelInviteButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					cancelInviteButton.setColor(1, 1, 1, 1);
					// Declining always ticks the "don't show again" checkbox, whatever the player
					// had chosen.
					dontShowInviteButton.setChecked(true);
					marquee.setVisible(false);
					inviteBoard.clearActions();
					inviteBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			inviteBoard.addActor(cancelInviteButton);
		}
		inviteBoard.clearActions();
		inviteBoard.setScale(0);
		frontStage.addActor(inviteBoard);
	}
}

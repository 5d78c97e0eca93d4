package com.zalnerex.hd.casino.states.sub;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.FacebookConnector;
import com.zalnerex.hd.connect.FacebookConnector.OnActionListener;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Lobby state holding the free-coin board and the confirm dialog, both built lazily and shown on
 * frontStage.
 */
public class TournamentLobbyState extends ManualState {
	private StretchImage marquee;
	private StretchImage alertMarquee;

	private Table freeCoinBoard;
	private Table confirmTable;
	private BitmapFont font20;
	private Label freecoinLabel;
	private Label confirmLabel;

	private Label labelLikeDescription;
	private Label labelShareDescription;
	private Label labelInviteDescription;
	private Button shareFbButton;
	private Button likeFbButton;
	private Button rateButton;
	private Button downloadButton;
	private Button inviteFbButton;
	private Button closeFreeCoinBoard;
	private Button okConfirmButton;
	private Button cancelConfirmButton;

	private float boardWidth;
	private float boardHeight;

	private FacebookConnector fbConnector;

	private StateLoader loader;

	private Stage frontStage;

	private String[] bonusLikeSplit;
	private String[] bonusShareSplit;
	private String[] bonusRateSplit;
	private String[] bonusDownSplit;

	private SFSConnector connector;

	/**
	 * Builds the free-coin board on first use, then reattaches it to frontStage on every call.
	 */
	private void initFreeCoinBoard() {
		if (freeCoinBoard == null) {
			freeCoinBoard = new Table();
			// Without transform a Table ignores scale and origin, and the open and close
			// animations would have no visible effect.
			freeCoinBoard.setTransform(true);
			// Claims every touch that starts on the board, so the stage reports it as handled.
			freeCoinBoard.addCaptureListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;

				}
			});
			Image bg = new Image(loader.assignRegion("board_background"));
			freeCoinBoard.addActor(bg);

			// Centres the board on the virtual screen; a 600-wide background on a 1280-wide screen
			// gives x = 340.
			freeCoinBoard.setPosition((Game.VIRTUAL_WIDTH - bg.getWidth()) / 2f,
					(Game.VIRTUAL_HEIGHT - bg.getHeight()) / 2f);

			// Scaling pivots on the centre; with a 600x400 background the origin is (300, 200).
			freeCoinBoard.setOrigin(bg.getWidth() / 2f, bg.getHeight() / 2f);

			boardWidth = bg.getWidth();
			boardHeight = bg.getHeight();
			closeFreeCoinBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_messenger")), null);
			// Places the close button 10 units past the right edge and 5 below the bottom edge.
			closeFreeCoinBoard.setPosition(bg.getWidth() - closeFreeCoinBoard.getWidth() + 10, -5);
			closeFreeCoinBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						// The dim tint gives press feedback, and returning true is what makes this
						// listener receive the matching touchUp.
						closeFreeCoinBoard.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closeFreeCoinBoard.setColor(1f, 1f, 1f, 1f);
					// Clearing first keeps a running open animation from fighting the close. Scale
					// reaches 0 in 0.4s while alpha fades over 0.6s.
					freeCoinBoard.clearActions();
					freeCoinBoard.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, .4f, Interpolation.swingIn), Actions.alpha(0f, .6f, Interpolation.fade)));

					marquee.setVisible(false);
				}
			});
			freeCoinBoard.addActor(closeFreeCoinBoard);

			LabelStyle labelStyle = new LabelStyle(font20, Color.WHITE);
			freecoinLabel = new Label("", labelStyle);

			freeCoinBoard.addActor(freecoinLabel);

			shareFbButton = new Button(new TextureRegionDrawable(loader.assignRegion("share_button")), null);
			shareFbButton.setPosition((bg.getWidth() - shareFbButton.getWidth()) / 2f, 150f);
			shareFbButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Only a fully opaque button accepts a press. Alpha 0.5 marks a request
					// already sent, so this check stops a second bonus claim while the board stays
					// open.
					if (button == Buttons.LEFT && shareFbButton.getColor().a == 1f) {
						shareFbButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// The button is dimmed before the Facebook call so a repeat tap is refused.
					// onError restores alpha 1 to allow a retry; onComplete leaves it dimmed.
					shareFbButton.setColor(1f, 1f, 1f, 0.5f);
					// bonusShareSplit needs at least two entries here, and bonusLikeSplit
					// likewise. The rate and download buttons read only index 0.
					fbConnector.share(bonusShareSplit[0], bonusShareSplit[1], new OnActionListener() {
						@Override
						public void onError() {
							shareFbButton.setColor(1f, 1f, 1f, 1f);
						}

						@Override
						public void onComplete() {
							ISFSObject objOut = SFSObject.newInstance();
							// The type code tells the server which bonus is claimed: 0 like, 1
							// rate, 2 download, 3 share.
							objOut.putInt("type", 3);
							connector.send("lobby.get_bonus", objOut, true);
						}
					});
				}
			});

			likeFbButton = new Button(new TextureRegionDrawable(loader.assignRegion("like_button")), null);
			likeFbButton.setPosition(shareFbButton.getX() - 10 - likeFbButton.getWidth(), shareFbButton.getY());
			likeFbButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT && likeFbButton.getColor().a == 1f) {
						likeFbButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					likeFbButton.setColor(1f, 1f, 1f, 0.5f);
					fbConnector.like(bonusLikeSplit[0], bonusLikeSplit[1], new OnActionListener() {
						@Override
						public void onError() {
							likeFbButton.setColor(1f, 1f, 1f, 1f);
						}

						@Override
						public void onComplete() {
							ISFSObject objOut = SFSObject.newInstance();
							objOut.putInt("type", 0);
							connector.send("lobby.get_bonus", objOut, true);
						}
					});

				}
			});

			inviteFbButton = new Button(new TextureRegionDrawable(loader.assignRegion("invite_fb_button")), null);
			inviteFbButton.setPosition(shareFbButton.getX() - 10 - inviteFbButton.getWidth(), shareFbButton.getY());
			inviteFbButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT && inviteFbButton.getColor().a == 1f) {
						inviteFbButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					inviteFbButton.setColor(1f, 1f, 1f, 0.5f);
					fbConnector.inviteFriends(new OnActionListener() {
						@Override
						public void onError() {
							inviteFbButton.setColor(1f, 1f, 1f, 1f);
						}

						@Override
						public void onComplete() {
							ISFSObject objOut = SFSObject.newInstance();
							// Sends the invited friend list from Info together with the inviting
							// account id, as its own command rather than lobby.get_bonus.
							objOut.putUtfStringArray("friend", Info.friendInvited);
							objOut.putUtfString("my_facebook_id", Info.myFacebookInvitedId);
							connector.send("lobby.list_facebook_invite", objOut, true);
						}
					});

				}
			});

			rateButton = new Button(new TextureRegionDrawable(loader.assignRegion("rate_button")), null);
			rateButton.setPosition(shareFbButton.getX() + shareFbButton.getWidth() + 10, shareFbButton.getY());

			rateButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT && rateButton.getColor().a == 1f) {
						rateButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					rateButton.setColor(1f, 1f, 1f, 0.5f);

					// Unlike share and like, the bonus request goes out before the rate page opens
					// and does not wait on any result. The button stays dimmed afterwards.
					ISFSObject objOut = SFSObject.newInstance();
					objOut.putInt("type", 1);
					connector.send("lobby.get_bonus", objOut, true);

					fbConnector.rate(bonusRateSplit[0], null);
				}
			});

			downloadButton = new Button(new TextureRegionDrawable(loader.assignRegion("down_button")), null);
			downloadButton.setPosition(shareFbButton.getX(), shareFbButton.getY() + shareFbButton.getHeight() + 5);
			downloadButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT && downloadButton.getColor().a == 1f) {
						downloadButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					downloadButton.setColor(1f, 1f, 1f, 0.5f);
					ISFSObject objOut = SFSObject.newInstance();
					objOut.putInt("type", 2);
					connector.send("lobby.get_bonus", objOut, true);

					fbConnector.download(bonusDownSplit[0], null);
				}
			});

			Table table = new Table();
			// 12 is Align.top | Align.left, so the rows pack from the top-left.
			table.align(12);
			ScrollPane scrollPane = new ScrollPane(table);
			scrollPane.setBounds(30, 75, 520, 280);
			scrollPane.setScrollingDisabled(true, false);
			freeCoinBoard.addActor(scrollPane);

			LabelStyle styleTitle = new LabelStyle(FontFactory.getFont22(), Color.WHITE);
			LabelStyle styleDesc = new LabelStyle(FontFactory.getFont15(), Color.YELLOW);

			Group bg1 = new Group();
			Image bgFriendRegion1 = new Image(new TextureRegionDrawable(loader.assignRegion("tab_sms_on")));
			bg1.addActor(bgFriendRegion1);
			bg1.addActor(likeFbButton);
			// Once reparented into the row, coordinates are relative to the row, so this replaces
			// the earlier placement beside the share button.
			likeFbButton.setPosition(bgFriendRegion1.getWidth() - likeFbButton.getWidth() - 20,
					bgFriendRegion1.getHeight() / 2 - likeFbButton.getHeight() / 2);

			Label labelLikeTitle = new Label("1. Like Fanpage", styleTitle);
			labelLikeTitle.setPosition(10, 10);
			bg1.addActor(labelLikeTitle);
			labelLikeDescription = new Label("Mức thưởng: <coi> Xu", styleDesc);
			// y grows upward, so the description sits above the title.
			labelLikeDescription.setPosition(10, 40);
			bg1.addActor(labelLikeDescription);

			Group bg2 = new Group();
			Image bgFriendRegion2 = new Image(new TextureRegionDrawable(loader.assignRegion("tab_sms_on")));
			bg2.addActor(bgFriendRegion2);
			bg2.addActor(shareFbButton);
			shareFbButton.setPosition(bgFriendRegion2.getWidth() - shareFbButton.getWidth() - 20,
					bgFriendRegion2.getHeight() / 2 - shareFbButton.getHeight() / 2);

			Label labelShareTitle = new Label("2. Chia sẻ bài VIP trên Facebook", styleTitle);
			labelShareTitle.setPosition(10, 10);
			bg2.addActor(labelShareTitle);
			labelShareDescription = new Label("Mức thưởng: <coin> Xu", styleDesc);
			labelShareDescription.setPosition(10, 40);
			bg2.addActor(labelShareDescription);

			Group bg3 = new Group();
			Image bgFriendRegion3 = new Image(new TextureRegionDrawable(loader.assignRegion("tab_sms_on")));
			bg3.addActor(bgFriendRegion3);
			bg3.addActor(inviteFbButton);
			inviteFbButton.setPosition(bgFriendRegion3.getWidth() - inviteFbButton.getWidth() - 20,
					bgFriendRegion3.getHeight() / 2 - inviteFbButton.getHeight() / 2);

			Label labelInviteTitle = new Label("3. Mời bạn bè tham gia", styleTitle);
			labelInviteTitle.setPosition(10, 10);
			bg3.addActor(labelInviteTitle);
			labelInviteDescription = new Label("Mức thưởng: <coin> Xu", styleDesc);
			labelInviteDescription.setPosition(10, 40);
			bg3.addActor(labelInviteDescription);

			// A Group takes no size from its children, and the table needs these sizes to lay out
			// each cell.
			bg1.setSize(bgFriendRegion1.getWidth(), bgFriendRegion1.getHeight());
			bg2.setSize(bgFriendRegion2.getWidth(), bgFriendRegion2.getHeight());
			bg3.setSize(bgFriendRegion3.getWidth(), bgFriendRegion3.getHeight());

			// Rows run top to bottom as invite, share, like, the reverse of their numbering.
			table.add(bg3).padTop(5);
			table.row();
			table.add(bg2).padTop(5);
			table.row();
			table.add(bg1).padTop(5);
		}

		int loginType = Info.LOGIN_TYPE;

		shareFbButton.setVisible(true);
		likeFbButton.setVisible(true);
		rateButton.setVisible(true);
		inviteFbButton.setVisible(true);
		downloadButton.setVisible(true);

		// Each call reuses the board built once above. It restarts at scale 0 so it stays
		// invisible until scaled up.
		freeCoinBoard.clearActions();
		freeCoinBoard.setScale(0f);

		// addActor detaches the board from any earlier parent and appends it last, so a reopened
		// board draws on top.
		frontStage.addActor(freeCoinBoard);
	}

	/**
	 * Follows the same pattern as initFreeCoinBoard: build once, then reset scale and reattach on
	 * every call.
	 */
	private void initConfirmBoard() {
		if (confirmTable == null) {
			confirmTable = new Table();
			confirmTable.setTransform(true);
			confirmTable.addCaptureListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			Image bg = new Image(loader.assignRegion("dialog"));
			confirmTable.addActor(bg);

			confirmTable.setPosition((Game.VIRTUAL_WIDTH - bg.getWidth()) / 2f,
					(Game.VIRTUAL_HEIGHT - bg.getHeight()) / 2f);

			confirmTable.setOrigin(bg.getWidth() / 2f, bg.getHeight() / 2f);

			LabelStyle labelStyle = new LabelStyle(font20, Color.WHITE);
			confirmLabel = new Label("", labelStyle);

			confirmTable.addActor(confirmLabel);

			okConfirmButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_yes_up")), null);
			okConfirmButton.setPosition(212, 186);
			confirmTable.addActor(okConfirmButton);

			cancelConfirmButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
			cancelConfirmButton.setPosition(40, 186);
			cancelConfirmButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						cancelConfirmButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Mirrors the free-coin close: restore the tint, cancel pending actions,
					// shrink and fade, hide alertMarquee.
					cancelConfirmButton.setColor(1f, 1f, 1f, 1f);
					confirmTable.clearActions();
					confirmTable.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, .4f, Interpolation.swingIn), Actions.alpha(0f, .6f, Interpolation.fade)));

					alertMarquee.setVisible(false);
				}
			});
			confirmTable.addActor(cancelConfirmButton);
		}

		confirmTable.clearActions();
		confirmTable.setScale(0f);

		frontStage.addActor(confirmTable);
	}

}

package com.zalnerex.hd.casino.states.sub;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Color;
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
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.FlipPane;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.impl.Uploader;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Lobby state whose shown part builds the user info board. The board is an overlay of account
 * actions, and each action swaps the board for another panel and sends the matching "lobby.*"
 * request over connector.
 */
public class TournamentLobbyState extends ManualState {
	
	private SFSConnector connector;
	private Stage frontStage;
	private TextureRegion background;
	private Table infoBoard;
	private StateLoader loader;
	private Label nameLabel , idUserLabel , moneyInfoLabel, resetAcLabel , loadingInfoLabel , topDaiGiaLabel, topPhasanLabel  , mailLabel , historyLabel, changePassLabel,friendsLabel,coinTransferLabel;
	private TextureRegionDrawable avatarDefault;
	private Image vipInfoImage , avatarInfo ;
	private Button buttonInfo1, buttonInfo2 , buttonInfo3 , buttonInfo4 , buttonInfo5 , buttonInfo6 , buttonInfo7, editAvatarButton;
	private Uploader uploader;
	private FlipPane flipPane;
	private Button closeInfoButton;
	private StretchImage marquee;
	private Table changePassBoard, mailBoard, friendsBoard, topResetBoard, topRichBoard, commerceHistoryBoard, coinTransferBoard;
	private TextButton friendsContactTab;
	private Table friendsMailContent, friendsContact, friendsInbox;
	private Label loadFriendLabel , loadFriendMessageLabel , topResetLoadingLabel , topRichLoadingLabel, coinTransferLoadingLabel;
	private ScrollPane friendsMailScroll , topResetScroll, topRichScroll;
	private Table coinTransferMainCointainer;
	
	
	
	//INIT USER INFO BOARD
	@SuppressWarnings("unused")
	private void initUserInfoBoard() {
		
		TextureRegion textureReg;
		// The board and all its widgets are built only on the first call. Every later call skips
		// straight to the login-type layout below, so widget state such as text, colour and
		// listeners carries over between openings.
		if (infoBoard == null) {
			infoBoard = new Table() ;
			// Returns true for every touch-down that reaches the board, including presses on its
			// background image, so each of those presses is marked as handled by the board.
			infoBoard.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}
			});
	
			// Without transform the group ignores its own scale when drawing, so the scaleTo open
			// and close animations would have no visible effect on the board and its children.
			infoBoard.setTransform(true);
			// back ground
			
			textureReg = loader.assignRegion("user_info_back");
			Image background = new Image(textureReg);
			infoBoard.addActor(background);
			infoBoard.setPosition(
					(Game.VIRTUAL_WIDTH - background.getWidth()) / 2,
					(Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 15);
			// Centre origin, so the scale animations grow and shrink the board around its middle
			// rather than from its bottom-left corner.
			infoBoard.setOrigin(background.getWidth() / 2,
					background.getHeight() / 2);
			// close button
			textureReg = loader.assignRegion("close_board");
			closeInfoButton = new Button(new TextureRegionDrawable(textureReg),
					null);
			closeInfoButton.setPosition(715, -5);
			closeInfoButton.addListener(new ClickListener() {
				// Only the left button is accepted. Returning false for other buttons means
				// touchUp is never delivered for them, so the board stays open. The 0.8 tint is
				// the pressed look, and touchUp restores it to white.
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						closeInfoButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				// This overrides touchUp without calling super, so clicked() never fires. The
				// close runs on any release after an accepted left-button press, even when the
				// pointer was dragged off the button.
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					marquee.setVisible(false);
					closeInfoButton.setColor(1f, 1f, 1f, 1f);
					// Clear first so a still-running open animation cannot fight the close. The
					// board shrinks to scale 0 over 0.4s while fading to alpha 0 over 0.6s. It
					// stays attached to the stage, only collapsed.
					infoBoard.clearActions();
					infoBoard.addAction(Actions.parallel(Actions
							.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
				}
			});

			infoBoard.addActor(closeInfoButton);

			flipPane = new FlipPane();
			flipPane.setBounds(330, 80, 380, 350);
			infoBoard.addActor(flipPane);
			loadingInfoLabel = new Label("Đang tải dữ liệu...", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			// Centred on x = 420 using the label's width at creation time. Changing the text later
			// will not re-centre it.
			loadingInfoLabel.setPosition(420 - loadingInfoLabel.getWidth() / 2 , 210);
			infoBoard.addActor(loadingInfoLabel);
			

		

			// id
			idUserLabel = new Label("", new Label.LabelStyle(
					FontFactory.getFont14(), ColorIdol.colorCobanIdol));
			idUserLabel.setPosition(130, 130);
			infoBoard.addActor(idUserLabel);

			// name
			nameLabel = new Label("", new Label.LabelStyle(
					FontFactory.getFont18(), ColorIdol.colorCobanIdol));
			nameLabel.setPosition(130, 110);
			infoBoard.addActor(nameLabel);

			// reset account label
			resetAcLabel = new Label("()", new Label.LabelStyle(
					FontFactory.getFont14(),
					new Color(1f, 1f, 1f, 0.5f)));
			resetAcLabel.setPosition(130,120);
			resetAcLabel.setVisible(false);
			infoBoard.addActor(resetAcLabel);

			// money
			moneyInfoLabel = new Label("", new Label.LabelStyle(
					FontFactory.getNumberFont(),
					ColorIdol.colorYellowIdol));
			moneyInfoLabel.setPosition(160, 140);
			infoBoard.addActor(moneyInfoLabel);

			// top tai phu
			textureReg = loader.assignRegion("top_daigia");
			buttonInfo1 = new Button(new TextureRegionDrawable(textureReg), null);
			buttonInfo1.setPosition(20, 210);
			buttonInfo1.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						buttonInfo1.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				// Swaps boards by collapsing the info board and expanding topRichBoard with the
				// reverse animation. topRichBoard, topRichLoadingLabel and topRichScroll must
				// already exist when this runs.
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					buttonInfo1.setColor(1f, 1f, 1f, 1f);
					infoBoard.clearActions();
					infoBoard.addAction(Actions.parallel(Actions
							.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
					
					topRichBoard.clearActions();
					topRichBoard.addAction(Actions.parallel(Actions
							.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1f, 0.6f, Interpolation.fade)));
					// The loading label stays shown and the list stays hidden until the server
					// reply is handled elsewhere.
					connector.send("lobby.top_rich" , SFSObject.newInstance() ,  true);
					topRichLoadingLabel.setVisible(true);
					topRichScroll.setVisible(false);
				}

			});
			infoBoard.addActor(buttonInfo1);

			topDaiGiaLabel = new Label("Top đại gia", new Label.LabelStyle(
					FontFactory.getFont12(),
					ColorIdol.colorYellowIdol));
			// Centres the caption horizontally under the icon's midpoint, 2 units above its top
			// edge. The layout block below re-places it with a 5-unit gap.
			topDaiGiaLabel.setPosition(buttonInfo1.getX()
					+ buttonInfo1.getWidth() / 2 - topDaiGiaLabel.getWidth()
					/ 2, buttonInfo1.getY() + buttonInfo1.getHeight() + 2);
			infoBoard.addActor(topDaiGiaLabel);
			// top pha san
			textureReg = loader.assignRegion("top_phasan");
			buttonInfo2 = new Button(new TextureRegionDrawable(textureReg), null);
			buttonInfo2.setPosition(95, 210);
			buttonInfo2.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						buttonInfo2.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					buttonInfo2.setColor(1f, 1f, 1f, 1f);
					infoBoard.clearActions();
					infoBoard.addAction(Actions.parallel(Actions
							.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
					
					topResetBoard.clearActions();
					topResetBoard.addAction(Actions.parallel(Actions
							.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1f, 0.6f, Interpolation.fade)));
					connector.send("lobby.top_reset" , SFSObject.newInstance() ,  true);
					topResetLoadingLabel.setVisible(true);
					topResetScroll.setVisible(false);
				}

			});
			infoBoard.addActor(buttonInfo2);

			topPhasanLabel = new Label("Top phá sản", new Label.LabelStyle(
					FontFactory.getFont12(),
					ColorIdol.colorYellowIdol));
			topPhasanLabel.setPosition(buttonInfo2.getX()
					+ buttonInfo2.getWidth() / 2 - topPhasanLabel.getWidth()
					/ 2, buttonInfo2.getY() + buttonInfo2.getHeight() + 2);
			infoBoard.addActor(topPhasanLabel);

			// inbox
			textureReg = loader.assignRegion("mail");
			buttonInfo3 = new Button(new TextureRegionDrawable(textureReg), null);
			buttonInfo3.setPosition(170, 210);
			buttonInfo3.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						buttonInfo3.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					buttonInfo3.setColor(1f, 1f, 1f, 1f);
					infoBoard.clearActions();
					infoBoard.addAction(Actions.parallel(Actions
							.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
					
					mailBoard.clearActions();
					mailBoard.addAction(Actions.parallel(Actions
							.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1f, 0.6f, Interpolation.fade)));
					// Admin messages are requested with an empty object, while user messages carry
					// the current Info.USER_NAME as "user_name".
					connector.send("lobby.get_admin_message" , new SFSObject() , true);
					
					ISFSObject sfsObject = new SFSObject();
					sfsObject.putUtfString("user_name" , Info.USER_NAME);
					connector.send("lobby.get_user_message" , sfsObject , true);
				}

			});
			infoBoard.addActor(buttonInfo3);

			mailLabel = new Label("Hộp thư", new Label.LabelStyle(
					FontFactory.getFont12(),
					ColorIdol.colorYellowIdol));
			mailLabel.setPosition(buttonInfo3.getX() + buttonInfo3.getWidth()
					/ 2 - mailLabel.getWidth() / 2, buttonInfo3.getY()
					+ buttonInfo3.getHeight() + 2);
			infoBoard.addActor(mailLabel);

			// history deal
			textureReg = loader.assignRegion("icon_history_deal");
			buttonInfo4 = new Button(new TextureRegionDrawable(textureReg), null);
			buttonInfo4.setPosition(20, 295);
			buttonInfo4.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						buttonInfo4.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					buttonInfo4.setColor(1f, 1f, 1f, 1f);
					infoBoard.clearActions();
					infoBoard.addAction(Actions.parallel(Actions
							.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
					
					commerceHistoryBoard.clearActions();
					commerceHistoryBoard.addAction(Actions.parallel(Actions
							.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1f, 0.6f, Interpolation.fade)));
					
					
					connector.send("lobby.get_transaction_log" , new SFSObject() , true);
					

				}

			});
			infoBoard.addActor(buttonInfo4);

			historyLabel = new Label("Lịch sử GD", new Label.LabelStyle(
					FontFactory.getFont12(),
					ColorIdol.colorYellowIdol));
			historyLabel.setPosition(
					buttonInfo4.getX() + buttonInfo4.getWidth() / 2
							- historyLabel.getWidth() / 2,
					buttonInfo4.getY() + buttonInfo4.getHeight() + 2);
			infoBoard.addActor(historyLabel);

			// user password
			textureReg = loader.assignRegion("icon_change_password");
			buttonInfo5 = new Button(new TextureRegionDrawable(textureReg), null);
			buttonInfo5.setPosition(95, 295);
			buttonInfo5.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						buttonInfo5.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					buttonInfo5.setColor(1f, 1f, 1f, 1f);
					infoBoard.clearActions();
					infoBoard.addAction(Actions.parallel(Actions
							.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
					
					changePassBoard.clearActions();
					changePassBoard.addAction(Actions.parallel(Actions
							.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1f, 0.6f, Interpolation.fade)));
					
				}

			});
			infoBoard.addActor(buttonInfo5);

			changePassLabel = new Label("Đổi MK", new Label.LabelStyle(
					FontFactory.getFont12(),
					ColorIdol.colorYellowIdol));
			changePassLabel.setPosition(buttonInfo5.getX() + buttonInfo5.getWidth()
					/ 2 - changePassLabel.getWidth() / 2, buttonInfo5.getY()
					+ buttonInfo5.getHeight() + 2);
			infoBoard.addActor(changePassLabel);

			// bạn bè
			textureReg = loader.assignRegion("icon_friend");
			// This button and buttonInfo7 get no position here. They are placed only by the
			// login-type layout below.
			buttonInfo6 = new Button(new TextureRegionDrawable(textureReg), null);
			buttonInfo6.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						buttonInfo6.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}

				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					buttonInfo6.setColor(1f, 1f, 1f, 1f);
					infoBoard.clearActions();
					infoBoard.addAction(Actions.parallel(Actions
							.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
					
					friendsBoard.clearActions();
					friendsBoard.addAction(Actions.parallel(Actions
							.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1f, 0.6f, Interpolation.fade)));
					
					// Each opening resets the friends board to the contact tab with both loading
					// texts shown, then requests the friend list and the friend messages.
					connector.send("lobby.get_list_friend" , SFSObject.newInstance() , true);
					friendsContactTab.setChecked(true);
					friendsContact.setVisible(true);
					friendsInbox.setVisible(false);
					friendsMailContent.setVisible(false);
					friendsMailScroll.setVisible(true);
					loadFriendLabel.setText("Đang tải dữ liệu...");
					loadFriendLabel.setVisible(true);
					loadFriendMessageLabel.setText("Đang tải dữ liệu...");
					loadFriendMessageLabel.setVisible(true);
					connector.send("lobby.get_friend_message" , SFSObject.newInstance() , true);
				}

			});
			friendsLabel = new Label("Bạn bè", new Label.LabelStyle(
					FontFactory.getFont12(),
					ColorIdol.colorYellowIdol));
			
			// chuyen xu cho user khac 
			textureReg = loader.assignRegion("icon_transfer_coin");
			buttonInfo7 = new Button(new TextureRegionDrawable(textureReg), null);
			buttonInfo7.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						buttonInfo7.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}
				
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					buttonInfo7.setColor(1f, 1f, 1f, 1f);
					infoBoard.clearActions();
					infoBoard.addAction(Actions.parallel(Actions
							.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
							Actions.alpha(0f, 0.6f, Interpolation.fade)));
					
					coinTransferBoard.clearActions();
					coinTransferBoard.addAction(Actions.parallel(Actions
							.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut),
							Actions.alpha(1f, 0.6f, Interpolation.fade)));
					
					coinTransferLoadingLabel.setVisible(true);
					coinTransferLoadingLabel.setText("Đang tải dữ liệu...");
					coinTransferMainCointainer.setVisible(false);
					// Cleared before the info request, so it stays false at least until that reply
					// sets it again.
					Info.canTransferCoin = false;
					connector.send("lobby.get_transfer_coin_info" , SFSObject.newInstance() , true);
				}
				
			});
			coinTransferLabel = new Label("Chuyển xu", new Label.LabelStyle(
					FontFactory.getFont12(),
					ColorIdol.colorYellowIdol));
			
			infoBoard.addActor(buttonInfo7);
			infoBoard.addActor(coinTransferLabel);
			
			// INIT AVATAR
			
			avatarInfo = new Image(avatarDefault);
			avatarInfo.setPosition(40, 97);
			avatarInfo.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// The upload picker opens only when a user name is set. The same guard applies
					// to editAvatarButton.
					if(Info.USER_NAME != null) uploader.choiceImageAndUploadToServer(avatarUploadListener);
					
				}
			});
			infoBoard.addActor(avatarInfo);
			
			vipInfoImage = new Image(loader.assignRegion("vip"));
			// Aligns the VIP badge's right edge 5 units past the avatar's right edge and 10 units
			// below the avatar's bottom.
			vipInfoImage.setPosition(avatarInfo.getX() + avatarInfo.getWidth() - vipInfoImage.getWidth() + 5, avatarInfo.getY() - 10);
			infoBoard.addActor(vipInfoImage);
			
			editAvatarButton = new Button(new TextureRegionDrawable(loader.assignRegion("setting_ava")) , null);
			editAvatarButton.setPosition(80, 85);
			editAvatarButton.addListener(new ClickListener(){
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (button == Buttons.LEFT) {
						editAvatarButton.setColor(0.8f, 0.8f, 0.8f, 1f);
						return true;
					}
					return false;
				}
				
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					editAvatarButton.setColor(1f, 1f, 1f, 1f);
					if(Info.USER_NAME != null) uploader.choiceImageAndUploadToServer(avatarUploadListener);
				}
			});
			infoBoard.addActor(editAvatarButton);

			
		}
		
		// Layout is redone on every call because Info.LOGIN_TYPE may differ between openings. Type
		// 0 gives two rows of three icons at x 45, 140 and 230. Any other type gives two columns
		// at x 45 and 145. buttonInfo2 and its label stay hidden in both branches.
		int loginType = Info.LOGIN_TYPE;
		
		if(loginType == 0){
			buttonInfo1.setPosition(45, 210);
			buttonInfo1.setVisible(true);
			topDaiGiaLabel.setPosition(buttonInfo1.getX()
					+ buttonInfo1.getWidth() / 2 - topDaiGiaLabel.getWidth()
					/ 2, buttonInfo1.getY() + buttonInfo1.getHeight() + 5);
			topDaiGiaLabel.setVisible(true);
			
			buttonInfo2.setPosition(145, 210);
			buttonInfo2.setVisible(false);
			topPhasanLabel.setPosition(buttonInfo2.getX()
					+ buttonInfo2.getWidth() / 2 - topPhasanLabel.getWidth()
					/ 2, buttonInfo2.getY() + buttonInfo2.getHeight() + 5);
			topPhasanLabel.setVisible(false);
			
			
			buttonInfo3.setPosition(140, 210);
			buttonInfo3.setVisible(true);
			mailLabel.setPosition(buttonInfo3.getX() + buttonInfo3.getWidth()
					/ 2 - mailLabel.getWidth() / 2, buttonInfo3.getY()
					+ buttonInfo3.getHeight() + 5);
			mailLabel.setVisible(true);
			
			buttonInfo4.setPosition(230, 210);
			buttonInfo4.setVisible(true);
			historyLabel.setPosition(
					buttonInfo4.getX() + buttonInfo4.getWidth() / 2
							- historyLabel.getWidth() / 2,
					buttonInfo4.getY() + buttonInfo4.getHeight() + 5);
			historyLabel.setVisible(true);
			
			
			buttonInfo5.setPosition(45, 310);
			buttonInfo5.setVisible(true);
			changePassLabel.setPosition(buttonInfo5.getX() + buttonInfo5.getWidth()
					/ 2 - changePassLabel.getWidth() / 2, buttonInfo5.getY()
					+ buttonInfo5.getHeight() + 5);
			changePassLabel.setVisible(true);
			
			buttonInfo7.setPosition(140, 310);
			buttonInfo7.setVisible(true);
			coinTransferLabel.setPosition(buttonInfo7.getX() + buttonInfo7.getWidth()
					/ 2 - coinTransferLabel.getWidth() / 2, buttonInfo7.getY()
					+ buttonInfo7.getHeight() + 5);
			coinTransferLabel.setVisible(true);
			
			
			buttonInfo6.setPosition(230, 310);
			buttonInfo6.setVisible(true);
			friendsLabel.setPosition(buttonInfo6.getX()
					+ buttonInfo6.getWidth() / 2 - friendsLabel.getWidth()
					/ 2, buttonInfo6.getY() + buttonInfo6.getHeight() + 5);
			friendsLabel.setVisible(true);
			
			
			
			
			
		}else{
			buttonInfo1.setPosition(45, 210);
			buttonInfo1.setVisible(true);
			topDaiGiaLabel.setPosition(buttonInfo1.getX()
					+ buttonInfo1.getWidth() / 2 - topDaiGiaLabel.getWidth()
					/ 2, buttonInfo1.getY() + buttonInfo1.getHeight() + 5);
			topDaiGiaLabel.setVisible(true);
			
			buttonInfo2.setPosition(145, 210);
			buttonInfo2.setVisible(false);
			topPhasanLabel.setPosition(buttonInfo2.getX()
					+ buttonInfo2.getWidth() / 2 - topPhasanLabel.getWidth()
					/ 2, buttonInfo2.getY() + buttonInfo2.getHeight() + 2);
			topPhasanLabel.setVisible(false);
			
			
			buttonInfo3.setPosition(145, 210);
			buttonInfo3.setVisible(true);
			mailLabel.setPosition(buttonInfo3.getX() + buttonInfo3.getWidth()
					/ 2 - mailLabel.getWidth() / 2, buttonInfo3.getY()
					+ buttonInfo3.getHeight() + 5);
			mailLabel.setVisible(true);
			
			
			
			buttonInfo4.setPosition(45, 310);
			buttonInfo4.setVisible(true);
			historyLabel.setPosition(
					buttonInfo4.getX() + buttonInfo4.getWidth() / 2
							- historyLabel.getWidth() / 2,
					buttonInfo4.getY() + buttonInfo4.getHeight() + 5);
			historyLabel.setVisible(true);
			
			
			buttonInfo5.setVisible(false);
			changePassLabel.setVisible(false);
			
			buttonInfo7.setPosition(145, 310);
			buttonInfo7.setVisible(true);
			coinTransferLabel.setPosition(buttonInfo7.getX() + buttonInfo7.getWidth()
					/ 2 - coinTransferLabel.getWidth() / 2, buttonInfo7.getY()
					+ buttonInfo7.getHeight() + 5);
			coinTransferLabel.setVisible(true);
			
			buttonInfo6.setPosition(145, 310);
			buttonInfo6.setVisible(true);
			friendsLabel.setPosition(buttonInfo6.getX()
					+ buttonInfo6.getWidth() / 2 - friendsLabel.getWidth()
					/ 2, buttonInfo6.getY() + buttonInfo6.getHeight() + 5);
			friendsLabel.setVisible(true);
			

		}
		
		// Only the edit button is hidden for login type 1. The avatar image keeps its own click
		// listener, which opens the same upload picker.
		if(loginType == 1)
		{
			editAvatarButton.setVisible(false);
		}else{
			editAvatarButton.setVisible(true);
		}
		
		vipInfoImage.setVisible(Info.VIP);
		// Clears any running open or close animation and collapses the board to scale 0 before
		// adding it to the front stage, so it starts invisible until something scales it back up.
		// Alpha is not reset here, so after a close the board is still at alpha 0.
		infoBoard.clearActions();
		infoBoard.setScale(0);
		frontStage.addActor(infoBoard);
		
	}
	
	
	
}

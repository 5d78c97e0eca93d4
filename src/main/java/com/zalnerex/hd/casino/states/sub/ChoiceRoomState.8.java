package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.TextArea;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.ArrayList;
import java.util.List;

public class ChoiceRoomState extends ChoiceState {

	private Table friendsBoard;

	private Button closeFriendsButton;
	private Button removeFriendsButton, sendFriendsMessageButton;
	// Khu vực hiển thị bạn bè
	private Table friendsContact;
	private Table friendsDetail;
	private Table friendsMailContainer;
	// Thanh cuộn tab tin nhắn bạn bè
	private ScrollPane friendsMailScroll;
	// Table chứa nội dung thư gửi
	private Table friendsMailContent;
	// Table chứa nội dung chi tiết thư
	private Table friendsMailContentContainer;
	// Label hiển thị nội dung thư gửi
	private Label friendsMailLabel;
	// Các nút trả lời, xóa thư và đóng trường viết tin nhắn
	private Button replyFriendMailButton, deleteFriendMailButton,
			closeFriendMessageEditorButton;
	private Button closeFriendsMailButton;
	// Nút gửi tin nhắn trong trường viết tin nhắn
	private Button sendFriendMessageButton;

	private TextField friendSearchField;

	private Table friendsContainer;

	// Tab bạn bè và tin nhắn bạn bè
	private TextButton friendsContactTab, friendsInboxTab;
	private Table friendsInbox;

	private Label loadFriendMessageLabel;
	// Danh sách ảnh đại diện của bạn bè
	private List<Image> friendAvatars;
	// Lưu dữ liệu cho label tên bạn bè
	private Label friendName;
	// Lưu text "Đang tải dữ liệu..." friendList
	private Label loadFriendLabel;
	// Đối tượng lưu các loại text area xử lý
	private TextArea friendMessageArea;
	// Biến lưu trữ các loại phông
	private BitmapFont font15, font20, font30, font18;

	// Danh sách nút thư của bạn bè
	private List<Button> friendMails;
	// Đối tượng chứa nội dung thư của bạn bè
	private List<String> friendContentMails;
	// Đối tượng chứa toàn bộ bạn bè của người dùng
	private List<Button> allFriends;
	// Biểu tượng trạng thái online/offline của bạn bè
	private TextureRegionDrawable onlineImage, offlineImage;

	private Table friendMailEditor;

	// ID bạn bè
	private String friendID = "";
	// ID thư nhắn
	private int friendMailID;

	/**
	 * Builds the friends board on the first call only and reuses it afterwards. Every call,
	 * including the first, resets the board to zero scale and puts it on frontStage.
	 */
	private void initFriendsBoard(){
		// Khởi tạo các đọng tác trên board
		if (friendsBoard == null) {
			friendsBoard = new Table();
			// Transform must stay on, or the scaleTo actions used to close the board would not
			// scale its children.
			friendsBoard.setTransform(true);
			// Returning true marks touches that land on the board as handled, so they are reported
			// as consumed instead of passing through as unhandled input.
			friendsBoard.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			// Sử dụng ảnh để tạo nền friends board
			Image backBoard = new Image(loader.assignRegion("board_background"));
			friendsBoard.addActor(backBoard);
			// Centres the background on the virtual screen, then lifts it 5 units. For example, a
			// 600-wide region on a 1000-wide screen sits at x 200.
			friendsBoard.setPosition(
					(Game.VIRTUAL_WIDTH - backBoard.getWidth()) / 2,
					(Game.VIRTUAL_HEIGHT - backBoard.getHeight()) / 2 + 5);
			// The origin is the centre of the background, so scaling grows and shrinks the board
			// about its middle.
			friendsBoard.setOrigin(backBoard.getWidth() / 2, backBoard.getHeight() / 2);

			// Tạo label Friends
			Label label = new Label("BẠN BÈ",new Label.LabelStyle(font30,new Color(1f,1f,1f,0.5f)));
			label.setPosition((backBoard.getWidth() - label.getWidth()) / 2, 15);
			friendsBoard.addActor(label);

			// Xử lí nút đóng friends board
			closeFriendsButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("close_board")),null);
			closeFriendsButton.setPosition(
					540,0);
			closeFriendsButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {// Nếu là click trái
						// Đổi màu của nút để hiển thị sự thay đổi
						closeFriendsButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;// Trả về true khi lắng nghe
					}
					return false;
				}

				// touchUp is overridden without calling super, so this runs on any release after a
				// left press, even if the pointer has left the button.
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Đổi lại màu sắc
					closeFriendsButton.setColor(1, 1, 1, 1);
					marquee.setVisible(false);
					// Thoát
					friendsBoard.clearActions();
					friendsBoard
							.addAction(Actions.parallel(Actions.scaleTo(0,0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			// Thêm nút đóng vào friends board
			friendsBoard.addActor(closeFriendsButton);
			// Tạo style cho các tab
			TextButton.TextButtonStyle txtStyle = new TextButton.TextButtonStyle();
			txtStyle.up = new TextureRegionDrawable(
					loader.assignRegion("small_tab_select"));
			txtStyle.checked = new TextureRegionDrawable(
					loader.assignRegion("small_tab_unselect"));
			txtStyle.font = font20;
			txtStyle.fontColor = Color.WHITE;

			// Tạo tab hiển thị bạn bè
			friendsContactTab = new TextButton("Bạn bè",txtStyle);
			// Starts on the contacts tab to match the initial visibility below: contacts shown,
			// inbox and editor hidden.
			friendsContactTab.setChecked(true);
			friendsContactTab.setPosition(10,65);
			friendsContactTab.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					friendsContact.setVisible(true);
					friendsInbox.setVisible(false);
					friendMailEditor.setVisible(false);
				}
			});
			friendsBoard.addActor(friendsContactTab);
			// Tạo tab hiển thị tin nhắn bạn bè
			friendsInboxTab = new TextButton("Tin nhắn",txtStyle);
			friendsInboxTab.setPosition(160,65);
			friendsInboxTab.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					friendsContact.setVisible(false);
					friendsInbox.setVisible(true);
					friendMailEditor.setVisible(false);
				}
			});
			friendsBoard.addActor(friendsInboxTab);
			// Nhóm hai tab để mỗi lúc chỉ chọn một tab
			new ButtonGroup<Button>(friendsContactTab, friendsInboxTab);
			// Hiển thị ô tìm kiếm bạn bè
			Image friendSearchEdit = new Image(loader.assignRegion("friend_search_edit"));
			friendSearchEdit.setPosition(345,65);
			friendsBoard.addActor(friendSearchEdit);
			// Hiển thị biểu tượng tìm kiếm bạn bè
			Image friendSearchIcon = new Image(loader.assignRegion("friend_search_icon"));
			friendSearchIcon.setPosition(350,70);
			friendsBoard.addActor(friendSearchIcon);
			// Hiển thị Text field
			TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
			txtFieldStyle.font = font20;
			txtFieldStyle.fontColor = new Color(1,1,1,1);
			txtFieldStyle.messageFontColor = new Color(1,1,1,0.3f);
			friendSearchField = new TextField("",txtFieldStyle);
			friendSearchField.setMessageText("Tìm kiếm bạn bè");
			friendSearchField.setBounds(385,65,friendSearchEdit.getWidth()-40,friendSearchEdit.getHeight());
			friendSearchField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			friendSearchField.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if(button == Input.Buttons.LEFT){
						// Registers the field and replaces the done listener on every left press,
						// so only the latest listener runs when typing ends.
						parent.getVirtualKeyboard().registerTextField(friendSearchField, 0, 0);
						parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {
							@Override
							public void done() {
								// The filter is a case-insensitive prefix match on each button's
								// name, so every friend button needs a name set.
								String parttern = friendSearchField.getText().toLowerCase();
								if(parttern !=null && parttern.length() !=0){
									List<Button> temps = new ArrayList<Button>();
									for(Button item : allFriends){
										String name = item.getName().toLowerCase();
										if(name.startsWith(parttern))
											temps.add(item);
									}
									// The list is rebuilt from scratch. When nothing matches it
									// stays empty and the detail panel is hidden.
									friendsContainer.clear();
									if(temps.size() ==0)
										friendsDetail.setVisible(false);

									for(int i=0;i<temps.size();i++){
										friendsContainer.add(temps.get(i)).padTop(2);
										friendsContainer.row();
										// The last matching entry becomes the selected friend.
										if(i ==temps.size()-1){
											temps.get(i).setChecked(true);
											// This assumes the last listener on each friend button
											// is the ClickListener that loads its details. That
											// listener must accept a null event, because it is
											// called directly here.
											int size = temps.get(i).getListeners().size;
											((ClickListener)temps.get(i).getListeners().get(size-1)).clicked(null, 0,0);
										}
									}
								}
								else{
									// An empty search text restores the full list in its stored
									// order and selects the last friend. If allFriends is empty,
									// nothing is selected.
									friendsContainer.clear();
									for(int i=0;i<allFriends.size();i++){
										friendsContainer.add(allFriends.get(i)).padTop(2);
										friendsContainer.row();
										if(i ==allFriends.size()-1 ){
											allFriends.get(i).setChecked(true);
											int size = allFriends.get(i).getListeners().size;
											((ClickListener)allFriends.get(i).getListeners().get(size-1)).clicked(null, 0,0);
										}
									}
								}
							}
						});
						return true;
					}
					return false;
				}
			});
			friendsBoard.addActor(friendSearchField);
			/** Phần thông tin hiển thị các bạn bè */
			// Khu vực hiển thị bạn bè
			friendsContact = new Table();
			friendsContact.setPosition(5,108);
			friendsBoard.addActor(friendsContact);
			// Label hiển thị văn bản đang tải dữ liệu
			loadFriendLabel = new Label("Đang tải dữ liệu...",
					new Label.LabelStyle(font15, Color.WHITE));
			loadFriendLabel.setPosition(
					(backBoard.getWidth() - loadFriendLabel.getWidth()) / 2, 130);
			loadFriendLabel.setVisible(false);
			friendsContact.addActor(loadFriendLabel);
			// Tạo phần chứa danh sách bạn bè
			friendsContainer = new Table();
			// Bottom alignment keeps a short list packed at the bottom of the pane instead of the
			// top.
			friendsContainer.align( Align.bottom);
			// Xử lý scroll cho bảng danh sách bạn bè
			ScrollPane friendsPane = new ScrollPane(friendsContainer);
			// The list pane covers x 2 to 272, and the detail panel starts at x 270 beside it.
			friendsPane.setBounds(2, 2, 270, 280);
			friendsContact.addActor(friendsPane);
			// Khu vực hiển thị thông tin bạn bè
			friendsDetail = new Table();
			friendsDetail.setPosition(270, 1);
			// The detail panel stays hidden until a friend is shown in it.
			friendsDetail.setVisible(false);
			friendsContact.addActor(friendsDetail);
			// Hiển thị background của nội dung friends board
			Image detailBack = new Image(loader.assignRegion("friend_content"));
			friendsDetail.addActor(detailBack);
			// Hiển thị nền bạn bè online
			onlineImage = new TextureRegionDrawable(loader.assignRegion("online"));
			// Hiển thị nền bạn bè offline
			offlineImage = new TextureRegionDrawable(loader.assignRegion("offline"));
			// Tạo đối tượng lưu các ảnh đại diện của bạn bè
			friendAvatars = new ArrayList<Image>();
			// allFriends is the full, unfiltered source for the search; friendsContainer shows
			// only the current filter result.
			allFriends = new ArrayList<Button>();
			// Xuất ra tên bạn bè
			friendName = new Label("Name", new Label.LabelStyle(font18, Color.BLACK));
			friendName.setAlignment(Align.left);
			friendName.setPosition( 130, 50);
			friendsDetail.addActor(friendName);
			// Tạo button gửi tin nhắn
			sendFriendsMessageButton = new Button(new TextureRegionDrawable(
							loader.assignRegion("send_massage")),null);
			sendFriendsMessageButton.setPosition(30,160);
			sendFriendsMessageButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {// Nếu là click trái
						// Đổi màu của nút để hiển thị sự thay đổi
						sendFriendsMessageButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;// Trả về true khi lắng nghe
					}
					return false;
				}

				// Switches to the editor without changing friendID, so the message goes to the
				// friend currently selected.
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Đổi lại màu sắc
					sendFriendsMessageButton.setColor(1, 1, 1, 1);
					friendsContact.setVisible(false);
					friendsInbox.setVisible(false);
					friendMailEditor.setVisible(true);
				}
			});
			friendsDetail.addActor(sendFriendsMessageButton);
			// Tạo button xóa bạn bè
			removeFriendsButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("remove_friend")),null);
			removeFriendsButton.setPosition(170,160);
			removeFriendsButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {// Nếu là click trái
						// Đổi màu của nút để hiển thị sự thay đổi
						removeFriendsButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;// Trả về true khi lắng nghe
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Đổi lại màu sắc
					removeFriendsButton.setColor(1, 1, 1, 1);
					// Sends the id held in friendID. The list is not changed here.
					ISFSObject params = SFSObject.newInstance();
					params.putUtfString("friend", friendID);
					connector.send("lobby.delete_friend", params, true);
				}
			});
			friendsDetail.addActor(removeFriendsButton);
			/** Phần thông tin hiển thị tin nhắn */
			// Khu vực hiển thị khu vực tin nhắn
			friendsInbox = new Table();
			friendsInbox.setPosition(5,100);
			friendsInbox.setVisible(false);
			friendsBoard.addActor(friendsInbox);
			friendMails = new ArrayList<Button>();
			friendContentMails = new ArrayList<String>();
			// Label hiển thị văn bản đang tải dữ liệu
			loadFriendMessageLabel = new Label("Đang tải dữ liệu...",
					new Label.LabelStyle(font15, Color.WHITE));
			loadFriendMessageLabel.setPosition(
					(backBoard.getWidth() - loadFriendMessageLabel.getWidth()) / 2, 138);
			loadFriendMessageLabel.setVisible(false);
			friendsInbox.addActor(loadFriendMessageLabel);

			friendsMailContainer = new Table();
			friendsMailContainer.align( Align.bottom);
			// Thêm scroll plane cho friendsMailContainer
			friendsMailScroll = new ScrollPane(friendsMailContainer);
			friendsMailScroll.setBounds(55,10,470,250);
			// Only vertical scrolling is allowed in the inbox list.
			friendsMailScroll.setScrollingDisabled(true, false);
			friendsInbox.addActor(friendsMailScroll);

			// Tạo phần hiển thị nội dung thư chi tiết nhắn tin
			friendsMailContent = new Table();
			friendsMailContent.setPosition(10,0);
			friendsMailContent.setVisible(false);
			// Tạo nền phần nội dung thư chi tiết
			Image mailContentBack = new Image(loader.assignRegion("content_mail"));
			mailContentBack.setPosition(0,8);
			friendsMailContent.addActor(mailContentBack);
			friendsInbox.addActor(friendsMailContent);

			// Đóng bảng thông tin thư nhắn
			closeFriendsMailButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("close_messenger")),null);
			closeFriendsMailButton.setPosition(
					425,0);
			closeFriendsMailButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {// Nếu là click trái
						// Đổi màu của nút để hiển thị sự thay đổi
						closeFriendsMailButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;// Trả về true khi lắng nghe
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Đổi lại màu sắc
					closeFriendsMailButton.setColor(1, 1, 1, 1);
					// The content fades out over 0.6 s and is hidden only after the fade ends. Its
					// alpha stays at 0, so code that shows it again must restore the alpha.
					friendsMailContent.clearActions();
					friendsMailContent.addAction(Actions.sequence(Actions.alpha(0, 0.6f, Interpolation.fade), Actions.run(new Runnable() {
						@Override
						public void run() {
							friendsMailContent.setVisible(false);
						}
					})));
					// The inbox list comes back at once, while the content is still fading.
					friendsMailScroll.setVisible(true);
				}
			});
			friendsMailContent.addActor(closeFriendsMailButton);
			// Nút xóa tin nhắn
			deleteFriendMailButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_delete_up")),null);
			deleteFriendMailButton.setPosition(mailContentBack.getWidth()+5, 200);
			deleteFriendMailButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {// Nếu là click trái
						// Đổi màu của nút để hiển thị sự thay đổi
						deleteFriendMailButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;// Trả về true khi lắng nghe
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Đổi lại màu sắc
					deleteFriendMailButton.setColor(1, 1, 1, 1);
					// Asks the server to delete the message whose id is in friendMailID, then
					// closes the content the same way as the close button.
					ISFSObject params = SFSObject.newInstance();
					params.putInt("id", friendMailID);
					connector.send("lobby.delete_friend_message", params, true);
					friendsMailContent.clearActions();
					friendsMailContent.addAction(Actions.sequence(Actions.alpha(0, 0.6f, Interpolation.fade), Actions.run(new Runnable() {
						@Override
						public void run() {
							friendsMailContent.setVisible(false);
						}
					})));
					friendsMailScroll.setVisible(true);
				}
			});
			friendsMailContent.addActor(deleteFriendMailButton);
			// Nút trả lời tin nhắn
			replyFriendMailButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_reply_up")),null);
			replyFriendMailButton.setPosition(mailContentBack.getWidth()+5,250);
			replyFriendMailButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {// Nếu là click trái
						// Đổi màu của nút để hiển thị sự thay đổi
						replyFriendMailButton.setColor(0.8f, 0.8f, 0.8f,0.8f);
						return true;// Trả về true khi lắng nghe
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Đổi lại màu sắc
					replyFriendMailButton.setColor(1, 1, 1, 1);
					friendsContact.setVisible(false);
					friendsInbox.setVisible(false);
					friendMailEditor.setVisible(true);
					// Checks the contacts tab, so the tabs match the contacts view that the
					// editor's close button returns to.
					friendsContactTab.setChecked(true);
					// Clears any earlier draft before replying.
					friendMessageArea.setText("");
				}
			});
			friendsMailContent.addActor(replyFriendMailButton);
			// Tạo phần chứa nội dung tin nhắn
			friendsMailContentContainer = new Table();
			friendsMailContentContainer.align( Align.bottomLeft);
			// Xử lý scroll cho bảng thông tin nội dung tin nhắn
			ScrollPane mailContentScroll = new ScrollPane(friendsMailContentContainer);
			mailContentScroll.setBounds(20,40,420,250);
			// Long messages scroll vertically only.
			mailContentScroll.setScrollingDisabled(true, false);
			friendsMailContent.addActor(mailContentScroll);
			// Nội dung hiển thị thư nhắn
			friendsMailLabel = new Label("",
					new Label.LabelStyle(font18, Color.WHITE));
			friendsMailContentContainer.add(friendsMailLabel);

			/** Tạo trường viết thư và nhận phản hồi **/
			friendMailEditor = new Table();
			friendMailEditor.setPosition(5,100);
			friendMailEditor.setVisible(false);
			friendsBoard.addActor(friendMailEditor);
			// Tạo từng phần tử cho phần trường nhập tin nhắn
			Image commentBackground = new Image(loader.assignRegion("background_friend_mail"));
			commentBackground.setPosition(45,10);
			friendMailEditor.addActor(commentBackground);
			// Tạo trường nhập tin nhắn
			TextField.TextFieldStyle txtFieldStyle1 = new TextField.TextFieldStyle();
			txtFieldStyle1.font = FontFactory.getFont22();
			txtFieldStyle1.fontColor = Color.WHITE;
			txtFieldStyle1.messageFont = FontFactory.getFont22();
			txtFieldStyle1.messageFontColor = new Color(1,1,1,0.3f);
			// Tạo textfield nhấp văn bản
			friendMessageArea = new TextArea("", txtFieldStyle1);
			friendMessageArea.setBounds(50,10,485,220);
			friendMessageArea.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// This registers on any mouse button, unlike the search field, which reacts
					// only to the left button.
					parent.getVirtualKeyboard().registerTextField(friendMessageArea, 0, 1);
					return true;
				}
			});
			friendMailEditor.addActor(friendMessageArea);
			// Đóng trường viết tin nhắn
			closeFriendMessageEditorButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_no_up")),null);
			// Both editor buttons sit 5 units above the top edge of the editor background.
			closeFriendMessageEditorButton.setPosition(
					100,commentBackground.getY()+commentBackground.getHeight()+5);
			closeFriendMessageEditorButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {// Nếu là click trái
						// Đổi màu của nút để hiển thị sự thay đổi
						closeFriendMessageEditorButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;// Trả về true khi lắng nghe
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Đổi lại màu sắc
					closeFriendMessageEditorButton.setColor(1, 1, 1, 1);
					// Closing the editor always returns to the contacts view, even when it was
					// opened from the inbox.
					friendsContact.setVisible(true);
					friendMailEditor.setVisible(false);
					friendsInbox.setVisible(false);
				}
			});
			friendMailEditor.addActor(closeFriendMessageEditorButton);
			// Gửi tin nhắn
			sendFriendMessageButton = new Button(new TextureRegionDrawable(
					loader.assignRegion("button_ok_up")),null);
			sendFriendMessageButton.setPosition(
					340,commentBackground.getY()+commentBackground.getHeight()+5);
			sendFriendMessageButton.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Input.Buttons.LEFT) {// Nếu là click trái
						// Đổi màu của nút để hiển thị sự thay đổi
						sendFriendMessageButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;// Trả về true khi lắng nghe
					}
					return false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Đổi lại màu sắc
					sendFriendMessageButton.setColor(1, 1, 1, 1);
					String message = friendMessageArea.getText();
					// Accepts 1 to 200 characters. Empty text or more than 200 only shows a toast,
					// and nothing is sent.
					if (message != null&& message.length() > 0) {
						if(message.length()>200){
							toast("Nội dung không được quá 200 ký tự!");
						}
						else {
							ISFSObject params = SFSObject.newInstance();
							params.putUtfString("recipient", friendID);// Gán thông tin người nhận tin nhắn
							params.putUtfString("content", message);// GÁn nội dung tin nhắn
							// After sending, the editor stays open and its text is kept.
							connector.send("lobby.send_message", params, true);
						}
					}
					else{
						toast("Bạn chưa nhập nội dung!");
					}
				}
			});
			friendMailEditor.addActor(sendFriendMessageButton);
		}
		// Đưa friendsBoard vào frontStage với tỉ lệ ban đầu bằng 0
		friendsBoard.clearActions();
		friendsBoard.setScale(0);
		// Adding the board again moves it to the top of frontStage if it is already there.
		frontStage.addActor(friendsBoard);
	}

}

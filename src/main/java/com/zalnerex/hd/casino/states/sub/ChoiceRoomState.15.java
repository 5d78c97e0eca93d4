package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.CreditCardItem;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.Mail;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.TextArea;
import com.zalnerex.hd.casino.objects.TopItem;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChoiceRoomState extends ChoiceState {

	private boolean online;
	private int maxPlayer;
	private boolean lockedRoomInvite;

	private BitmapFont font15;
	private BitmapFont font18;
	private BitmapFont font20;
	private BitmapFont font30;
	private BitmapFont numberFont;
	private int roomTypeInvite;
	private Table paymentBoard;
	private Table mailBoard;
	private Table creditCardTable;
	private Table scratchCardHisContainer;
	private Table popupBoard;
	private Table inviteBoard;
	private Table helpBoard;
	private Table settingBoard;
	private Table changePassBoard;
	private Table topRichBoard;
	private Table roomPassBoard;
	private Table roomPopUpTable;
	private Table roomLevelButton;
	private Table roomLevelContainer;
	private Table newMail;
	private Table friendsBoard;
	private Table topResetBoard;
	private Table friendsContainer;
	private Table friendsDetail;
	private Table topResetContainer;
	private Table topRichContainer;
	private Table roomContainer;
	private Table mailContent;
	private Table friendsInbox;
	private Table friendsContact;
	private TextButton friendsContactTab;
	private Table friendMailEditor;
	private Table friendsMailContainer;
	private Table friendsMailContent;
	private Table askPaymentBoard;
	private Table infoBoard;
	
	private Label inviteLabel;
	private Label foreRestartAlertLabel;
	private Label moneyLabel;
	private Label roomTypeLabel;
	private Label topRichLoadingLabel;
	private Label topResetLoadingLabel;
	private Label roomLevelLabel;
	private Label newMailLabel;
	private Label mailLoadingLabel;
	private Label loadFriendLabel;
	private Label loadFriendMessageLabel;
	private Label popupLabel;
	private Label friendName;
	private Label friendsMailLabel;
	
	private TextureRegionDrawable offlineImage;
	private TextureRegionDrawable onlineImage;
	private TextureRegion background;
	private TextureRegionDrawable avatarDefault;
	
	private Image refreshImage;
	private Image newMailImage;
	private Image avatar;
	private Image vipImage, vipInfoImage;
	private TextArea friendMessageArea;
	private ImageDownloader avatarDownloader;
	private ScrollPane topRichScroll;
	private ScrollPane topResetScroll;
	private ScrollPane friendsMailScroll;
	private CheckBox dontShowInviteButton;
	private List<Button> allFriends;
	private List<Button> allRooms;
	private List<Button> allSmsButton;
	private List<String> friendContentMails;
	private List<Image> friendAvatars;
	private List<Image> roomStateImages;
	private List<Image> roomLockedImages;
	private List<Label> roomStateLabels;
	private List<Button> friendMails;
	
	private int roomType;
	private int friendMailID;
	private int roomLevel;
	private boolean updateRoom;

	private String roomNameInvite = "";
	private String roomTitleInvite = "";
	private boolean loadTopRich = false;
	private boolean loadTopReset = false;
	private String friendID = "";
	
	/**
	 * Dispatches server responses by command name. Each branch reads only the keys that its
	 * command carries, and a command name not listed here is ignored.
	 */
	@Override
	protected void onUpdateResponseQueue(String cmd, ISFSObject params) {
		if (cmd.equals("get_full_list_table")) {
			// Clears the waiting flag before rebuilding, so the room list counts as loaded even
			// when it comes back empty.
			connecting = false;
			Info.MONEY = params.getLong("money");
			Info.VIP = params.getInt("is_vip") == 1;
			moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + "");

			ISFSArray rooms = params.getSFSArray("list_rooms");
			final List<Integer> fees = (List<Integer>) params.getIntArray("list_table_fee");
			maxPlayer = params.getInt("max_player");
			vipImage.setVisible(Info.VIP);
			vipInfoImage.setVisible(Info.VIP);

			// A manual refresh leaves the refresh icon spinning until this response arrives. The
			// spin is stopped and the icon reset to upright here.
			if (updateRoom) {
				updateRoom = false;
				refreshImage.clearActions();
				refreshImage.setRotation(0);
			}

			// These five collections are rebuilt together. allRooms, roomStateImages,
			// roomStateLabels and roomLockedImages are appended once per room in the same pass, so
			// the same index refers to the same room in each. The level and "all" filters depend
			// on that alignment.
			roomContainer.clear();
			allRooms.clear();
			roomStateLabels.clear();
			roomStateImages.clear();
			roomLockedImages.clear();

			// Walks the server list from the end, so rooms appear in the container and in allRooms
			// in reverse server order.
			for (int i = rooms.size() - 1; i >= 0; i--) {
				final ISFSObject p = rooms.getSFSObject(i);
				final int title = p.getInt("title");

				final int fee = p.getInt("table_fee");
				final int min = p.getInt("min_join_money");

				final String name = p.getUtfString("room_name");
				final int playing = p.getInt("number_players");
				final int type = p.getInt("type");
				final boolean isVipRoom = p.getBool("is_vip");
				final boolean locked = p.getBool("is_lock");

				// Info.RoomName, RoomType, RoomTitle and RoomVip are set on click, before joining
				// or opening the password board, so whatever handles the join or the password
				// reads the clicked room.
				Button room = new Button(new TextureRegionDrawable(loader.assignRegion("content_room_bar_down")), new TextureRegionDrawable(loader.assignRegion("content_room_bar_up")));
				// The button name encodes fee and type between repeated delimiters, such as
				// "level100level/type1type" for fee 100 and type 1. The closing "level" keeps a
				// "contains" check for fee 10 from matching fee 100.
				if (Info.GameID == 9) {
					// Chan room types 1/2 and 3/4 are grouped for filtering
					int tempType = type;
					// Maps Chan types 1 and 2 to filter type 1, and types 3 and 4 to filter type
					// 2. Type 0 and any other value keep their own number.
					if (type == 1 || type == 2) {
						tempType = 1;
					} else if (type == 3 || type == 4) {
						tempType = 2;
					}
					room.setName("level" + fee + "level/type" + tempType + "type");
				} else {
					room.setName("level" + fee + "level/type" + type + "type");
				}

				if (isVipRoom) {
					Image imgVip = new Image(new TextureRegionDrawable(loader.assignRegion("vip")));
					// Scales the VIP badge to two thirds of its size and centres it vertically at
					// the left edge of the bar.
					imgVip.setSize(imgVip.getWidth() * (2 / 3.f), imgVip.getHeight() * (2 / 3.f));
					imgVip.setPosition(5, room.getHeight() / 2 - imgVip.getHeight() / 2);
					room.addActor(imgVip);
				}

				allRooms.add(room);

				room.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						Info.RoomName = name;
						Info.RoomType = type;
						Info.RoomTitle = title + "";
						Info.RoomVip = isVipRoom;

						// Locked rooms open the password board instead of joining. The dim
						// backdrop is turned on only when no alert backdrop is already showing, so
						// the two are never stacked.
						if (locked) {
							if (!alertMarquee.isVisible()) {
								marquee.setVisible(true);
							}

							roomPassBoard.clearActions();
							roomPassBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
						} else {
							// Unlocked rooms are joined directly with an empty password.
							connector.joinRoom(Info.RoomName, "", null, false, new SFSJoinRoomListener());
						}
					}
				});

				Label titleLabel = new Label(title + "", new LabelStyle(numberFont, Color.WHITE));
				titleLabel.setPosition(50 - titleLabel.getWidth() / 2, 18);
				room.addActor(titleLabel);

				Image lock = new Image(loader.assignRegion("lockroom"));
				lock.setPosition(70, 15);
				// The lock icon is named after the room, so it can be found by room name later.
				lock.setName(name);
				if (locked) {
					lock.setVisible(true);
				} else {
					lock.setVisible(false);
				}
				room.addActor(lock);
				roomLockedImages.add(lock);

				// The second column value is the fee times maxFee, and the third is the minimum
				// times maxJoin. A multiplier of 0 shows a single value. Poker (GameID 4) shows
				// fee and 2× fee, and min and 10× min. For example, a minimum of 500 shows as 500
				// / 5000 before checkDisplayMoney formatting.
				int maxFee = 0;
				int maxJoin = 0;
				if (Info.GameID == 4) {
					maxFee = 2;
					maxJoin = 10;
				} else if (Info.GameID == 5 || Info.GameID == 6) {
					maxJoin = 10;
				} else if (Info.GameID == 3) {
					maxJoin = 5;
				}

				Label feeLabel = null;
				if (maxFee > 0) {
					feeLabel = new Label((checkDisplayMoney(fee) + " / " + checkDisplayMoney(fee * maxFee)), new LabelStyle(numberFont, ColorIdol.colorYellowIdol));
				} else {
					feeLabel = new Label(checkDisplayMoney(fee), new LabelStyle(numberFont, ColorIdol.colorYellowIdol));
				}
				// Chan bars have an extra type column at x 385, so its fee, minimum and player
				// columns sit further left or right than in other games.
				if (Info.GameID == 9) {
					feeLabel.setPosition(142 - feeLabel.getWidth() / 2, 18);
				} else {
					feeLabel.setPosition(172 - feeLabel.getWidth() / 2, 18);
				}
				room.addActor(feeLabel);

				Label minLabel = null;
				if (maxJoin > 0) {
					minLabel = new Label(checkDisplayMoney(min) + " / " + checkDisplayMoney(min * maxJoin), new LabelStyle(numberFont, Color.WHITE));
				} else {
					minLabel = new Label(checkDisplayMoney(min), new LabelStyle(numberFont, Color.WHITE));
				}
				if (Info.GameID == 9) {
					minLabel.setPosition(265 - minLabel.getWidth() / 2, 18);
				} else {
					minLabel.setPosition(330 - minLabel.getWidth() / 2, 18);
				}
				room.addActor(minLabel);

				if (Info.GameID == 9) {
					Label roomTypeLabel;
					// Chan type labels: 0 is the beginner table, 1 and 2 are free tables, and 3
					// and 4 are four-point tables. Types 2 and 4 also get the chicken icon. Any
					// other type gets no label.
					if (type == 0) {
						roomTypeLabel = new Label("Tập sự", new LabelStyle(numberFont, Color.WHITE));
						roomTypeLabel.setPosition(385 - roomTypeLabel.getWidth() / 2, 18);
						room.addActor(roomTypeLabel);
					} else if (type == 1 || type == 2) {
						roomTypeLabel = new Label("Tự do", new LabelStyle(numberFont, Color.WHITE));
						roomTypeLabel.setPosition(385 - roomTypeLabel.getWidth() / 2, 18);
						room.addActor(roomTypeLabel);
					} else if (type == 3 || type == 4) {
						roomTypeLabel = new Label("4 điểm", new LabelStyle(numberFont, Color.WHITE));
						roomTypeLabel.setPosition(385 - roomTypeLabel.getWidth() / 2, 18);
						room.addActor(roomTypeLabel);
					}
					
					if (type == 2 || type == 4) {
						Image chickenIcon = new Image(loader.assignRegion("chicken_icon"));
						chickenIcon.setPosition(415, 10);
						room.addActor(chickenIcon);
					}
				}

				Label playingLabel = new Label((playing + " / " + maxPlayer), new LabelStyle(numberFont, ColorIdol.colorYellowIdol));
				playingLabel.setAlignment(Align.left);
				playingLabel.setName(name);

				Image state1 = new Image(loader.assignRegion("background_room_state"));
				room.addActor(state1);
				Image state2 = new Image(loader.assignRegion("foreground_room_state"));
				state2.setName(name);
				// The occupancy bar width is the fill ratio. For example, 3 of 4 players gives
				// scaleX 0.75. The filters later treat scaleX > 0 as "has at least one player".
				state2.setScaleX(playing * 1.0f / maxPlayer);
				if (Info.GameID == 9) {
					playingLabel.setPosition(465, 18);
					state1.setPosition(510, 22);
					state2.setPosition(510, 22);
				} else {
					playingLabel.setPosition(455, 18);
					state1.setPosition(500, 22);
					state2.setPosition(500, 22);
				}
				room.addActor(state2);
				room.addActor(playingLabel);
				roomStateLabels.add(playingLabel);
				roomStateImages.add(state2);
				// A negative pad overlaps neighbouring bars by one pixel, so their borders merge.
				roomContainer.add(room).pad(-1);
				roomContainer.row();
			}

			roomLevelContainer.clear();

			final TextButton.TextButtonStyle txtBtSytle = new TextButton.TextButtonStyle();
			txtBtSytle.font = font20;
			txtBtSytle.fontColor = Color.WHITE;
			txtBtSytle.down = new TextureRegionDrawable(loader.assignRegion("room_choice"));

			// Builds one button per fee level in reverse server order. The levels come from
			// list_table_fee and are independent of the rooms actually returned.
			for (int i = fees.size() - 1; i >= 0; i--) {
				final int level = fees.get(i);
				TextButton levelButton = new TextButton(checkDisplayMoney(level), txtBtSytle);
				levelButton.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Rebuilds the visible list from allRooms. A room passes three checks: the
						// fee must match this level, the type must match unless roomType is
						// negative, and, when online is set, the room must have at least one
						// player. Index i is shared with roomStateImages.
						roomContainer.clear();
						for (int i = 0; i < allRooms.size(); i++) {
							if (allRooms.get(i).getName().contains("level" + level + "level")) {
								if (roomType < 0 || allRooms.get(i).getName().contains("type" + roomType + "type")) {
									if (!online || (roomStateImages.get(i).getScaleX() > 0)) {
										roomContainer.add(allRooms.get(i));
										roomContainer.row();
									}
								}
							}
						}
						roomLevel = level;
						roomLevelLabel.setText(checkDisplayMoney(level));
						// Collapses the level popup vertically, the reverse of how it opens.
						roomPopUpTable.addAction(Actions.scaleTo(1, 0, 0.2f, Interpolation.swingIn));

						// Also asks the server for tables at this fee. That reply arrives as a
						// separate command and is not handled in this method.
						ISFSObject params = new SFSObject();
						params.putInt("game_id", Info.GameID);
						params.putInt("money", level);

						connector.send("lobby.get_list_table_by_money", params, true);
					}
				});
				roomLevelContainer.add(levelButton).padTop(5);
				roomLevelContainer.row();
			}

			// The "all" button drops the level filter (roomLevel -1) but keeps the type and
			// occupancy filters.
			TextButton allButton = new TextButton("TẤT CẢ", txtBtSytle);
			allButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					roomContainer.clear();
					for (int i = 0; i < allRooms.size(); i++) {
						if (!online || (roomStateImages.get(i).getScaleX() > 0)) {
							if (roomType < 0 || allRooms.get(i).getName().contains("type" + roomType + "type")) {
								roomContainer.add(allRooms.get(i));
								roomContainer.row();
							}
						}
					}
					
					roomLevel = -1;
					roomLevelLabel.setText("TẤT CẢ");
					roomPopUpTable.addAction(Actions.scaleTo(1, 0, 0.2f, Interpolation.swingIn));
				}
			});

			roomLevelContainer.add(allButton).padTop(5);
			roomLevelButton.row();
		} else if (cmd.equals("get_user_statistic")) {
			setUserInfo(params);
		} else if (cmd.equals("get_user_message")) {
			mailLoadingLabel.setVisible(false);
			ISFSArray array = params.getSFSArray("user_message");
			
			// The server array is copied in reverse: array[size-1] goes to mails[0] and array[0]
			// goes to mails[size-1]. With 3 mails, array[2] becomes mails[0].
			Mail[] mails = new Mail[array.size()];
			for (int i = array.size() - 1; i >= 0; i--) {
				ISFSObject mail = array.getSFSObject(i);

				int id = mail.getInt("id");
				String title = mail.getUtfString("title");
				String content = mail.getUtfString("content");
				long genDate = mail.getLong("gen_date");
				int isRead = mail.getInt("is_read");

				mails[array.size()- 1 - i] = new Mail(id, title, content, genDate, isRead == 1);
			}
			setPrivateMailData(mails);
		} else if (cmd.equals("purchase")) {
			// fee, exchange and id arrive as comma-separated lists matched by position. The id
			// list sets the count, so the other two need at least as many entries, each parseable
			// as a long, or Long.parseLong or the array access throws.
			final String GOOGLE_KEY = params.getUtfString("google_key");
			final String strFee = params.getUtfString("fee");
			final String strExchange = params.getUtfString("exchange");
			final String strId = params.getUtfString("id");

			String[] feeIAP = strFee.split(",");
			String[] exchangeIAP = strExchange.split(",");
			String[] idIAP = strId.split(",");

			creditCardTable.clear();
			for (int i = 0; i < idIAP.length; i++) {
				final Image imgCreditCardBackground = new Image(loader.assignRegion("card_iap"));
				imgCreditCardBackground.setSize(imgCreditCardBackground.getWidth() * 4 / 5.f, imgCreditCardBackground.getHeight() * 4 / 5.f);
				final CreditCardItem creditCardItem = new CreditCardItem(idIAP[i], imgCreditCardBackground, Long.parseLong(feeIAP[i]), Long.parseLong(exchangeIAP[i]));
				// Grid of 3 per row, 170 px apart, with rows 130 px apart growing upward. For
				// example, i = 4 gives x = 1·170+60 = 230 and y = 2·130−50 = 210.
				creditCardItem.setPosition(i % 3 * 170 + 60, (i / 3 + 1) * 130 - 50);
				creditCardItem.addListener(new ClickListener() {
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						// Only a left press is accepted and dims the card. Returning false for
						// other buttons means touchUp is never delivered for them.
						if (button == Buttons.LEFT) {
							creditCardItem.setColor(0.8f, 0.8f, 0.8f, 0.5f);
							return true;
						}
						return false;
					}

					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						creditCardItem.setColor(1f, 1f, 1f, 1f);
						if (Casino.iapResolver != null) {
							Casino.iapResolver.requestPurchase(creditCardItem.id);
						}
					}
				});
				creditCardTable.addActor(creditCardItem);
				// Every card table built here starts hidden. Something else must make it visible.
				creditCardTable.setVisible(false);
			}

			((Casino) parent).initIAPPurchase(GOOGLE_KEY, idIAP);
		} else if (cmd.equals("verify_purchase")) {
			// Both outcomes reuse popupBoard. Only success updates Info.MONEY.
			if (params.getBool("is_success")) {
				int money_exchange = params.getInt("money_exchange");
				long new_money = params.getLong("new_money");
				popupLabel.setText("Bạn đã nạp tiền thành công: " + money_exchange + ".\n Tổng tiền hiện tại của bạn là: " + NumberFormat.getInstance().format(new_money));
				popupLabel.pack();
				popupLabel.setPosition((dialogWidth - popupLabel.getWidth()) / 2, 50);

				popupBoard.clearActions();
				popupBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
				alertMarquee.setVisible(true);

				Info.MONEY = new_money;
			} else {
				String message = params.getUtfString("message");
				popupLabel.setText(message);
				popupLabel.pack();
				popupLabel.setPosition((dialogWidth - popupLabel.getWidth()) / 2, 50);

				popupBoard.clearActions();
				popupBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
				alertMarquee.setVisible(true);
			}
		} else if (cmd.equals("get_admin_message")) {
			mailLoadingLabel.setVisible(false);
			ISFSArray array = params.getSFSArray("admin_message");

			Mail[] mails = new Mail[array.size()];
			// Same reversed copy as the private mail list: the last server entry becomes mails[0].
			for (int i = array.size() - 1; i >= 0; i--) {
				ISFSObject mail = array.getSFSObject(i);

				int id = mail.getInt("id");
				String title = mail.getUtfString("title");
				String content = mail.getUtfString("content");
				long genDate = mail.getLong("gen_date");
				int isRead = mail.getInt("is_read");


				mails[array.size() - 1 - i] = new Mail(id, title, content, genDate, isRead == 1);
			}
			setPublicMailData(mails);
		} else if(cmd.equals("quick_play")) {
            // When is_found is false, only a toast is shown and no room fields change.
            if (params.getBool("is_found")) {
                final String roomName = params.getUtfString("room_name");
                final int title = params.getInt("title");
                final int type = params.getInt("type");

                Info.RoomName = roomName;
                Info.RoomType = type;
                Info.RoomTitle = title + "";

                connector.joinRoom(Info.RoomName, "", null, false, new SFSJoinRoomListener());
            } else {
                toast("Không tìm thấy bàn phù hợp!");
            }
        } else if (cmd.equals("recharge_sms")) {
			final long deltaMoney = params.getLong("money_recharge");
			long totalMoney = params.getLong("new_money");
			int vip = 0;
			// is_vip may be missing. Any exception while reading it leaves vip at 0, treated as
			// non-VIP.
			try {
				vip = params.getInt("is_vip");
			} catch (Exception ex) {}

			String message = "Nạp tiền thành công," + (vip == 1 ? " bạn đã trở thành VIP và được cộng " : " bạn đã được cộng ") + NumberFormat.getInstance().format(deltaMoney) + "$ vào tài khoản. Số tiền hiện tại của bạn là " + NumberFormat.getInstance().format(totalMoney) + "$.";
			message = Utils.alignString(message, dialogWidth - 20, FontFactory.getFont22());
			Info.MONEY = totalMoney;
			Info.VIP = vip == 1;
			vipImage.setVisible(Info.VIP);
			vipInfoImage.setVisible(Info.VIP);

			// Restores every SMS button to full opacity.
			for (int i = 0; i < allSmsButton.size(); i++) {
				allSmsButton.get(i).setColor(1, 1, 1, 1);
			}

			moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + "");

			alertLabel.setText(message);
			alertLabel.pack();
			alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2, (dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);

			// The OK button is shared by all alerts. Old listeners are removed first, or earlier
			// handlers would also run on the next click.
			okButton.clearListeners();
			okButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					alertMarquee.setVisible(false);
					// Boards are hidden by scaling to 0, so scaleX > 0 means the board is still
					// open. The dim backdrop comes back only when one of them is still showing
					// under the alert.
					if (infoBoard.getScaleX() > 0 || paymentBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0 || settingBoard.getScaleX() > 0 || topResetBoard.getScaleX() > 0 || topRichBoard.getScaleX() > 0 || changePassBoard.getScaleX() > 0) {
						marquee.setVisible(true);
					}
					alertBoard.clearActions();
					alertBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});

			alertBoard.clearActions();
			alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));

			// The alert has its own backdrop, so the ordinary one is hidden while the alert is up.
			if (marquee.isVisible()) {
				marquee.setVisible(false);
			}

			alertMarquee.setVisible(true);
		} else if (cmd.equals("recharge_card")) {
			String message = "";
			if (params.getBool("is_success")) {
				final long deltaMoney = params.getLong("money_recharge");
				long totalMoney = params.getLong("new_money");
				int vip = 0;
				try {
					vip = params.getInt("is_vip");
				} catch (Exception ex) {}

				message = "Nạp tiền thành công," + (vip == 1 ? " bạn đã trở thành VIP và được cộng " : " bạn đã được cộng ") + NumberFormat.getInstance().format(deltaMoney) + "$ vào tài khoản. Số tiền hiện tại của bạn là " + NumberFormat.getInstance().format(totalMoney) + "$.";

				message = Utils.alignString(message, dialogWidth - 20, FontFactory.getFont22());
				
				Info.MONEY = totalMoney;
				Info.VIP = vip == 1;
				vipImage.setVisible(Info.VIP);
				vipInfoImage.setVisible(Info.VIP);
				
				moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + "");
			} else {
				// On failure the server's reason is shown, wrapped 10 px narrower than the success
				// text.
				message = params.getUtfString("reason");

				message = Utils.alignString(message, dialogWidth - 30, FontFactory.getFont22());
			}

			alertLabel.setText(message);
			alertLabel.pack();
			alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2, (dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);

			okButton.clearListeners();
			okButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					alertMarquee.setVisible(false);
					if (infoBoard.getScaleX() > 0 || paymentBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0 || settingBoard.getScaleX() > 0 || topResetBoard.getScaleX() > 0 || topRichBoard.getScaleX() > 0 || changePassBoard.getScaleX() > 0) {
						marquee.setVisible(true);
					}
					alertBoard.clearActions();
					alertBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});

			alertBoard.clearActions();
			alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));

			if (marquee.isVisible()) {
				marquee.setVisible(false);
			}

			alertMarquee.setVisible(true);

		} else if (cmd.equals("game_invite")) {
			// An invite is shown only when "don't show invites" is unchecked and no invite board
			// is already open, so a second invite does not replace the first. Invites for another
			// game are dropped.
			if (!dontShowInviteButton.isChecked() && inviteBoard.getScaleX() <= 0) {
				final int gameId = params.getInt("game_id");
				if (gameId == Info.GameID) {
					String game = "";
					String gametype = "";
					// Maps game ids 0 to 9 to display names. An unknown id leaves the name empty.
					if (gameId == 3) {
						game = "BA CÂY";
					} else if (gameId == 9) {
						game = "CHĂN";
					} else if (gameId == 6) {
						game = "LIÊNG";
					} else if (gameId == 8) {
						game = "MẬU BINH";
					} else if (gameId == 4) {
						game = "POKER";
					} else if (gameId == 7) {
						game = "SÂM";
					} else if (gameId == 0) {
						game = "TÁ LẢ";
					} else if (gameId == 2) {
						game = "TLDL";
					} else if (gameId == 1) {
						game = "TLMB";
					} else if (gameId == 5) {
						game = "XÌ TỐ";
					}
					String invite = params.getUtfString("user_invite");
					final int fee = params.getInt("table_fee");
					final int title = params.getInt("title");
					final int type = params.getInt("type");
					if (gameId == 9) {
						if (type == 0) {
							gametype = "tập sự ";
						} else if (type == 1 || type == 2) {
							gametype = "tự do ";
						} else if (type == 3 || type == 4) {
							gametype = "4 điểm ";
						}
					}

					boolean locked = params.getBool("is_lock");

					String message = "Nguời chơi " + invite + " mời bạn chơi " + game + " (Bàn " + gametype + title + ": " + checkDisplayMoney(fee) + "$)";
					message = Utils.alignString(message, dialogWidth - 40, font20);
					inviteLabel.setText(message);
					inviteLabel.pack();
					inviteLabel.setPosition((dialogWidth - inviteLabel.getWidth()) / 2, 50);

					if (!alertMarquee.isVisible()) {
						marquee.setVisible(true);
					}
					inviteBoard.clearActions();
					inviteBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));

					// Stores the invited room so the accept handler can join it after this
					// response has been handled.
					roomNameInvite = params.getUtfString("room_name");
					roomTitleInvite = title + "";
					roomTypeInvite = type;
					lockedRoomInvite = locked;
				}
			}
		} else if (cmd.equals("change_pass")) {
			if (params.getBool("is_success")) {
				toast("Đổi mật khẩu thành công!");
			} else {
				String message = params.getUtfString("reason");
				toast(message);
			}
		} else if (cmd.equals("new_message")) {
			Config.new_mails = params.getInt("number_not_read");

			// A positive unread count shows the badge and pulses it to 1.5× and back within 0.2 s.
			// Zero or a negative count hides it.
			if (Config.new_mails > 0) {
				newMailLabel.setText("" + Config.new_mails);
				newMailLabel.pack();
				newMailLabel.setPosition((newMailImage.getWidth() - newMailLabel.getWidth()) / 2, (newMailImage.getHeight() - newMailLabel.getHeight()) / 2);

				newMail.clearActions();
				newMail.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.1f, Interpolation.fade), Actions.scaleTo(1, 1, 0.1f, Interpolation.fade)));
				newMail.setVisible(true);
			} else {
				newMail.setVisible(false);
			}

			
			
		} else if (cmd.equals("exchange_gift")) {
			boolean success = params.getBool("is_success");
			long moneyNeed = params.getLong("money_need");
			
			String message = "";
			// Only success changes the balance. On failure money_need is shown as the required
			// minimum.
			if (success) {
				Info.MONEY = params.getLong("new_money");
				moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY);
				message = Utils.alignString("Chúng tôi đã nhận được yêu cầu đổi thưởng của bạn. Yêu cầu sẽ được duyệt và trả lời trong thời gian sớm nhất!", dialogWidth - 30, FontFactory.getFont22());
			} else {
				message = Utils.alignString("Số dư trong tài khoản cần tối thiểu " + NumberFormat.getInstance().format(moneyNeed) + Config.SUFFIX_MONEY, dialogWidth - 30, FontFactory.getFont22());
			}

			alertLabel.setText(message);
			alertLabel.pack();
			alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2, (dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);

			okButton.clearListeners();
			okButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					alertMarquee.setVisible(false);
					alertBoard.clearActions();
					alertBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});

			alertBoard.clearActions();
			alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));

			if (marquee.isVisible()) {
				marquee.setVisible(false);
			}

			alertMarquee.setVisible(true);
		} else if (cmd.equals("get_transaction_log")) {
			ISFSArray array = params.getSFSArray("recharge_money");
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");

			scratchCardHisContainer.clear();
			// Rows are built newest-last in reverse server order. Type 0 shows as SMS and any
			// other type as card.
			for (int i = array.size() - 1; i >= 0; i--) {
				ISFSObject object = array.getSFSObject(i);
				int type = object.getInt("type");
				String des = object.getUtfString("des");
				long gen = object.getLong("gen_date");

				Table scratch = new Table();
				// gen is a long. DateFormat.format(Object) accepts a Number and treats it as epoch
				// milliseconds.
				Label genLabel = new Label(dateFormat.format(gen), new LabelStyle(font15, Color.WHITE));
				genLabel.setPosition(0, 5);
				scratch.addActor(genLabel);

				Label typeLabel = new Label(type == 0 ? "Tin nhắn" : "Thẻ cào", new LabelStyle(font15, Color.WHITE));
				typeLabel.setPosition(170, 5);
				scratch.addActor(typeLabel);

				Label desLabel = new Label(des, new LabelStyle(font15, Color.WHITE));
				desLabel.setPosition(290, 5);
				scratch.addActor(desLabel);

				scratchCardHisContainer.add(scratch).height(30);
				scratchCardHisContainer.row();
			}
		} else if (cmd.equals("notify_all_server")) {
			String message = params.getUtfString("content");

			message = Utils.alignString(message, Game.VIRTUAL_WIDTH - 300, font30);
			foreRestartAlertLabel.setText(message);
			foreRestartAlertLabel.pack();
			foreRestartAlertLabel.setPosition((Game.VIRTUAL_WIDTH - foreRestartAlertLabel.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - foreRestartAlertLabel.getHeight()) / 2);
			// Alpha is set back to 1 first because an earlier notice may have faded it to 0. The
			// text stays for 5 s, then fades over 0.7 s.
			foreRestartAlertLabel.getColor().a = 1.0f;
			foreRestartAlertLabel.setVisible(true);
			foreRestartAlertLabel.addAction(Actions.sequence(Actions.delay(5), Actions.alpha(0, 0.7f, Interpolation.fade)));

		} else if (cmd.equals("pop_up")) {
			// Balance and VIP are always applied. The popup itself appears only when APP_STORE is
			// 0 or payment is enabled.
			Info.MONEY = params.getLong("new_money");
			Info.VIP = params.getInt("is_vip") == 1;
			
			moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY);

			vipImage.setVisible(Info.VIP);
			vipInfoImage.setVisible(Info.VIP);
			
			if (Config.APP_STORE == 0 || Config.USE_PAYMENT) {
				String str = Utils.alignString(params.getUtfString("content"), dialogWidth - 60, font20);
				popupLabel.setText(str);
				popupLabel.pack();
				popupLabel.setPosition((dialogWidth - popupLabel.getWidth()) / 2, 50);

				popupBoard.clearActions();
				popupBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
				alertMarquee.setVisible(true);
			}
		} else if (cmd.equals("top_rich")) {
			// The top-rich list is built only from the first response. Later responses just hide
			// the loading label and show the scroll pane.
			if (!loadTopRich) {
				ISFSArray array = params.getSFSArray("top");
				LabelStyle style1 = new LabelStyle(font15, Color.WHITE);
				LabelStyle style2 = new LabelStyle(FontFactory.getNumberFont(), Color.YELLOW);

				topRichContainer.clear();
				for (int i = array.size() - 1; i >= 0; i--) {
					ISFSObject a = array.getSFSObject(i);
					Image background = new Image(loader.assignRegion("mail_bar"));
					
					Image avatar = new Image(avatarDefault);
					Label name = new Label(a.getUtfString("fb_name"), style1);
					Label content = new Label(NumberFormat.getInstance().format(a.getLong("money")) + Config.SUFFIX_MONEY, style2);
					
					avatar.setSize(50, 50);
					// Each entry starts with the default avatar, and the downloader draws into
					// that image.
					avatarDownloader.download(a.getUtfString("avatar"), avatar);
					
					topRichContainer.add(new TopItem(background, avatar, name, content)).size(background.getWidth(), background.getHeight()).padTop(2);
					topRichContainer.row();
				}

			}

			loadTopRich = true;
			topRichLoadingLabel.setVisible(false);
			topRichScroll.setVisible(true);
		} else if (cmd.equals("top_reset")) {
			// Same build-once rule as the top-rich list, controlled by loadTopReset.
			if (!loadTopReset) {
				ISFSArray array = params.getSFSArray("top");
				LabelStyle style1 = new LabelStyle(font15, Color.WHITE);
				LabelStyle style2 = new LabelStyle(font15, Color.DARK_GRAY);

				topResetContainer.clear();
				for (int i = array.size() - 1; i >= 0; i--) {
					ISFSObject a = array.getSFSObject(i);
					Image background = new Image(loader.assignRegion("mail_bar"));

					Image avatar = new Image(avatarDefault);
					Label name = new Label(a.getUtfString("fb_name"), style1);
					Label content = new Label("Phá sản " + NumberFormat.getInstance().format(a.getInt("reset")) + " lần", style2);

					avatar.setSize(50, 50);
					avatarDownloader.download(a.getUtfString("avatar"), avatar);
					
					topResetContainer.add(new TopItem(background, avatar, name, content)).size(background.getWidth(), background.getHeight()).padTop(2);
					topResetContainer.row();
				}
			}

			loadTopReset = true;
			topResetLoadingLabel.setVisible(false);
			topResetScroll.setVisible(true);

		} else if (cmd.equals("recharge_code")) {
			String message = "";
			if (params.getBool("is_success")) {
				final long deltaMoney = params.getLong("value");
				long totalMoney = params.getLong("new_money");

				message = "Gift code hợp lệ, bạn đã được cộng " + NumberFormat.getInstance().format(deltaMoney) + "$ vào tài khoản. Số tiền hiện tại của bạn là " + NumberFormat.getInstance().format(totalMoney) + "$.";

				message = Utils.alignString(message, dialogWidth - 20, FontFactory.getFont22());

				Info.MONEY = totalMoney;
				moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY);
			} else {
				message = "Code không sử dụng được";

				message = Utils.alignString(message, dialogWidth - 30, FontFactory.getFont22());
			}

			alertLabel.setText(message);
			alertLabel.pack();
			alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2, (dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);

			okButton.clearListeners();
			okButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					alertMarquee.setVisible(false);
					// This OK handler checks fewer boards than the recharge alerts before
					// restoring the backdrop.
					if (infoBoard.getScaleX() > 0 || paymentBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0 || settingBoard.getScaleX() > 0) {
						marquee.setVisible(true);
					}
					alertBoard.clearActions();
					alertBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});

			alertBoard.clearActions();
			alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));

			if (marquee.isVisible()) {
				marquee.setVisible(false);
			}

			alertMarquee.setVisible(true);

		} else if (cmd.equals("ask_reset")) {
			// ask_reset always opens the payment prompt. ask_recharge, below, does so only when
			// APP_STORE is 0 or payment is enabled.
			askPaymentBoard.clearActions();
			askPaymentBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
			if (!alertMarquee.isVisible()) {
				marquee.setVisible(true);
			}
		} else if (cmd.equals("ask_recharge")) {
			if (Config.APP_STORE == 0 || Config.USE_PAYMENT) {
				askPaymentBoard.clearActions();
				askPaymentBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
				if (!alertMarquee.isVisible()) {
					marquee.setVisible(true);
				}
			}
		} else if (cmd.equals("bonus_first_play")) {
			String content = params.getUtfString("content");
			long totalMoney = params.getLong("new_money");

			String message = content + " " + "Số tiền hiện tại của bạn là " + NumberFormat.getInstance().format(totalMoney) + "$.";

			message = Utils.alignString(message, dialogWidth - 20, FontFactory.getFont22());

			Info.MONEY = totalMoney;
			moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY_SHOW);

			alertLabel.setText(message);
			alertLabel.pack();
			alertLabel.setPosition((dialogWidth - alertLabel.getWidth()) / 2, (dialogHeight - okButton.getHeight() - 10 - alertLabel.getHeight()) / 2);

			okButton.clearListeners();
			okButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					alertMarquee.setVisible(false);
					if (infoBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0 || settingBoard.getScaleX() > 0) {
						marquee.setVisible(true);
					}
					alertBoard.clearActions();
					alertBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});

			alertBoard.clearActions();
			alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));

			if (marquee.isVisible()) {
				marquee.setVisible(false);
			}

			alertMarquee.setVisible(true);
		} else if(cmd.equals("get_list_friend")) {
            Button.ButtonStyle style = new Button.ButtonStyle();
            style.up = new TextureRegionDrawable(loader.assignRegion("friend_item_up"));
            style.checked = new TextureRegionDrawable(loader.assignRegion("friend_item_checked"));

            // A ButtonGroup keeps at most one friend row checked at a time.
            final ButtonGroup buttonGroup = new ButtonGroup();

            loadFriendLabel.setVisible(false);
            ISFSArray array = params.getSFSArray("friend");

            friendsContainer.clear();
            // Avatars were added to friendsDetail, not friendsContainer, so they must be removed
            // from it one by one. Clearing the container leaves them in place.
            for (Image i: friendAvatars)
                i.remove();

            friendAvatars.clear();
            allFriends.clear();
            for (int i = 0; i < array.size(); i++) {
                final ISFSObject ob = array.getSFSObject(i);
                final String userID = ob.getUtfString("user_id");
                final String nickName = ob.getUtfString("nick_name");
                final String linkAvatar = ob.getUtfString("avatar");
                final int online = ob.getInt("is_online");
                // index ties each row to its avatar in friendAvatars, which is filled in the same
                // order.
                final int index = i;
                final Button item = new Button(style);
                item.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        for (Image image: friendAvatars)
                            image.setVisible(false);
                        friendAvatars.get(index).setVisible(true);
                        friendsDetail.setVisible(true);
                        friendName.setText(nickName);
                        friendID = userID;
                    }
                });
                item.setName(nickName);

                final Image friendOnlImg = new Image(online == 1 ? onlineImage : offlineImage);
                friendOnlImg.setPosition(10, (item.getHeight() - friendOnlImg.getHeight()) / 2);
                item.addActor(friendOnlImg);

                final Label friendNameLabel = new Label(checkLengthOfString(nickName, font15, 200), new LabelStyle(font15, Color.BLACK));
                friendNameLabel.setPosition(30, (item.getHeight() - friendNameLabel.getHeight()) / 2);
                item.addActor(friendNameLabel);

                friendsContainer.add(item).padTop(2);
                friendsContainer.row();

                final Image avatarImg = new Image(avatarDefault);
                avatarDownloader.download(linkAvatar, avatarImg);
                avatarImg.setPosition(50, 40);
                avatarImg.setVisible(false);

                friendAvatars.add(avatarImg);

                friendsDetail.addActor(avatarImg);

                // The last friend is preselected: it is checked, its avatar is shown, and friendID
                // is set. An empty list preselects nobody and shows the no-data label.
                if (i == array.size() - 1) {
                    item.setChecked(true);
                    avatarImg.setVisible(true);
                    friendName.setText(nickName);
                    friendID = userID;
                }

                buttonGroup.add(item);
                allFriends.add(item);
            }

            if (array.size() > 0) {
                friendsDetail.setVisible(true);
            } else {
                loadFriendLabel.setText("Không có dữ liệu");
                loadFriendLabel.setVisible(true);
                friendsDetail.setVisible(false);
            }
        } else if(cmd.equals("get_friend_message")) {
            ISFSArray array = params.getSFSArray("friend_message");

            friendMails.clear();
            friendContentMails.clear();
            friendsMailContainer.clear();
            loadFriendMessageLabel.setVisible(false);
            for (int i = 0; i < array.size(); i++) {
                ISFSObject ob = array.getSFSObject(i);
                String sender = ob.getUtfString("sender");
                String content = ob.getUtfString("content");
                long genDate = ob.getLong("gen_date");
                int mailID = ob.getInt("id");
                // The button name carries the mail id, as in "mail" + 57 = "mail57". The click
                // handler recovers the id with substring(4).
                final String mailBtName = "mail" + mailID;
                Date date = new Date(genDate);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");
                String sendDate = dateFormat.format(date);

                final Button item = new Button(new TextureRegionDrawable(loader.assignRegion("mail_bar")), null);
                item.setName(mailBtName);
                // friendMails and friendContentMails are appended once per mail in the same order.
                // The click handler uses the matching index to fetch the full text.
                friendMails.add(item);
                item.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        for (int i = 0; i < friendMails.size(); i++) {
                            if (friendMails.get(i).getName().equals(mailBtName)) {
                                friendsMailContent.clearActions();
                                // Alpha is set to 0 before fading in, so the content fades in from
                                // transparent even if it was visible before.
                                friendsMailContent.getColor().a = 0;
                                friendsMailContent.setVisible(true);
                                friendsMailContent.addAction(Actions.alpha(1, 0.6f, Interpolation.fade));

                                friendsMailScroll.setVisible(false);
                                friendsMailLabel.setText(friendContentMails.get(i));
                                friendsMailLabel.pack();
                                friendMailID = Integer.valueOf(mailBtName.substring(4));
                                break;
                            }
                        }
                    }
                });

                item.align(Align.left);

                Label mailSender = new Label(checkLengthOfString(sender, font15, 90), new LabelStyle(font15, Color.WHITE));
                mailSender.setAlignment(Align.left);
                mailSender.setPosition(5, (item.getHeight() - mailSender.getHeight()) / 2);
                item.addActor(mailSender);

                // Stores the full sender and message text wrapped to 400 px, while the row itself
                // shows a shortened preview.
                friendContentMails.add(Utils.alignString(sender + ":\n" + content, 400, font18));
                Label mailContent = new Label(checkLengthOfString(content, font15, 200), new LabelStyle(font15, Color.WHITE));
                mailContent.setPosition(100, (item.getHeight() - mailContent.getHeight()) / 2);
                mailContent.setAlignment(Align.left);
                item.addActor(mailContent);

                Label genMail = new Label(sendDate, new LabelStyle(FontFactory.getFont15(), new Color(1, 1, 1, 0.5f)));
                genMail.setPosition(360, (item.getHeight() - genMail.getHeight()) / 2);
                item.addActor(genMail);
                friendsMailContainer.add(item).padTop(2);
                friendsMailContainer.row();
            }
            if (array.size() <= 0) {
                loadFriendMessageLabel.setText("Không có dữ liệu");
                loadFriendMessageLabel.setVisible(true);
            }
        } else if (cmd.equals("send_message")) {
            String message = params.getUtfString("reason");
            message = Utils.alignString(message, Game.VIRTUAL_WIDTH / 2, font20);
            toast(message);
            friendMessageArea.setText("");

            // After sending, the view returns to the contact tab only if the friends board is open
            // with the editor showing.
            if (friendsBoard.getScaleX() > 0 && friendMailEditor.isVisible()) {
                friendsContact.setVisible(true);
                friendsInbox.setVisible(false);
                friendMailEditor.setVisible(false);
                friendsContactTab.setChecked(true);
            }
        }
	}
}

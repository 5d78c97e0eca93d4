package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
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
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.objects.TextArea;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.ArrayList;
import java.util.List;

public class TournamentLobbyState extends ManualState {
    private StateLoader loader;

    private Stage frontStage;

    private Label label;

    private BitmapFont font15;
    private BitmapFont font18;
    private BitmapFont font20;
    private BitmapFont font30;


    private Table toast;
    private SFSConnector connector;

    private StretchImage marquee;

    private Button closeFriendsButton;
    private Table friendsBoard;
    private TextButton friendsInboxTab;
    private TextButton friendsContactTab;
    private TextField friendSearchField;

    private Table friendsContact;
    private Table friendsContainer;
    private Table friendsDetail;
    private Label friendName;
    private Button sendFriendsMessageButton;
    private Button removeFriendsButton;

    private Table friendsInbox;

    private List<Button> friendMails;
    private List<String> friendContentMails;

    private Button closeFriendsMailButton;
    private Button replyFriendMailButton;
    private Button deleteFriendMailButton;

    private Table friendMailEditor;
    private Button closeFriendMessageEditorButton;
    private Button sendFriendMessageButton;
    private TextArea friendMessageArea;

    private String friendID = "";
    private List<Button> allFriends;

    private List<Image> friendAvatars;
    private TextureRegionDrawable onlineImage;
    private TextureRegionDrawable offlineImage;


    private Label loadFriendLabel;
    private Label loadFriendMessageLabel;


    private int friendMailID;

    private Table friendsMailContent;
    private Table friendsMailContentContainer;
    private Label friendsMailLabel;
    private Table friendsMailContainer;
    private ScrollPane friendsMailScroll;

    /**
     * Builds the friends board only on the first call and keeps it for later calls. Every call,
     * including the first, clears running actions, sets the scale to 0 and adds the board to
     * frontStage again, so the board starts invisible and the caller must animate it open.
     */
    private void initFriendsBoard() {
        if (friendsBoard == null) {
            friendsBoard = new Table();
            // Transform must stay on, because the open and close animations scale the board and
            // the scale must apply to its children.
            friendsBoard.setTransform(true);

            // Claiming every touch-down means presses that land on the board's background are
            // handled here and stop at the board.
            friendsBoard.addListener(new InputListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });

            Image backBoard = new Image(loader.assignRegion("board_background"));
            friendsBoard.addActor(backBoard);

            // Centers the board in the virtual screen using the background image size, then raises
            // it 5 units.
            friendsBoard.setPosition((Game.VIRTUAL_WIDTH - backBoard.getWidth()) / 2, (Game.VIRTUAL_HEIGHT - backBoard.getHeight()) / 2 + 5);
            // The origin is the background's center, so scaleTo grows and shrinks the board around
            // its middle, not its corner.
            friendsBoard.setOrigin(backBoard.getWidth() / 2, backBoard.getHeight() / 2);

            Label label = new Label("B\u1ea0N B\u00c8", new Label.LabelStyle(font30, new Color(1f, 1f, 1f, 0.5f)));
            label.setPosition((backBoard.getWidth() - label.getWidth()) / 2, 15);
            friendsBoard.addActor(label);

            closeFriendsButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            closeFriendsButton.setPosition(540, 0);
            closeFriendsButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the primary button (0) starts a press. The button is tinted as
                    // feedback, and returning true is what makes touchUp fire later.
                    if (button == 0) {
                        closeFriendsButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // touchUp fires wherever the pointer is released after an accepted touchDown,
                    // so the board closes even if the finger slides off the button.
                    closeFriendsButton.setColor(1f, 1f, 1f, 1f);

                    marquee.setVisible(false);
                    // Clears actions first so a running open animation cannot fight the close. The
                    // board is scaled to 0 and faded but is not removed from the stage.
                    friendsBoard.clearActions();
                    friendsBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
                            Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            friendsBoard.addActor(closeFriendsButton);

            TextButton.TextButtonStyle txtStyle = new TextButton.TextButtonStyle();
            txtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
            txtStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
            txtStyle.font = font20;
            txtStyle.fontColor = Color.WHITE;


            friendsContactTab = new TextButton("B\u1ea1n b\u00e8", txtStyle);
            // The contacts tab starts checked and the contacts panel starts visible, so both tabs
            // begin in the same state.
            friendsContactTab.setChecked(true);
            friendsContactTab.setPosition(10, 65);
            friendsContactTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    friendsContact.setVisible(true);
                    friendsInbox.setVisible(false);
                    friendMailEditor.setVisible(false);
                }
            });
            friendsBoard.addActor(friendsContactTab);

            friendsInboxTab = new TextButton("Tin nh\u1eafn", txtStyle);
            friendsInboxTab.setPosition(160, 65);
            friendsInboxTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    friendsContact.setVisible(false);
                    friendsInbox.setVisible(true);
                    friendMailEditor.setVisible(false);
                }
            });
            friendsBoard.addActor(friendsInboxTab);

            // The group needs no field because each button keeps a reference to it. It makes the
            // two tabs exclusive, so checking one unchecks the other.
            new ButtonGroup<>(friendsContactTab, friendsInboxTab);

            Image friendSearchEdit = new Image(loader.assignRegion("friend_search_edit"));
            friendSearchEdit.setPosition(345, 65);
            friendsBoard.addActor(friendSearchEdit);

            Image friendSearchIcon = new Image(loader.assignRegion("friend_search_icon"));
            friendSearchIcon.setPosition(350, 70);
            friendsBoard.addActor(friendSearchIcon);

            TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
            txtFieldStyle.font = font20;
            txtFieldStyle.fontColor = new Color(1, 1, 1, 1);
            txtFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);

            friendSearchField = new TextField("", txtFieldStyle);
            friendSearchField.setMessageText("T\u00ecm ki\u1ebfm b\u1ea1n b\u00e8");

            friendSearchField.setBounds(385, 65, friendSearchEdit.getWidth() - 40, friendSearchEdit.getHeight());

            friendSearchField.setOnscreenKeyboard(parent.getVirtualKeyboard());

            friendSearchField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, final float x, final float y, int pointer, int button) {
                    if (button == 0) {

                        // The done listener is replaced on every press of the search field, so
                        // only the latest listener runs.
                        parent.getVirtualKeyboard().registerTextField(friendSearchField, 0, 0);
                        parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {
                            @Override
                            public void done() {
                                String parttern = friendSearchField.getText().toLowerCase();
                                // An empty pattern restores the full list in its original order
                                // instead of filtering.
                                if (parttern == null || parttern.length() == 0) {

                                    friendsContainer.clear();

                                    for (int i = 0; i < allFriends.size(); i++) {
                                        friendsContainer.add(allFriends.get(i)).padTop(2);
                                        friendsContainer.row();

                                        // After the list is rebuilt, the last row is checked and
                                        // its most recently added listener is called directly.
                                        // Each friend button's last listener must therefore be a
                                        // ClickListener whose clicked accepts a null event, or the
                                        // cast or the call fails.
                                        if (i == allFriends.size() - 1) {
                                            allFriends.get(i).setChecked(true);
                                            int size = allFriends.get(i).getListeners().size;

                                            ((ClickListener) allFriends.get(i).getListeners().get(size - 1)).clicked(null, 0, 0);
                                        }
                                    }
                                    return;
                                }

                                List<Button> temps = new ArrayList<Button>();

                                for (Button item : allFriends) {
                                    String name = item.getName().toLowerCase();
                                    // Case-insensitive prefix match, because both sides are
                                    // lowercased. Every button in allFriends must have a name, or
                                    // getName().toLowerCase() throws.
                                    if (name.startsWith(parttern)) {
                                        temps.add(item);
                                    }
                                }

                                // clear only detaches the rows. The buttons stay in allFriends, so
                                // a later search can add them back.
                                friendsContainer.clear();

                                // With no matches, nothing gets selected, so the detail panel is
                                // hidden to avoid showing a friend that is no longer listed.
                                if (temps.size() == 0) {
                                    friendsDetail.setVisible(false);
                                }
                                for (int i = 0; i < temps.size(); i++) {
                                    friendsContainer.add(temps.get(i)).padTop(2);
                                    friendsContainer.row();

                                    if (i == temps.size() - 1) {
                                        temps.get(i).setChecked(true);
                                        int size = temps.get(i).getListeners().size;

                                        ((ClickListener) temps.get(i).getListeners().get(size - 1)).clicked(null, 0, 0);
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

            //friends table
            friendsContact = new Table();
            friendsContact.setPosition(5, 108);
            friendsBoard.addActor(friendsContact);

            loadFriendLabel = new Label("\u0110ang t\u1ea3i d\u1eef li\u1ec7u...", new Label.LabelStyle(font15, Color.WHITE));
            loadFriendLabel.setPosition((backBoard.getWidth() - loadFriendLabel.getWidth()) / 2, 130);
            loadFriendLabel.setVisible(false);
            friendsContact.addActor(loadFriendLabel);

            friendsContainer = new Table();
            // Align 4 is Align.bottom, so rows sit at the bottom of the container.
            friendsContainer.align(4);

            ScrollPane friendsPane = new ScrollPane(friendsContainer);
            // The list pane is 270 wide, and friendsDetail is placed at x 270 so the two sit side
            // by side.
            friendsPane.setBounds(2, 2, 270, 280);

            friendsContact.addActor(friendsPane);

            friendsDetail = new Table();
            friendsDetail.setPosition(270, 1);
            friendsDetail.setVisible(false);
            friendsContact.addActor(friendsDetail);

            Image detailBack = new Image(loader.assignRegion("friend_content"));
            friendsDetail.addActor(detailBack);

            onlineImage = new TextureRegionDrawable(loader.assignRegion("online"));
            offlineImage = new TextureRegionDrawable(loader.assignRegion("offline"));

            // These lists are created empty here. Both search branches read allFriends, so it must
            // exist before the search field's done listener can run.
            friendAvatars = new ArrayList<Image>();
            allFriends = new ArrayList<Button>();


            friendName = new Label("Name", new Label.LabelStyle(font18, Color.BLACK));
            // Align 8 is Align.left.
            friendName.setAlignment(8);
            friendName.setPosition(130, 50);
            friendsDetail.addActor(friendName);

            sendFriendsMessageButton = new Button(new TextureRegionDrawable(loader.assignRegion("send_massage")), null);
            sendFriendsMessageButton.setPosition(30, 160);
            sendFriendsMessageButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        sendFriendsMessageButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    sendFriendsMessageButton.setColor(1f, 1f, 1f, 1f);

                    // Opens the editor in place of both panels. The message goes to whatever
                    // friendID holds when send is pressed.
                    friendsContact.setVisible(false);
                    friendsInbox.setVisible(false);
                    friendMailEditor.setVisible(true);
                }
            });
            friendsDetail.addActor(sendFriendsMessageButton);

            removeFriendsButton = new Button(new TextureRegionDrawable(loader.assignRegion("remove_friend")), null);
            removeFriendsButton.setPosition(170, 160);
            removeFriendsButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        removeFriendsButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    removeFriendsButton.setColor(1f, 1f, 1f, 1f);

                    // Sends only the request, using the current friendID. Nothing on the board is
                    // changed here.
                    ISFSObject params = SFSObject.newInstance();
                    params.putUtfString("friend", friendID);

                    connector.send("lobby.delete_friend", params, true);
                }
            });
            friendsDetail.addActor(removeFriendsButton);

            //friends inbox
            friendsInbox = new Table();
            friendsInbox.setPosition(5, 100);
            friendsInbox.setVisible(false);
            friendsBoard.addActor(friendsInbox);


            friendMails = new ArrayList<Button>();
            friendContentMails = new ArrayList<String>();

            loadFriendMessageLabel = new Label("\u0110ang t\u1ea3i d\u1eef li\u1ec7u...", new Label.LabelStyle(font15, Color.WHITE));
            loadFriendMessageLabel.setPosition((backBoard.getWidth() - loadFriendMessageLabel.getWidth()) / 2, 138);
            loadFriendMessageLabel.setVisible(false);
            friendsInbox.addActor(loadFriendMessageLabel);

            friendsMailContainer = new Table();
            friendsMailContainer.align(4);

            friendsMailScroll = new ScrollPane(friendsMailContainer);
            friendsMailScroll.setBounds(55, 10, 470, 250);
            // Horizontal scrolling is disabled and vertical scrolling is allowed.
            friendsMailScroll.setScrollingDisabled(true, false);

            friendsInbox.addActor(friendsMailScroll);

            //friends message content
            friendsMailContent = new Table();
            friendsMailContent.setPosition(10, 0);
            friendsMailContent.setVisible(false);

            Image mailContentBack = new Image(loader.assignRegion("content_mail"));
            mailContentBack.setPosition(0, 8);
            friendsMailContent.addActor(mailContentBack);

            friendsInbox.addActor(friendsMailContent);

            closeFriendsMailButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_messenger")), null);
            closeFriendsMailButton.setPosition(425, 0);
            closeFriendsMailButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        closeFriendsMailButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeFriendsMailButton.setColor(1f, 1f, 1f, 1f);

                    // Fades the opened mail out and hides it only when the fade ends. clearActions
                    // lets a repeated tap restart the fade cleanly.
                    friendsMailContent.clearActions();
                    friendsMailContent.addAction(Actions.sequence(Actions.alpha(0f, 0.6f, Interpolation.fade), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            friendsMailContent.setVisible(false);
                        }
                    })));

                    // The list is shown at once, so it appears under the mail while the mail is
                    // still fading.
                    friendsMailScroll.setVisible(true);
                }
            });
            friendsMailContent.addActor(closeFriendsMailButton);

            deleteFriendMailButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_delete_up")), null);
            deleteFriendMailButton.setPosition(mailContentBack.getWidth() + 5, 200);
            deleteFriendMailButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        deleteFriendMailButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    deleteFriendMailButton.setColor(1f, 1f, 1f, 1f);


                    ISFSObject params = SFSObject.newInstance();
                    // Deletes the mail identified by friendMailID, meaning the last one opened.
                    // The request is sent and the view closes without waiting for a reply, and the
                    // mail buttons are not changed here.
                    params.putInt("id", friendMailID);
                    connector.send("lobby.delete_friend_message", params, true);


                    friendsMailContent.clearActions();
                    friendsMailContent.addAction(Actions.sequence(Actions.alpha(0f, 0.6f, Interpolation.fade), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            friendsMailContent.setVisible(false);
                        }
                    })));

                    friendsMailScroll.setVisible(true);
                }
            });
            friendsMailContent.addActor(deleteFriendMailButton);

            replyFriendMailButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_reply_up")), null);
            replyFriendMailButton.setPosition(mailContentBack.getWidth() + 5, 250);
            replyFriendMailButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        replyFriendMailButton.setColor(0.8f, 0.8f, 0.8f, 0.8f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    replyFriendMailButton.setColor(1f, 1f, 1f, 1f);

                    // Reply opens the same editor as "send message" and clears the text first. The
                    // contacts tab is checked so it is selected when the editor closes. The
                    // recipient stays whatever friendID already holds.
                    friendsContact.setVisible(false);
                    friendsInbox.setVisible(false);

                    friendMailEditor.setVisible(true);
                    friendsContactTab.setChecked(true);

                    friendMessageArea.setText("");
                }
            });
            friendsMailContent.addActor(replyFriendMailButton);

            friendsMailContentContainer = new Table();
            // 12 is Align.bottom | Align.left, so the mail text anchors to the lower-left of its
            // container.
            friendsMailContentContainer.align(12);

            ScrollPane mailContentScroll = new ScrollPane(friendsMailContentContainer);
            mailContentScroll.setBounds(20, 40, 420, 250);
            mailContentScroll.setScrollingDisabled(true, false);

            friendsMailContent.addActor(mailContentScroll);

            friendsMailLabel = new Label("", new Label.LabelStyle(font18, Color.WHITE));
            friendsMailContentContainer.add(friendsMailLabel);

            friendMailEditor = new Table();
            friendMailEditor.setPosition(5, 100);
            friendMailEditor.setVisible(false);
            friendsBoard.addActor(friendMailEditor);

            Image commentBackground = new Image(loader.assignRegion("background_friend_mail"));
            commentBackground.setPosition(45, 10);
            friendMailEditor.addActor(commentBackground);

            TextField.TextFieldStyle txtFieldStyle1 = new TextField.TextFieldStyle();
            txtFieldStyle1.font = FontFactory.getFont22();
            txtFieldStyle1.fontColor = Color.WHITE;
            txtFieldStyle1.messageFont = FontFactory.getFont22();
            txtFieldStyle1.messageFontColor = new Color(1, 1, 1, 0.3f);

            friendMessageArea = new TextArea("", txtFieldStyle1);
            friendMessageArea.setBounds(50, 10, 485, 220);
            friendMessageArea.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Registers the area with the virtual keyboard for any pointer button and
                    // always claims the touch.
                    parent.getVirtualKeyboard().registerTextField(friendMessageArea, 0, 1);
                    return true;
                }
            });
            friendMailEditor.addActor(friendMessageArea);

            closeFriendMessageEditorButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
            // Both editor buttons sit 5 units above the top edge of the editor background.
            closeFriendMessageEditorButton.setPosition(100, commentBackground.getY() + commentBackground.getHeight() + 5);
            closeFriendMessageEditorButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        closeFriendMessageEditorButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    closeFriendMessageEditorButton.setColor(1f, 1f, 1f, 1f);

                    // Closing the editor always returns to the contacts panel, even when it was
                    // opened by replying from the inbox.
                    friendsContact.setVisible(true);
                    friendMailEditor.setVisible(false);
                    friendsInbox.setVisible(false);
                }
            });
            friendMailEditor.addActor(closeFriendMessageEditorButton);

            sendFriendMessageButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
            sendFriendMessageButton.setPosition(340, commentBackground.getY() + commentBackground.getHeight() + 5);
            sendFriendMessageButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == 0) {
                        sendFriendMessageButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    sendFriendMessageButton.setColor(1f, 1f, 1f, 1f);

                    String message = friendMessageArea.getText();

                    // Rejects an empty message with a toast and leaves the editor open.
                    if (message == null || message.length() <= 0) {
                        toast("B\u1ea1n ch\u01b0a nh\u1eadp n\u1ed9i dung!");
                        return;
                    }

                    // Up to 200 characters are accepted, so exactly 200 passes and 201 is
                    // rejected.
                    if (message.length() > 200) {
                        toast("N\u1ed9i dung kh\u00f4ng \u0111\u01b0\u1ee3c qu\u00e1 200 k\u00fd t\u1ef1!");
                        return;
                    }

                    ISFSObject params = SFSObject.newInstance();
                    params.putUtfString("recipient", friendID);
                    params.putUtfString("content", message);

                    // After sending, the editor stays open and the text is kept. Nothing here
                    // reacts to the server's reply.
                    connector.send("lobby.send_message", params, true);
                }
            });
            friendMailEditor.addActor(sendFriendMessageButton);
        }

        // Resetting actions and scale on every call means reopening always starts from a hidden,
        // unscaled board, even if the previous close animation had not finished.
        friendsBoard.clearActions();
        friendsBoard.setScale(0, 0);
        // Adding the board again moves it to the top of frontStage, because an actor that already
        // has a parent is taken from it first.
        frontStage.addActor(friendsBoard);
    }

}

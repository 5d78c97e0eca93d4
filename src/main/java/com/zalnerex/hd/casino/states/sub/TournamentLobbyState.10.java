package com.zalnerex.hd.casino.states.sub;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Documents;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.objects.TextArea;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Lobby state that hosts a help board with three tabs: game rules, terms of use and a feedback
 * form that sends to the server through the connector.
 */
public class TournamentLobbyState extends ManualState {
    private TextureRegion    						background;
    private StretchImage							marquee;
    private SFSConnector    						connector;
    private Table										toast;

    private Table									helpBoard;
    private Table									guideTable;
    private Button									closeHelpButton;
    private TextButton								gameRulesTab;
    private TextButton								clausesTab;
    private TextButton								commentsTab;
    private Table									gameRulesTable;
    private Table									listRuleButtonsContainer;
    private Button									maubinhRuleButton;
    private Button									samRuleButton;
    private Button									liengRuleButton;
    private Button									xitoRuleButton;
    private Button									bacayRuleButton;
    private Button									tldlRuleButton;
    private Button									pokerRuleButton;
    private Button									talaRuleButton;
    /**
     * One marker image shared by all rule buttons; a click moves it onto the chosen button, so at
     * most one button shows it.
     */
    private Image									checkedButtonRule;

    private Label									gameRuleTitleLabel;
    private Label									gameRuleContentLabel;
    private Table									clausesTable;
    private Label									clauseContentLabel;
    private Table									commentsTable;
    private TextField								commentSubjectField;
    private TextArea								commentContentArea;
    private Button									commentsOkButton;
    private Stage 										frontStage;
    private StateLoader 								loader;
    /**
     * init help board
     */
    private void initHelpBoard() {
        // The board is built once and reused; later calls skip this block and only reset scale and
        // re-add the board.
        if (helpBoard == null) {
            helpBoard = new Table();
            helpBoard.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning true marks presses on the board as handled, so taps on its empty
                    // areas are absorbed by the board.
                    return true;
                }
            });

            // Transform must be on for the scaleTo open and close animations to affect how the
            // children are drawn; without it the group's scale is ignored.
            helpBoard.setTransform(true);

            //create background to have frame help board
            Image background = new Image(loader.assignRegion("bigbg"));
            helpBoard.addActor(background);

            //set position of helpBoard to center of the screen
            helpBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2,
                    (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2 + 20);

            //set origin of helpBoard to calculate scale
            helpBoard.setOrigin(background.getWidth() / 2, background.getHeight() / 2);

            //close help button
            closeHelpButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
            // Places the close button 10 px past the frame's right edge and 5 px below its origin.
            closeHelpButton.setPosition(background.getWidth() - closeHelpButton.getWidth() + 10, -5);
            closeHelpButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only a left press is claimed; returning false means touchUp never arrives
                    // for other buttons, so they neither tint nor close.
                    if (button == Input.Buttons.LEFT) {
                        closeHelpButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // touchUp runs even if the pointer is released outside the button, so any left
                    // press that started here closes the board.
                    closeHelpButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    marquee.setVisible(false);
                    // Clears a running open animation so it cannot fight the close animation.
                    helpBoard.clearActions();
                    // The board shrinks over 0.4 s and fades over 0.6 s; it stays on the stage,
                    // only scaled to 0 and transparent.
                    helpBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            helpBoard.addActor(closeHelpButton);
			/*
			 *  create tab buttons
			 */
            TextButtonStyle txtBtStyle = new TextButtonStyle();
            txtBtStyle.font = FontFactory.getFont22();
            // Unchecked tab text is white at 30% alpha; the checked tab uses the checked font
            // color.
            txtBtStyle.fontColor = new Color(1, 1, 1, 0.3f);
            txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("large_tab_unselect"));
            txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
            txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));

            int startPosX = 30;
            int startPosY = 8;
            gameRulesTab = new TextButton("LUẬT CHƠI", txtBtStyle);
            gameRulesTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Each tab shows exactly one panel and hides the other three.
                    guideTable.setVisible(false);
                    gameRulesTable.setVisible(true);
                    clausesTable.setVisible(false);
                    commentsTable.setVisible(false);
                }
            });
            gameRulesTab.setPosition(startPosX, startPosY);
            gameRulesTab.setChecked(true);
            helpBoard.addActor(gameRulesTab);
            clausesTab = new TextButton("ĐIỀU KHOẢN SD", txtBtStyle);
            clausesTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    guideTable.setVisible(false);
                    gameRulesTable.setVisible(false);
                    clausesTable.setVisible(true);
                    commentsTable.setVisible(false);
                }
            });
            // Tabs sit 200 px apart: x 30, 230 and 430.
            clausesTab.setPosition(230, startPosY);
            helpBoard.addActor(clausesTab);
            commentsTab = new TextButton("GÓP Ý", txtBtStyle);
            commentsTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    guideTable.setVisible(false);
                    gameRulesTable.setVisible(false);
                    clausesTable.setVisible(false);
                    commentsTable.setVisible(true);
                }
            });
            commentsTab.setPosition(430, startPosY);
            helpBoard.addActor(commentsTab);
            // The group is kept alive by the buttons it is set on, so no field is needed. It makes
            // the tabs exclusive, and gameRulesTab stays checked because it was checked before
            // being added.
            new ButtonGroup<>(gameRulesTab, clausesTab, commentsTab);
            //game rule table
            guideTable = new Table();
            LabelStyle labelStyle = new LabelStyle(FontFactory.getFont18(), Color.WHITE);

            gameRulesTable = new Table();
            Image gameRuleBackground = new Image(loader.assignRegion("bigInnerbg2"));
            gameRulesTable.addActor(gameRuleBackground);
            // Each panel is centered horizontally in the frame with its top 35 px below the
            // frame's top.
            gameRulesTable.setPosition((background.getWidth() - gameRuleBackground.getWidth()) / 2,
                    background.getHeight() - gameRuleBackground.getHeight() - 35);

            checkedButtonRule = new Image(loader.assignRegion("arrowRule"));

            final Image nextTabImg = new Image(loader.assignRegion("next_btn"));
            final Image prevTabImg = new Image(loader.assignRegion("next_btn"));
            // The same arrow image mirrored with scaleX -1; with the origin at 0 it flips around
            // its left edge and extends leftward from x 20.
            prevTabImg.setScaleX(-1);
            gameRulesTable.addActor(nextTabImg);
            gameRulesTable.addActor(prevTabImg);
            prevTabImg.setPosition(20, -70);
            nextTabImg.setPosition(680, -70);
            helpBoard.addActor(gameRulesTable);

            /**
             * layout list button rule
             */
            listRuleButtonsContainer = new Table();
            listRuleButtonsContainer.align(Align.bottom);
            final ScrollPane listRuleButtonsScroll = new ScrollPane(listRuleButtonsContainer);
            listRuleButtonsScroll.setBounds(30, -100, 640, 200);
            listRuleButtonsScroll.setScrollingDisabled(false, true);
            listRuleButtonsScroll.addListener(new EventListener() {
                @Override
                public boolean handle(Event event) {
                    // At the left end only prev is hidden and at the right end only next; both
                    // show again only once the scroll is between the ends. Before any event
                    // reaches the pane, both arrows are visible.
                    if (listRuleButtonsScroll.getScrollPercentX() <= 0) {
                        prevTabImg.setVisible(false);
                    } else if (listRuleButtonsScroll.getScrollPercentX() >= 1) {
                        nextTabImg.setVisible(false);
                    } else {
                        prevTabImg.setVisible(true);
                        nextTabImg.setVisible(true);
                    }
                    return true;
                }
            });
            gameRulesTable.addActor(listRuleButtonsScroll);
            //maubinh
            maubinhRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-maubinh")));
            maubinhRuleButton.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI MẬU BINH");
                    // Rule indexes used here: tala 0, tldl 2, bacay 3, poker 4, xito 5, lieng 6,
                    // sam 7, maubinh 8.
                    gameRuleContentLabel.setText(Documents.getRule(8));
                    // Moves the shared marker to this button; 42, 75 is in the button's own
                    // coordinates.
                    checkedButtonRule.remove();
                    maubinhRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition(42, 75);
                }
            });
            //sam
            samRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-sam")));
            samRuleButton.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI SÂM");
                    gameRuleContentLabel.setText(Documents.getRule(7));
                    checkedButtonRule.remove();
                    samRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition(42, 75);
                }
            });
            //lieng
            liengRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-lieng")));
            liengRuleButton.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI LIÊNG");
                    gameRuleContentLabel.setText(Documents.getRule(6));
                    checkedButtonRule.remove();
                    liengRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition(42, 75);
                }
            });
            //xito
            xitoRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-xito")));
            xitoRuleButton.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI XÌ TỐ");
                    gameRuleContentLabel.setText(Documents.getRule(5));
                    checkedButtonRule.remove();
                    xitoRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition(42, 75);
                }
            });
            //bacay
            bacayRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-bacay")));
            bacayRuleButton.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI BA CÂY");
                    gameRuleContentLabel.setText(Documents.getRule(3));
                    checkedButtonRule.remove();
                    bacayRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition(42, 75);
                }
            });
            //tlmn
            tldlRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-tlmn")));
            tldlRuleButton.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI TIẾN LÊN ĐẾM LÁ");
                    gameRuleContentLabel.setText(Documents.getRule(2));
                    checkedButtonRule.remove();
                    tldlRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition(42, 75);
                }
            });
            //poker

            pokerRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-poker")));
            pokerRuleButton.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI POKER");
                    gameRuleContentLabel.setText(Documents.getRule(4));
                    checkedButtonRule.remove();
                    pokerRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition(42, 75);
                }
            });

            //tala
            talaRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-tala")));
            talaRuleButton.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    gameRuleTitleLabel.setText("LUẬT CHƠI TÁ LẢ");
                    gameRuleContentLabel.setText(Documents.getRule(0));
                    checkedButtonRule.remove();
                    talaRuleButton.addActor(checkedButtonRule);
                    checkedButtonRule.setPosition(42, 75);
                }
            });

            //group button rule
            new ButtonGroup<>(talaRuleButton, pokerRuleButton, tldlRuleButton, bacayRuleButton, xitoRuleButton,
                    liengRuleButton, samRuleButton, maubinhRuleButton);
            // The rule button listeners read these labels only when clicked, so creating the
            // labels after the listeners is fine. Creating them after the first click is possible
            // would not be.
            gameRuleTitleLabel = new Label("LUẬT CHƠI TÁ LẢ", labelStyle);
            gameRuleContentLabel = new Label(Documents.getRule(0), labelStyle);
            gameRuleContentLabel.setAlignment(Align.topLeft);
            // The width is fixed before wrapping so the text wraps at 660 px inside a scroll area
            // of the same width.
            gameRuleContentLabel.setWidth(660);
            gameRuleContentLabel.setWrap(true);
            ScrollPane gameRuleContentScroll = new ScrollPane(gameRuleContentLabel);
            gameRuleContentScroll.setBounds(20, 5, 660, 230);
            gameRuleContentScroll.setScrollingDisabled(true, false);
            gameRulesTable.addActor(gameRuleContentScroll);

            //clause table
            clausesTable = new Table();
            Image clauseBackground = new Image(loader.assignRegion("bigInnerbg"));
            clausesTable.addActor(clauseBackground);
            clausesTable.setPosition((background.getWidth() - clauseBackground.getWidth()) / 2,
                    background.getHeight() - clauseBackground.getHeight() - 35);
            clauseContentLabel = new Label(Documents.getClauseOfUse(), labelStyle);
            clauseContentLabel.setAlignment(Align.topLeft);
            clauseContentLabel.setWidth(660);
            clauseContentLabel.setWrap(true);
            ScrollPane clauseContentScroll = new ScrollPane(clauseContentLabel);
            // The terms panel has no icon row, so its text area is 320 px tall against 230 px for
            // the rules text.
            clauseContentScroll.setBounds(20, 5, 660, 320);
            clauseContentScroll.setScrollingDisabled(true, false);
            clausesTable.addActor(clauseContentScroll);
            clausesTable.setVisible(false);
            helpBoard.addActor(clausesTable);

            //comment table
            commentsTable = new Table();
            Image commentBackground = new Image(loader.assignRegion("background_comments"));
            commentsTable.addActor(commentBackground);
            commentsTable.setPosition((background.getWidth() - commentBackground.getWidth()) / 2,
                    background.getHeight() - commentBackground.getHeight() - 35);
            TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
            txtFieldStyle.font = FontFactory.getFont22();
            txtFieldStyle.fontColor = Color.WHITE;
            txtFieldStyle.messageFont = FontFactory.getFont22();
            // Placeholder text is white at 30% alpha, like the unchecked tabs.
            txtFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);
            commentSubjectField = new TextField("", txtFieldStyle);
            commentSubjectField.setMessageText("Chủ đề");
            commentSubjectField.setBounds(23, 0, 640, 48);
            commentSubjectField.setOnscreenKeyboard(parent.getVirtualKeyboard());
            commentSubjectField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // The field registers with the virtual keyboard on every press, not once.
                    parent.getVirtualKeyboard().registerTextField(commentSubjectField, 0, 0);
                    return true;
                }
            });
            commentsTable.addActor(commentSubjectField);
            commentContentArea = new TextArea("", txtFieldStyle);
            commentContentArea.setMessageText("Nội dung");
            commentContentArea.setBounds(23, 65, 640, 200);
            commentContentArea.setOnscreenKeyboard(parent.getVirtualKeyboard());
            commentContentArea.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    parent.getVirtualKeyboard().registerTextField(commentContentArea, 0, 1);
                    return true;
                }
            });
            commentsTable.addActor(commentContentArea);
            commentsOkButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
            // Centered on the outer frame's width, not on the comments panel's width.
            commentsOkButton.setPosition(background.getWidth() / 2 - commentsOkButton.getWidth() / 2,
                    270);
            commentsOkButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (button == Input.Buttons.LEFT) {
                        commentsOkButton.setColor(0.8f, 0.8f, 0.8f, 1.0f);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    commentsOkButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);

                    String title = commentSubjectField.getText();
                    String content = commentContentArea.getText();
                    // Content is required; an empty or null subject is sent as "".
                    if (content != null && content.length() > 0) {
                        if (title == null) title = "";
                        final ISFSObject params = SFSObject.newInstance();
                        params.putUtfString("title", title);
                        params.putUtfString("content", content);
                        // The form is cleared and closed only after the send call. Empty content
                        // keeps the board open with the typed subject intact.
                        connector.send("feed_back", params, true);

                        commentSubjectField.setText("");
                        commentContentArea.setText("");
                        marquee.setVisible(false);
                        helpBoard.clearActions();
                        // Same close animation as the close button.
                        helpBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));

                        toast("Cảm ơn bạn đã góp ý!");
                    } else {
                        toast("Bạn chưa nhập nội dung góp ý!");
                    }
                }
            });
            commentsTable.addActor(commentsOkButton);
            commentsTable.setVisible(false);
            helpBoard.addActor(commentsTable);
        }

        // Drops any leftover close animation, then starts collapsed at scale 0 each time the board
        // is shown.
        helpBoard.clearActions();
        helpBoard.setScale(0);
        //show the help board
        frontStage.addActor(helpBoard);
    }
}

package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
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
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Documents;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.TextArea;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * A room-choice screen with a help board that has tabs for game rules, terms of use and feedback.
 */
public class ChoiceRoomState extends ChoiceState {

	private TextureRegion background;
	private Table helpBoard, guideTable, gameRulesTable, clausesTable, commentsTable, listRuleButtonsContainer;
	private Button closeHelpButton, maubinhRuleButton, samRuleButton, liengRuleButton, xitoRuleButton, bacayRuleButton, tldlRuleButton, pokerRuleButton, talaRuleButton, 
	commentsOkButton;
	private TextButton gameRulesTab,clausesTab, commentsTab;
	private TextField commentSubjectField;
	private TextArea commentContentArea;
	private Image checkedButtonRule;
	private Label gameRuleTitleLabel, gameRuleContentLabel, clauseContentLabel;

	private void initHelpBoard(){
		// The board is built only once; later calls skip this block and only re-run initGameRule
		// and the reset below it, so the tab, rule and text field state carries over between
		// openings.
		if (helpBoard == null){
			helpBoard = new Table();
			// Returning true claims every touch that lands on the board, so touches do not reach
			// the actors behind it.
			helpBoard.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			// Transform must be on, or a Table ignores its scale and the scaleTo open and close
			// animations would not shrink the board's children.
			helpBoard.setTransform(true);
			// This local shadows the background field, and every size used in this method comes
			// from this image.
			Image background = new Image(loader.assignRegion("bigbg"));
			helpBoard.addActor(background);

			helpBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth())/2, (Game.VIRTUAL_HEIGHT - background.getHeight())/2 + 20);
			// Scaling happens around this origin, so the open and close animations grow and shrink
			// from the centre.
			helpBoard.setOrigin(background.getWidth()/2, background.getHeight()/2);

			closeHelpButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")),null);
			closeHelpButton.setPosition(background.getWidth() - closeHelpButton.getWidth() + 10, -5);
			closeHelpButton.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean result = false;
					// Only button 0 arms the press. Returning false for other buttons means
					// touchUp is never delivered for them.
					if (button == 0){
						closeHelpButton.setColor(0.8f, 0.8f, 0.8f, 1);
						result = true;
					}				
					return result;
				}
				@Override
				public void touchUp (InputEvent event, float x, float y, int pointer, int button){
					closeHelpButton.setColor(1, 1, 1, 1);
					marquee.setVisible(false);
					helpBoard.clearActions();
					// The scale reaches 0 in 0.4 s while the fade takes 0.6 s. The board stays on
					// the stage afterwards, invisible, and is not removed.
					helpBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			helpBoard.addActor(closeHelpButton);

			TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
			txtBtStyle.font = FontFactory.getFont22();
			// Unchecked tabs show their text at 30% opacity.
			txtBtStyle.fontColor = new Color(1, 1, 1, 0.3f);
			txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;
			txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("large_tab_unselect"));
			txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
			txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
			int startPosX = 30, startPosY = 8;
			gameRulesTab = new TextButton("LUẬT CHƠI", txtBtStyle);
			gameRulesTab.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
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
			clausesTab.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					guideTable.setVisible(false);
					gameRulesTable.setVisible(false);
					clausesTable.setVisible(true);
					commentsTable.setVisible(false);
				}
			});
			// Tabs sit 200 px apart: x = 30, 230, 430.
			clausesTab.setPosition(startPosX + 200, startPosY);
			helpBoard.addActor(clausesTab);

			commentsTab = new TextButton("GÓP Ý", txtBtStyle);
			commentsTab.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					guideTable.setVisible(false);
					gameRulesTable.setVisible(false);
					clausesTable.setVisible(false);
					commentsTable.setVisible(true);
				}
			});
			commentsTab.setPosition(startPosX + 400, startPosY);
			helpBoard.addActor(commentsTab);


			// The group keeps exactly one tab checked. It is not stored, but the buttons keep a
			// reference to it. gameRulesTab is already checked, so it stays the selected tab.
			new ButtonGroup<TextButton>(gameRulesTab, clausesTab, commentsTab);

			//============== GUIDE ROOM
			guideTable = new Table();
			Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE);

			//============== GAME RULES
			gameRulesTable = new Table();
			Image gameRuleBackground = new Image(loader.assignRegion("bigInnerbg2"));
			gameRulesTable.addActor(gameRuleBackground);
			// Centred horizontally and placed 35 px below the board's top edge, since y grows
			// upward.
			gameRulesTable.setPosition((background.getWidth() - gameRuleBackground.getWidth())/2, background.getHeight() - gameRuleBackground.getHeight() - 35);

			checkedButtonRule = new Image(loader.assignRegion("arrowRule"));
			
			final Image nextTabImg = new Image(loader.assignRegion("next_btn"));
			final Image prevTabImg = new Image(loader.assignRegion("next_btn"));
			// The same arrow is mirrored. Scale applies around the default origin at the left
			// edge, so this image draws to the left of its x position.
			prevTabImg.setScaleX(-1f);
			
			gameRulesTable.addActor(nextTabImg);
			gameRulesTable.addActor(prevTabImg);
			prevTabImg.setPosition(20, -70);
			nextTabImg.setPosition(680, -70);
			
			helpBoard.addActor(gameRulesTable);
			
			listRuleButtonsContainer = new Table();
			listRuleButtonsContainer.align(Align.bottom);			
			final ScrollPane listRuleButtonsScroll = new ScrollPane(listRuleButtonsContainer);
			listRuleButtonsScroll.setBounds(30, -100, 640, 200);
			listRuleButtonsScroll.setScrollingDisabled(false, true);
			
			// hide the arrow on the side the list can no longer scroll to
			listRuleButtonsScroll.addListener(new EventListener(){
				@Override
				public boolean handle(Event event) {
					if (listRuleButtonsScroll.getScrollPercentX() <= 0){
						prevTabImg.setVisible(false);
					}else if (listRuleButtonsScroll.getScrollPercentX() >= 1){
						nextTabImg.setVisible(false);
					}else{
						prevTabImg.setVisible(true);
						nextTabImg.setVisible(true);
					}
					return true;
				}				
			});
			gameRulesTable.addActor(listRuleButtonsScroll);
			
			maubinhRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-maubinh")));
			maubinhRuleButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gameRuleTitleLabel.setText("LUẬT CHƠI MẬU BINH");
					gameRuleContentLabel.setText(Documents.getRule(8));
					// One marker image is shared by all rule buttons. Removing it first detaches
					// it from the previously selected button before it is added to this one, at
					// 42,75 in the button's own coordinates.
					checkedButtonRule.remove();
					maubinhRuleButton.addActor(checkedButtonRule);
					checkedButtonRule.setPosition(42, 75);
				}
			});
			samRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-sam")));
			samRuleButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gameRuleTitleLabel.setText("LUẬT CHƠI SÂM");
					gameRuleContentLabel.setText(Documents.getRule(7));
					checkedButtonRule.remove();
					samRuleButton.addActor(checkedButtonRule);
					checkedButtonRule.setPosition(42, 75);
				}
			});
			liengRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-lieng")));
			liengRuleButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gameRuleTitleLabel.setText("LUẬT CHƠI LIÊNG");
					gameRuleContentLabel.setText(Documents.getRule(6));
					checkedButtonRule.remove();
					liengRuleButton.addActor(checkedButtonRule);
					checkedButtonRule.setPosition(42, 75);

				}
			});
			xitoRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-xito")));
			xitoRuleButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gameRuleTitleLabel.setText("LUẬT CHƠI XÌ TỐ");
					gameRuleContentLabel.setText(Documents.getRule(5));
					checkedButtonRule.remove();
					xitoRuleButton.addActor(checkedButtonRule);
					checkedButtonRule.setPosition(42, 75);
				}
			});
			bacayRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-bacay")));
			bacayRuleButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gameRuleTitleLabel.setText("LUẬT CHƠI BA CÂY");
					gameRuleContentLabel.setText(Documents.getRule(3));
					checkedButtonRule.remove();
					bacayRuleButton.addActor(checkedButtonRule);
					checkedButtonRule.setPosition(42, 75);

				}
			});
			tldlRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-tlmn")));
			tldlRuleButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gameRuleTitleLabel.setText("LUẬT CHƠI TIẾN LÊN ĐẾM LÁ");
					gameRuleContentLabel.setText(Documents.getRule(2));
					checkedButtonRule.remove();
					tldlRuleButton.addActor(checkedButtonRule);
					checkedButtonRule.setPosition(42, 75);
				}
			});
			pokerRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-poker")));
			pokerRuleButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gameRuleTitleLabel.setText("LUẬT CHƠI POKER");
					gameRuleContentLabel.setText(Documents.getRule(4));
					checkedButtonRule.remove();
					pokerRuleButton.addActor(checkedButtonRule);
					checkedButtonRule.setPosition(42, 75);
				}
			});
			talaRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-tala")));
			talaRuleButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gameRuleTitleLabel.setText("LUẬT CHƠI TÁ LẢ");
					gameRuleContentLabel.setText(Documents.getRule(0));
					checkedButtonRule.remove();
					talaRuleButton.addActor(checkedButtonRule);
					checkedButtonRule.setPosition(42, 75);
				}
			});

			// The first button added is checked when none is checked yet, so the group starts on
			// talaRuleButton, which matches the title and rule 0 given to the labels below.
			new ButtonGroup<Button>(talaRuleButton, pokerRuleButton, tldlRuleButton, 
					bacayRuleButton, xitoRuleButton, liengRuleButton, samRuleButton, maubinhRuleButton);

			gameRuleTitleLabel = new Label("LUẬT CHƠI TÁ LẢ", labelStyle);
			gameRuleContentLabel = new Label(Documents.getRule(0), labelStyle);
			gameRuleContentLabel.setAlignment(Align.topLeft);
			// Wrapping needs a fixed width. The label then grows in height with the text, and that
			// is what the pane scrolls.
			gameRuleContentLabel.setWidth(660);
			gameRuleContentLabel.setWrap(true);

			ScrollPane gameRuleContentScroll = new ScrollPane(gameRuleContentLabel);
			gameRuleContentScroll.setBounds(20, 5, 660, 230);
			gameRuleContentScroll.setScrollingDisabled(true, false);
			gameRulesTable.addActor(gameRuleContentScroll);

			//============== CLAUSES
			clausesTable = new Table();
			Image clauseBackground = new Image(loader.assignRegion("bigInnerbg"));
			clausesTable.addActor(clauseBackground);
			clausesTable.setPosition((background.getWidth() - clauseBackground.getWidth())/2, background.getHeight() - clauseBackground.getHeight() - 35);

			clauseContentLabel = new Label(Documents.getClauseOfUse(), labelStyle);
			clauseContentLabel.setAlignment(Align.topLeft);
			clauseContentLabel.setWidth(660);
			clauseContentLabel.setWrap(true);

			ScrollPane clauseContentScroll = new ScrollPane(clauseContentLabel);
			clauseContentScroll.setBounds(20, 5, 660, 320);
			clauseContentScroll.setScrollingDisabled(true, false);
			clausesTable.addActor(clauseContentScroll);

			// Only the rules panel starts visible, matching gameRulesTab being checked.
			clausesTable.setVisible(false);
			helpBoard.addActor(clausesTable);

			//============== COMMENTS
			commentsTable = new Table();
			Image commentBackground = new Image(loader.assignRegion("background_comments"));
			commentsTable.addActor(commentBackground);
			commentsTable.setPosition((background.getWidth() - commentBackground.getWidth())/2, background.getHeight() - commentBackground.getHeight() - 35);

			TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
			txtFieldStyle.font = FontFactory.getFont22();
			txtFieldStyle.fontColor = Color.WHITE;
			txtFieldStyle.messageFont = FontFactory.getFont22();
			txtFieldStyle.messageFontColor = new Color(1,1,1,0.3f);
			commentSubjectField = new TextField("", txtFieldStyle);
			commentSubjectField.setMessageText("Chủ đề");
			commentSubjectField.setBounds(23, 0, 640, 48);
			commentSubjectField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			commentSubjectField.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(commentSubjectField, 0, 0);
					return true;
				}
			});
			commentsTable.addActor(commentSubjectField);

			commentContentArea = new TextArea("", txtFieldStyle);
			commentContentArea.setMessageText("Nội dung");
			commentContentArea.setBounds(23, 65, 640, 200);
			commentContentArea.setOnscreenKeyboard(parent.getVirtualKeyboard());
			commentContentArea.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(commentContentArea, 0, 1);
					return true;
				}
			});

			commentsTable.addActor(commentContentArea);

			commentsOkButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")),null);
			commentsOkButton.setPosition(background.getWidth()/2 - commentsOkButton.getWidth()/2, 270 );
			commentsOkButton.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					boolean result = false;
					if (button == 0){
						commentsOkButton.setColor(0.8f, 0.8f, 0.8f, 1);
						result = true;
					}				
					return result;
				}
				@Override
				public void touchUp (InputEvent event, float x, float y, int pointer, int button){
					commentsOkButton.setColor(1, 1, 1, 1);

					String title = commentSubjectField.getText();
					String content = commentContentArea.getText();
					// An empty content field is rejected. An empty subject is allowed and sent as
					// "". The fields are cleared and the board closed only after sending.
					if (content != null && content.length() > 0){
						if (title == null) title = "";
						ISFSObject params = SFSObject.newInstance();
						params.putUtfString("title", title);
						params.putUtfString("content", content);
						connector.send("feed_back", params, true);

						commentSubjectField.setText("");
						commentContentArea.setText("");
						marquee.setVisible(false);
						helpBoard.clearActions();
						helpBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),Actions.alpha(0, 0.6f, Interpolation.fade)));
						toast("Cảm ơn bạn đã góp ý!");
					}else{
						toast("Bạn chưa nhập nội dung góp ý!");
					}
				}
			});
			commentsTable.addActor(commentsOkButton);
			commentsTable.setVisible(false);
			helpBoard.addActor(commentsTable);
		}


		// Runs on every opening, not only when the board is first built.
		initGameRule();

		// Stop any close animation still running, then start again at scale 0, the state that
		// animation leaves it in.
		helpBoard.clearActions();
		helpBoard.setScale(0);
		// Adding again moves the board off any earlier parent, so repeated calls do not duplicate
		// it.
		frontStage.addActor(helpBoard);

	}

}

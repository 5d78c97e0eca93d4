package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Documents;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.Sms;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.utils.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ChoiceRoomState extends ChoiceState {
	
	private Button talaRuleButton;
	private Button tldlRuleButton;
	private Button bacayRuleButton;
	private Button xitoRuleButton;
	private Button liengRuleButton;
	private Button samRuleButton;
	private Button pokerRuleButton;
	private Button maubinhRuleButton;

	
	private List<Button> allSmsButton;
	private List<Button> cheapSmsButton;
	private Label gameRuleTitleLabel;
	private Label gameRuleContentLabel;
	private Table listRuleButtonsContainer;
	private String username = "";
	private BitmapFont font15;
	
	
	
	private void initGameRule() {
		// Clearing first keeps repeated calls from adding the same buttons twice.
		listRuleButtonsContainer.clear();
		int size = Info.ACTIVE_GAMES.size();
		// Walks the list backwards, so the rule buttons appear in reverse order of
		// Info.ACTIVE_GAMES. The rule text shown and the checked button come from the entry at
		// index 0.
		for (int i = size - 1; i >= 0; i--) {
			int gameId = Info.ACTIVE_GAMES.get(i);	
			// Ids without a case here, such as 1, add no button.
			switch (gameId) {
				case 0:
					if (i == 0) {
						gameRuleTitleLabel.setText("LUẬT CHƠI TÁ LẢ");
						gameRuleContentLabel.setText(Documents.getRule(0));
						talaRuleButton.setChecked(true);
					}
					talaRuleButton.setChecked(true);
					listRuleButtonsContainer.add(talaRuleButton).height(80).width(102).padLeft(2);
					break;
				case 2:
					if (i == 0) {
						gameRuleTitleLabel.setText("LUẬT CHƠI TLĐL");
						gameRuleContentLabel.setText(Documents.getRule(2));
						tldlRuleButton.setChecked(true);
					}
					listRuleButtonsContainer.add(tldlRuleButton).height(80).width(102).padLeft(2);
					break;
				case 3:
					if (i == 0) {
						gameRuleTitleLabel.setText("LUẬT CHƠI BA CÂY");
						gameRuleContentLabel.setText(Documents.getRule(3));
						bacayRuleButton.setChecked(true);
					}
					listRuleButtonsContainer.add(bacayRuleButton).height(80).width(102).padLeft(2);
					break;
				case 4:
					if (i == 0) {
						gameRuleTitleLabel.setText("LUẬT CHƠI POKER");
						gameRuleContentLabel.setText(Documents.getRule(4));
						pokerRuleButton.setChecked(true);
					}
					listRuleButtonsContainer.add(pokerRuleButton).height(80).width(102).padLeft(2);
					break;
				case 5:
					if (i == 0) {
						gameRuleTitleLabel.setText("LUẬT CHƠI XÌ TỐ");
						gameRuleContentLabel.setText(Documents.getRule(5));
						xitoRuleButton.setChecked(true);
					}
					listRuleButtonsContainer.add(xitoRuleButton).height(80).width(102).padLeft(2);
					break;
				case 6:
					if (i == 0) {
						gameRuleTitleLabel.setText("LUẬT CHƠI LIÊNG");
						gameRuleContentLabel.setText(Documents.getRule(6));
						liengRuleButton.setChecked(true);
					}
					listRuleButtonsContainer.add(liengRuleButton).height(80).width(102).padLeft(2);
					break;
				case 7:
					if (i == 0) {
						gameRuleTitleLabel.setText("LUẬT CHƠI SÂM");
						gameRuleContentLabel.setText(Documents.getRule(7));
						samRuleButton.setChecked(true);
					}
					listRuleButtonsContainer.add(samRuleButton).height(80).width(102).padLeft(2);
					break;
				case 8:
					if (i == 0) {
						gameRuleTitleLabel.setText("LUẬT CHƠI MẬU BINH");
						gameRuleContentLabel.setText(Documents.getRule(8));
						maubinhRuleButton.setChecked(true);
					}
					listRuleButtonsContainer.add(maubinhRuleButton).height(80).width(102).padLeft(2);
					break;
			}
		}
	}
	
	private void initSms() {
		Sms[] sms = ((Casino) parent).getSmsInfo();
		// With no SMS info the lists keep whatever the previous call left, which is null before
		// any successful build.
		if(sms == null) { return; }
		String name;
		if(Info.LOGIN_TYPE == 1) {
			name = Info.ID;
		} else {
			name = Info.USER_NAME;
		}
		// Buttons are built once per logged-in identity and reused until the name changes. Both
		// lists are replaced, not appended to.
		if(!username.equals(name)) {//Kiem tra neu chua tao button sms moi tao
			cheapSmsButton = new ArrayList<Button>();
			allSmsButton = new ArrayList<Button>();
			username = Info.LOGIN_TYPE == 1 ? Info.ID : Info.USER_NAME;
			for(int i = 0; i < sms.length; i++) {
				TextureRegion up = loader.assignRegion("tab_sms_on");
				TextureRegion down = loader.assignRegion("tab_sms_down");
				// Copied into finals so the click listener captures this entry's values, not the
				// loop's later ones.
				final String number = sms[i].number;
				final String syntax = sms[i].syntax;
				final long cost = sms[i].cost;
				final Button smsButton = new Button(new TextureRegionDrawable(up), new TextureRegionDrawable(down));
				smsButton.addListener(new ClickListener() {
					public void clicked (InputEvent event, float x, float y) {
						//Hien thi tin nhan xac nhan
						String longMessage = Utils.alignString("Bạn có chắc chắn gửi một tin nhắn "+NumberFormat.getInstance().format(cost)+"Đ không?",
								dialogWidth - 30, FontFactory.getFont22());
						// Text is wrapped to 30 px less than the dialog, using the same font the
						// measurement used.
						confirmLabel.setText(longMessage);
						confirmLabel.pack();
						// Centers the label horizontally: dialogWidth 400 and label width 300 give
						// x = 50.
						confirmLabel.setPosition((dialogWidth - confirmLabel.getWidth()) / 2, 60);
						okConfirmButton.clearActions();
						// Sending happens only from this handler. The click on the SMS button
						// itself only fills and shows the confirmation dialog.
						okConfirmButton.addListener(new ClickListener() {
				            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				            	// In libGDX, button 0 is the primary pointer button. Returning
				            	// true is what makes touchUp be delivered to this listener.
				            	if (button == 0) {
				            		okConfirmButton.setColor(0.8f, 0.8f, 0.8f, 1);
				            		return true;
				            	}
				            	return false;
				            }
				            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				            	okConfirmButton.setColor(1, 1, 1, 1);
								confirmTable.clearActions();
								// Closing mirrors opening: scale to 0 over 0.4 s while fading out
								// over 0.6 s.
								confirmTable.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn),
										Actions.alpha(0, 0.6f, Interpolation.fade)));
								alertMarquee.setVisible(false);
								// Sending dims the button to alpha 0.3, so a dimmed button cannot
								// send again. Nothing is sent when there is no telephone.
								if(telephone != null && smsButton.getColor().a == 1) {
									smsButton.setColor(1, 1, 1, 0.3f);
									telephone.sendSms(number, syntax, null);									
								}
				            }
				        });
						confirmTable.clearActions();
						confirmTable.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), 
								Actions.alpha(1, 0.6f, Interpolation.fade)));

						if(marquee.isVisible()) {
							marquee.setVisible(false);
						}
						alertMarquee.setVisible(true);
					}
				});
				Table temp1 = new Table();
				temp1.align(Align.left);
				Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont22(), Color.WHITE);
				temp1.add(new Label("SMS", labelStyle));
				Label.LabelStyle labelStyle1 = new Label.LabelStyle(FontFactory.getFont22(), Color.RED);
				temp1.add(new Label(sms[i].cost+"Đ:", labelStyle1)).padLeft(10);
				Label.LabelStyle labelStyle2 = new Label.LabelStyle(FontFactory.getFont22(), Color.ORANGE);
				temp1.add(new Label(Config.SUFFIX_MONEY+sms[i].money, labelStyle2)).padLeft(10);
				temp1.setPosition(20, 20);
				smsButton.addActor(temp1);
				
				Table temp2 = new Table();
				temp2.align(Align.left);				
				Label.LabelStyle labelStyle3 = new Label.LabelStyle(font15, new Color(1,1,1,0.5f));
				temp2.add(new Label("Soạn tin: ", labelStyle3));
				Label.LabelStyle labelStyle4 = new Label.LabelStyle(font15, Color.WHITE);
				temp2.add(new Label(syntax, labelStyle4)).padLeft(10);
				Label.LabelStyle labelStyle5 = new Label.LabelStyle(font15, new Color(1,1,1,0.5f));
				temp2.add(new Label("gửi", labelStyle5)).padLeft(5);
				Label.LabelStyle labelStyle6 = new Label.LabelStyle(font15, Color.WHITE);
				temp2.add(new Label(sms[i].number, labelStyle6)).padLeft(5);			
				temp2.setPosition(20, 50);
				smsButton.addActor(temp2);
				// Type 0 entries are also listed as cheap. Every entry goes into allSmsButton.
				if(sms[i].type == 0) {
					cheapSmsButton.add(smsButton);
				}
				allSmsButton.add(smsButton);
			}
		}
	}
	
	
}

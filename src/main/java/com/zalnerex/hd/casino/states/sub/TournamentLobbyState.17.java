package com.zalnerex.hd.casino.states.sub;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Documents;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.Sms;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.impl.Telephone;
import com.zalnerex.hd.utils.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class TournamentLobbyState extends ManualState {
	private Table listRuleButtonsContainer, confirmTable;
	private Button okConfirmButton;
	private Button talaRuleButton, liengRuleButton, maubinhRuleButton, pokerRuleButton, tldlRuleButton,
			samRuleButton, xitoRuleButton, bacayRuleButton;
	private StateLoader loader;
	private BitmapFont font15;
	private Label gameRuleTitleLabel, gameRuleContentLabel, confirmLabel;

	private List<Button> allSmsButton, cheapSmsButton;
	private StretchImage  alertMarquee, marquee;

	private float dialogWidth;
	private String username = "";

	private Telephone telephone;

	/**
	 * Rebuilds the rule tab row from Info.ACTIVE_GAMES, one fixed-size tab per known game id. With
	 * an empty list the row stays empty and the title and content labels keep their old text.
	 */
	private void initGameRule() {
		listRuleButtonsContainer.clear();

		int size = Info.ACTIVE_GAMES.size();

		// Walks the list backwards, so tabs are added in reverse list order. Only the entry at
		// index 0 fills the title and rule text.
		for (int i = size - 1; i >= 0; i--) {
			int gameId = Info.ACTIVE_GAMES.get(i);
			switch (gameId) {
				case 0:
					// The first active game is the one whose rules show on open, and its tab
					// starts checked.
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

				// Ids not listed here, such as 1, get no tab and are skipped.
				default:
					break;
			}
		}

	}

	/**
	 * Builds the SMS top-up buttons from the parent Casino's SMS info. If there is none, it
	 * returns and any existing buttons are left as they are.
	 */
	private void initSms() {
		Sms[] sms = ((Casino) parent).getSmsInfo();

		if (sms == null) {
			return;
		}

		String name;
		if (Info.LOGIN_TYPE == 1) {
			name = Info.ID;
		} else {
			name = Info.USER_NAME;
		}

		// Rebuild the SMS buttons only when the logged-in account changed
		if (!username.equals(name)) {
			// Fresh lists replace the old ones, so buttons built for the previous account are no
			// longer referenced here.
			cheapSmsButton = new ArrayList<>();
			allSmsButton = new ArrayList<>();
			username = Info.LOGIN_TYPE == 1 ? Info.ID : Info.USER_NAME;
			TextureRegion up, down;

			for (int i = 0; i < sms.length; i++) {
				up = loader.assignRegion("tab_sms_on");
				down = loader.assignRegion("tab_sms_down");

				// Copied into finals so the click listeners below can capture them.
				final String number = sms[i].number;
				final String syntax = sms[i].syntax;
				final long cost = sms[i].cost;

				final Button smsButton = new Button(new TextureRegionDrawable(up), new TextureRegionDrawable(down));
				smsButton.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						String message = Utils.alignString("Bạn có chắc chắn gửi một tin nhắn "
								+ NumberFormat.getInstance().format(cost)
								+ "Đ không?", dialogWidth - 30, FontFactory.getFont22());
						confirmLabel.setText(message);
						confirmLabel.pack();
						// Centres the label across the dialog at y = 60. For example, dialogWidth
						// 600 and label width 400 give x = 100.
						confirmLabel.setPosition((dialogWidth - confirmLabel.getWidth()) / 2, 60);

						okConfirmButton.clearActions();
						okConfirmButton.addListener(new ClickListener() {

							@Override
							public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
								// Only a left press returns true, so touchUp below runs only after
								// a left press.
								if (button == Buttons.LEFT) {
									okConfirmButton.setColor(0.8f, 0.8f, 0.8f, 1f);
									return true;
								}
								return false;
							}

							@Override
							public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
								okConfirmButton.setColor(1f, 1f, 1f, 1f);
								confirmTable.clearActions();
								// Closes the dialog by shrinking it to zero over 0.4 s while
								// fading it out over 0.6 s.
								confirmTable.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn),
										alpha(0, 0.6f, Interpolation.fade)));
								alertMarquee.setVisible(false);

								// A dimmed button marks an SMS that has already been sent
								if (telephone != null && smsButton.getColor().a == 1f) {
									smsButton.setColor(1f, 1f, 1f, 0.3f);
									telephone.sendSms(number, syntax, null);
								}
							}

						});

						// Opens the dialog by growing it to full size over 0.4 s while fading it
						// in over 0.6 s.
						confirmTable.clearActions();
						confirmTable.addAction(parallel(scaleTo(1, 1, 0.4f, Interpolation.swingOut),
								alpha(1, 0.6f, Interpolation.fade)));

						// While the confirm dialog is up, only the alert marquee is visible.
						if (marquee.isVisible()) {
							marquee.setVisible(false);
						}
						alertMarquee.setVisible(true);
					}
				});

				// Upper row of the button at y = 20 shows the price and the money the message
				// gives.
				Table temp = new Table();
				temp.align(Align.left);
				temp.add(new Label("SMS", new LabelStyle(FontFactory.getFont22(), Color.WHITE)));
				temp.add(new Label(sms[i].cost + "Đ:", new LabelStyle(FontFactory.getFont22(), Color.RED)))
						.padLeft(10);
				temp.add(new Label(String.valueOf(Config.SUFFIX_MONEY) + sms[i].money, new LabelStyle(FontFactory.getFont22(),
						Color.ORANGE))).padLeft(10);
				temp.setPosition(20, 20);
				smsButton.addActor(temp);

				// Lower row at y = 50 shows the text to type and the number to send it to.
				temp = new Table();
				temp.align(Align.left);
				temp.add(new Label("Soạn tin: ", new LabelStyle(font15, new Color(1, 1, 1, 0.5f))));
				temp.add(new Label(syntax, new LabelStyle(font15, Color.WHITE))).padLeft(10);
				temp.add(new Label("gửi", new LabelStyle(font15, new Color(1, 1, 1, 0.5f)))).padLeft(5);
				temp.add(new Label(sms[i].number, new LabelStyle(font15, Color.WHITE))).padLeft(5);
				temp.setPosition(20, 50);
				smsButton.addActor(temp);

				allSmsButton.add(smsButton);
				// Every button goes into allSmsButton, and type 0 buttons also go into
				// cheapSmsButton.
				if (sms[i].type == 0) {
					cheapSmsButton.add(smsButton);
				}
			}

		}
	}

}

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
import com.badlogic.gdx.scenes.scene2d.InputListener;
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
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.util.List;

public class TournamentLobbyState extends ManualState {
	
	private Stage frontStage;
	private StateLoader loader;
	private SFSConnector connector;
	private Table toast;
	
	private Table paymentBoard;
	private float boardWidth, boardHeight;
	private Button closePaymentButton;
	private StretchImage marquee;
	private TextButton scratchCardTab, smsTab, creditCardTab, exchangeRateTab;
	private TextField paySeriField, payCodeField;
	private Image payCodeImage, paySeriImage, payIcon;
	private Table exchangeBoard;
	private Table exchangeRateContainer;
	private TextureRegion exRow1, exRow2;
	private Table scratchCardTable, smsTable, creditCardTable;
	private Table smsContainer;
	private TextureRegion background;
	private List<Button> allSmsButton;
	private Button viettelButton, vinaButton, mobiButton, noPayCardButton, yesPayCardButton, giftcodeButton;
	private TextureRegionDrawable viettelImage, vinaImage, mobiImage, giftcodeImage;
	private Table paymentEditBoard;
	private int nspType = 0; //1-viettel, 2-vinaphone, 3-mobifone, 6-gift code
	private Label payLabel;
	private Label viettelLabel, vinaLabel, mobiLabel, giftcodeLabel;
	private BitmapFont font20, font18;
	
	/**
	 * Builds the payment board on the first call only. Every call then resets it to the card grid
	 * and re-lays out the tabs from Config. On the first call, loader, font18, font20, marquee,
	 * frontStage and parent must already be set, because they are read here or from the listeners
	 * created here.
	 */
	private void initPaymentBoard() {
		if (paymentBoard == null) {
			paymentBoard = new Table();
			// Returning true consumes every touch that lands on the board, so it never reaches
			// actors behind it.
			paymentBoard.addListener(new InputListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;
				}
			});
			// Transform must stay on, or the scaleTo actions would not scale the children and the
			// open/close animation would have no effect on the contents.
			paymentBoard.setTransform(true);
			Image background = new Image(loader.assignRegion("bigbg"));
			paymentBoard.addActor(background);
			// Centered on the virtual screen, then raised by 25.
			paymentBoard.setPosition((Game.VIRTUAL_WIDTH - background.getWidth()) / 2.0f, (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2.0f + 25);
			// The origin is the center, so the scale animations grow and shrink the board around
			// its middle.
			paymentBoard.setOrigin(background.getWidth() / 2.0f, background.getHeight() / 2.0f);
			
			exRow1 = loader.assignRegion("exchange_row1");
			exRow2 = loader.assignRegion("exchange_row2");
			
			boardWidth = background.getWidth();
			boardHeight = background.getHeight();
			
			closePaymentButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
			// The close button's right edge overhangs the board's right edge by 10.
			closePaymentButton.setPosition(background.getWidth() - closePaymentButton.getWidth() + 10, 0);
			closePaymentButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						closePaymentButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					closePaymentButton.setColor(1, 1, 1, 1);
					marquee.setVisible(false);
					// Actions are cleared first so the close animation does not run alongside an
					// opening animation still in progress. The board stays on the stage at scale 0
					// and alpha 0.
					paymentBoard.clearActions();
					paymentBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			paymentBoard.addActor(closePaymentButton);
			
			TextButtonStyle txtBtStyle = new TextButtonStyle();
			txtBtStyle.font = FontFactory.getIciel20p0();
			// Unchecked tab text is drawn at 0.3 alpha; the checked tab uses checkedFontColor.
			txtBtStyle.fontColor = new Color(1, 1, 1, 0.3f);
			txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
			txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;
			
			scratchCardTab = new TextButton("THẺ CÀO", txtBtStyle);
			scratchCardTab.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					scratchCardTable.setVisible(true);
					smsTable.setVisible(false);
					exchangeBoard.setVisible(false);
					creditCardTable.setVisible(false);
				}
			});
			scratchCardTab.setPosition(30, 8);
			// The ButtonGroup created below keeps exactly one tab checked. Changing the check
			// state does not fire the clicked listeners, so panel visibility is set separately.
			scratchCardTab.setChecked(true);
			paymentBoard.addActor(scratchCardTab);
			
			smsTab = new TextButton("SMS", txtBtStyle);
			smsTab.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					// The container is rebuilt on every SMS tab click, in reverse list order.
					// Clearing first stops cells from piling up across clicks. allSmsButton must
					// be non-null by then; an empty list leaves the pane empty.
					smsContainer.clear();
					for (int i = allSmsButton.size() - 1; i >= 0; i--) {
						smsContainer.add(allSmsButton.get(i)).padTop(2);
						smsContainer.row();
					}
					scratchCardTable.setVisible(false);
					smsTable.setVisible(true);
					exchangeBoard.setVisible(false);
					creditCardTable.setVisible(false);
				}
			});
			smsTab.setPosition(190, 8);
			paymentBoard.addActor(smsTab);
			
			creditCardTab = new TextButton("IAP", txtBtStyle);
			creditCardTab.setPosition(350, 8);
			creditCardTab.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					scratchCardTable.setVisible(false);
					smsTable.setVisible(false);
					exchangeBoard.setVisible(false);
					creditCardTable.setVisible(true);
				}
			});
			paymentBoard.addActor(creditCardTab);
			
			exchangeRateTab = new TextButton("TỶ GIÁ", txtBtStyle);
			exchangeRateTab.setPosition(510, 8);
			exchangeRateTab.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					scratchCardTable.setVisible(false);
					smsTable.setVisible(false);
					exchangeBoard.setVisible(true);
					creditCardTable.setVisible(false);
				}
			});
			paymentBoard.addActor(exchangeRateTab);
			
			// Tabs are mutually exclusive
			new ButtonGroup<TextButton>(scratchCardTab, smsTab, creditCardTab, exchangeRateTab);
			
			scratchCardTable = new Table();
			// All four panels share the same bounds and overlap. The tab listeners keep only one
			// of them visible.
			scratchCardTable.setBounds(0, 13, 590, 344);
			paymentBoard.addActor(scratchCardTable);
			
			smsTable = new Table();
			smsTable.setBounds(0, 13, 590, 344);
			smsTable.setVisible(false);
			paymentBoard.addActor(smsTable);
			
			creditCardTable = new Table();
			creditCardTable.setBounds(0, 13, 590, 344);
			creditCardTable.setVisible(false);
			paymentBoard.addActor(creditCardTable);
			
			exchangeBoard = new Table();
			exchangeBoard.setBounds(0, 13, 590, 344);
			exchangeBoard.setVisible(false);
			paymentBoard.addActor(exchangeBoard);
			
			// Init exchange 
			Image exTitleImage = new Image(loader.assignRegion("exchange_title"));
			// Centered within the 590-wide panel, then shifted right by 100.
			exTitleImage.setPosition((590 - exTitleImage.getWidth()) / 2.0f + 100, 80);
			exchangeBoard.addActor(exTitleImage);
			
			Label exLabel1 = new Label("Mệnh giá", new LabelStyle(font18, Color.WHITE));
			exLabel1.setPosition(exTitleImage.getX() + 20, exTitleImage.getY() + (exTitleImage.getHeight() - exLabel1.getHeight()) / 2.0f);
			exchangeBoard.addActor(exLabel1);
			
			Label exLabel2 = new Label("Tiền quy đổi", new LabelStyle(font18, Color.WHITE));
			exLabel2.setPosition(exTitleImage.getX() + 100 + 100, exTitleImage.getY() + (exTitleImage.getHeight() - exLabel2.getHeight()) / 2.0f);
			exchangeBoard.addActor(exLabel2);
			
			exchangeRateContainer = new Table();
			ScrollPane exScroll = new ScrollPane(exchangeRateContainer);
			exScroll.setBounds(exTitleImage.getX(), exTitleImage.getY() + exTitleImage.getHeight(), exTitleImage.getWidth(), 250);
			exScroll.setScrollingDisabled(true, false);
			exchangeBoard.addActor(exScroll);
			// Sent to the back so the title image and header labels draw over the scroll pane
			// wherever they overlap.
			exScroll.toBack();
			
			// Init scratch table
			int spaceCard = 50;
			int offsetCardY = 0;
			viettelImage = new TextureRegionDrawable(loader.assignRegion("card_viettel"));
			viettelButton = new Button(viettelImage, null);
			// The three cards form one row centered on the board, with spaceCard between
			// neighbours. For example, with 150-wide cards on an 800-wide board, x = 125, 325 and
			// 525, so each gap is 50.
			viettelButton.setPosition(background.getWidth() / 2.0f - viettelButton.getWidth() * 3 / 2.0f - spaceCard, 70);
			viettelButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						viettelButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					} 
					return false;
				}
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					nspType = 1;
					viettelButton.setColor(1, 1, 1, 1);
					payIcon.setDrawable(viettelImage);
					payLabel.setText("Viettel");
					paymentEditBoard.setVisible(true);
					viettelButton.setVisible(false);
					vinaButton.setVisible(false);
					mobiButton.setVisible(false);
					giftcodeButton.setVisible(false);
					viettelLabel.setVisible(false);
					vinaLabel.setVisible(false);
					mobiLabel.setVisible(false);
					giftcodeLabel.setVisible(false);
					smsTable.setVisible(false);
					// The edit form is a child of scratchCardTable, so that table must be visible
					// for the form to show.
					scratchCardTable.setVisible(true);
					payCodeField.setMessageText("Mã số thẻ");
					paySeriField.setVisible(true);
					paySeriImage.setVisible(true);
				}
			});
			scratchCardTable.addActor(viettelButton);
			
			LabelStyle labelStyle = new LabelStyle(FontFactory.getFont20(), Color.WHITE);
			
			viettelLabel = new Label("Viettel", labelStyle);
			viettelLabel.setAlignment(Align.center);
			viettelLabel.setBounds(viettelButton.getX(), viettelButton.getY() + viettelButton.getHeight(), viettelButton.getWidth(), 20);
			scratchCardTable.addActor(viettelLabel);
			
			vinaImage = new TextureRegionDrawable(loader.assignRegion("card_vinaphone"));
			vinaButton = new Button(vinaImage, null);
			vinaButton.setPosition(background.getWidth() / 2.0f - vinaButton.getWidth() / 2.0f, 70);
			vinaButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						vinaButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					} 
					return false;
				}
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					nspType = 2;
					vinaButton.setColor(1, 1, 1, 1);
					payIcon.setDrawable(vinaImage);
					payLabel.setText("Vinaphone");
					paymentEditBoard.setVisible(true);
					viettelButton.setVisible(false);
					vinaButton.setVisible(false);
					mobiButton.setVisible(false);
					giftcodeButton.setVisible(false);
					viettelLabel.setVisible(false);
					vinaLabel.setVisible(false);
					mobiLabel.setVisible(false);
					giftcodeLabel.setVisible(false);
					smsTable.setVisible(false);
					scratchCardTable.setVisible(true);
					payCodeField.setMessageText("Mã số thẻ");
					paySeriField.setVisible(true);
					paySeriImage.setVisible(true);
				}
			});
			scratchCardTable.addActor(vinaButton);
			
			vinaLabel = new Label("Vinaphone", labelStyle);
			vinaLabel.setAlignment(Align.center);
			vinaLabel.setBounds(vinaButton.getX(), vinaButton.getY() + vinaButton.getHeight(), vinaButton.getWidth(), 20);
			scratchCardTable.addActor(vinaLabel);
			
			mobiImage = new TextureRegionDrawable(loader.assignRegion("card_mobifone"));
			mobiButton = new Button(mobiImage, null);
			mobiButton.setPosition(background.getWidth() / 2.0f + mobiButton.getWidth() / 2.0f + spaceCard, 70);
			mobiButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						mobiButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					} 
					return false;
				}
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					nspType = 3;
					mobiButton.setColor(1, 1, 1, 1);
					payIcon.setDrawable(mobiImage);
					payLabel.setText("Mobifone");
					paymentEditBoard.setVisible(true);
					viettelButton.setVisible(false);
					vinaButton.setVisible(false);
					mobiButton.setVisible(false);
					giftcodeButton.setVisible(false);
					viettelLabel.setVisible(false);
					vinaLabel.setVisible(false);
					mobiLabel.setVisible(false);
					giftcodeLabel.setVisible(false);
					smsTable.setVisible(false);
					scratchCardTable.setVisible(true);
					payCodeField.setMessageText("Mã số thẻ");
					paySeriField.setVisible(true);
					paySeriImage.setVisible(true);
				}
			});
			scratchCardTable.addActor(mobiButton);
			
			mobiLabel = new Label("Mobifone", labelStyle);
			mobiLabel.setAlignment(Align.center);
			mobiLabel.setBounds(mobiButton.getX(), mobiButton.getY() + mobiButton.getHeight(), mobiButton.getWidth(), 20);
			scratchCardTable.addActor(mobiLabel);
			
			giftcodeImage = new TextureRegionDrawable(loader.assignRegion("card_giftcode"));
			giftcodeButton = new Button(giftcodeImage, null);
			// Y is measured upward, so this puts the gift-code card above the row at y = 70. Its
			// bottom is at 100 + h, which is 30 above the row's top edge, leaving 10 above the
			// 20-tall labels.
			giftcodeButton.setPosition(background.getWidth() / 2.0f - giftcodeButton.getWidth() / 2.0f, 50 + giftcodeButton.getHeight() + spaceCard + offsetCardY);
			giftcodeButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						giftcodeButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					} 
					return false;
				}
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					nspType = 6;
					giftcodeButton.setColor(1, 1, 1, 1);
					payIcon.setDrawable(giftcodeImage);
					payLabel.setText("Gift Code");
					paymentEditBoard.setVisible(true);
					viettelButton.setVisible(false);
					vinaButton.setVisible(false);
					mobiButton.setVisible(false);
					giftcodeButton.setVisible(false);
					viettelLabel.setVisible(false);
					vinaLabel.setVisible(false);
					mobiLabel.setVisible(false);
					giftcodeLabel.setVisible(false);
					smsTable.setVisible(false);
					scratchCardTable.setVisible(true);
					
					payCodeField.setMessageText("Gift code");
					paySeriField.setVisible(false);
					paySeriImage.setVisible(false);
				}
			});
			scratchCardTable.addActor(giftcodeButton);
			
			giftcodeLabel = new Label("Gift code", labelStyle);
			giftcodeLabel.setAlignment(Align.center);
			giftcodeLabel.setBounds(giftcodeButton.getX(), giftcodeButton.getY() + giftcodeButton.getHeight(), giftcodeButton.getWidth(), 20);
			scratchCardTable.addActor(giftcodeLabel);
			
			Label noteLabel = new Label("Nạp tiền bằng thẻ cào để nhận nhiều xu hơn", 
					new LabelStyle(FontFactory.getFont20(), Color.ORANGE));
			noteLabel.setAlignment(Align.center);
			noteLabel.setPosition((background.getWidth() - noteLabel.getWidth()) / 2.0f, giftcodeLabel.getY() + 30);
			scratchCardTable.addActor(noteLabel);
			
			paymentEditBoard = new Table();
			paymentEditBoard.setBounds(100, 30, 588, 348);
			// The origin is the center of the 588x348 form.
			paymentEditBoard.setOrigin(294, 174);
			paymentEditBoard.setVisible(false);
			scratchCardTable.addActor(paymentEditBoard);
			
			payIcon = new Image(viettelImage);
			payIcon.setScale(0.5f);
			payIcon.setPosition(33, 67);
			paymentEditBoard.addActor(payIcon);
			
			payLabel = new Label("Viettel", labelStyle);
			payLabel.setAlignment(Align.center);
			// getWidth and getHeight ignore the 0.5 scale, so the icon's drawn size is computed
			// here by hand.
			payLabel.setBounds(payIcon.getX(), payIcon.getY() + 0.5f * payIcon.getHeight() + 5, 0.5f * payIcon.getWidth(), 20);
			paymentEditBoard.addActor(payLabel);
			
			payCodeImage = new Image(loader.assignRegion("number_seri"));
			payCodeImage.setPosition(144, 67);
			paymentEditBoard.addActor(payCodeImage);
			
			paySeriImage = new Image(loader.assignRegion("number_seri"));
			paySeriImage.setPosition(144, 149);
			paymentEditBoard.addActor(paySeriImage);
			
			TextFieldStyle txtFieldStyle = new TextFieldStyle();
			txtFieldStyle.font = font20;
			txtFieldStyle.fontColor = new Color(1, 1, 1, 0.3f);
			txtFieldStyle.messageFontColor = new Color(1, 1, 1, 0.3f);
			payCodeField = new TextField("", txtFieldStyle);
			payCodeField.setMessageText("Mã số thẻ");
			payCodeField.setBounds(160, 68, 320, 50);
			payCodeField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			payCodeField.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// The text field is registered with the virtual keyboard on every touch.
					// Returning true keeps the touch on this field.
					parent.getVirtualKeyboard().registerTextField(payCodeField, 0, 0);
					return true;
				}
			});
			paymentEditBoard.addActor(payCodeField);
			
			paySeriField = new TextField("", txtFieldStyle);
			paySeriField.setMessageText("Số seri");
			paySeriField.setBounds(160, 150, 320, 50);
			paySeriField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			paySeriField.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(paySeriField, 0, 0);
					return true;
				}
			});
			paymentEditBoard.addActor(paySeriField);
			
			yesPayCardButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")), null);
			yesPayCardButton.setPosition(365, 250);
			yesPayCardButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						yesPayCardButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					yesPayCardButton.setColor(1, 1, 1, 1);
					if (payCodeField.getText() != null && payCodeField.getText().length() > 0) {
						// The serial is required only for phone cards; a gift code (type 6) needs
						// just the code.
						if (nspType == 6 || (paySeriField.getText() != null && paySeriField.getText().length() > 0)) {
							if (nspType == 6) {//Gift code
								// Gift codes go to lobby.recharge_code with only "code". Phone
								// cards go to lobby.recharge_card with code, serial, ref code and
								// card_type, which is the nspType value 1, 2 or 3.
								ISFSObject params = SFSObject.newInstance();
								String code = payCodeField.getText();
								params.putUtfString("code", code);
								connector.send("lobby.recharge_code", params, true);
								
							} else {
								ISFSObject params = new SFSObject();
								String cardCode = payCodeField.getText();
								String cardSeri = paySeriField.getText();
								params.putUtfString("card_code", cardCode);
								params.putUtfString("card_serial", cardSeri);
								params.putUtfString("ref_code", Config.REFCODE);
								params.putInt("card_type", nspType);
								connector.send("lobby.recharge_card", params, true);
							}
							// After sending, the form is cleared and the board closes. The toast
							// appears straight away, without waiting for any server reply.
							noPayCardButton.setColor(1, 1, 1, 1);
							paymentEditBoard.setVisible(false);
							viettelButton.setVisible(true);
							vinaButton.setVisible(true);
							mobiButton.setVisible(true);
							giftcodeButton.setVisible(true);
							viettelLabel.setVisible(true);
							vinaLabel.setVisible(true);
							mobiLabel.setVisible(true);
							giftcodeLabel.setVisible(true);
							exchangeRateTab.setVisible(true);
							paySeriField.setMessageText("Số seri");
							payCodeField.setMessageText("Mã số thẻ");
							paySeriField.setText("");
							payCodeField.setText("");
							marquee.setVisible(false);
							paymentBoard.clearActions();
							paymentBoard.addAction(parallel(scaleTo(0, 0, 0.4f, Interpolation.swingIn), alpha(0, 0.6f, Interpolation.fade)));
							toast("Yêu cầu đã được gửi. Vui lòng chờ hệ thống xử lý!");
						} else {
							toast("Chưa nhập số serial!");
						}
					} else {
						// With the code empty, the message depends on whether a gift code or a
						// phone card is selected.
						if (nspType == 6) {
							toast("Chưa nhập gift code!");
						} else {
							toast("Chưa nhập mã số thẻ!");
						}
					}
				}
			});
			paymentEditBoard.addActor(yesPayCardButton);
			
			noPayCardButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_no_up")), null);
			noPayCardButton.setPosition(140, 250);
			noPayCardButton.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (button == Buttons.LEFT) {
						noPayCardButton.setColor(0.8f, 0.8f, 0.8f, 1);
						return true;
					}
					return false;
				}
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					noPayCardButton.setColor(1, 1, 1, 1);
					// Cancelling returns to the card grid but keeps whatever was typed in the
					// fields.
					paymentEditBoard.setVisible(false);
					viettelButton.setVisible(true);
					vinaButton.setVisible(true);
					mobiButton.setVisible(true);
					giftcodeButton.setVisible(true);
					viettelLabel.setVisible(true);
					vinaLabel.setVisible(true);
					mobiLabel.setVisible(true);
					giftcodeLabel.setVisible(true);
					exchangeRateTab.setVisible(true);
				}
			});
			paymentEditBoard.addActor(noPayCardButton);
			
			//Init sms table
			smsContainer = new Table();
			// Bottom alignment keeps a short SMS list at the bottom of the scroll area instead of
			// centered.
			smsContainer.align(Align.bottom);
			ScrollPane smsScrollPane = new ScrollPane(smsContainer);
			// x = (590 - 540) / 2 + 100 = 125, taking the 590 width set on smsTable above.
			smsScrollPane.setBounds((smsTable.getWidth() - 540) / 2.0f + 100, 70, 520, 260);
			smsScrollPane.setScrollingDisabled(true, false);
			smsTable.addActor(smsScrollPane);
			
		}
		// Runs on every call, not just the first, so the board always reopens on the card grid
		// with the edit form hidden.
		paymentEditBoard.setVisible(false);
		smsTable.setVisible(false);
		exchangeBoard.setVisible(false);
		scratchCardTable.setVisible(true);
		scratchCardTab.setChecked(true);
		viettelButton.setVisible(true);
		vinaButton.setVisible(true);
		mobiButton.setVisible(true);
		giftcodeButton.setVisible(true);
		viettelLabel.setVisible(true);
		vinaLabel.setVisible(true);
		mobiLabel.setVisible(true);
		giftcodeLabel.setVisible(true);
		exchangeRateTab.setVisible(true);
		paymentBoard.clearActions();
		// The board is left at scale 0, so it stays invisible until the caller adds an action that
		// scales it back up, e.g. to 1.
		paymentBoard.setScale(0);
		
		// SMS needs both flags. The exchange-rate tab follows the card-payment flag.
		smsTab.setVisible(Config.USE_SMS && Config.PAYMENT_SMS);
		scratchCardTab.setVisible(Config.PAYMENT_CARD);
		creditCardTab.setVisible(Config.PAYMENT_IAP);
		exchangeRateTab.setVisible(Config.PAYMENT_CARD);
		// Lay out the visible tabs left to right and show the first visible one
		int xPosTab = 30;
		boolean tableVisible = false;
		if (scratchCardTab.isVisible()) {
			scratchCardTab.setPosition(xPosTab, 8);
			xPosTab += 160;
			if (!tableVisible) {
				scratchCardTable.setVisible(true);
				smsTable.setVisible(false);
				exchangeBoard.setVisible(false);
				creditCardTable.setVisible(false);
				tableVisible = true;
			}
		}

		if (smsTab.isVisible()) {
			smsTab.setPosition(xPosTab, 8);
			xPosTab += 160;
			if (!tableVisible) {
				scratchCardTable.setVisible(false);
				smsTable.setVisible(true);
				exchangeBoard.setVisible(false);
				creditCardTable.setVisible(false);
				tableVisible = true;
			}
		}

		if (creditCardTab.isVisible()) {
			creditCardTab.setPosition( xPosTab, 8);
			xPosTab += 160;
			if (!tableVisible) {
				scratchCardTable.setVisible(false);
				smsTable.setVisible(false);
				exchangeBoard.setVisible(false);
				creditCardTable.setVisible(true);
				tableVisible=true;
			}
		}
		if(exchangeRateTab.isVisible()){
			exchangeRateTab.setPosition(xPosTab, 8);
			if (!tableVisible) {
				scratchCardTable.setVisible(false);
				smsTable.setVisible(false);
				exchangeBoard.setVisible(true);
				creditCardTable.setVisible(false);
			}
		}
		// Calling this again does not add the board twice: scene2d detaches an actor from its old
		// parent before adding it. Re-adding also moves the board to the top of frontStage's draw
		// order.
		frontStage.addActor(paymentBoard);
	}
	


}

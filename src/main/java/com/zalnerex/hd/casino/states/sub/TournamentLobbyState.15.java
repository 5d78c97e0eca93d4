package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Documents;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.ProgressBar;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.input.keyboard.VirtualKeyboard;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class TournamentLobbyState extends ManualState{
	private TextureRegion background;
	private NinePatch patch;
	private BitmapFont font15;
	private BitmapFont font20;
	private StretchImage marquee;
	private Table toast;
	private Stage frontStage;
	
	//buttons
	private Button closeCoinTransferBoard;
	
	// coin transfer
	private Table coinTransferBoard;
	private TextButton coinTransferMainTab;
	private TextButton coinTransferHelpTab;
	private Table coinTransferMain;
	private Table coinTransferHelp;
	
	private SFSConnector connector;
	
	
	private Label coinTransferLoadingLabel;
	private Label coinTransferLoadingHelpLabel;
	private Label coinTransferHelpLabel;
	private Button coinTransferButton;
	
	private Table coinTransferMainCointainer;
	
	private TextField coinTransferIdField;
	private TextField coinTransferCoinField;
	private TextField coinTransferContentField;
	private Slider sliderCoinTransfer;
	private ProgressBar progressBarCoinTransfer;
	
	private boolean isShowCoinTransfer = false;
	private StateLoader loader;
	
	private void initCoinTransferBoard(){
		if (coinTransferBoard == null){
			coinTransferBoard = new Table();
			coinTransferBoard.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// swallow touches so they don't reach actors behind the board
					return true;
				}
			});
			// Transform must be on for the scale actions to scale the board's children as well.
			coinTransferBoard.setTransform(true);
			Image backgroundBoardTransfer = new Image(loader.assignRegion("board_background"));
			coinTransferBoard.addActor(backgroundBoardTransfer);
			coinTransferBoard.setPosition((Game.VIRTUAL_WIDTH-backgroundBoardTransfer.getWidth())/2,(Game.VIRTUAL_HEIGHT-backgroundBoardTransfer.getHeight())/2+5);
			// Origin at the centre of the background so the open and close scaling grows and
			// shrinks around the middle.
			coinTransferBoard.setOrigin(backgroundBoardTransfer.getWidth()/2, backgroundBoardTransfer.getHeight()/2);
			closeCoinTransferBoard = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")), null);
			closeCoinTransferBoard.setPosition(540, 0);
			closeCoinTransferBoard.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					boolean res = false;
					// Only the primary button claims the touch; returning false means touchUp is
					// never delivered, so other buttons do not close the board.
					if (button == 0) {
						res = true;
						closeCoinTransferBoard.setColor(0.8f, 0.8f, 0.8f, 1);
					}
					return res;
				};
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					closeCoinTransferBoard.setColor(1, 1, 1, 1);
					marquee.setVisible(false);
					// Drops any running animation so it cannot fight the closing one.
					coinTransferBoard.clearActions();
					coinTransferBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f,Interpolation.swingIn),Actions.alpha(0, 0.6f, Interpolation.fade)));
				}
			});
			coinTransferBoard.addActor(closeCoinTransferBoard);
			
			TextButton.TextButtonStyle txtStyle = new TextButton.TextButtonStyle();
			txtStyle.checked = new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			txtStyle.down =new TextureRegionDrawable(loader.assignRegion("small_tab_select"));
			txtStyle.up =new TextureRegionDrawable(loader.assignRegion("small_tab_unselect"));
			txtStyle.font = font20;
			txtStyle.fontColor = Color.WHITE;
			coinTransferMainTab = new TextButton("Chuyển xu",txtStyle);
			coinTransferMainTab.setChecked(true);
			coinTransferMainTab.setPosition(30,0);
			coinTransferMainTab.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					coinTransferMain.setVisible(true);
					coinTransferHelp.setVisible(false);
				}
			});
			coinTransferBoard.addActor(coinTransferMainTab);
			
			coinTransferHelpTab = new TextButton("Hướng dẫn",txtStyle);
			coinTransferHelpTab.setPosition(190,0);
			coinTransferHelpTab.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					coinTransferMain.setVisible(false);
					coinTransferHelp.setVisible(true);
				}
			});
			coinTransferBoard.addActor(coinTransferHelpTab);
			// only one tab can be checked at a time
			new ButtonGroup<TextButton>(coinTransferMainTab,coinTransferHelpTab);
			
			coinTransferMain = new Table();
			coinTransferMain.setPosition(5,60);
			coinTransferBoard.addActor(coinTransferMain);
			coinTransferLoadingLabel = new Label("Đang tải dữ liệu...",new Label.LabelStyle(font15, Color.WHITE));
			coinTransferLoadingLabel.setWidth(300);
			coinTransferLoadingLabel.setWrap(true);
			coinTransferLoadingLabel.setPosition((backgroundBoardTransfer.getWidth()-coinTransferLoadingLabel.getWidth())/2,100);
			coinTransferLoadingLabel.setVisible(false);
			coinTransferMain.addActor(coinTransferLoadingLabel);
			coinTransferMainCointainer = new Table();
			TextureRegion upRegion = loader.assignRegion("edittext");
			TextField.TextFieldStyle txfStyle = new TextField.TextFieldStyle();
			txfStyle.font = font15;
			txfStyle.fontColor =Color.WHITE; 
			txfStyle.background = new TextureRegionDrawable(upRegion);
			txfStyle.background.setLeftWidth(10);
			// A cursor drawable is set only on desktop.
			if (Casino.platform==Casino.Platform.Desktop)
			txfStyle.cursor = new TextureRegionDrawable(loader.assignRegion("cursor"));
			CheckBox checkboxFacebookID = new CheckBox(" Sử dụng ID",new CheckBox.CheckBoxStyle(new TextureRegionDrawable(loader.assignRegion("remember password_up")), new TextureRegionDrawable(loader.assignRegion("remember password_down")),FontFactory.getFont18(), Color.WHITE));
			checkboxFacebookID.setPosition(100,10);
			coinTransferMainCointainer.addActor(checkboxFacebookID);
			coinTransferIdField = new TextField("", txfStyle);
			coinTransferIdField.setPosition(backgroundBoardTransfer.getWidth()/2-upRegion.getRegionWidth()/2, 60);
			coinTransferIdField.setWidth(upRegion.getRegionWidth());
			coinTransferIdField.setHeight(upRegion.getRegionHeight());
			coinTransferIdField.setMessageText("Người nhận");
			coinTransferIdField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			coinTransferIdField.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(coinTransferIdField, 0, 0);
					return true;
				} 
			});
			coinTransferMainCointainer.addActor(coinTransferIdField);
			
			TextureRegion progressBGRegion = loader.assignRegion("hprogressbar_background");
			NinePatch patch = loader.assignPatch("hslider_knob");
			ProgressBar.ProgressBarStyle pbStyle = new ProgressBar.ProgressBarStyle(new TextureRegionDrawable(progressBGRegion), new NinePatchDrawable(patch));
			// The bar keeps a fixed 0..1 range and shows the amount as a fraction of the limits.
			progressBarCoinTransfer = new ProgressBar(0f, 1f, 0.01f, false, pbStyle);
			progressBarCoinTransfer.setWidth(300);
			progressBarCoinTransfer.setHeight(160);
			progressBarCoinTransfer.setPosition(backgroundBoardTransfer.getWidth()/2-progressBarCoinTransfer.getWidth()/2, 90);
			progressBarCoinTransfer.setValue(0.5f);
			coinTransferMainCointainer.addActor(progressBarCoinTransfer);
			
			TextureRegion sliderBGRegion = loader.assignRegion("join_background");
			TextureRegion sliderKnobRegion = loader.assignRegion("join_board_slider_knob"); 
			Slider.SliderStyle coinTransferSliderStyle = new Slider.SliderStyle();
			coinTransferSliderStyle.background = new TextureRegionDrawable(sliderBGRegion);
			coinTransferSliderStyle.knob = new TextureRegionDrawable(sliderKnobRegion);
			// This 0..1 range is replaced with minTransferCoin..maxTransferCoin the first frame
			// the board is shown.
			sliderCoinTransfer = new Slider(0f, 1f, 0.01f, false, coinTransferSliderStyle);
			sliderCoinTransfer.setWidth(300);
			sliderCoinTransfer.setValue(0.5f);
			// Placed on top of the progress bar so the knob slides over the fill.
			sliderCoinTransfer.setPosition(progressBarCoinTransfer.getX(), progressBarCoinTransfer.getY());
			
			coinTransferCoinField = new TextField("", txfStyle);
			coinTransferCoinField.setPosition(backgroundBoardTransfer.getWidth()/2-upRegion.getRegionWidth()/2, 110);
			coinTransferCoinField.setWidth(upRegion.getRegionWidth());
			coinTransferCoinField.setHeight(upRegion.getRegionHeight());
			coinTransferCoinField.setMessageText("Số tiền chuyển");
			coinTransferCoinField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			coinTransferCoinField.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(coinTransferCoinField, 1, 0);
					// The done listener is replaced each time this field is touched, so it always
					// writes back to this field, slider and bar.
					parent.getVirtualKeyboard().setDoneListener(new VirtualKeyboard.OnDoneListener() {
						@Override
						public void done() {
							// An empty or non-numeric entry leaves 0, which the clamp below lifts
							// to minTransferCoin when that is above zero.
							long coinGame = 0;
							try{
								coinGame = Long.parseLong(coinTransferCoinField.getText());
							}
							catch (Exception e){
							}
							// clamp the typed amount into the allowed range
							if (coinGame>Info.maxTransferCoin) coinGame = Info.maxTransferCoin;
							else
								if (coinGame<Info.minTransferCoin) coinGame = Info.minTransferCoin;
							coinTransferCoinField.setText(""+coinGame);
							// Slider is in coin units here, not 0..1, because
							// updateSliderTransferCoin sets its range to the transfer limits when
							// the board opens.
							sliderCoinTransfer.setValue(coinGame);
							// Converts the clamped amount to a 0..1 fill, floored at 0.05 so the
							// bar never looks empty. With min 1000 and max 11000, an amount of
							// 6000 gives 0.5 and 1000 gives 0.05.
							progressBarCoinTransfer.setValue(Math.max(0.05f, (coinGame-Info.minTransferCoin)*1f/(Info.maxTransferCoin-Info.minTransferCoin)));
						}
					});
					return true;
				}
			});
			coinTransferMainCointainer.addActor(coinTransferCoinField);
			
			coinTransferContentField = new TextField("", txfStyle);
			coinTransferContentField.setPosition(backgroundBoardTransfer.getWidth()/2-upRegion.getRegionWidth()/2, 190);
			coinTransferContentField.setWidth(upRegion.getRegionWidth());
			coinTransferContentField.setHeight(upRegion.getRegionHeight());
			coinTransferContentField.setMessageText("Nội dung chuyển");
			coinTransferContentField.setOnscreenKeyboard(parent.getVirtualKeyboard());
			coinTransferContentField.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					parent.getVirtualKeyboard().registerTextField(coinTransferContentField, 0, 0);
					return true;
				} 
			});
			coinTransferMain.addActor(coinTransferMainCointainer);
			Button.ButtonStyle styleButtonTransferCoin = new Button.ButtonStyle(); 
			styleButtonTransferCoin.up = new TextureRegionDrawable(loader.assignRegion("button_send_up"));
			coinTransferButton = new Button(styleButtonTransferCoin);
			coinTransferButton.setPosition(backgroundBoardTransfer.getWidth()/2-coinTransferButton.getWidth()/2, 230);
			coinTransferButton.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					boolean res = false;
					// Same primary-button rule as the close button: other buttons neither tint it
					// nor trigger a send.
					if (button == 0) {
						res = true;
						coinTransferButton.setColor(0.8f, 0.8f, 0.8f, 1);
					}
					return res;
				};
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					coinTransferButton.setColor(1, 1, 1, 1);
					
					// validate the input before sending the request
					if (coinTransferIdField.getText().equals("")){
						toast("Bạn chưa nhập người được chuyển xu");
						return;
					}
					else {
						long moneyTransfer = 0;
						try{
							moneyTransfer = Long.parseLong(coinTransferCoinField.getText());
						}
						catch (Exception e){
						}
						// Zero covers both a typed 0 and text that failed to parse.
						if (moneyTransfer==0){
							toast("Bạn chưa nhập số tiền vào hoặc số tiền nhập không hợp lệ.");
							return;
						} else {
							if (moneyTransfer>Info.maxTransferCoin){
								toast("Số tiền gửi lớn hơn quy định.");
								return;
							}
							else if (moneyTransfer<Info.minTransferCoin){
								toast("Số tiền gửi nhỏ hơn quy định.");
								return;
							}
						}
						if (coinTransferContentField.getText().equals("")){
							toast("Bạn chưa nhập vào nội dung chuyển!");
							return;
						}
					}
					// Closes the board with the same animation as the close button before the
					// request goes out.
					marquee.setVisible(false);
					coinTransferBoard.clearActions();
					coinTransferBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f,Interpolation.swingIn),Actions.alpha(0, 0.6f, Interpolation.fade)));
					toast("Đang thực hiện chuyển tiền...");
					SFSObject params = new SFSObject();
					// Sent as an explicit true or false so the flag is always present in the
					// request.
					if (checkboxFacebookID.isChecked()) params.putBool("is_use_id", true);
					else 
						params.putBool("is_use_id", false);
					params.putUtfString("user_receive", coinTransferIdField.getText());
					// Parsed again because the earlier value is scoped to the validation block; it
					// passed those checks, so it is within the limits.
					long moneyTransfer = 0;
					try{
						moneyTransfer = Long.parseLong(coinTransferCoinField.getText());
					}
					catch (Exception e){
					}
					params.putLong("money_transfer", moneyTransfer);
					params.putUtfString("message", coinTransferContentField.getText());
					connector.send("lobby.transfer_coin", params, true);
				}
			});
			coinTransferMainCointainer.addActor(coinTransferButton);
			coinTransferMainCointainer.addActor(coinTransferContentField);
			coinTransferMainCointainer.addActor(sliderCoinTransfer);
			
			coinTransferHelp = new Table();
			coinTransferHelp.setPosition(5,150);
			coinTransferBoard.addActor(coinTransferHelp);
			Label.LabelStyle labelStyle = new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE);
			
			coinTransferHelpLabel = new Label(Documents.ruleCoinTranfer, labelStyle);
			coinTransferHelpLabel.setAlignment(Align.topLeft);
			coinTransferHelpLabel.setWidth(500);
			coinTransferHelpLabel.setWrap(true);
			ScrollPane coinTransferHelpLabelScrollPane = new ScrollPane(coinTransferHelpLabel);
			coinTransferHelpLabelScrollPane.setBounds(50, 0, 500, 240);
			coinTransferHelpLabelScrollPane.setScrollingDisabled(true, false);
			coinTransferHelp.addActor(coinTransferHelpLabelScrollPane);
			coinTransferLoadingHelpLabel = new Label("Đang tải dữ liệu...",new Label.LabelStyle(font15, Color.WHITE));
			coinTransferLoadingHelpLabel.setWidth(300);
			coinTransferLoadingHelpLabel.setWrap(true);
			coinTransferLoadingHelpLabel.setPosition((backgroundBoardTransfer.getWidth()-coinTransferLoadingLabel.getWidth())/2,100);
			coinTransferLoadingHelpLabel.setVisible(false);
			coinTransferHelp.addActor(coinTransferLoadingHelpLabel);			
		}
		// Runs on every call, including reuse of the already built board: any running animation is
		// dropped and scale is reset to 0, so the caller has to animate it open.
		coinTransferBoard.clearActions();
		coinTransferBoard.setScale(0);
		
		// The help pane is hidden on every opening.
		coinTransferHelp.setVisible(false);
		
		// A scene2d actor that already has a parent is removed from it first, so repeated calls do
		// not stack copies.
		frontStage.addActor(coinTransferBoard);
	}
	
	private void updateSliderTransferCoin(){
		// The slider being touchable is taken as the board being open; losing that clears the flag
		// so the next opening re-reads the current limits.
		if (sliderCoinTransfer.getTouchable()==Touchable.enabled){
			if (!isShowCoinTransfer){
				// first frame the board is shown: set the slider up for the current limits
				isShowCoinTransfer = true;
				sliderCoinTransfer.setRange(Info.minTransferCoin, Info.maxTransferCoin);
				// Splits the range into 100 steps; with min 1000 and max 11000 each step is 100
				// coins.
				sliderCoinTransfer.setStepSize((Info.maxTransferCoin-Info.minTransferCoin)/100f);
				sliderCoinTransfer.setValue((Info.minTransferCoin+Info.maxTransferCoin)/2);
				// Cast drops the fraction, so the field and the bar use the same whole amount.
				long currentTransferCoin = (long)(sliderCoinTransfer.getValue());
				coinTransferCoinField.setText(currentTransferCoin+"");
				progressBarCoinTransfer.setValue(Math.max(0.05f, (currentTransferCoin-Info.minTransferCoin)*1f/(Info.maxTransferCoin-Info.minTransferCoin)));
			} else {
				// Only a drag updates the field, so an amount typed on the keyboard is not
				// overwritten every frame.
				if (sliderCoinTransfer.isDragging()){
					long currentTransferCoin = (long)(sliderCoinTransfer.getValue());
					coinTransferCoinField.setText(currentTransferCoin+"");
					progressBarCoinTransfer.setValue(Math.max(0.05f, (currentTransferCoin-Info.minTransferCoin)*1f/(Info.maxTransferCoin-Info.minTransferCoin)));
				}
			}
		} else{
			isShowCoinTransfer = false;
		}
	}

}

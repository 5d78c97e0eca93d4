package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.FlipPane;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.Mail;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.coverflow.CoverFlow;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.utils.Utils;
import com.zalnerex.minigame.MiniGame;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.text.NumberFormat;
import java.util.List;

public class TournamentLobbyState extends ManualState {

	public enum State{
		Loading,Running
	}

	private Viewport	viewport;
	
	private Label label;
	
	private TextButton publicMailTab, privateMailTab;
	private Button buttonInfo4;
	private Label resetAcLabel,historyLabel;
	
	private Table infoBoard, resetBoard,mailContent,toast;
	private ImageDownloader avatarDownloader;
	private Image avatarInfo;
	private StretchImage marquee,alertMarquee;
	private Label nameLabel,moneyInfoLabel,idUserLabel,loadingInfoLabel;
	private FlipPane flipPane;
	
	private SFSConnector connector;
	private CoverFlow coverFlow;

	private ScrollPane publicMailScroll,privateMailScroll;

	private Table publicMailContainer,privateMailContainer;

	private List<Button> publicMails,privateMails;

	private List<String> publicContentMails, privateContentMails;


	private Label contentMailLabel, emptyMailLabel;
	
	private int buttonID = 0;

	private BitmapFont font15;

	private StateLoader loader;


	private void showAskResetBoard(){
		resetBoard.clearActions();
		resetBoard.addAction(Actions.parallel(
				Actions.scaleTo(1.0F, 1.0F, 0.4F, Interpolation.swingOut),
				Actions.alpha(1.0F, 0.6F, Interpolation.fade)));
		// The plain marquee is shown only when the alert marquee is not already visible.
		if(!alertMarquee.isVisible())
			marquee.setVisible(true);
	}
	
	private class SFSJoinRoomListener implements SFSConnector.OnResponseListener{

		@Override
		public void success() {
			Info.RoomName = "The Lobby";
			//Load user info
			SFSObject params = new SFSObject();
			params.putUtfString("nick_name", Info.USER_NAME);
			params.putUtfString("avatar", Info.URL_AVATAR);
			// Protocol 0 is reported as "tcp" and any other value as "udp".
			params.putUtfString("protocol", (connector.getNetworkProtocol() == 0)?"tcp":"udp");
			params.putUtfString("platform", Casino.platform + " - " + ((Casino)parent).getPlatformResolver().getDeviceName());
			params.putUtfString("version", "25/11/2014");
			params.putInt("partner_id", Config.PARTNER_ID);
			// The default is 2, so every platform other than iOS sends type 2.
			int type = 2;
			if(Casino.platform == Casino.Platform.Android){
				type = 2;
			}
			else if(Casino.platform == Casino.Platform.iOS){
				type = 3;
			}
			params.putInt("type", type);
			connector.send("lobby.user_info", params, true);
			sendGetInfoMiniGame();
		}

		@Override
		public void error() {
			toast("Đã có lỗi xảy ra, vui lòng thử lại!");
			// Exiting is delayed 3 seconds so the error toast can be read first.
			Timer.schedule(new Timer.Task(){

				@Override
				public void run() { 
					Gdx.app.exit();
				}
				
			}, 3);
		}
		
	}

	private void resetFreePlayMiniGame(){
		// The mini game is shown only after both slot-machine and Xeng info have arrived, at least
		// one is playable, and the lobby was reached from login. Clearing isFromLoginState makes
		// this fire once.
		if(MiniGame.getInfoFromSlotMachine 
				&& MiniGame.getInfoFromXeng
				&& (MiniGame.canPlaySlotMachine || MiniGame.canPlayXeng) && MiniGame.isFromLoginState){
			Info.showMiniGame = true;
			MiniGame.isFromLoginState = false;
		}
	}

	private void setPublicMailData(Mail[] mails){
		// publicContentMails, publicMailContainer and publicMails are cleared together and
		// refilled in the same loop. This keeps index i of publicMails pointing at the text in
		// publicContentMails.get(i).
		publicContentMails.clear();
		this.publicMailContainer.clear();
		this.publicMails.clear();
		// An empty array leaves every list empty. The empty-mail label changes only when this tab
		// is the checked one, so the other tab's label state is left alone.
		if(mails.length <= 0){
			if(publicMailTab.isChecked())
				emptyMailLabel.setVisible(true);
			
		}
		else{
			if(publicMailTab.isChecked())
				emptyMailLabel.setVisible(false);
			for(int i = 0; i < mails.length; i++){
				publicMails.add(new Button(new TextureRegionDrawable(loader.assignRegion("mail_bar")),null));
				// buttonID is never reset and is shared by both mail lists, so each button name is
				// unique across refills and tabs. The click listener matches on this name to find
				// the button's current index in the list.
				final String mailBtName = "button" + (buttonID++);
				publicMails.get(i).setName(mailBtName);
				if(mails[i].isRead)
					publicMails.get(i).getColor().a = 0.5F;
				publicMails.get(i).addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// This i is separate from the outer loop variable. It is the button's
						// position at click time, found by name.
						for(int i =0; i<publicMails.size();i++){
							if(publicMails.get(i).getName().equals(mailBtName)){
								// Clearing first lets a second click restart the open animation
								// instead of stacking it on the running one.
								mailContent.clearActions();
								mailContent.addAction(Actions.parallel(
										Actions.scaleTo(1.0F, 1.0F, 0.4F, Interpolation.swingOut),
										Actions.alpha(1.0F, 0.6F, Interpolation.fade)));
								// Both lists are hidden while a mail is open. The end of
								// setPublicMailData/setPrivateMailData shows the checked tab's
								// list again.
								privateMailScroll.setVisible(false);
								publicMailScroll.setVisible(false);
								publicMails.get(i).getColor().a = 0.5F;
								contentMailLabel.setText(publicContentMails.get(i));
								contentMailLabel.pack();
								break;
							}
						}
					}
				});
				publicMails.get(i).align(Align.left);
				// The title is cut to fit 350 px, while the body is wrapped at 400 px for the
				// content view.
				Label mailContent = new Label(
							checkLengthOfString(mails[i].title,font15,350),
							new Label.LabelStyle(font15, Color.WHITE));
				publicContentMails.add(Utils.alignString(mails[i].content,400,font15));
				mailContent.setAlignment(Align.left);
				mailContent.setPosition(10, 20);
				publicMails.get(i).addActor(mailContent);
				Label genDateLabel = new Label(mails[i].genDate, new Label.LabelStyle(FontFactory.getFont15(),
						new Color(1, 1, 1, 0.5F)));
				genDateLabel.setPosition(360, 22);
				publicMails.get(i).addActor(genDateLabel);
				publicMailContainer.add(publicMails.get(i)).padTop(3);
				publicMailContainer.row();
			}
		}
		// After a refill, only the checked tab's scroll pane is visible. If neither tab is
		// checked, visibility is left as it was.
		if(privateMailTab.isChecked()){
			privateMailScroll.setVisible(true);
			publicMailScroll.setVisible(false);
		}else{
			if(publicMailTab.isChecked()){
				privateMailScroll.setVisible(false);
				publicMailScroll.setVisible(true);
			}
		}
	}

	private void setPrivateMailData(Mail[] mails){
		privateContentMails.clear();
		this.privateMailContainer.clear();
		this.privateMails.clear();
		if(mails.length <= 0){
			if(privateMailTab.isChecked())
				emptyMailLabel.setVisible(true);

		}
		else{
			if(privateMailTab.isChecked())
				emptyMailLabel.setVisible(false);
			for(int i = 0; i < mails.length; i++){
				privateMails.add(new Button(new TextureRegionDrawable(loader.assignRegion("mail_bar")),null));
				final String mailBtName = "button" + (buttonID++);
				// The mail id is captured per button so the click can report this mail as read to
				// the server.
				final int id = mails[i].id;
				privateMails.get(i).setName(mailBtName);
				if(mails[i].isRead)
					privateMails.get(i).getColor().a = 0.5F;
				privateMails.get(i).addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						for(int i = 0; i < privateMails.size(); i++){
							if(privateMails.get(i).getName().equals(mailBtName)){
								mailContent.clearActions();
								mailContent.addAction(Actions.parallel(
										Actions.scaleTo(1.0F, 1.0F, 0.4F, Interpolation.swingOut),
										Actions.alpha(1.0F, 0.6F, Interpolation.fade)));
								privateMailScroll.setVisible(false);
								publicMailScroll.setVisible(false);
								privateMails.get(i).getColor().a = 0.5F;
								contentMailLabel.setText(privateContentMails.get(i));
								contentMailLabel.pack();
								ISFSObject params = new SFSObject();
								params.putInt("id", id);
								connector.send("lobby.read_personal_message", params, true);
								break;
							}
						}
					}
				});
				privateMails.get(i).align(Align.left);
				Label mailContent = new Label(
						checkLengthOfString(mails[i].title,font15,350),
						new Label.LabelStyle(font15, Color.WHITE));
				privateContentMails.add(Utils.alignString(mails[i].content,400,font15));
				mailContent.setAlignment(Align.left);
				mailContent.setPosition(10, 20);
				privateMails.get(i).addActor(mailContent);
				Label genDateLabel = new Label(mails[i].genDate, new Label.LabelStyle(FontFactory.getFont15(),
						new Color(1, 1, 1, 0.5F)));
				genDateLabel.setPosition(360, 25);
				privateMails.get(i).addActor(genDateLabel);
				privateMailContainer.add(privateMails.get(i)).padTop(3);
				privateMailContainer.row();
			}
		}
		if(privateMailTab.isChecked()){
			privateMailScroll.setVisible(true);
			publicMailScroll.setVisible(false);
		}else{
			if(publicMailTab.isChecked()){
			privateMailScroll.setVisible(false);
			publicMailScroll.setVisible(true);
			}
		}
	}

	private void setUserInfo(ISFSObject info){
		long money = info.getLong("money");
		this.moneyInfoLabel.setText(NumberFormat.getInstance().format(money) + Config.SUFFIX_MONEY_SHOW);
		this.moneyInfoLabel.pack();
		// The money and ID labels are packed first so their width is known, then centered on x =
		// 170.
		this.moneyInfoLabel.setPosition(170 - moneyInfoLabel.getWidth()/2F, 145);

		Info.USER_ID = info.getInt("user_id");
		this.idUserLabel.setText("(ID: " + Info.USER_ID + ")");
		this.idUserLabel.pack();
		this.idUserLabel.setPosition(170 - idUserLabel.getWidth()/2F, 125);

		int reset = info.getInt("reset");
		if(reset > 0){
			this.resetAcLabel.setText("(reset " + reset + " lần)");
		}
		else{
			this.resetAcLabel.setText("(chưa reset)");
		}

		ISFSArray array = info.getSFSArray("statistic");
		// There is one pane per statistic entry. An empty array gives the flip pane no panes but
		// still shows it.
		Group[] panes = new Group[array.size()];
		for(int i = 0; i < array.size(); i++){
			ISFSObject inf = array.getSFSObject(i);
			int gameId = inf.getInt("game_id");
			int numberMatchs = inf.getInt("number_matchs");
			int win = inf.getInt("win");
			int lose = inf.getInt("lose");
			int draw = inf.getInt("draw");
			int level = inf.getInt("level");
			int bestHand = inf.getInt("best_hand");
			int levelPercent = inf.getInt("level_percent");
			long moneyChange = inf.getLong("money_change");
			
			Image imgTitle = new Image(new TextureRegionDrawable(loader.assignRegion("icon-bacay")));
		
			// A game_id outside 0..9 keeps an empty title and the icon-bacay image.
			String gameTitle = "";
			
			switch(gameId){
			
			case 0:
				gameTitle = "TÁ LẢ";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-tala")));
				break;
			case 1:
				gameTitle = "TIẾN LÊN MIỀN BẮC";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-tlmn")));
				break;
			case 2:
				gameTitle = "TIẾN LÊN ĐẾM LÁ";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-tlmn")));
				break;
			case 3:
				gameTitle = "BA CÂY";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-bacay")));
				break;
			case 4:
				gameTitle = "POKER";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-poker")));
				break;
			case 5:
				gameTitle = "XÌ TỐ";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-xito")));
				break;
			case 6:
				gameTitle = "LIÊNG";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-lieng")));
				break;
			case 7:
				gameTitle = "SÂM";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-sam")));
				break;
			case 8:
				gameTitle = "MẬU BINH";
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-maubinh")));
				break;
			case 9:
				gameTitle = "CHẮN";	
				imgTitle.setDrawable(new TextureRegionDrawable(loader.assignRegion("icon-chan")));
				break;
			default:
				break;
			}
			
			Group pane = new Group();
			pane.setWidth(380);
			pane.setHeight(280);
			Label gameLabel = new Label(gameTitle, new Label.LabelStyle(FontFactory.getIciel20p0(), ColorIdol.colorCobanIdol));
			imgTitle.setSize(110, 86);
			imgTitle.setPosition(0, -40);
			pane.addActor(imgTitle);	
			gameLabel.setPosition(imgTitle.getX() + imgTitle.getWidth() + 20, imgTitle.getY() + imgTitle.getHeight()/2);
			pane.addActor(gameLabel);

			
			TextureAtlas atlas = parent.getAssetManager().get("data/casino/ui.pack",TextureAtlas.class);
			TextureRegion foreRegion = atlas.findRegion("level_foreground");
			TextureRegion backRegion = atlas.findRegion("level_background");
			
			// These regions are taken from the shared ui.pack atlas, so flipping them here changes
			// them for every later user of that atlas.
			foreRegion.flip(false, true);
			backRegion.flip(false, true);
			
			Image levelImage1 = new Image(backRegion);
			levelImage1.setPosition(20,90);
			Image levelImage2 = new Image(foreRegion);
			levelImage2.setPosition(20,90);
			// level_percent 0..100 maps to a scale of 0..1, for example 45 gives 0.45. The
			// foreground bar then covers that fraction of the background drawn at the same spot.
			levelImage2.setScaleX(levelPercent*1.0F/100);
			
			pane.addActor(levelImage1);
			pane.addActor(levelImage2);
			
			
			Label levelLabel = new Label("Level " + level, new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			levelLabel.setPosition(20, 60);
			pane.addActor(levelLabel);
			
			Label winLabel1 = new Label("Thắng", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			winLabel1.setPosition(20, 115);
			pane.addActor(winLabel1);
			
			// Integer division rounds down, for example 7 wins of 20 matches shows "7/20(35%)".
			// The numberMatchs > 0 check avoids division by zero and shows "0" instead.
			Label winLabel2 = new Label(numberMatchs > 0 ?win + "/" + numberMatchs + "(" + win*100/numberMatchs + "%)" : "0",
					new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			// A new Label is already sized to its text, so this right-aligns the value to end at x
			// = 350.
			winLabel2.setPosition(350 - winLabel2.getWidth(), 115);
			pane.addActor(winLabel2);
			
			Label drawLabel1 = new Label("Hòa", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			drawLabel1.setPosition(20, 145);
			pane.addActor(drawLabel1);
			
			Label drawLabel2 = new Label(draw + "", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			drawLabel2.setPosition(350 - drawLabel2.getWidth(), 145);
			pane.addActor(drawLabel2);
			
			Label loseLabel1 = new Label("Thua", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			loseLabel1.setPosition(20, 175);
			pane.addActor(loseLabel1);
			
			Label loseLabel2 = new Label(lose + "", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			loseLabel2.setPosition(350 - loseLabel2.getWidth(), 175);
			pane.addActor(loseLabel2);
			
			Label bestHandLabel1 = new Label("Thắng nhiều nhất", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			bestHandLabel1.setPosition(20, 205);
			pane.addActor(bestHandLabel1);
			
			Label bestHandLabel2 = new Label(NumberFormat.getInstance().format(bestHand) + Config.SUFFIX_MONEY,
					new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			bestHandLabel2.setPosition(350 - bestHandLabel2.getWidth(), 205);
			pane.addActor(bestHandLabel2);
			
			Label moneyChangeLabel1 = new Label("Lời lỗ", new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			moneyChangeLabel1.setPosition(20, 235);
			pane.addActor(moneyChangeLabel1);
			
			Label moneyChangeLabel2 = new Label(NumberFormat.getInstance().format(moneyChange) + Config.SUFFIX_MONEY,
					new Label.LabelStyle(FontFactory.getFont18(), Color.WHITE));
			moneyChangeLabel2.setPosition(350 - moneyChangeLabel2.getWidth(), 235);
			pane.addActor(moneyChangeLabel2);
			
			panes[i] = pane;
		}
		flipPane.setPanes(panes);
		flipPane.setVisible(true);
		// This reverses showUserInfoBoard, which shows the loading label and hides flipPane until
		// this data arrives.
		this.loadingInfoLabel.setVisible(false);
	}

	private void showUserInfoBoard(){
		avatarDownloader.download(Info.URL_AVATAR, avatarInfo);
		this.nameLabel.setText(Info.USER_NAME);
		if(Config.USE_PAYMENT && Config.PAYMENT_PERMISSION){
		this.buttonInfo4.setVisible(true);
		this.historyLabel.setVisible(true);
		}
		else {
			this.buttonInfo4.setVisible(false);
			this.historyLabel.setVisible(false);
		}
		this.infoBoard.setVisible(true);
		this.infoBoard.clearActions();
		this.infoBoard.addAction(Actions.parallel(
				Actions.scaleTo(1.0F, 1.0F, 0.4F, Interpolation.swingOut),
				Actions.alpha(1.0F, 0.6F, Interpolation.fade)));
		loadingInfoLabel.setVisible(true);
		flipPane.setVisible(false);
	}

	@Override
	public void resize(float viewportX, float viewportY, float viewportWidth, float viewportHeight) {
		// The stage viewport always uses the full window size, not the given viewport arguments.
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		if(coverFlow != null){
			int w = Gdx.graphics.getWidth();
			// The height keeps the virtual aspect ratio at full screen width, and viewY centers it
			// vertically. For example, a 1280-wide screen and a 5:3 virtual size give h = 768. On
			// a 720-high window viewY is then -24.
			int h = Math.round(Game.VIRTUAL_HEIGHT*w*1.0F/Game.VIRTUAL_WIDTH);
			int viewX = 0;
			int viewY = (Gdx.graphics.getHeight() - h)/2;
			coverFlow.setViewport(viewX, viewY, w, h);
		}
	}

	private void toast(String message){
		label.setText(message);
		label.pack();

		toast.setPosition((Game.VIRTUAL_WIDTH - label.getWidth())/2F,300);
		// The origin is set to the label's center so the scale steps grow and shrink the toast
		// around it.
		toast.setOrigin(label.getWidth()/2, label.getHeight()/2);
		toast.clearActions();
		// Alpha is forced to 0 so a repeated toast restarts from hidden. It fades in over 0.2 s,
		// holds 3 s, fades out over 0.3 s, and scaleBy(-1, -1) then takes the scale from 1 to 0.
		toast.addAction(Actions.sequence(
				Actions.alpha(0),
				Actions.alpha(1, 0.2F,Interpolation.fade),
				Actions.scaleTo(1, 1, 0.2F,Interpolation.swingOut),
				Actions.delay(3),
				Actions.alpha(1),
				Actions.alpha(0, 0.3F,Interpolation.fade),
				Actions.scaleBy(-1, -1)));
	}
}

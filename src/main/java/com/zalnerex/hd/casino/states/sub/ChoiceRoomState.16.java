package com.zalnerex.hd.casino.states.sub;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.FlipPane;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.Mail;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.utils.Utils;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.text.NumberFormat;
import java.util.List;

public class ChoiceRoomState extends ChoiceState{
	
	private List<Button> publicMails, privateMails;
	private Table publicMailContainer, privateMailContainer,infoBoard;
	private FlipPane flipPane;
	private Table mailContent;
	private ScrollPane privateMailScroll, publicMailScroll;
	private BitmapFont font15;
	private TextButton privateMailTab, publicMailTab;
	
	//label trên bảng info!
	private Label moneyInfoLabel, resetAcLabel, idUserLabel, loadingInfoLabel, nameLabel, historyLabel;
	private Label emptyMailLabel, contentMailLabel;
	
	//icon trên bảng info!
	private Image avatarInfo;
	
	private Button buttonInfo4;

	private List<String> publicContentMails, privateContentMails;
	
	private ImageDownloader avatarDownloader;
	
		
	//list mail cho mail hệ thống
	private void setPublicMailData(Mail[] mails){
		publicContentMails.clear();
		publicMailContainer.clear();
		publicMails.clear();
		
		// A null array throws here. The empty label is toggled only while this tab is checked, so
		// refreshing one list never hides the other tab's empty message.
		if(mails.length <= 0){
			if(publicMailTab.isChecked())
			emptyMailLabel.setVisible(true);
		}else{
			if(publicMailTab.isChecked())
			emptyMailLabel.setVisible(false);
		for(int i = 0; i < mails.length; i++){
			publicMails.add(new Button(new TextureRegionDrawable(loader.assignRegion("mail_bar")), null));
			
			// buttonID keeps counting across rebuilds, so every mail button gets a unique name.
			// The click listener relies on that name to find its own position in the list.
			final String mailBtName = "button" + buttonID++;
			publicMails.get(i).setName(mailBtName);
			
			
			if(mails[i].isRead){
				publicMails.get(i).getColor().a = 0.5f;
			}
			
			publicMails.get(i).addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// The loop index cannot be captured here because it is not final. The row is
					// found again by matching names, and that position also indexes
					// publicContentMails. Both lists must therefore be filled in the same order.
					for(int i = 0; i < publicMails.size(); i++){
						if(publicMails.get(i).getName().equals(mailBtName)){
							mailContent.clearActions();
							mailContent.addAction(parallel(scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), alpha(1f, 0.6f, Interpolation.fade)));
							// Both lists are hidden so the opened mail content shows on its own.
							// The rebuild at the end of setPublicMailData makes the checked tab's
							// list visible again.
							privateMailScroll.setVisible(false);
							publicMailScroll.setVisible(false);
							
							
						    publicMails.get(i).getColor().a = 0.5f;
						    contentMailLabel.setText(publicContentMails.get(i));
						    contentMailLabel.pack();
						    
							break;
						}
					}
				}
			});
			// 8 = căn trái
			publicMails.get(i).align(8);
			
			Label mailContent = new Label(checkLengthOfString(mails[i].title, font15, 350), new LabelStyle(font15, Color.WHITE));
			// This content list is appended in step with publicMails. The click handler reads it
			// using the button's position.
			publicContentMails.add(Utils.alignString(mails[i].content, 400, font15));
			mailContent.setAlignment(8);
			mailContent.setPosition(10, 20);
			publicMails.get(i).addActor(mailContent);
			
			Label genDateLabel = new Label(mails[i].genDate, new LabelStyle(FontFactory.getFont15(), new Color(1, 1, 1, 0.5f)));
			genDateLabel.setPosition(360, 22);
			publicMails.get(i).addActor(genDateLabel);
			
			
			publicMailContainer.add(publicMails.get(i)).padTop(3);
			publicMailContainer.row();
		}
		}
		
		
		// After a rebuild, only the list of the checked tab stays visible. If neither tab is
		// checked, visibility is left as it was.
		if(privateMailTab.isChecked()){
			privateMailScroll.setVisible(true);
			publicMailScroll.setVisible(false);
		}else if(publicMailTab.isChecked()){
			privateMailScroll.setVisible(false);
			publicMailScroll.setVisible(true);
		}
	}
	
	//list mail cho từng user
	private void setPrivateMailData(final Mail[] mails){
		
		privateContentMails.clear();
		privateMailContainer.clear();
		privateMails.clear();
		
		// This follows the same empty rule as the public list, but only while the private tab is
		// checked.
		if(mails.length <= 0){
			if(privateMailTab.isChecked())
			emptyMailLabel.setVisible(true);
		}else{
			if(privateMailTab.isChecked())
			emptyMailLabel.setVisible(false);
		for(int i = 0; i < mails.length; i++){
			privateMails.add(new Button(new TextureRegionDrawable(loader.assignRegion("mail_bar")), null));
			
			final String mailBtName = "button" + buttonID++;
			// The mail id is copied into a final local so the listener can send it when the row is
			// clicked.
			final int id = mails[i].id;
			
			privateMails.get(i).setName(mailBtName);
			
			
			if(mails[i].isRead){
				privateMails.get(i).getColor().a = 0.5f;
			}
			
			privateMails.get(i).addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					for(int i = 0; i < privateMails.size(); i++){
						if(privateMails.get(i).getName().equals(mailBtName)){
							mailContent.clearActions();
							mailContent.addAction(parallel(scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), alpha(1f, 0.6f, Interpolation.fade)));
							privateMailScroll.setVisible(false);
							publicMailScroll.setVisible(false);
							
							// The row is dimmed right away. A read notice is sent on every click,
							// even for mail already marked read.
							privateMails.get(i).getColor().a = 0.5f;
						    contentMailLabel.setText(privateContentMails.get(i));
						    contentMailLabel.pack();
						    
						    //gửi tin nhắn lên server để check mail này 
							ISFSObject object = new SFSObject();
							object.putInt("id", id);
							
							connector.send("lobby.read_personal_message", object, true);
							break;
						}
					}
				}
			});
			// 8 = căn trái
			privateMails.get(i).align(8);
			
			Label mailContent = new Label(checkLengthOfString(mails[i].title, font15, 350), new LabelStyle(font15, Color.WHITE));
			privateContentMails.add(Utils.alignString(mails[i].content, 400, font15));
			mailContent.setAlignment(8);
			mailContent.setPosition(10, 20);
			privateMails.get(i).addActor(mailContent);
			
			Label genDateLabel = new Label(mails[i].genDate, new LabelStyle(FontFactory.getFont15(), new Color(1, 1, 1, 0.5f)));
			genDateLabel.setPosition(360, 25);
			privateMails.get(i).addActor(genDateLabel);
			
			
			privateMailContainer.add(privateMails.get(i)).padTop(3);
			privateMailContainer.row();
		}
		}
		//set lại trạng thái hiển thị của scroll!
		if(privateMailTab.isChecked()){
			privateMailScroll.setVisible(true);
			publicMailScroll.setVisible(false);
		}else if(publicMailTab.isChecked()){
			privateMailScroll.setVisible(false);
			publicMailScroll.setVisible(true);
		}
	}
	
	//hiển thị số tiền theo dạng k, m
	private String checkDisplayMoney(long money){
		// Values are shortened to K, M or B with up to two decimals and trailing zeros trimmed.
		// For example, 1500 gives 1.5 and then "1.5K", 2000 gives "2.00" and then "2K", and
		// 2500000 gives 2.5 and then "2.5M". Values below 1000 are returned unchanged.
		if(money >= 1000){
			String result = null;
			double temp = money;
			String unit = null;
			do{
				temp /= 1000d;
				if(unit == null)
					unit = "K";
				else if(unit.equals("K"))
					unit = "M";
				else if(unit.equals("M"))
					unit = "B";
			}while(temp >= 1000);
				
			result = String.format("%.2f", temp);
			// Cutting three characters removes "00" together with the decimal separator, whichever
			// separator the default locale uses.
			if(result.endsWith("00"))
				result = result.substring(0, result.length() - 3);
			else if(result.endsWith("0"))
				result = result.substring(0, result.length() - 1);
			
			result += unit;
			
			return result;
			
		}else
			return Long.toString(money);
		
	}
	
	/**
	 * The group chosen is the first room in server order with fewer than 20 users. If every room
	 * is full, GroupRoom is set to null and the state still changes.
	 */
	private void autoJoin(ISFSObject info){
		String groupName = null;
		ISFSArray listRooms = info.getSFSArray("list_room_infos");
		
		for (int i = 0; i < listRooms.size(); i++) {
			ISFSObject resObj = listRooms.getSFSObject(i);
			if(resObj.getInt("number_user_in_room") < 20){
				groupName = resObj.getUtfString("room_name");
				break;
			}
		}
		
		Info.GroupRoom = groupName;
		parent.changeState("ChoiceTableState");
	}
	
	private int buttonID;

	
	private void setUserInfo(ISFSObject info){
		long money = info.getLong("money");
		moneyInfoLabel.setText(NumberFormat.getInstance().format(money) + Config.SUFFIX_MONEY_SHOW);
		moneyInfoLabel.pack();
		// The label is packed first so its width is known and it can be centred on x = 170.
		moneyInfoLabel.setPosition(170 - moneyInfoLabel.getWidth()/2, 145);
		
		Info.USER_ID = info.getInt("user_id");

		idUserLabel.setText("(ID: " + Info.USER_ID + ")");
		idUserLabel.pack();
		idUserLabel.setPosition(170 - idUserLabel.getWidth()/2, 125);
		
		int reset = info.getInt("reset");
		if(reset > 0)
			resetAcLabel.setText("(reset " + reset + " lần)");
		else
			resetAcLabel.setText("(chưa reset)");
		
		ISFSArray array = info.getSFSArray("statistic");
		// One flip page is built per statistic entry, in server order.
		Group[] panes = new Group[array.size()];
		for (int i = 0; i < array.size(); i++) {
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
			
			// Unknown game ids keep this default icon with an empty title.
			Image imgTitle = new Image(new TextureRegionDrawable(loader.assignRegion("icon-bacay")));
			String gameTitle = "";

			switch (gameId) {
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
			
			Label gameLabel = new Label(gameTitle,new LabelStyle(FontFactory.getIciel20p0(), ColorIdol.colorCobanIdol));
			
			imgTitle.setSize(110, 86);
			imgTitle.setPosition(0, -40);
			pane.addActor(imgTitle);
			
			gameLabel.setPosition(imgTitle.getX() + imgTitle.getWidth() + 20, imgTitle.getY() + imgTitle.getHeight()/2);
			pane.addActor(gameLabel);
			
			TextureAtlas atlas = parent.getAssetManager().get("data/casino/ui.pack", TextureAtlas.class);
			TextureRegion foreRegion = atlas.findRegion("level_foreground");
			TextureRegion backRegion = atlas.findRegion("level_background");
			foreRegion.flip(false, true);
			backRegion.flip(false, true);
			
			Image levelImage1 = new Image(backRegion);
			levelImage1.setPosition(20, 90);
			Image levelImage2 = new Image(foreRegion);
			levelImage2.setPosition(20, 90);
			// levelPercent is scaled from 0–100 down to 0–1, so 45 fills 45% of the bar.
			levelImage2.setScaleX((levelPercent * 1.0f)/100f);
			
			
			
			pane.addActor(levelImage1);
			pane.addActor(levelImage2);

			Label levelLabel = new Label("Level " + level,new LabelStyle(FontFactory.getFont18(), Color.WHITE));
			levelLabel.setPosition(20, 60);
			pane.addActor(levelLabel);
			
			// set thắng
			Label winLabel1 = new Label("Thắng", new LabelStyle(FontFactory.getFont18(), Color.WHITE));
			winLabel1.setPosition(20, 115);
			pane.addActor(winLabel1);
			
			// Integer division truncates, so 2 wins in 3 matches shows "2/3(66%)". The
			// numberMatchs check avoids dividing by zero.
			Label winLabel2 = new Label(numberMatchs > 0 ? win + "/" + numberMatchs + "(" + win*100/numberMatchs + "%)" : "0", new LabelStyle(FontFactory.getFont18(), Color.WHITE));
			
			// A Label is sized to its text when created, so subtracting its width right-aligns it
			// at x = 350.
			winLabel2.setPosition(350 - winLabel2.getWidth(), 115);
			pane.addActor(winLabel2);
			
			
			Label drawLabel1 = new Label("Hòa",new LabelStyle(FontFactory.getFont18(), Color.WHITE));
			drawLabel1.setPosition(20, 145);
			pane.addActor(drawLabel1);
			
			Label drawLabel2 = new Label(draw + "", new LabelStyle(FontFactory.getFont18(), Color.WHITE));
			drawLabel2.setPosition(350 - drawLabel2.getWidth(), 145);
			pane.addActor(drawLabel2);
			
			Label loseLabel1 = new Label("Thua", new LabelStyle(FontFactory.getFont18(), Color.WHITE));
			loseLabel1.setPosition(20, 175);
			pane.addActor(loseLabel1);
			
			Label loseLabel2 = new Label(lose + "", new LabelStyle(FontFactory.getFont18(), Color.WHITE));
			loseLabel2.setPosition(350 - loseLabel2.getWidth(), 175);
			pane.addActor(loseLabel2);
			
			Label bestHandLabel1 = new Label("Thắng nhiều nhất", new LabelStyle(FontFactory.getFont18(), Color.WHITE));
			bestHandLabel1.setPosition(20, 205);
			pane.addActor(bestHandLabel1);
			
			Label bestHandLabel2 = new Label(NumberFormat.getInstance().format(bestHand) + Config.SUFFIX_MONEY,new LabelStyle(FontFactory.getFont18(), Color.WHITE));
			bestHandLabel2.setPosition(350 - bestHandLabel2.getWidth(), 205);
			pane.addActor(bestHandLabel2);
			
			
			Label moneyChangeLabel1 = new Label("Lời lỗ",new LabelStyle(FontFactory.getFont18(), Color.WHITE));
			moneyChangeLabel1.setPosition(20, 235);
			pane.addActor(moneyChangeLabel1);
			
			Label moneyChangeLabel2 = new Label(NumberFormat.getInstance().format(moneyChange) + Config.SUFFIX_MONEY, new LabelStyle(FontFactory.getFont18(), Color.WHITE));
			moneyChangeLabel2.setPosition(350 - moneyChangeLabel2.getWidth(), 235);
			pane.addActor(moneyChangeLabel2);
			
			panes[i] = pane;
		}
		// This replaces the loading state set up by showUserInfoBoard.
		flipPane.setPanes(panes);	
		flipPane.setVisible(true);
		
		
		// The loading text is hidden only after every page is built.
		loadingInfoLabel.setVisible(false);
	}
	
	//hiển thị bảng info user
	private void showUserInfoBoard(){
		//tải hình avatar
		avatarDownloader.download(Info.URL_AVATAR, avatarInfo);
		nameLabel.setText(Info.USER_NAME);
		
		// The history entry is shown only when payment is both enabled and permitted.
		if(Config.USE_PAYMENT && Config.PAYMENT_PERMISSION){
			buttonInfo4.setVisible(true);
			historyLabel.setVisible(true);
		}else{
			buttonInfo4.setVisible(false);
			historyLabel.setVisible(false);
		}
		
		infoBoard.clearActions();
		infoBoard.addAction(parallel(scaleTo(1f, 1f, 0.4f, Interpolation.swingOut), alpha(1f, 0.6f, Interpolation.fade)));
		
		// The statistics pane stays hidden and the loading label stays visible until setUserInfo
		// receives the server reply.
		loadingInfoLabel.setVisible(true);
		flipPane.setVisible(false);
		
	}
}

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
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Documents;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.objects.CreditCardItem;
import com.zalnerex.hd.casino.objects.ImageDownloader;
import com.zalnerex.hd.casino.objects.Mail;
import com.zalnerex.hd.casino.objects.PopupMessage;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.Sms;
import com.zalnerex.hd.casino.objects.StretchImage;
import com.zalnerex.hd.casino.objects.TextArea;
import com.zalnerex.hd.casino.objects.TopItem;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.casino.utils.StateLoader;
import com.zalnerex.hd.coverflow.CoverFlow;
import com.zalnerex.hd.coverflow.CoverFlowItem;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.impl.ManualState;
import com.zalnerex.hd.impl.Telephone;
import com.zalnerex.hd.utils.Utils;
import com.zalnerex.minigame.MiniGame;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

// Lobby screen state. onUpdateResponseQueue reacts to incoming server responses by command name
// and refreshes the lobby UI from them.
public class TournamentLobbyState extends ManualState {
    private com.zalnerex.hd.ui.Button settingButton, mailButton, coinButton, freeCoinButton;
    private StretchImage marquee;
    private TextureRegionDrawable avatarDefault;
    private ImageDownloader avatarDownloader;
    private Image avatar, vipImage, vipInfoImage;
    private TextureRegion background;
    private BitmapFont font15, font18, font20, font30;

    private TextureRegion coinButtonRegion1, coinButtonRegion2;

    private StateLoader loader;

    private float dialogWidth, dialogHeight;
    private CoverFlow coverFlow;
    private CoverFlowItem tala, slotmachine, bacay, xito,
            maubinh, tldl, poker, sam, xenghoaqua, lieng;

    private Label label, moneyLabel, alertLabel,
            coinTransferHelpLabel, coinTransferLoadingLabel, updateLabel, foreRestartAlertLabel, freecoinLabel, newMailLabel, friendsMailLabel, friendName,
            labelShareDescription, labelLikeDescription, labelInviteDescription, mailLoadingLabel, topRichLoadingLabel, topResetLoadingLabel, loadingLabel, loadFriendLabel, loadFriendMessageLabel;

    private List<Button> allFriends;
    private TextButton friendsContactTab;
    private Button shareFbButton, likeFbButton, downloadButton, rateButton, inviteFbButton;
    private Image newMailImage;
    private Image adImage;
    private StretchImage alertMarquee;
    private Table alertBoard, infoBoard, mailBoard, helpBoard, settingBoard, paymentBoard, exchangeRateContainer, coinTransferMainCointainer, updateBoard, toast,
                    newMail, registerPhonenubmerBoard, changePassBoard, mailContent, topRichBoard, topResetBoard, topRichContainer, topResetContainer, friendsBoard,
                    friendsContact, friendsInbox, friendMailEditor, friendsContainer, friendsDetail, friendsMailContainer, friendsMailContent, scratchCardHisContainer, creditCardTable;
    private ScrollPane topRichScroll, topResetScroll, friendsMailScroll;
    private Button okButton, yesUpdateButton, cancelUpdateButton, okUpdateButton;
    private boolean isShowCoinTransfer = false;
    private String adString = "", avatarUrl = "", updateUrl = ""
            , bonusRate = "", bonusLike = "", bonusDown = "", bonusShare = "", bonusInvite = "";
    private boolean loadTopRich = false, loadTopReset = false;
    private TextArea friendMessageArea;
    private Telephone telephone;
    private Vector<PopupMessage> popupQueues;

    private int friendMailID;
    private List<Image> friendAvatars;
    private List<Button> allSmsButton;
    private List<String> friendContentMails;
    private List<Button> friendMails;
    private float iconGameWidth, iconGameHeight;
    private TextureRegion exRow1, exRow2;

    private TextureRegionDrawable onlineImage, offlineImage;

    Table notifyButtonContainer;
    Label notifyContent;
    TextButton notifyLink;
    ButtonGroup<TextButton> buttonTabNotify;
    private String[] bonusDownSplit, bonusLikeSplit, bonusRateSplit, bonusShareSplit, bonusInviteSplit;

    private String friendID = "";
    /**
     * Applies one server response to the lobby. It is chosen by exact match on cmd, and an
     * unmatched cmd does nothing. Most branches write shared static state in Info, Config or
     * MiniGame and then update scene2d actors, which libGDX expects to be changed only on the
     * rendering thread. The SmartFox getters return boxed values, so a required key that is absent
     * makes the unboxing throw NullPointerException and ends the branch part-way.
     */
    private void onUpdateResponseQueue(String cmd, ISFSObject data){
        if (cmd.equals("user_info")) {
            loadingLabel.setVisible(false);
            data.getUtfString("nick_name");
            Info.URL_AVATAR = data.getUtfString("avatar");
            Info.MONEY = data.getLong("money");
            Info.VIP = data.getInt("is_vip") == 1;
            Info.PHONE = data.getUtfString("phone");
            Config.USE_PAYMENT = data.getInt("open_money")==1;
            Config.USE_REFCODE = data.getBool("is_refcode");
            // This must stay after the open_money read. When app_store_open is present it
            // overrides the payment flag, and when it is absent open_money decides.
            if (data.containsKey("app_store_open"))
                Config.USE_PAYMENT = data.getInt("app_store_open")==1;
            // VIP badges
            vipImage.setVisible(Info.VIP);
            vipInfoImage.setVisible(Info.VIP);
            String card_types = data.getUtfString("card_types");
            String card_value = data.getUtfString("card_value");
            // The two comma lists are parallel: cardType[i] pairs with cardMoney[i]. An empty
            // string still splits into one empty entry.
            Info.cardType = card_types.split(",");
            Info.cardMoney = card_value.split(",");

            if (Config.USE_PAYMENT && Config.PAYMENT_PERMISSION){
                // The coin button listener is replaced on every user_info. When pressed, it
                // restores the SMS buttons to full white and animates the payment board open by
                // scale and alpha.
                coinButton.setPressedListener(new com.zalnerex.hd.ui.Button.OnPressedListener() {
                    @Override
                    public void onPressed() {
                        // The normal marquee is shown only while the alert marquee is hidden, so
                        // an open alert keeps its own overlay. The same rule is repeated wherever
                        // a board opens.
                        if (alertMarquee.isVisible()==false) marquee.setVisible(true);
                        if (allSmsButton!=null){
                            for (int i=0;i<allSmsButton.size();i++){
                                (allSmsButton.get(i)).setColor(1,1,1,1);
                            }
                        }
                        paymentBoard.clearActions();
                        paymentBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
                    }
                });
                coinButton.setType(com.zalnerex.hd.ui.Button.Type.DYNAMIC);
                coinButton.setBackground(coinButtonRegion1);
                coinButton.setBackgroundClicked(null);

                // Both the container and the shared row list are emptied first, so a repeated
                // user_info rebuilds the table instead of appending duplicate rows.
                exchangeRateContainer.clear();
                Info.exchangeRowTable.clear();
                // Only complete pairs become rows. With 4 types and 3 values, 3 rows are built and
                // the fourth type is dropped.
                int l=Math.min(Info.cardType.length, Info.cardMoney.length);
                Label.LabelStyle style = new Label.LabelStyle(font18, Color.WHITE);
                // Rows are added from the last pair to the first, so the server's last pair ends
                // up at the top. The background alternates by original index, so with 3 pairs the
                // rows read exRow1, exRow2, exRow1 from top to bottom.
                for (int i=l-1; i>=0; i--){
                    Image backRow;
                    Table row = new Table();
                    if (i%2==0) backRow = new Image(exRow1);
                    else backRow = new Image(exRow2);
                    row.setSize(backRow.getWidth(), backRow.getHeight());
                    row.addActor(backRow);
                    // Every entry must be a plain integer. A non-numeric or empty entry makes
                    // Integer.valueOf throw NumberFormatException, which stops the remaining rows
                    // and the rest of this branch.
                    Label left = new Label(NumberFormat.getInstance().format(Integer.valueOf(Info.cardType[i]))+"VNĐ", style);
                    left.setPosition(20, (backRow.getHeight()-left.getHeight())/2);
                    row.addActor(left);
                    Label right = new Label(NumberFormat.getInstance().format(Integer.valueOf(Info.cardMoney[i]))+Config.SUFFIX_MONEY, style);
                    right.setPosition(200, (backRow.getHeight() - right.getHeight())/2);
                    row.addActor(right);
                    Info.exchangeRowTable.add(row);
                    exchangeRateContainer.add(row).size(backRow.getWidth(), backRow.getHeight());
                    exchangeRateContainer.row();
                }
            }
            else{
                // With payment off, the listener is removed and both the normal and clicked
                // backgrounds use the same region, so pressing the button gives no visual change.
                coinButton.setPressedListener(null);
                coinButton.setType(com.zalnerex.hd.ui.Button.Type.STATIC);
                coinButton.setBackground(coinButtonRegion2);
                coinButton.setBackgroundClicked(coinButtonRegion2);
            }
            // A phone value of three characters or fewer, with LOGIN_TYPE 0, opens the phone
            // registration board. PHONE must not be null here, or length() throws.
            if (Info.PHONE.length() <=3 && Info.LOGIN_TYPE == 0){
                if (alertMarquee.isVisible()==false) marquee.setVisible(true);
                registerPhonenubmerBoard.clearActions();
                registerPhonenubmerBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
            }
            avatarUrl = new String(Info.URL_AVATAR);
            avatarDownloader.download(Info.URL_AVATAR, avatar);
            moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)+"");
            // Fixed bounds of 610,427 and 120x35 keep the money text centred in its slot whatever
            // its length.
            moneyLabel.setBounds(610, 427, 120,35);
            moneyLabel.setAlignment(Align.center);
            // get info mini game
            sendGetInfoMiniGame();
        }
        else if (cmd.equals("game_view")){
            List<Integer> games = (List<Integer>) data.getIntArray("game");
            Info.ACTIVE_GAMES.clear();
            Info.ACTIVE_GAMES.addAll(games);
            // The cover flow gets two more slots than the server list, for xenghoaqua and
            // slotmachine, which are always appended after the listed games.
            coverFlow.init(games.size()+2);
            int startIndex=0;
            int y = 30;
            // Game ids without a case, such as 1 or anything above 8, add no item but still use up
            // an index i. This leaves a gap in the x positions, and the flow ends up with fewer
            // items than init was given.
            for (int i=0; i<games.size(); i++)
            {
                switch (games.get(i))
                {
                    case 0:
                        // Each slot sits a quarter of the virtual width to the right of the
                        // previous one. For example, with a width of 800 and an icon width of 200,
                        // i=0 is placed at x=300 and i=2 at x=700.
                        tala.setPosition((Game.VIRTUAL_WIDTH - iconGameWidth)/2 + i*0.25f*Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - iconGameHeight)/2 + y);
                        coverFlow.addItem(tala);
                        break;
                    case 2:
                        // startIndex is the position of game 2 in the server list, and stays 0 if
                        // game 2 is absent. It matches the cover-flow item index only when no
                        // earlier id fell to default.
                        startIndex=i;
                        tldl.setPosition((Game.VIRTUAL_WIDTH - iconGameWidth)/2 + i*0.25f*Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - iconGameHeight)/2 + y);
                        coverFlow.addItem(tldl);
                        break;
                    case 3:
                        bacay.setPosition((Game.VIRTUAL_WIDTH - iconGameWidth)/2 + i*0.25f*Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - iconGameHeight)/2 + y);
                        coverFlow.addItem(bacay);
                        break;
                    case 4:
                        poker.setPosition((Game.VIRTUAL_WIDTH - iconGameWidth)/2 + i*0.25f*Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - iconGameHeight)/2 + y);
                        coverFlow.addItem(poker);
                        break;
                    case 5:
                        xito.setPosition((Game.VIRTUAL_WIDTH - iconGameWidth)/2 + i*0.25f*Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - iconGameHeight)/2 + y);
                        coverFlow.addItem(xito);
                        break;
                    case 6:
                        lieng.setPosition((Game.VIRTUAL_WIDTH - iconGameWidth)/2 + i*0.25f*Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - iconGameHeight)/2 + y);
                        coverFlow.addItem(lieng);
                        break;
                    case 7:
                        sam.setPosition((Game.VIRTUAL_WIDTH - iconGameWidth)/2 + i*0.25f*Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - iconGameHeight)/2 + y);
                        coverFlow.addItem(sam);
                        break;
                    case 8:
                        maubinh.setPosition((Game.VIRTUAL_WIDTH - iconGameWidth)/2 + i*0.25f*Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - iconGameHeight)/2 + y);
                        coverFlow.addItem(maubinh);
                        break;
                    default:
                        break;
                }
            }
            // The two fixed games take list positions games.size() and games.size()+1. With 5
            // listed games, they sit in slots 5 and 6.
            xenghoaqua.setPosition((Game.VIRTUAL_WIDTH - iconGameWidth)/2 + games.size()*0.25f*Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - iconGameHeight)/2 + y);
            slotmachine.setPosition((Game.VIRTUAL_WIDTH - iconGameWidth)/2 + (games.size()+1)*0.25f*Game.VIRTUAL_WIDTH, (Game.VIRTUAL_HEIGHT - iconGameHeight)/2 + y);
            coverFlow.addItem(xenghoaqua);
            coverFlow.addItem(slotmachine);
            coverFlow.setCenterIndex(startIndex);
            coverFlow.setVisible(true);
            // initGameRule runs after the cover flow holds its final item list.
            initGameRule();
        }
        else if (cmd.equals("get_user_statistic")){
            setUserInfo(data);
        }
        else if (cmd.equals("recharge_card")){
            String msg;
            if (data.getBool("is_success")){	//thanh cong
                long money_recharge = data.getLong("money_recharge");
                long money = data.getLong("new_money");
                int is_vip = 0;
                try{
                    // When is_vip is missing, the value stays 0, so Info.VIP becomes false even if
                    // the user was VIP before.
                    is_vip = data.getInt("is_vip");
                }
                catch (Exception e){}	// is_vip may be missing
                msg = "Nạp tiền thành công," +(is_vip==1? " bạn đã trở thành VIP và được cộng ":" bạn đã được cộng ")+ NumberFormat.getInstance().format(money_recharge) + "$ vào tài khoản. Số tiền hiện tại của bạn là "
                        + NumberFormat.getInstance().format(money)+"$.";
                // Success text wraps 20 px inside the dialog, and failure text below wraps 30 px
                // inside it.
                msg = Utils.alignString(msg, dialogWidth - 20, FontFactory.getFont22());
                Info.MONEY = money;
                Info.VIP = is_vip==1;
                vipImage.setVisible(Info.VIP);
                vipInfoImage.setVisible(Info.VIP);
                moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)+Config.SUFFIX_MONEY);
            }
            else{
                msg = data.getUtfString("reason");
                msg = Utils.alignString(msg, dialogWidth - 30, FontFactory.getFont22());
            }
            alertLabel.setText( msg);
            alertLabel.pack();
            // The label is centred horizontally and vertically within the space above the OK
            // button plus a 10 px gap. For example, with a dialog height of 300, a button of 50
            // and a label of 100, y=(300-50-10-100)/2=70.
            alertLabel.setPosition((dialogWidth - alertLabel.getWidth())/2, (dialogHeight - okButton.getHeight() - 10.0f - alertLabel.getHeight())/2);

            // Listeners are cleared first so that only this response's close handler runs.
            // Otherwise every alert would stack another handler on the shared OK button.
            okButton.clearListeners();
            okButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    alertMarquee.setVisible(false);
                    // Boards are closed by scaling to 0, so a scale above 0 means that board is
                    // still open behind the alert and needs the marquee back.
                    if (infoBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0 || settingBoard.getScaleX() > 0 || topResetBoard.getScaleX() > 0 ||
                            topRichBoard.getScaleX() > 0 || changePassBoard.getScaleX() > 0)
                        marquee.setVisible(true);
                    alertBoard.clearActions();
                    alertBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });

            // The alert opens by scale and alpha, and the normal marquee then gives way to the
            // alert marquee, which the OK handler hides again.
            alertBoard.clearActions();
            alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
            if (marquee.isVisible()) marquee.setVisible(false);
            alertMarquee.setVisible(true);
        }
        else if (cmd.equals("recharge_sms")) {
            long money_recharge = data.getLong("money_recharge");
            long money = data.getLong("new_money");
            int is_vip = 0;
            try{
                is_vip = data.getInt("is_vip");
            }
            catch (Exception e){}	// is_vip may be missing
            String msg = "Nạp tiền thành công," +(is_vip==1? " bạn đã trở thành VIP và được cộng ":" bạn đã được cộng ")+ NumberFormat.getInstance().format(money_recharge) + "$ vào tài khoản. Số tiền hiện tại của bạn là "
                            + NumberFormat.getInstance().format(money)+"$.";
            msg = Utils.alignString(msg, dialogWidth - 20.0f, FontFactory.getFont22());
            Info.MONEY = money;
            Info.VIP = is_vip==1;
            vipImage.setVisible(Info.VIP);
            vipInfoImage.setVisible(Info.VIP);
            // Every SMS button is reset to full white after a successful SMS recharge.
            for (int i = 0; i<allSmsButton.size(); i++){
                Button bt = allSmsButton.get(i);
                bt.setColor(1,1,1,1);
            }
            moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY);
            alertLabel.setText(msg);
            alertLabel.pack();
            alertLabel.setPosition((dialogWidth - alertLabel.getWidth())/2, (dialogHeight - okButton.getHeight() - 10.0f - alertLabel.getHeight())/2);

            okButton.clearListeners();
            okButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    alertMarquee.setVisible(false);
                    if (infoBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0 || settingBoard.getScaleX() > 0 || topResetBoard.getScaleX() > 0 ||
                            topRichBoard.getScaleX() > 0 || changePassBoard.getScaleX() > 0)
                        marquee.setVisible(true);
                    alertBoard.clearActions();
                    alertBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });

            alertBoard.clearActions();
            alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
            if (marquee.isVisible()) marquee.setVisible(false);
            alertMarquee.setVisible(true);

        }
        else if (cmd.equals("message_title")) {
            Info.AD_MESSAGE = data.getUtfString("admin_mesage");
            adString = Info.AD_MESSAGE;
            Info.AD_LINK = data.getUtfString("link_ad");
            // Old listeners are removed before the new link is read, so a link from an earlier
            // message never stays attached. A null or empty link leaves the image unclickable.
            adImage.clearListeners();
            if (Info.AD_LINK!=null && Info.AD_LINK.length() > 0){
                adImage.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        telephone.openBrowser(Info.AD_LINK, null);
                    }
                });
            }
            // The unread count is read as a long here. The badge shows only for a count above 0,
            // and zero or a negative count hides it.
            Config.new_mails = data.getLong("number_message_not_read");
            if (Config.new_mails>0){
                newMailLabel.setText(Config.new_mails+"");
                newMailLabel.pack();
                // This centres the count text on the badge image.
                newMailLabel.setPosition((newMailImage.getWidth()-newMailLabel.getWidth())/2, (newMailImage.getHeight()-newMailLabel.getHeight())/2);
                newMail.setVisible(true);
            }
            else{
                newMail.setVisible(false);
            }
        } else if (cmd.equals("sms_info")) {
            ISFSArray mTmpData = data.getSFSArray("sms_info");
            List<Integer> hightLevelId = (List<Integer>) data.getIntArray("high_value_telco");
            // An empty sms_info leaves the SMS data previously held by the parent unchanged, but
            // initSms still runs.
            if (mTmpData.size() > 0) {
                Sms[] smsInfo=new Sms[mTmpData.size()];
                for (int count = 0; count < mTmpData.size(); count++) {
                    ISFSObject indObj = mTmpData.getSFSObject(count);
                    int smsType = indObj.getInt("type");
                    String smsNumber = indObj.getUtfString("sms_number");
                    int smsValue = indObj.getInt("money_exchange");
                    int smsCost = indObj.getInt("fee");
                    String syntax = indObj.getUtfString("syntax");
                    // The constructor takes cost before value, which is the reverse of the order
                    // in which they are read above.
                    smsInfo[count] = new Sms(smsType, smsNumber, smsCost, smsValue, syntax);
                }
                ((Casino) parent).setSmsInfo(smsInfo, hightLevelId);
            }
            initSms();
        }
        else if (cmd.equals("get_user_message")){
            mailLoadingLabel.setVisible(false);
            ISFSArray mailsArray = data.getSFSArray("user_message");
            Mail[] mails=new Mail[mailsArray.size()];
            // The mail order is reversed: index x is stored at size-1-x. Server entries A, B, C
            // become [C, B, A], and an empty array gives a zero-length list.
            for(int x=mailsArray.size()-1; x>=0; x--){
                ISFSObject o = mailsArray.getSFSObject(x);
                int id = o.getInt("id");
                String title = o.getUtfString("title");
                String content = o.getUtfString("content");
                long date = o.getLong("gen_date");
                int is_read = o.getInt("is_read");

                mails[mailsArray.size()-1-x]= new Mail(id, title, content, date, is_read == 1);
            }
            setPrivateMailData(mails);
        }
        else if (cmd.equals("get_admin_message")){
            mailLoadingLabel.setVisible(false);
            ISFSArray mailsArray = data.getSFSArray("admin_message");
            Mail[] mails=new Mail[mailsArray.size()];
            for(int x=mailsArray.size()-1; x>=0; x--){
                ISFSObject o = mailsArray.getSFSObject(x);
                int id = o.getInt("id");
                String title = o.getUtfString("title");
                String content = o.getUtfString("content");
                long date = o.getLong("gen_date");
                int is_read = o.getInt("is_read");

                mails[mailsArray.size()-1-x]= new Mail(id, title, content, date, is_read == 1);
            }
            setPublicMailData(mails);
        }
        else if(cmd.equals("change_pass")){
            if (data.getBool("is_success")){
                toast("Đổi mật khẩu thành công!");
            }
            else{
                String msg = data.getUtfString("reason");
                toast(msg);
            }
        }
        else if (cmd.equals("new_message")){
            // new_message reads the count from number_not_read as an int, unlike message_title,
            // which reads it as a long.
            Config.new_mails = data.getInt("number_not_read");
            if (Config.new_mails>0){
                newMailLabel.setText(Config.new_mails+"");
                newMailLabel.pack();
                newMailLabel.setPosition((newMailImage.getWidth()-newMailLabel.getWidth())/2, (newMailImage.getHeight()-newMailLabel.getHeight())/2);
                newMail.clearActions();
                // The badge pulses to 1.5x and back over 0.2 s in total. Old actions are cleared
                // first so that repeated messages restart the pulse.
                newMail.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.1f, Interpolation.fade),
                        Actions.scaleTo(1, 1, 0.1f, Interpolation.fade)));
                newMail.setVisible(true);
            }
            else{
                newMail.setVisible(false);
            }
        }
        else if (cmd.equals("exchange_gift")){
            boolean is_success = data.getBool("is_success");
            // money_need is read before the success check, so it is required in both outcomes.
            long money_need = data.getLong("money_need");
            String reason;
            if (is_success){
                Info.MONEY = data.getLong("new_money");
                moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY);
                reason = "Chúng tôi đã nhận được yêu cầu đổi thưởng của bạn. Yêu cầu sẽ được duyệt và trả lời trong thời gian sớm nhất!";
                reason = Utils.alignString(reason, dialogWidth - 30.0f, FontFactory.getFont22());
            }
            else{
                reason = "Số dư trong tài khoản cần tối thiểu " + NumberFormat.getInstance().format(money_need) + Config.SUFFIX_MONEY;
                reason = Utils.alignString(reason, dialogWidth - 30.0f, FontFactory.getFont22());
            }
            alertLabel.setText(reason);
            alertLabel.pack();
            alertLabel.setPosition((dialogWidth - alertLabel.getWidth())/2, (dialogHeight - okButton.getHeight() - 10.0f - alertLabel.getHeight())/2);

            okButton.clearListeners();
            // This close handler only hides the alert and never restores the normal marquee.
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
            if (marquee.isVisible()) marquee.setVisible(false);
            alertMarquee.setVisible(true);
        }
        else if (cmd.equals("purchase")){
            String str_fee = data.getUtfString("fee");
            String str_exchange = data.getUtfString("exchange");
            String str_id = data.getUtfString("id");
            String GOOGLE_KEY = data.getUtfString("google_key");

            String[] feeIAP=str_fee.split(",");
            String[] exchangeIAP = str_exchange.split(",");
            String[] idIAP = str_id.split(",");
            creditCardTable.clear();
            Info.itemsPurchaseIAP.clear();
            // The loop runs over idIAP.length, so the fee and exchange lists need at least as many
            // entries, each parseable by Long.parseLong.
            for(int i=0; i< idIAP.length; i++){
                Image imgCreditCardBackground = new Image(loader.assignRegion("card_iap"));
                final CreditCardItem creditCardItem = new CreditCardItem(idIAP[i], imgCreditCardBackground, Long.parseLong(feeIAP[i]), Long.parseLong(exchangeIAP[i]));
                // Cards sit in a grid of 3 columns, 200 px apart, starting at x=100, with rows 165
                // px apart starting at y=75. For example, i=4 is placed at x=300, y=240.
                creditCardItem.setPosition((i%3)*200 + 100, ((i/3)+1)*165-90);
                creditCardItem.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y,
                                             int pointer, int button) {

                        // Only a left-button press is claimed. Returning false for other buttons
                        // means scene2d never delivers the matching touchUp.
                        boolean gotClick = false;
                        if (button == Buttons.LEFT) {
                            // While pressed, the card is dimmed to 0.8 with half alpha, and
                            // touchUp restores full colour.
                            creditCardItem.setColor(0.8f, 0.8f, 0.8f, 0.5f);
                            gotClick = true;
                        }

                        return gotClick;
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y,
                                        int pointer, int button) {
                        creditCardItem.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                        // No purchase request is sent when no IAP resolver is set.
                        if(Casino.iapResolver!=null)
                            Casino.iapResolver.requestPurchase( creditCardItem.id);
                    }
                });

                Info.itemsPurchaseIAP.add(creditCardItem);
                creditCardTable.addActor(creditCardItem);
                creditCardTable.setVisible(false);
            }
            ((Casino)parent).initIAPPurchase(GOOGLE_KEY,idIAP);
        }
        else if (cmd.equals("verify_purchase")){
            if(data.getBool("is_success"))
            {
                int money_exchange = data.getInt("money_exchange");
                long new_money = data.getLong("new_money");
                // Results are queued as popups rather than shown directly. An empty second
                // argument means the popup has no link.
                popupQueues.add(new PopupMessage("Bạn đã nạp tiền thành công: "+money_exchange +".\n Tổng tiền hiện tại của bạn là: "
                        + NumberFormat.getInstance().format(new_money), ""));
                Info.MONEY  = new_money;
            }
            else
            {
                popupQueues.add(new PopupMessage(data.getUtfString("message"), ""));
            }

        }
        else if (cmd.equals("get_transaction_log")){
            ISFSArray data_  = data.getSFSArray("recharge_money");
            // A new formatter is made on each response. DateFormat.format accepts the long
            // gen_date as epoch milliseconds.
            SimpleDateFormat sf = new SimpleDateFormat("dd/MM/yy HH:mm");
            scratchCardHisContainer.clear();
            // Log rows are added from the last server entry to the first.
            for(int i=data_.size()-1; i>=0; i--)
            {

                ISFSObject item = data_.getSFSObject(i);
                int type = item.getInt("type");
                String des = item.getUtfString("des");
                long gen_date = item.getLong("gen_date");
                Table scratchCardRow = new Table();

                Label dateLabel = new Label(sf.format(gen_date), new Label.LabelStyle(font15, Color.WHITE));
                dateLabel.setPosition(0,5);
                scratchCardRow.addActor(dateLabel);

                // A type of 0 gets the first label, and any other type gets the second.
                Label typeLabel = new Label(type==0?"Tin nhắn":"Thẻ cào", new Label.LabelStyle(font15, Color.WHITE));
                typeLabel.setPosition(170,5);
                scratchCardRow.addActor(typeLabel);

                Label desLabel = new Label(des, new Label.LabelStyle(font15, Color.WHITE));
                desLabel.setPosition(290,5);
                scratchCardRow.addActor(desLabel);

                scratchCardHisContainer.add(scratchCardRow).height(30);
                scratchCardHisContainer.row();
            }

        }
        else if (cmd.equals("notify_all_server")) {
            String content= data.getUtfString("content");
            // The text is wrapped 300 px narrower than the virtual width and centred on screen.
            content = Utils.alignString(content, Game.VIRTUAL_WIDTH - 300, font30);
            foreRestartAlertLabel.setText(content);
            foreRestartAlertLabel.pack();
            foreRestartAlertLabel.setPosition((Game.VIRTUAL_WIDTH - foreRestartAlertLabel.getWidth())/2, (Game.VIRTUAL_HEIGHT - foreRestartAlertLabel.getHeight())/2);
            // Alpha is reset to 1 because the previous notice ended faded to 0. The new notice
            // stays for 5 s and then fades over 0.7 s.
            foreRestartAlertLabel.getColor().a = 1;
            foreRestartAlertLabel.setVisible(true);
            foreRestartAlertLabel.addAction(Actions.sequence(Actions.delay(5), Actions.alpha(0, 0.7f, Interpolation.fade)));
        }
        else if(cmd.equals("version_info")){
            int must_update = data.getInt("must_update");
            String reason;
            // A must_update of 0 offers yes and cancel. Any other value leaves only OK.
            if (must_update == 0){
                reason = "Game có phiên bản mới, bạn có muốn cập nhật không?";
                reason = Utils.alignString(reason, dialogWidth - 30.0f, font20);
                updateLabel.setText(reason);	updateLabel.pack();
                updateLabel.setPosition((dialogWidth - updateLabel.getWidth())/2, 60);
                yesUpdateButton.setVisible(true);
                cancelUpdateButton.setVisible(true);
                okUpdateButton.setVisible(false);
            }
            else{
                reason = "Game có phiên bản mới, bạn cần cập nhật để tiếp tục chơi.";
                reason = Utils.alignString(reason, dialogWidth - 30.0f, font20);
                updateLabel.setText(reason);
                updateLabel.pack();
                updateLabel.setPosition((dialogWidth - updateLabel.getWidth())/2, 60);
                yesUpdateButton.setVisible(false);
                cancelUpdateButton.setVisible(false);
                okUpdateButton.setVisible(true);
            }
            String newversion = data.getUtfString("current_version");
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            try {
                // The update board opens only when current_version, parsed as dd/MM/yyyy, is later
                // than the fixed reference date. An unparsable value prints the trace and shows
                // nothing, though the label and buttons above are already set.
                Date date1 = format.parse(newversion);
                Date date2 = format.parse("25/11/2014");
                if (date1.compareTo(date2)>0){
                    updateUrl = data.getUtfString("link_update");
                    updateBoard.clearActions();
                    updateBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
                    alertMarquee.setVisible(true);
                }
            } catch (ParseException e) {
                e.printStackTrace();

            }
        }
        else if (cmd.equals("pop_up")){
            Info.MONEY = data.getLong("new_money");
            Info.VIP = data.getInt("is_vip") == 1;
            moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY);
            vipImage.setVisible(Info.VIP);
            vipInfoImage.setVisible(Info.VIP);
            // Money and VIP are always applied, but the popup is queued only when APP_STORE is 0
            // or payment is on.
            if(Config.APP_STORE==0 || Config.USE_PAYMENT==true)
                popupQueues.add(new PopupMessage(data.getUtfString("content"), data.getUtfString("link")));
        }
        else if (cmd.equals("top_rich")){
            // The list is built once. Later top_rich responses only hide the loading label and
            // reveal the existing list.
            if(!loadTopRich) {
                ISFSArray data_ = data.getSFSArray("top");
                Label.LabelStyle style1 = new Label.LabelStyle(font15, Color.WHITE);
                Label.LabelStyle style2 = new Label.LabelStyle(FontFactory.getNumberFont(), Color.YELLOW);
                topRichContainer.clear();
                for (int i = data_.size() - 1; i >= 0; i--) {
                    ISFSObject topItem = data_.getSFSObject(i);
                    Image bgItem = new Image(loader.assignRegion("mail_bar"));
                    // This local avatar shadows the profile avatar field, so the profile image is
                    // not touched.
                    Image avatar = new Image(avatarDefault);
                    Label labelUsername = new Label(topItem.getUtfString("fb_name"), style1);
                    Label labelMoney = new Label(NumberFormat.getInstance().format(topItem.getLong("money")) + Config.SUFFIX_MONEY, style2);
                    avatar.setSize(50, 50);
                    avatarDownloader.download(topItem.getUtfString("avatar"), avatar);
                    TopItem item = new TopItem(bgItem, avatar, labelUsername, labelMoney);
                    topRichContainer.add(item).size(bgItem.getWidth(), bgItem.getHeight()).padTop(2);
                    topRichContainer.row();
                }
            }
            loadTopRich = true;
            topRichLoadingLabel.setVisible(false);
            topRichScroll.setVisible(true);
        }
        else if (cmd.equals("top_reset")){
            // The list is built once, the same as top_rich, and later responses only reveal it.
            if(!loadTopReset) {
                ISFSArray data_ = data.getSFSArray("top");
                Label.LabelStyle style1 = new Label.LabelStyle(font15, Color.WHITE);
                Label.LabelStyle style2 = new Label.LabelStyle(font15, Color.DARK_GRAY);
                topResetContainer.clear();
                for (int i = data_.size() - 1; i >= 0; i--) {
                    ISFSObject topItem = data_.getSFSObject(i);
                    Image bgItem = new Image(loader.assignRegion("mail_bar"));
                    Image avatar = new Image(avatarDefault);
                    Label labelUsername = new Label(topItem.getUtfString("fb_name"), style1);
                    // The reset count is read as an int, unlike money in top_rich, which is read
                    // as a long.
                    Label labelMoney = new Label("Phá sản " + NumberFormat.getInstance().format(topItem.getInt("reset")) + " lần", style2);
                    avatar.setSize(50, 50);
                    avatarDownloader.download(topItem.getUtfString("avatar"), avatar);
                    TopItem item = new TopItem(bgItem, avatar, labelUsername, labelMoney);
                    topResetContainer.add(item).size(bgItem.getWidth(), bgItem.getHeight()).padTop(2);
                    topResetContainer.row();
                }
            }
            loadTopReset = true;
            topResetLoadingLabel.setVisible(false);
            topResetScroll.setVisible(true);
        }
        else if (cmd.equals("free_chip_info")) {
            freeCoinButton.setVisible(true);
            // The free coin button is centred, with the setting and mail buttons 20 px outside it
            // on either side. For example, with a width of 800, a free button of 100 and a setting
            // button of 80, setting x=250 and mail x=470.
            settingButton.setX((Game.VIRTUAL_WIDTH - freeCoinButton.getWidth()) / 2 - 20 - settingButton.getWidth());
            mailButton.setX((Game.VIRTUAL_WIDTH + freeCoinButton.getWidth()) / 2 + 20);
            // The unread badge sits 5 px right of the centre of the mail button.
            newMail.setX(mailButton.getX() + mailButton.getWidth()/2 + 5);
            freecoinLabel.setText("Nhận ngay xu miễn phí thông qua");
            freecoinLabel.pack();
            // The label is centred within a 540 px wide board.
            freecoinLabel.setPosition((540 - freecoinLabel.getWidth()) / 2, 20);
            bonusRate = null;
            bonusLike = null;
            bonusDown = null;
            bonusShare = null;
            bonusInvite = null;
            bonusRate = data.getUtfString("bonus_rate");
            bonusLike = data.getUtfString("bonus_like");
            bonusDown = data.getUtfString("bonus_down");
            bonusShare = data.getUtfString("bonus_share");
            bonusInvite = data.getUtfString("bonus_invite");

            // Each bonus value is a '#'-separated list. Rate and invite are dimmed to 0.2 alpha
            // only when the whole string is "0", while like, download and share check only field
            // 0.
            if (bonusRate!=null){
                bonusRateSplit = bonusRate.split("#");
                if (bonusRate.equals("0")){
                    rateButton.setColor(1,1,1, 0.2f);
                }
                else{
                    rateButton.setColor(1,1,1, 1);
                }
            }
            if (bonusInvite!=null) {
                bonusInviteSplit = bonusInvite.split("#");
                if (bonusInvite.equals("0")) {
                    inviteFbButton.setColor(1, 1, 1, 0.2f);
                    labelInviteDescription.setText("Bạn không thể tiếp tục mời để nhận thưởng");
                }
                else {
                    inviteFbButton.setColor(1, 1, 1, 1);
                    // Field 2 is shown as the reward whenever the value is not exhausted, so such
                    // a value needs at least 3 fields. For example, "3#1#500" shows 500.
                    labelInviteDescription.setText("Mức thưởng: "+ bonusInviteSplit[2] + " Xu");
                }
            }
            if (bonusLike!=null){
                bonusLikeSplit = bonusLike.split("#");
                if (bonusLikeSplit[0].equals("0")){
                    likeFbButton.setColor(1,1,1, 0.2f);
                    labelLikeDescription.setText("Bạn không còn lượt like để nhận thưởng");
                }
                else {
                    likeFbButton.setColor(1, 1, 1, 1);
                    labelLikeDescription.setText("Mức thưởng: "+ bonusLikeSplit[2] + " Xu");
                }
            }
            if (bonusDown!=null){
                bonusDownSplit = bonusDown.split("#");
                if (bonusDownSplit[0].equals("0")){
                    downloadButton.setColor(1,1,1, 0.2f);
                }
                else{
                    downloadButton.setColor(1,1,1, 1);
                }
            }
            if (bonusShare!=null){
                bonusShareSplit = bonusShare.split("#");
                if (bonusShareSplit[0].equals("0")){
                    shareFbButton.setColor(1,1,1, 0.2f);
                    labelShareDescription.setText("Bạn không còn lượt share để nhận thưởng");
                }
                else{
                    shareFbButton.setColor(1,1,1, 1f);
                    labelShareDescription.setText("Mức thưởng: "+ bonusShareSplit[2] +" Xu");
                }
            }
        }
        else if (cmd.equals("get_bonus")) {
            int bonus_money = data.getInt("bonus_money");

            // A bonus of 0 or less changes nothing, not even button alpha.
            if (bonus_money > 0) {
                long new_money = data.getLong("new_money");
                String msg = "Bạn đã được cộng " + NumberFormat.getInstance().format(bonus_money) + "$"
                                + " vào tài khoản. Số tiền hiện tại của bạn là "
                                + NumberFormat.getInstance().format(new_money) + "$.";
                msg = Utils.alignString(msg, dialogWidth - 20.0f, FontFactory.getFont22());
                Info.MONEY = new_money;
                // This branch and bonus_first_play append SUFFIX_MONEY_SHOW, while the other money
                // updates use SUFFIX_MONEY.
                moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)+Config.SUFFIX_MONEY_SHOW);
                alertLabel.setText(msg);
                alertLabel.pack();
                alertLabel.setPosition((dialogWidth - alertLabel.getWidth())/2, (dialogHeight-okButton.getHeight()-10.0f-alertLabel.getHeight())/2);
                int bonus_type = data.getInt("bonus_type");

                // bonus_type selects the button: 0 for like, 1 for rate, 2 for download and 3 for
                // share. Other types change no button. Here exhausted buttons drop to 0.5 alpha,
                // not the 0.2 used by free_chip_info.
                if (data.getBool("can_bonus_next")==true){
                    if (bonus_type==2)	downloadButton.setColor(1, 1, 1, 1);
                    else if (bonus_type==0) likeFbButton.setColor(1, 1, 1, 1);
                    else if (bonus_type==1) rateButton.setColor(1, 1, 1, 1);
                    else if (bonus_type==3)	shareFbButton.setColor(1, 1, 1, 1);
                }
                else{
                    if (bonus_type==2)	downloadButton.setColor(1, 1, 1, 0.5f);
                    else if (bonus_type==0) likeFbButton.setColor(1, 1, 1, 0.5f);
                    else if (bonus_type==1) rateButton.setColor(1, 1, 1, 0.5f);
                    else if (bonus_type==3) shareFbButton.setColor(1, 1, 1, 0.5f);
                }

                okButton.clearListeners();
                okButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        alertMarquee.setVisible(false);
                        if (infoBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0 || settingBoard.getScaleX() > 0)
                            marquee.setVisible(true);
                        alertBoard.clearActions();
                        alertBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                    }
                });

                alertBoard.clearActions();
                alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
                if (marquee.isVisible()) marquee.setVisible(false);
                alertMarquee.setVisible(true);
            }
        }
        else if (cmd.equals("recharge_code")){
            String msg;
            if (data.getBool("is_success")){	//thanh cong
                long money_recharge = data.getLong("value");
                long money = data.getLong("new_money");
                msg = "Gift code hợp lệ, bạn đã được cộng " + NumberFormat.getInstance().format(money_recharge) + "$ vào tài khoản. Số tiền hiện tại của bạn là "
                        + NumberFormat.getInstance().format(money)+"$.";
                msg = Utils.alignString(msg, dialogWidth - 20, FontFactory.getFont22());
                Info.MONEY = money;
                moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)+Config.SUFFIX_MONEY);
            }
            else{
                msg = "Code không sử dụng được";
                msg = Utils.alignString(msg, dialogWidth - 30, FontFactory.getFont22());
            }
            alertLabel.setText( msg);
            alertLabel.pack();
            alertLabel.setPosition((dialogWidth - alertLabel.getWidth())/2, (dialogHeight - okButton.getHeight() - 10.0f - alertLabel.getHeight())/2);
            okButton.clearListeners();
            okButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    alertMarquee.setVisible(false);
                    if (infoBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0 || settingBoard.getScaleX() > 0)
                        marquee.setVisible(true);
                    alertBoard.clearActions();
                    alertBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });

            alertBoard.clearActions();
            alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
            if (marquee.isVisible()) marquee.setVisible(false);
            alertMarquee.setVisible(true);
        }
        else if (cmd.equals("ask_reset")) {
            // ask_reset and ask_recharge both set the same flag.
            Info.showAskRequest = true;
        }
        else if (cmd.equals("ask_recharge")) {
            Info.showAskRequest = true;
        }
        else if (cmd.equals("bonus_first_play")) {
            String content = data.getUtfString("content");
            long new_money = data.getLong("new_money");
            String msg = content + " Số tiền hiện tại của bạn là "
                            + NumberFormat.getInstance().format(new_money) + "$.";
            msg = Utils.alignString(msg, dialogWidth - 20.0f, FontFactory.getFont22());
            Info.MONEY = new_money;
            moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY)+Config.SUFFIX_MONEY_SHOW);
            alertLabel.setText(msg);
            alertLabel.pack();
            alertLabel.setPosition((dialogWidth - alertLabel.getWidth())/2, (dialogHeight-okButton.getHeight()-10.0f-alertLabel.getHeight())/2);
            okButton.clearListeners();
            okButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    alertMarquee.setVisible(false);
                    if (infoBoard.getScaleX() > 0 || mailBoard.getScaleX() > 0 || helpBoard.getScaleX() > 0 || settingBoard.getScaleX() > 0)
                        marquee.setVisible(true);
                    alertBoard.clearActions();
                    alertBoard.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.4f, Interpolation.swingIn), Actions.alpha(0, 0.6f, Interpolation.fade)));
                }
            });
            alertBoard.clearActions();
            alertBoard.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.alpha(1, 0.6f, Interpolation.fade)));
            if (marquee.isVisible()) marquee.setVisible(false);
            alertMarquee.setVisible(true);
        }
        else if (cmd.equals("dialog")) {
            String title = data.getUtfString("title");
            // Literal backslash-n sequences from the server become real line breaks.
            final String content = data.getUtfString("content").replace("\\n", "\n");
            final String link = data.getUtfString("link");

            TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
            txtBtStyle.font=FontFactory.getFont22();
            txtBtStyle.fontColor = new Color(1, 1, 1, 0.3f);
            // The checked and down states share one region, and the up state uses the other.
            // Unchecked text is drawn at 0.3 alpha.
            txtBtStyle.checked =new TextureRegionDrawable(loader.assignRegion("tab_notify_up"));
            txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("tab_notify_up"));
            txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("tab_notify_down"));
            txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;

            final TextButton button = new TextButton(title, txtBtStyle);

            // The tab is fixed at 244x79 and its title wraps at the same width.
            button.setSize(244, 79);
            button.getLabel().setWidth(244);
            button.getLabel().setWrap(true);
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    notifyContent.setText(content);
                    if (link != null && !link.equals("")) {
                        notifyLink.setText(link);
                    } else {
                        notifyLink.setText("");
                    }
                }
            });
            // Each dialog adds a new tab below the earlier ones. The newest content and link are
            // shown at once, and an empty or null link clears the link text.
            notifyButtonContainer.add(button).width(244).height(79).padTop(5);

            notifyContent.setText(content);
            if (link != null && !link.equals("")) {
                notifyLink.setText(link);
            } else {
                notifyLink.setText("");
            }

            notifyButtonContainer.row();
            // The tab joins the shared group so that only one notify tab stays checked at a time.
            buttonTabNotify.add(button);
            Info.showNotifyBoard = true;
        }
        else if (cmd.equals("get_list_friend")) {
            Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
            buttonStyle.up = new TextureRegionDrawable(loader.assignRegion("friend_item_up"));
            buttonStyle.checked = new TextureRegionDrawable(loader.assignRegion("friend_item_checked"));
            // A new style and group are made for each response, so old friend buttons are not
            // grouped with the new ones.
            ButtonGroup<Button> bGroup = new ButtonGroup<Button>();

            loadFriendLabel.setVisible(false);
            ISFSArray friends = data.getSFSArray("friend");
            friendsContainer.clear();
            // Old avatars are detached from the detail panel before the lists are emptied.
            // Otherwise they would stay drawn under the new ones.
            for (Image av : friendAvatars) av.remove();
            friendAvatars.clear();
            allFriends.clear();

            for (int i=0; i<friends.size(); i++) {
                ISFSObject o = friends.getSFSObject(i);
                final String userID = o.getUtfString("user_id");
                final String fname  = o.getUtfString("nick_name");
                final String fav = o.getUtfString("avatar");
                final int isOl = o.getInt("is_online");

                // index ties each button to the avatar at the same position in friendAvatars. Both
                // lists are filled in the same order in this loop.
                final int index = i;
                Button bt = new Button(buttonStyle);

                bt.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        for (Image av : friendAvatars) av.setVisible(false);
                        friendAvatars.get(index).setVisible(true);

                        friendName.setText(fname);
                        friendsDetail.setVisible(true);

                        friendID = userID;
                    }
                });

                bt.setName(fname);

                Image ol = new Image(isOl == 1 ? onlineImage : offlineImage);
                ol.setPosition(10, (bt.getHeight() - ol.getHeight()) / 2);
                bt.addActor(ol);

                Label l = new Label(checkLengthOfString(fname, font15, 200), new Label.LabelStyle(font15, Color.BLACK));
                l.setPosition(30, (bt.getHeight() - l.getHeight()) / 2);
                bt.addActor(l);

                friendsContainer.add(bt).padTop(2);
                friendsContainer.row();

                Image av = new Image(avatarDefault);
                avatarDownloader.download(fav, av);
                av.setPosition(50, 40);
                av.setVisible(false);
                friendAvatars.add(av);
                friendsDetail.addActor(av);

                // The last friend in the list is preselected, with its avatar, name and id.
                if (i == (friends.size()-1)) {
                    bt.setChecked(true);
                    av.setVisible(true);
                    friendName.setText(fname);
                    friendID = userID;
                }

                bGroup.add(bt);
                allFriends.add(bt);
            }

            // An empty list shows the no-data text and hides the detail panel.
            if(friends.size()>0){
                friendsDetail.setVisible(true);
            }
            else{
                loadFriendLabel.setText("Không có dữ liệu");
                loadFriendLabel.setVisible(true);
                friendsDetail.setVisible(false);
            }
        }
        else if (cmd.equals("get_transfer_coin_info")){
            Info.canTransferCoin = data.getBool("can_transfer");
            // When transfer is allowed, the help text replaces the <minXu> and <maxXu>
            // placeholders with the server limits. When it is not allowed, the main container is
            // left as it was.
            if (Info.canTransferCoin){
                Info.minTransferCoin = data.getLong("min_money");
                Info.maxTransferCoin = data.getLong("max_money");
                coinTransferHelpLabel.setText(Documents.ruleCoinTranfer.replace("<minXu>", Utils.checkDisplayMoney(Info.minTransferCoin)).replace("<maxXu>", Utils.checkDisplayMoney(Info.maxTransferCoin)));
                coinTransferLoadingLabel.setVisible(false);
                coinTransferMainCointainer.setVisible(true);
                isShowCoinTransfer = false;
            }
            else{
                coinTransferLoadingLabel.setText("Bạn không thể chuyển tiền cho người khác");
                coinTransferHelpLabel.setText(Documents.ruleCoinTranferDefault);
            }
        }
        else if(cmd.equals("transfer_coin")){
            long new_money = data.getLong("new_money");
            data.getBool("is_success").booleanValue();
            String message = data.getUtfString("message");
            toast(message);
            Info.MONEY = new_money;
            moneyLabel.setText(NumberFormat.getInstance().format(Info.MONEY) + Config.SUFFIX_MONEY);
        }
        else if (cmd.equals("get_friend_message")) {
            ISFSArray friendMailsArray = data.getSFSArray("friend_message");
            // All three collections are emptied together. friendMails and friendContentMails must
            // stay parallel by index.
            friendMails.clear();
            friendContentMails.clear();
            friendsMailContainer.clear();
            loadFriendMessageLabel.setVisible(false);
            for(int x=0; x<friendMailsArray.size(); x++){
                ISFSObject o = friendMailsArray.getSFSObject(x);
                String sender  = o.getUtfString("sender");
                String content = o.getUtfString("content");
                long date = o.getLong("gen_date");
                final int mid = o.getInt("id");
                final String mailname = "mail" + mid;

                Date d = new Date(date);
                SimpleDateFormat sf = new SimpleDateFormat("dd/MM/yy HH:mm");
                String sd = sf.format(d);

                final Button mailbutton = new Button(new TextureRegionDrawable(loader.assignRegion("mail_bar")), null);
                mailbutton.setName(mailname);
                friendMails.add(mailbutton);
                mailbutton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        for (int i=0; i<friendMails.size(); i++) {
                            // The click finds its own button by name, and the same index then
                            // selects the content. If two mails share an id, the first match wins.
                            if (!friendMails.get(i).getName().equals(mailname)) continue;
                            friendsMailContent.clearActions();
                            friendsMailContent.getColor().a = 0;
                            friendsMailContent.setVisible(true);
                            friendsMailContent.addAction(Actions.alpha(1, 0.6f, Interpolation.fade));
                            friendsMailScroll.setVisible(false);
                            friendsMailLabel.setText(friendContentMails.get(i));
                            friendsMailLabel.pack();
                            // The id is taken from the name after the 4-character "mail" prefix,
                            // so "mail57" gives 57.
                            friendMailID = Integer.valueOf(mailname.substring(4));
                            break;
                        }
                    }
                });
                mailbutton.align(Align.left);

                Label s = new Label(checkLengthOfString(sender, font15, 90), new Label.LabelStyle(font15, Color.WHITE));
                s.setAlignment(Align.left);
                s.setPosition(5, (mailbutton.getHeight()-s.getHeight())/2);
                mailbutton.addActor(s);

                // The stored text has the sender prefix and is pre-wrapped at 400 px of font18.
                friendContentMails.add(Utils.alignString(sender+":\n"+content, 400, font18));

                Label cm = new Label(checkLengthOfString(content, font15, 200), new Label.LabelStyle(font15, Color.WHITE));
                cm.setPosition(100, (mailbutton.getHeight()-cm.getHeight())/2);
                cm.setAlignment(Align.left);
                mailbutton.addActor(cm);

                Label dl = new Label(sd, new Label.LabelStyle(FontFactory.getFont15(), new Color(1, 1, 1, 0.5f)));
                dl.setPosition(360, (mailbutton.getHeight()-dl.getHeight())/2);
                mailbutton.addActor(dl);

                friendsMailContainer.add(mailbutton).padTop(2);
                friendsMailContainer.row();
            }

            if(friendMailsArray.size()<=0) {
                loadFriendMessageLabel.setText("Không có dữ liệu");
                loadFriendMessageLabel.setVisible(true);
            }
        }
        else if (cmd.equals("send_message")){
            String msg = data.getUtfString("reason");
            msg = Utils.alignString(msg, Game.VIRTUAL_WIDTH/2, font20);
            toast(msg);
            friendMessageArea.setText("");
            // After sending, an open editor on the friends board returns to the contacts tab.
            if (friendsBoard.getScaleX() > 0 && friendMailEditor.isVisible()) {
                friendsContact.setVisible(true);
                friendsInbox.setVisible(false);
                friendMailEditor.setVisible(false);
                friendsContactTab.setChecked(true);
            }
        }
        else if (cmd.equals("play_mini_game")) {
            int gameID = data.getInt("game_id");
            // Only ids 11 and 12 update state. This method only raises the canPlay flags and never
            // lowers them. resetFreePlayMiniGame runs for any id.
            switch (gameID){
                case 11:
                    MiniGame.MiniGame_turn_SlotMachine = data.getInt("turn_remain");
                    MiniGame.numberFreeSpin= data.getInt("number_free_spin");
                    MiniGame.spinFee=data.getInt("spin_fee");
                    MiniGame.matchIDSlotMachine = data.getUtfString("match_id");
                    // Slot play is allowed when paid turns plus free spins exceed 0. For example,
                    // 0 + 2 allows it.
                    if (MiniGame.MiniGame_turn_SlotMachine + MiniGame.numberFreeSpin > 0) MiniGame.canPlaySlotMachine = true;
                    MiniGame.getInfoFromSlotMachine = true;
                    break;
                case 12:
                    MiniGame.MiniGame_turn_Xeng = data.getInt("turn_remain");
                    MiniGame.matchIDXeng = data.getUtfString("match_id");
                    if (MiniGame.MiniGame_turn_Xeng>0) MiniGame.canPlayXeng = true;
                    MiniGame.getInfoFromXeng = true;
                    break;
            }

            resetFreePlayMiniGame();
        }
        else if (cmd.equals("list_facebook_invite")){
            data.getBool("is_success").booleanValue();
            // The invite button goes to full alpha if another bonus is possible, or 0.5 alpha
            // otherwise.
            if (data.getBool("can_bonus_next")==true)
                inviteFbButton.setColor(1, 1, 1, 1);
            else
                inviteFbButton.setColor(1,1,1,0.5f);
        }
    }
}

package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.zalnerex.hd.casino.core.Constants;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.connect.SFSConnector;

public class ChoiceRoomState extends ChoiceState {

    private void drawAdvertisement(final SpriteBatch batch) {
        BitmapFont.TextBounds bound = font18.getBounds(adString);
        adPosX = adImage.getX() + 5;
        adPosY = adImage.getY() + ((adImage.getHeight() - bound.height) / 2) - 2f;
        if (adTime >= 0) {
            // Once the text has moved one full period (width + 80), snap to where the second copy
            // sat and go negative to pause; a negative adTime keeps the text still.
            if (adTime * Constants.ADVERTISEMENT_SPEED > bound.width + 80) {
                adPosX = adPosX - (bound.width + 80);
                adTime = -1;
                adWaitingTime = 0f;
            } else adPosX = adPosX - Constants.ADVERTISEMENT_SPEED * adTime;
        }
        // Flush first so sprites already queued are drawn unclipped; only the ticker text below
        // should fall under the scissor.
        batch.flush();
        Rectangle scissor = new Rectangle();
        Rectangle clipBounds = new Rectangle(adImage.getX() + 5,
                adImage.getY(), adImage.getWidth() - 10,
                adImage.getHeight());
        ScissorStack.calculateScissors(parent.getCamera(), parent.getViewPort().x, parent.getViewPort().y,
                parent.getViewPort().width, parent.getViewPort().height,
                batch.getTransformMatrix(), clipBounds, scissor);
        ScissorStack.pushScissors(scissor);
        font18.setColor(Color.WHITE);
        font18.draw(batch, adString, adPosX, adPosY);
        // A second copy trails the first by the text width plus 80, so the loop shows no gap when
        // the first copy leaves the box.
        font18.draw(batch, adString, adPosX + bound.width + 80, adPosY);
        // Flush before popping, or the queued text would be drawn after the scissor is removed.
        batch.flush();
        ScissorStack.popScissors();
    }

    private String checkLengthOfString(String userName, BitmapFont font, float width) {
        char[] ch = userName.toCharArray();
        String result = "";
        String temp = "";
        float off = font.getBounds("...").width;

        for (int i = 0; i < ch.length; i++) {
            temp += ch[i];
            BitmapFont.TextBounds bound = font.getBounds(temp);
            // Room for "..." is reserved up front, so a cut name plus the ellipsis still fits in
            // width.
            if (bound.width > width - off) {
                break;
            }
            result += ch[i];
        }
        // The ellipsis is added only when some characters were dropped; an empty name returns "".
        if (result.length() != userName.length()) {
            result += "...";
        }
        return result;
    }

    private class SFSJoinRoomListener implements SFSConnector.OnResponseListener {

        @Override
        public void success() {
                    // A GameID with no branch here leaves the state unchanged after a successful
                    // join.
                    if (Info.GameID == 0)
                        parent.changeState("TalaState");
                    else if (Info.GameID == 2) {
                        parent.changeState("TLDLState");
                    }else if(Info.GameID == 1){
                        parent.changeState("TLMBState");
                    } else if (Info.GameID == 4) {
                        parent.changeState("PokerState");
                    } else if (Info.GameID == 3) {
                        parent.changeState("BacayState");
                    } else if(Info.GameID==5){
                        parent.changeState("XitoState");
                    }else if(Info.GameID==6){
                        parent.changeState("LiengState");
                    }else if(Info.GameID==7){
                        parent.changeState("SamState");
                    }else if(Info.GameID==8){
                        parent.changeState("MaubinhState");
                    }else if(Info.GameID==9){
                        parent.changeState("ChanState");
                    }

        }

        @Override
        public void error() {
            // The flag is cleared after one failure, so only the attempt that set it gets the
            // room-password message.
            if (joinLockedRoom) {
                joinLockedRoom = false;
                toast("Sai mật khẩu bàn!");
            } else {
                toast("Lỗi vào bàn!");
            }
        }
    }

    // Game advertisement
    private Image adImage;
    private BitmapFont font18;
    private float adPosX, adPosY, adTime, adWaitingTime;
    private String adString = "";
    private boolean joinLockedRoom;
}

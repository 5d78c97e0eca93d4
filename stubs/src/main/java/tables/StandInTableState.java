/*
 * A plain stand-in for the table screens of Tala, TLDL, TLMB, Bacay, Lieng, Sam and Chan: the code
 * holds no screen for these games. It shows the name of the room the player joined and, like the
 * card tables, leaves the room on back.
 */
package tables;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.thangnt.casino.TableState;

public class StandInTableState extends TableState {

    public StandInTableState(Game game) {
        super(game);
    }

    @Override
    protected void sit() {
    }

    @Override
    protected void onRender(SpriteBatch batch) {
        super.onRender(batch);
        BitmapFont font = FontFactory.getFont22();
        font.setColor(Color.WHITE);
        font.drawMultiLine(batch, Info.RoomName, 0, 220, Game.VIRTUAL_WIDTH, BitmapFont.HAlignment.CENTER);
    }
}

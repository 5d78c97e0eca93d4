package com.zalnerex.hd.casino.states.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.desktop.DesktopPlatformResolver;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.connect.SFSResponse;
import com.zalnerex.hd.impl.Game;
import com.zalnerex.hd.input.InputAction;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The table list's rules, run without a display: a headless libGDX with a GL that draws nothing,
 * a connector that records what the screen sends and joins, and the server's replies put into
 * Casino's response queue.
 */
public class ChoiceRoomStateTest {
    private static Casino casino;
    private static final List<Object[]> sent = new ArrayList<Object[]>(), joins = new ArrayList<Object[]>();
    private ChoiceRoomState rooms;

    @BeforeClass
    public static void startHeadless() throws Exception {
        new HeadlessApplication(new ApplicationAdapter() {});
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class},
                (proxy, method, args) -> {
                    // shaders are created, compile and link; every other query answers 0
                    if (method.getName().matches("glGet(Shader|Program)iv")
                            && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS))
                        ((IntBuffer) args[2]).put(0, 1);
                    Class<?> type = method.getReturnType();
                    return type == int.class ? (method.getName().startsWith("glCreate") ? 1 : 0)
                            : type == boolean.class ? false : null;
                });
        Config.GET_CONFIG_HTTP = false;
        Casino.platform = Casino.Platform.Desktop;
        casino = new Casino(new DesktopPlatformResolver(), null, null, null, null);
        casino.create();
        set(casino, Casino.class, "connector", Proxy.newProxyInstance(SFSConnector.class.getClassLoader(),
                new Class[]{SFSConnector.class}, (proxy, method, args) -> {
                    if (method.getName().equals("send")) sent.add(args);
                    if (method.getName().equals("joinRoom")) joins.add(args);
                    return method.getReturnType() == int.class ? 0 : null;
                }));
    }

    @Before
    public void enterPokerList() throws Exception {
        Info.GameID = 4;
        rooms = new ChoiceRoomState(casino);
        rooms.load();
        casino.getAssetManager().finishLoading();
        sent.clear();
        joins.clear();
        rooms.onResume();
        Method update = ChoiceState.class.getDeclaredMethod("update", float.class);
        update.setAccessible(true);
        update.invoke(rooms, 0.016f); // the atlases are loaded: the screen is built
    }

    @Test
    public void listIsFilteredByStakeAndPlayersAndARefreshKeepsTheFilters() throws Exception {
        assertEquals("lobby.get_full_list_table", sent.get(0)[0]);
        assertEquals(4, (int) ((ISFSObject) sent.get(0)[1]).getInt("game_id"));
        replyList(0, 0, 0);
        assertEquals(Arrays.asList("level500level/type0type", "level500level/type0type", "level100level/type0type"), shown());

        open("roomLevelButton");
        press(levelButton("500"));
        assertEquals(2, shown().size());
        assertEquals("lobby.get_list_table_by_money", sent.get(1)[0]);
        assertEquals(500, (int) ((ISFSObject) sent.get(1)[1]).getInt("money"));

        press(get("roomStateButton"));
        assertEquals("ĐANG CHƠI", this.<Label>get("roomStateLabel").getText().toString());
        assertEquals(1, shown().size()); // table 2, the one with players

        press(get("roomRefreshButton"));
        assertEquals("lobby.get_full_list_table", sent.get(2)[0]);
        replyList(0, 0, 0);
        assertEquals(1, shown().size());
    }

    @Test
    public void chanTablesOfTypes1And2AreFreeAnd3And4FourPoint() throws Exception {
        Info.GameID = 9;
        replyList(1, 2, 3);
        open("roomTypeButton");
        for (Actor button : this.<Group>get("roomTypePopUpTable").getChildren())
            if (button instanceof TextButton && ((TextButton) button).getText().toString().equals("TỰ DO")) press(button);
        assertEquals(Arrays.asList("level500level/type1type", "level100level/type1type"), shown());
    }

    @Test
    public void aTableIsJoinedWithItsPasswordAndTheJoinLeadsToTheGamesState() throws Exception {
        replyList(0, 0, 0);
        Actor[] rows = this.<Table>get("roomContainer").getChildren().toArray();
        press(rows[2]); // table 1, open
        assertEquals(Arrays.asList("poker_1", ""), Arrays.asList(joins.get(0)).subList(0, 2));
        listener(0).error();
        assertEquals("Lỗi vào bàn!", toast());
        listener(0).success();
        assertEquals("PokerState", get(casino, Game.class, "nextState").getClass().getSimpleName());

        press(rows[1]); // table 2, locked: the password board instead of a join
        assertEquals(1, joins.size());
        press(get("okRoomPassButton"));
        assertEquals("Chưa nhập mật khẩu!", toast());
        assertEquals(1, joins.size());
        this.<TextField>get("roomPassField").setText("X");
        press(get("okRoomPassButton"));
        assertEquals(Arrays.asList("poker_2", "X"), Arrays.asList(joins.get(1)).subList(0, 2));
        listener(1).error();
        assertEquals("Sai mật khẩu bàn!", toast());
    }

    @Test
    public void quickPlayAsksForTheGameAndJoinsTheTableFound() throws Exception {
        com.zalnerex.hd.ui.Button quickPlay = get("quicklyPlayButton");
        quickPlay.dispatch(new com.zalnerex.hd.input.InputEvent(InputAction.ACTION_DOWN, 400, 445, 0, 0, 0, 0, 800, 480));
        rooms.onUpdate(0.016f);
        assertEquals("lobby.quick_play", sent.get(1)[0]);
        assertEquals(4, (int) ((ISFSObject) sent.get(1)[1]).getInt("game_id"));
        reply("quick_play", o("is_found", false));
        assertEquals("Không tìm thấy bàn phù hợp!", toast());
        reply("quick_play", o("is_found", true, "room_name", "poker_7", "title", 7, "type", 0));
        assertEquals(Arrays.asList("poker_7", ""), Arrays.asList(joins.get(0)).subList(0, 2));
    }

    @Test
    public void anInvitationToThisGameOpensTheBoardAndNoStopsFurtherOnes() throws Exception {
        SFSObject invite = o("game_id", 5, "user_invite", "bob", "table_fee", 500, "title", 2, "type", 0,
                "is_lock", true, "room_name", "xito_2");
        reply("game_invite", invite);
        assertTrue(this.<Actor>get("inviteBoard").getActions().size == 0); // another game's: dropped
        invite.putInt("game_id", 4);
        invite.putUtfString("room_name", "poker_2");
        reply("game_invite", invite);
        assertTrue(this.<Actor>get("inviteBoard").getActions().size > 0);

        press(get("okInviteButton")); // a locked table: its password is asked
        assertEquals("poker_2", Info.RoomName);
        assertTrue(this.<Actor>get("roomPassBoard").getActions().size > 0);
        assertTrue(joins.isEmpty());

        press(get("cancelInviteButton"));
        assertTrue(this.<CheckBox>get("dontShowInviteButton").isChecked());
        for (int i = 0; i < 60; i++) rooms.onUpdate(0.016f);
        reply("game_invite", invite);
        assertTrue(this.<Actor>get("inviteBoard").getActions().size == 0);
    }

    /** Tables 1 (stake 100, empty), 2 (500, 2 players, locked) and 3 (500, empty) of the given types. */
    private void replyList(int type1, int type2, int type3) {
        SFSArray list = new SFSArray();
        list.addSFSObject(o("title", 1, "table_fee", 100, "min_join_money", 1000, "room_name", "poker_1",
                "number_players", 0, "type", type1, "is_vip", false, "is_lock", false));
        list.addSFSObject(o("title", 2, "table_fee", 500, "min_join_money", 5000, "room_name", "poker_2",
                "number_players", 2, "type", type2, "is_vip", false, "is_lock", true));
        list.addSFSObject(o("title", 3, "table_fee", 500, "min_join_money", 5000, "room_name", "poker_3",
                "number_players", 0, "type", type3, "is_vip", false, "is_lock", false));
        SFSObject params = o("money", 50000L, "is_vip", 0, "max_player", 9);
        params.putSFSArray("list_rooms", list);
        params.putIntArray("list_table_fee", Arrays.asList(100, 500));
        reply("get_full_list_table", params);
    }

    /** Presses the button of a pop-up and waits until it has opened. */
    private void open(String button) throws Exception {
        press(get(button));
        for (int i = 0; i < 30; i++) rooms.onUpdate(0.016f);
    }

    /** The names of the rows the list shows, top first. */
    private List<String> shown() throws Exception {
        List<String> names = new ArrayList<String>();
        for (Actor row : this.<Table>get("roomContainer").getChildren()) names.add(row.getName());
        return names;
    }

    private TextButton levelButton(String text) throws Exception {
        for (Actor button : this.<Table>get("roomLevelContainer").getChildren())
            if (((TextButton) button).getText().toString().equals(text)) return (TextButton) button;
        throw new AssertionError("no level " + text);
    }

    private SFSConnector.OnResponseListener listener(int join) {
        return (SFSConnector.OnResponseListener) joins.get(join)[4];
    }

    /** The reply arrives as the server's would and the screen handles it in the next frame. */
    private void reply(String cmd, SFSObject params) {
        casino.getResponseController().dispatch(new SFSResponse(cmd, params));
        rooms.onUpdate(0.016f);
    }

    private static SFSObject o(Object... keyValues) {
        SFSObject params = new SFSObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object value = keyValues[i + 1];
            if (value instanceof String) params.putUtfString(key, (String) value);
            else if (value instanceof Long) params.putLong(key, (Long) value);
            else if (value instanceof Integer) params.putInt(key, (Integer) value);
            else params.putBool(key, (Boolean) value);
        }
        return params;
    }

    /** A left-button press and release at the actor's centre, as its listeners receive them. */
    private static void press(Actor actor) {
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        for (InputEvent.Type type : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setStage(actor.getStage());
            event.setStageX(centre.x);
            event.setStageY(centre.y);
            actor.fire(event);
        }
    }

    private String toast() throws Exception {
        return ((Label) get(rooms, ChoiceState.class, "toastLabel")).getText().toString();
    }

    private <T> T get(String name) throws Exception {
        return get(rooms, ChoiceRoomState.class, name);
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object target, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(target);
    }

    private static void set(Object target, Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}

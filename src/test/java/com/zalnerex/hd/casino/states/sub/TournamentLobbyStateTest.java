package com.zalnerex.hd.casino.states.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.casino.desktop.DesktopPlatformResolver;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.connect.SFSResponse;
import com.zalnerex.hd.impl.Telephone;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The lobby's own checks and its response order, run without a display: a headless libGDX with a
 * GL that draws nothing, the lobby built over the placeholder atlases, a connector that records what
 * the lobby sends, and replies put into Casino's response queue as the server's would arrive.
 */
public class TournamentLobbyStateTest {
    private static Casino casino;
    private static final List<Object[]> sent = new ArrayList<Object[]>();
    private static final List<String> smsSent = new ArrayList<String>();
    private TournamentLobbyState lobby;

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
        Telephone phone = (Telephone) Proxy.newProxyInstance(Telephone.class.getClassLoader(),
                new Class[]{Telephone.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendSms")) smsSent.add(args[0] + " " + args[1]);
                    return null;
                });
        casino = new Casino(new DesktopPlatformResolver(), phone, null, null, null);
        casino.create();
        set(casino, Casino.class, "connector", Proxy.newProxyInstance(SFSConnector.class.getClassLoader(),
                new Class[]{SFSConnector.class}, (proxy, method, args) -> {
                    if (method.getName().equals("send")) sent.add(args);
                    return method.getReturnType() == int.class ? 0 : null;
                }));
    }

    @Before
    public void enterLobby() throws Exception {
        lobby = new TournamentLobbyState(casino);
        lobby.load();
        lobby.onResume();
        for (int i = 0; i < 1000 && get("state").toString().equals("Loading"); i++) {
            lobby.onUpdate(0.016f);
            Thread.sleep(5);
        }
        Config.USE_PAYMENT = true;
        sent.clear();
    }

    @Test
    public void transferCoinChecksEachFieldThenSendsTheTransfer() throws Exception {
        reply("get_transfer_coin_info", "can_transfer", true, "min_money", 10000L, "max_money", 100000L);
        lobby.onUpdate(0.016f); // handles the reply, then fills the amount from the slider
        String[][] forms = {
                {"", "20000", "hi", "Bạn chưa nhập người được chuyển xu"},
                {"bob", "abc", "hi", "Bạn chưa nhập số tiền vào hoặc số tiền nhập không hợp lệ."},
                {"bob", "200000", "hi", "Số tiền gửi lớn hơn quy định."},
                {"bob", "5000", "hi", "Số tiền gửi nhỏ hơn quy định."},
                {"bob", "20000", "", "Bạn chưa nhập vào nội dung chuyển!"},
                {"bob", "20000", "hi", "Đang thực hiện chuyển tiền..."}};
        for (String[] form : forms) {
            this.<TextField>get("coinTransferIdField").setText(form[0]);
            this.<TextField>get("coinTransferCoinField").setText(form[1]);
            this.<TextField>get("coinTransferContentField").setText(form[2]);
            press(get("coinTransferButton"));
            assertEquals(form[3], toast());
        }
        assertEquals(1, sent.size());
        assertEquals("lobby.transfer_coin", sent.get(0)[0]);
        ISFSObject params = (ISFSObject) sent.get(0)[1];
        assertEquals("bob", params.getUtfString("user_receive"));
        assertEquals(20000L, (long) params.getLong("money_transfer"));
        assertFalse(params.getBool("is_use_id"));

        reply("transfer_coin", "new_money", 40000L, "is_success", true, "message", "Bạn đã chuyển 20,000$ cho bob.");
        lobby.onUpdate(0.016f);
        assertEquals("Bạn đã chuyển 20,000$ cho bob.", toast());
        assertEquals("40,000", this.<Label>get("moneyLabel").getText().toString());
    }

    @Test
    public void changePasswordChecksEachFieldThenShowsTheServersReason() throws Exception {
        String[][] forms = {
                {"", "new", "new", "Chưa nhập mật khẩu cũ!"},
                {"old", "", "new", "Chưa nhập mật khẩu mới!"},
                {"old", "new", "", "Chưa xác nhận mật khẩu mới!"},
                {"old", "new", "other", "Xác nhận mật khẩu mới không chính xác!"}};
        for (String[] form : forms) {
            this.<TextField>get("oldPassField").setText(form[0]);
            this.<TextField>get("newPassField").setText(form[1]);
            this.<TextField>get("confirmPassField").setText(form[2]);
            press(get("okChangePassButton"));
            assertEquals(form[3], toast());
        }
        assertTrue(sent.isEmpty());
        this.<TextField>get("confirmPassField").setText("new");
        press(get("okChangePassButton"));
        ISFSObject params = (ISFSObject) sent.get(0)[1];
        assertEquals("lobby.change_pass", sent.get(0)[0]);
        assertEquals("old", params.getUtfString("old_password"));
        assertEquals("new", params.getUtfString("new_password"));

        reply("change_pass", "is_success", false, "reason", "Mật khẩu cũ không chính xác!");
        lobby.onUpdate(0.016f);
        assertEquals("Mật khẩu cũ không chính xác!", toast());
    }

    @Test
    public void eachConfirmedSmsRechargeIsSentOnce() throws Exception {
        Info.USER_NAME = "tester";
        SFSArray offers = new SFSArray();
        for (String number : new String[]{"8155", "8555"}) {
            SFSObject offer = new SFSObject();
            offer.putInt("type", 0);
            offer.putUtfString("sms_number", number);
            offer.putInt("money_exchange", 1000);
            offer.putInt("fee", 1000);
            offer.putUtfString("syntax", "NAP tester");
            offers.addSFSObject(offer);
        }
        reply("sms_info", "sms_info", offers, "high_value_telco", Arrays.asList(1, 2, 3));
        lobby.onUpdate(0.016f);
        for (Button sms : this.<List<Button>>get("allSmsButton")) {
            for (EventListener listener : sms.getListeners())
                if (listener.getClass().getEnclosingClass() == TournamentLobbyState.class)
                    ((ClickListener) listener).clicked(null, 0, 0);
            press(get("okConfirmButton"));
            // the server's answer makes every SMS button sendable again
            reply("recharge_sms", "money_recharge", 1000L, "new_money", 50000L, "is_vip", 0);
            lobby.onUpdate(0.016f);
        }
        assertEquals(Arrays.asList("8155 NAP tester", "8555 NAP tester"), smsSent);
    }

    @Test
    public void responsesAreHandledOnePerFrameAndPopupsShownOneAtATime() throws Exception {
        reply("pop_up", "new_money", 1000L, "is_vip", 0, "content", "first", "link", "");
        reply("pop_up", "new_money", 2000L, "is_vip", 0, "content", "second", "link", "http://casino.example/");
        lobby.onUpdate(0.016f);
        assertEquals("1,000", this.<Label>get("moneyLabel").getText().toString());
        assertEquals("first", this.<Label>get("popupLabel").getText().toString().trim());
        lobby.onUpdate(0.016f);
        assertEquals("2,000", this.<Label>get("moneyLabel").getText().toString());
        assertTrue(this.<Actor>get("popupBoard").isVisible());
        assertEquals(0f, this.<Actor>get("popupLinkBoard").getScaleX(), 0f); // waits for the first to close

        press(get("popupOkButton"));
        for (int i = 0; i < 60; i++) lobby.onUpdate(0.016f);
        assertFalse(this.<Actor>get("popupBoard").isVisible());
        assertEquals("second", this.<Label>get("popupLinkLabel").getText().toString().trim());
        assertTrue(this.<Actor>get("popupLinkBoard").getScaleX() > 0);
    }

    @SuppressWarnings("unchecked")
    private static void reply(String cmd, Object... keyValues) {
        SFSObject params = new SFSObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object value = keyValues[i + 1];
            if (value instanceof String) params.putUtfString(key, (String) value);
            else if (value instanceof Long) params.putLong(key, (Long) value);
            else if (value instanceof Integer) params.putInt(key, (Integer) value);
            else if (value instanceof ISFSArray) params.putSFSArray(key, (ISFSArray) value);
            else if (value instanceof Collection) params.putIntArray(key, (Collection<Integer>) value);
            else params.putBool(key, (Boolean) value);
        }
        casino.getResponseController().dispatch(new SFSResponse(cmd, params));
    }

    /** A left-button press and release on the actor, as its listeners receive them. */
    private static void press(Actor actor) {
        for (InputEvent.Type type : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setStage(actor.getStage());
            actor.fire(event);
        }
    }

    private String toast() throws Exception {
        return this.<Label>get("label").getText().toString();
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String name) throws Exception {
        Field field = TournamentLobbyState.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(lobby);
    }

    private static void set(Object target, Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}

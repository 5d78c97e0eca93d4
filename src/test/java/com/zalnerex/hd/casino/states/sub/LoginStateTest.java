package com.zalnerex.hd.casino.states.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.zalnerex.hd.casino.Client;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.Callable;

/** The login screen's jobs, through LoginState as Casino runs it, against the stand-in server. */
public class LoginStateTest {
    private Client client;

    @Before
    public void atTheLoginMenu() throws Exception {
        client = Client.start();
        client.waitFor("a screen that can be left", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Object state = client.state();
                return !(state instanceof LoginState) || Client.get(state, "state") == LoginState.State.Running;
            }
        });
        client.run(new Callable<Void>() {
            @Override
            public Void call() {
                client.casino.changeState("LoginState");
                return null;
            }
        });
        waitForTheMenu();
    }

    private void waitForTheMenu() throws Exception {
        client.waitFor("the login menu", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Object state = client.state();
                return state instanceof LoginState && Client.get(state, "state") == LoginState.State.Running;
            }
        });
    }

    private void waitUntilReady(final String button) throws Exception {
        client.waitFor(button + " ready", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Button b = Client.get(client.state(), button);
                return b.getColor().a == 1f && Client.get(client.state(), "state") == LoginState.State.Running;
            }
        });
    }

    private void waitForLobby() throws Exception {
        client.waitFor("the lobby", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return client.state() instanceof TournamentLobbyState;
            }
        });
    }

    private String register(String name, String pass) throws Exception {
        client.tap("registerMenuButton");
        client.type("usernameEdit", name);
        client.type("passwordEdit", pass);
        client.type("pwconfirmEdit", pass);
        waitUntilReady("registerOkButton");
        client.tap("registerOkButton");
        return name;
    }

    private void login(String name, String pass) throws Exception {
        client.type("usernameEdit", name);
        client.type("passwordEdit", pass);
        waitUntilReady("loginOkButton");
        client.tap("loginOkButton");
    }

    private static String newName() {
        return "u" + System.nanoTime() % 1000000000L;
    }

    @Test
    public void startFetchesTheGameConfigRulesAndRegulationFromTheServer() throws Exception {
        client.waitFor("the rules", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Info.RULES != null && Info.REGULATION != null;
            }
        });
        assertEquals(16900, Config.SOCKET_PORT_TCP);
        assertTrue(client.<Button>control("loginMenuButton").isVisible());
    }

    @Test
    public void registerChecksItsFieldsThenTheServerRefusesATakenName() throws Exception {
        client.tap("registerMenuButton");
        client.type("usernameEdit", "");
        client.tap("registerOkButton");
        client.waitForText("Chưa nhập tên đăng nhập!");
        String name = newName();
        client.type("usernameEdit", name);
        client.type("passwordEdit", "abc");
        client.type("pwconfirmEdit", "abc");
        client.tap("registerOkButton");
        client.waitForText("Mật khẩu phải chứa ít nhất 6 ký tự!");
        client.type("passwordEdit", "secret1");
        client.type("pwconfirmEdit", "secret2");
        client.tap("registerOkButton");
        client.waitForText("Xác nhận mật khẩu không chính xác!");
        client.type("pwconfirmEdit", "secret1");
        client.tap("registerOkButton");
        client.waitForText("Đăng ký thành công!");
        client.tap("loginCancelButton");
        register(name, "secret1");
        client.waitForText("đã có người sử dụng");
    }

    @Test
    public void accountLoginRefusesAWrongPasswordActivatesBySmsThenEntersTheLobby() throws Exception {
        String name = register(newName(), "secret1");
        client.waitForText("Đăng ký thành công!");
        client.type("passwordEdit", "");
        client.tap("loginOkButton");
        client.waitForText("Chưa nhập mật khẩu!");
        login(name, "wrong1");
        client.waitForText("Mật khẩu không chính xác!");
        login(name, "secret1");
        client.waitFor("the activation dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Client.<Button>get(client.state(), "okActiveButton").getStage() != null;
            }
        });
        client.tap("okActiveButton");
        client.waitForText("kích hoạt tài khoản thành công");
        client.tap("okAlertButton");
        login(name, "secret1");
        waitForLobby();
        assertEquals(name, Info.USER_NAME);
    }

    @Test
    public void quickPlayEntersTheLobbyAsAGuest() throws Exception {
        client.tap("quickloginMenuButton");
        waitForLobby();
    }

    @Test
    public void facebookSignInEntersTheLobby() throws Exception {
        client.tap("facebookMenuButton");
        waitForLobby();
        assertNotNull(Info.ID);
        assertEquals(Info.ID, Info.USER_NAME);
    }

    @Test
    public void forgottenPasswordIsResetThroughTheSmsGateway() throws Exception {
        final String name = register(newName(), "secret1");
        client.waitForText("Đăng ký thành công!");
        client.tap("forgetPassButton");
        client.waitFor("the password board", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Client.<com.badlogic.gdx.scenes.scene2d.ui.Table>get(client.state(), "forgetPassBoard").getScaleX() == 1;
            }
        });
        client.type("forgetPassEdit", name);
        client.tap("okForgetPassButton");
        client.waitFor("a new password", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"secret1".equals(Client.serverPassword(name));
            }
        });
    }

    @Test
    public void rememberedPasswordIsReadAtTheNextStart() throws Exception {
        client.tap("loginMenuButton");
        client.tap("rememberPassButton");
        client.type("usernameEdit", "someone");
        client.type("passwordEdit", "secret1");
        client.run(new Callable<Void>() {
            @Override
            public Void call() {
                client.casino.changeState("LoginState");
                return null;
            }
        });
        waitForTheMenu();
        LoginState restarted = client.run(new Callable<LoginState>() {
            @Override
            public LoginState call() {
                return new LoginState(client.casino);
            }
        });
        assertEquals("someone", Client.get(restarted, "username"));
        assertEquals("secret1", Client.get(restarted, "password"));
    }
}

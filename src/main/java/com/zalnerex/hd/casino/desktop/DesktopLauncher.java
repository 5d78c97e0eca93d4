package com.zalnerex.hd.casino.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.impl.Game;
import platform.FileUploader;
import platform.SettingsFacebookConnector;
import platform.SmsGatewayTelephone;
import platform.UnpaidBilling;

/**
 * Starts the casino in an 800x480 desktop window. The game server host comes from the system
 * property casino.host (default 127.0.0.1) until the game config names one.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Casino.platform = Casino.Platform.Desktop;
        Config.HOST = System.getProperty("casino.host", "127.0.0.1");

        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.title = Config.TITLE;
        config.width = Game.VIRTUAL_WIDTH;
        config.height = Game.VIRTUAL_HEIGHT;
        new LwjglApplication(new Casino(new DesktopPlatformResolver(), new SmsGatewayTelephone(),
                new SettingsFacebookConnector(), new FileUploader(), new UnpaidBilling()), config);
    }
}

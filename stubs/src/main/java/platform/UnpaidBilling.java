/*
 * A plain stand-in for the device's in-app billing on the desktop: there is no store to pay in, so
 * every purchase request is answered unpaid (logged); no coins are bought and nothing is sent to
 * the game server for verification.
 */
package platform;

import com.badlogic.gdx.Gdx;
import com.zalnerex.hd.impl.IAPResolver;

public class UnpaidBilling implements IAPResolver {
    @Override
    public void requestPurchase(String productId) {
        Gdx.app.log("Billing", "purchase of " + productId + ": not paid");
    }
}

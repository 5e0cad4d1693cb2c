package unnamed;

import android.app.Activity;

/**
 * The plugin service: its login page, plugin install and payment.
 */
public interface PluginInterface {

    void showLoginPage(Activity activity, boolean useServiceLevel, AuthCallback authCallback);

    /**
     * Installs the plugin package whose info the server handed out with a redeemed order.
     */
    void installPlugin(android.content.Context context, String pluginInfo);

    /**
     * Pays an order through the plugin; the callback receives the payment's outcome.
     */
    void startPayment(Activity activity, String payInfo, String orderNo, PaymentCallback callback);
}

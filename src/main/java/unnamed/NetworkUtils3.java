/*
 * Gets the device's current IP address as text, chosen by the active network type. Mobile
 * connections scan the network interfaces through getMobileIpAddress. Wi-Fi connections read the
 * integer address from WifiManager and format it with intToIp. Both paths return null when nothing
 * is connected or no address is found.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络工具类
 * <p>提供IP地址转换和获取功能</p>
 */
public class NetworkUtils3 {
    
    /**
     * 将整数IP地址转换为字符串格式
     * <p>从低字节到高字节依次拼接四个部分</p>
     * 
     * @param i 整数IP地址
     * @return 字符串格式的IP地址
     */
    public static String intToIp(int i) {
        // Bytes are taken from low to high, so 0x0100A8C0 yields 192, 168, 0, 1 in that order,
        // joined by decoded separators. Masking with 0xFF also drops the sign bits that the
        // arithmetic shift copies into the top byte.
        return (i & 0xFF) + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                ((i >> 8) & 0xFF) + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                ((i >> 16) & 0xFF) + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                (i >> 24 & 0xFF);
    }
    
    /**
     * 获取设备的IP地址
     * <p>根据当前网络连接类型返回相应的IP地址</p>
     * <p>支持WiFi和移动网络两种模式</p>
     * 
     * @return 字符串格式的IP地址，如果获取失败则返回null
     */
    public static String getIpAddress2() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) AppContextHolder.getApp().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        
        // A missing or disconnected network skips both branches and reaches the null return.
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // getMobileIpAddress checks the network type again, so it returns null if the
                // connection changed between the two lookups.
                return getMobileIpAddress();
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) AppContextHolder.getApp().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                return intToIp(wifiInfo.getIpAddress());
            }
        }
        // Connected network types other than mobile and Wi-Fi also end up here.
        return null;
    }
    
    /**
     * 获取移动网络IP地址
     * <p>通过网络接口获取IPv4地址</p>
     * 
     * @return 字符串格式的IP地址，如果获取失败则返回null
     */
    public static String getMobileIpAddress() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) AppContextHolder.getApp().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        
        if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            try {
                final Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces();
                while (enNetI.hasMoreElements()) {
                    final Enumeration<InetAddress> enumIpAddr = enNetI.nextElement().getInetAddresses();
                    while (enumIpAddr.hasMoreElements()) {
                        final InetAddress inetAddress = enumIpAddr.nextElement();
                        // The first non-loopback IPv4 address in the platform's enumeration order
                        // is returned, and IPv6 addresses are skipped.
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            } catch (SocketException e) {
                // A socket error is only printed, and the method then returns null.
                e.printStackTrace();
            }
        }
        return null;
    }
}

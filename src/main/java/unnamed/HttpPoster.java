/*
 * Sends a map as a URL-encoded form body over a URL connection and writes each line of the reply
 * to the debug log. postForm builds the body, then calls openConnection, which gives HTTPS
 * connections a freshly initialised SSL socket factory and sets both timeouts before any I/O
 * happens. The request body is written and closed before the response is read.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpPoster {

    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Applied separately to connecting and to each read, in milliseconds.
     */
    private static final int TIMEOUT_MS = 3000;

    public static void postForm(Map<?,?> data, URL url) throws UnsupportedEncodingException, IOException, KeyManagementException, NoSuchAlgorithmException {
        final URLConnection conn = openConnection(url);
        final StringBuilder body = new StringBuilder();

        // Produce the form-encoded POST content
        for (final Iterator<?> i = data.keySet().iterator(); i.hasNext();) {
            // The separator goes before every pair but the first, giving k1=v1&k2=v2.
            if (body.length() != 0)
                body.append('&');

            // Keys and values are cast to String, so a map holding other types fails here with
            // ClassCastException.
            final String key = (String) i.next();
            body.append(URLEncoder.encode(key, StringDecoder.decode(new byte[]{}, new byte[]{}))).append('=').append(URLEncoder.encode((String) data.get(key), StringDecoder.decode(new byte[]{}, new byte[]{})));
        }

        // This must be set before getOutputStream is called, and an HTTP connection with output
        // enabled sends a POST.
        conn.setDoOutput(true);

        //  Send the request
        final OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        writer.write(body.toString());
        writer.flush();
        writer.close();

        // Log the response line by line
        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Reading the input stream completes the exchange; for HTTP an error status surfaces here
        // as an IOException.
        final BufferedReader in = new BufferedReader( new InputStreamReader(conn.getInputStream()));

        String line;
        while ((line = in.readLine()) != null)
            Logger.debug(TAG, line);

        in.close();
    }

    private static URLConnection openConnection(URL url) throws IOException, NoSuchAlgorithmException, KeyManagementException {
        final URLConnection con;
        con = url.openConnection();
        if (con instanceof HttpsURLConnection) {
            final SSLContext sslContext = SSLContext.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Default trust managers and host name verification
            sslContext.init(new KeyManager[0], null, new SecureRandom());
            // Replacing the connection's socket factory makes the handshake use the context built
            // above.
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            ((HttpsURLConnection)con).setSSLSocketFactory(sslSocketFactory);
        }

        con.setConnectTimeout(TIMEOUT_MS);
        con.setReadTimeout(TIMEOUT_MS);
        return con;
    }
}

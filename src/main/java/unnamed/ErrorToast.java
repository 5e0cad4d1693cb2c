/*
 * Shows an error to the user as a short toast and reports whether the cause was a Volley network
 * error. showErrorFor and showError both delegate to showErrorMessage with no custom message;
 * showErrorFor first turns any argument that is not an Exception into null. A Volley error
 * replaces the message with a text chosen by its subtype, while other exceptions keep the given
 * message. Empty text falls back to a default. The toast is shown directly on the main thread, or
 * else handed to the main thread through ThreadHelper.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.syvetor.basis.net.StarbabaServerError;

public class ErrorToast
{
    public static boolean showErrorFor(Context context, Object obj)
    {
        Exception ex = null;
        // A null or non-Exception argument leaves ex null, so only the default text is shown.
        if (obj != null && obj instanceof Exception)
        {
            ex = (Exception) obj;
        }
        return showErrorMessage(context, ex, null);
    }

    public static boolean showError(Context context, Exception ex){
        return showErrorMessage( context,ex, null);
    }

    public static boolean showErrorMessage(Context context, Exception ex, String msg)
    {
        // Without a context nothing is shown and the result is false.
        if (context == null)
            return false;

        boolean showError = false;
        String content = msg;
        // Only VolleyError and its subclasses make the result true, and for them the caller's msg
        // is always replaced.
        if (ex != null && ex instanceof VolleyError)
        {
            showError = true;
            // Checked before the other subtypes, so if it also matches one of them its own message
            // still wins.
            if(ex instanceof StarbabaServerError){
                showError = true;
                content = ((StarbabaServerError)ex).getMessage();
            }else if (ex instanceof TimeoutError) {
                content = StringDecoder.decode(new byte[] {}, new byte[] {});
            }
            else if (ex instanceof ServerError) {
                content = StringDecoder.decode(new byte[] {}, new byte[] {});
            } else if (ex instanceof ParseError) {
                content = StringDecoder.decode(new byte[] {}, new byte[] {});
            } else if (ex instanceof NetworkError) {
                content = StringDecoder.decode(new byte[] {}, new byte[] {});
            } else if (ex instanceof AuthFailureError) {
                content = StringDecoder.decode(new byte[] {}, new byte[] {});
            } else {
                content = StringDecoder.decode(new byte[] {}, new byte[] {});
            }
        }

        // Covers a null, empty or whitespace-only text, including a null getMessage() from the
        // server error branch.
        if (content == null || TextUtils.isEmpty(content.trim()))
            content = StringDecoder.decode(new byte[] {}, new byte[] {});

        // Toasts are shown on the main thread, so calls from other threads post the work there.
        if (Looper.myLooper() == Looper.getMainLooper())
            ActivityNavigator.makeText(context, content, Toast.LENGTH_SHORT).show();
        else {
            // The anonymous Runnable needs effectively final values, and content was reassigned
            // above, so both are copied into finals.
            final Context c = context;
            final String finalContent = content;
            ThreadHelper.runOnMainThreadImmediately(new Runnable() {
                @Override
                public void run() {
                    if (c != null) {
                        ActivityNavigator.makeText(c, finalContent, Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

        // Reports whether the error was a Volley error, not whether a toast appeared; once context
        // is non-null a toast is shown in every case.
        return showError;
    }
}

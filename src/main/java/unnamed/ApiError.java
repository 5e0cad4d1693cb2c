package unnamed;

import com.android.volley.VolleyError;
import com.syvetor.basis.net.CommonServerError;

/**
 * A failed request: the server's error code (or -1 when no answer came) and its message.
 */
public class ApiError {

    private final int code;

    private final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The error a Volley request ended with: a server error keeps the server's code.
     */
    public static ApiError from(VolleyError error) {
        if (error instanceof CommonServerError) {
            return new ApiError(((CommonServerError) error).getErrorCode(), error.getMessage());
        }
        return new ApiError(-1, error == null ? null : error.getMessage());
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

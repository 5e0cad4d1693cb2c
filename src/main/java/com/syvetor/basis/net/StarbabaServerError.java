package com.syvetor.basis.net;

import com.android.volley.VolleyError;

/**
 * An error answered by the program's own server: the request went through, the server refused it with a message.
 */
public class StarbabaServerError extends VolleyError {

    public StarbabaServerError() {
        super();
    }

    public StarbabaServerError(String message) {
        super(message);
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.yao.guang.convert.Convert;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class NetApiClientsTest {

    @Test
    public void jsonRequestSendsItsParamsConvertedAndReadsAConvertedAnswer() throws Exception {
        JSONObject params = new JSONObject().put("step", 1200);
        JsonRequestFactory.JsonStringRequest request = new JsonRequestFactory.JsonStringRequest(1,
                "http://127.0.0.1/api", params, "{}", true, response -> { }, error -> { }, 0);

        assertEquals(params.toString(), Convert.decode(new String(request.getBody(), StandardCharsets.UTF_8)));
        String answer = "{\"code\":0}";
        Response<String> parsed = request.parseNetworkResponse(
                new NetworkResponse(Convert.encode(answer).getBytes(StandardCharsets.UTF_8)));
        assertEquals(answer, parsed.result);
    }
}

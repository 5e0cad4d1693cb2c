package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.CompletionHandler;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeApiTest {

    static class Answers implements CompletionHandler<String> {
        final List<String> results = new ArrayList<>();

        @Override
        public void complete(String retValue) {
            results.add(retValue);
        }

        @Override
        public void complete() {
            results.add(null);
        }

        @Override
        public void setProgressData(String value) {
        }
    }

    private String askInstalled(String packageName) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the page's key names are hidden strings (""): the question and the answer stand under ""
        JSONObject question = new JSONObject().put("", packageName);
        Answers answers = new Answers();
        WebBridgeApi.checkAppInstalled(context, question, answers);
        assertEquals(1, answers.results.size());
        return answers.results.get(0);
    }

    @Test
    public void thePageAsksWhetherAnAppIsInstalledAndHearsBackThroughItsHandler() throws Exception {
        String own = RuntimeEnvironment.getApplication().getPackageName();

        assertEquals(true, new JSONObject(askInstalled(own)).getBoolean(""));
        assertEquals(false, new JSONObject(askInstalled("com.example.absent")).getBoolean(""));
    }
}

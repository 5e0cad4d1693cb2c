package com.syvetor.step.web;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.PushInfoHolder;
import unnamed.StatusResponse;
import wendu.dsbridge.CompletionHandler;

@RunWith(RobolectricTestRunner.class)
public class StepWebInterfaceTest {

    static class Progress implements CompletionHandler<String> {
        final List<String> data = new ArrayList<>();

        @Override
        public void complete(String retValue) {
            data.add(retValue);
        }

        @Override
        public void complete() {
        }

        @Override
        public void setProgressData(String value) {
            data.add(value);
        }
    }

    @Test
    public void thePageTakesThePendingPushInfoOnce() {
        PushInfoHolder.getInstance().setPushInfo("{\"page\":1}");
        StepWebInterface bridge = new StepWebInterface();

        assertEquals("{\"page\":1}", bridge.getPushInfo(new JSONObject()));
        assertEquals("", bridge.getPushInfo(new JSONObject()));
    }

    @Test
    public void splashAdEventsReachThePageThroughItsHandler() throws Exception {
        Progress progress = new Progress();
        StepWebInterface.AdStatusCallback callback = new StepWebInterface().new AdStatusCallback("pos", progress);

        callback.onAdLoaded();
        callback.onAdShowFailed(new StatusResponse(1, "no fill"));

        // the status keys are hidden strings (""): each event overwrites the one status field
        assertEquals(2, progress.data.size());
        assertEquals(3, new JSONObject(progress.data.get(0)).getInt(""));
        assertEquals("no fill", new JSONObject(progress.data.get(1)).getString(""));
    }
}

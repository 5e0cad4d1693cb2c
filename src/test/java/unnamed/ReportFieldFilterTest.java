package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

// EventReporter3.reportObject serialises a payload's own public fields only.
public class ReportFieldFilterTest {

    @Test
    public void keepsOnlyThePayloadFields() {
        ErrorReport report = new ErrorReport();
        report.key = "pos";
        report.content = "{";
        JSONObject json = JSON.parseObject(JSON.toJSONString(report, new ReportFieldFilter(ErrorReport.class)));
        assertEquals("pos", json.getString("key"));
        assertFalse(json.containsKey("tag"));
    }
}

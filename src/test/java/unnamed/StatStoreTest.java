package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import com.yao.guang.statistics.cache.repository.Stat;
import com.yao.guang.statistics.cache.repository.StatDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatStoreTest {

    /** The stat store opens through Room with the generated StatDaoImpl, whose insert binds the columns in table order. */
    @Test
    public void statDatabaseOpensWithGeneratedDao() {
        StatDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), StatDatabase.class)
                .allowMainThreadQueries().build();
        assertTrue(db.statDao() instanceof StatDaoImpl);
        List<String> columns = new ArrayList<>();
        try (Cursor c = db.getOpenHelper().getWritableDatabase().query("PRAGMA table_info(`Stat`)")) {
            while (c.moveToNext()) {
                columns.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        assertEquals(Arrays.asList("id", "sessionId", "eventName", "content", "statCacheTime", "uploadEnable",
                "uploadSuccess"), columns);
        db.close();
    }

    /** A tracked event becomes a not-yet-uploaded Stat of this session, its properties kept as JSON text. */
    @Test
    public void createStatStampsSessionAndKeepsProperties() throws Exception {
        JSONObject props = new JSONObject().put("k", 1);
        long before = DateUtils3.now();
        Stat stat = StatUtils.createStat("event", props);
        assertEquals(Session.getSessionId(), stat.sessionId);
        assertEquals("event", stat.eventName);
        assertEquals(props.toString(), stat.content);
        assertTrue(stat.statCacheTime >= before);
        assertFalse(stat.uploadEnable);
        assertFalse(stat.uploadSuccess);
        assertEquals("", StatUtils.createStat("event", null).content);
    }
}

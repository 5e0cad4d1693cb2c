/*
 * Runs each statistics database operation on one Handler thread, so inserts, counts and drains
 * happen one at a time. The public methods only post messages. handleMessage dispatches them by
 * what: it inserts single Stat rows, inserts rows parsed from JSON, clears the tables, or checks
 * the row count and, when the count reaches the threshold, drains rows in a transaction and hands
 * them to StatBuffer. A database-locked failure reposts a copy of the message after a delay, while
 * full-disk and disk-I/O failures are printed and the message is dropped. Until it succeeds, each
 * message first tries to wrap a Room InvalidationTracker runnable so that its exceptions are
 * logged.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Message;

import androidx.room.InvalidationTracker;

import com.yao.guang.statistics.cache.repository.Stat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * 封装了 Handler 消息驱动的工作流水线。
 */
public final class StatWorker implements Handler.Callback, Callable<List<Stat>> {

    /**
     * 消息包装器
     */
    public static class MessageEnvelope {
        // 为 1 表示该消息已因数据库锁定而重试过
        public int what;
        /**
         * Holds the original msg.obj, which each dispatch branch unwraps before casting.
         */
        public Object payload;

        private MessageEnvelope() {
        }
    }

    private static final int MSG_FLUSH = 101;
    private static final int MSG_ENQUEUE_JSON = 102;
    private static final int MSG_CHECK_COUNT = 103;
    private static final int MSG_INSERT = 104;

    private final Handler handler;
    private final StatBuffer buffer;
    /**
     * Set only after the reflective swap succeeds, so a failed or skipped attempt is repeated on
     * the next message.
     */
    private volatile boolean hookInstalled = false;
    private final LogFlushListener callback;

    public StatWorker(ContextHolder contextHolder,
                      LogFlushListener callback) {
        buffer = new StatBuffer(contextHolder);
        this.callback = callback;
        // This worker is the handler's callback, so every message below is handled on the thread
        // that StatUtils creates.
        handler = StatUtils.createHandlerThread(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                this
        );
    }

    /**
     * First lock failure: the payload is wrapped in an envelope marked 1 and the copy is reposted
     * after 3 s. If that repost fails again, its mark is 1, so the exception is rethrown out of
     * handleMessage. An envelope with any other mark ends the current transaction and is reposted
     * unchanged after 5 s.
     */
    private void retryMessage(Message msg, SQLiteDatabaseLockedException ex) {
        Object obj = msg.obj;
        if (obj instanceof MessageEnvelope) {
            MessageEnvelope envelope = (MessageEnvelope) obj;
            if (envelope.what != 1) {
                StatDatabaseHolder.getDatabase().endTransaction();
                AppLogger.logDebug(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                );
                handler.sendMessageDelayed(msg, 5000L);
            } else {
                throw ex;
            }
        } else {
            MessageEnvelope envelope = new MessageEnvelope();
            envelope.what = 1;
            envelope.payload = obj;
            msg.obj = envelope;

            AppLogger.logDebug(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
            handler.sendMessageDelayed(msg, 3000L);
        }
    }

    private void dispatchMessage(Message message) {
        Object payload = message.obj;
        switch (message.what) {
            case MSG_FLUSH: {
                StatDatabaseHolder.getStatDao().clearAll();
                StatDatabaseHolder.getStatDao().deleteAll();
                StatUtils.logError(
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                );
                break;
            }
            case MSG_ENQUEUE_JSON: {
                JSONObject json = payload instanceof MessageEnvelope
                        ? (JSONObject) ((MessageEnvelope) payload).payload // 解包 MessageEnvelope
                        : (JSONObject) payload;
                // A null or empty parse result inserts nothing and writes no log line.
                List<Stat> list = StatUtils.parseStringList(json);
                if (list != null && !list.isEmpty()) {
                    StatDatabaseHolder.getStatDao().insertAll(list);
                    StatUtils.logError(
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + list
                    );
                }
                break;
            }
            case MSG_CHECK_COUNT: {
                StatUtils.logError(
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                );
                // The threshold arrives as the Integer that sendCheckMessage boxed into obj.
                int maxCount;
                if (payload instanceof MessageEnvelope) {
                    maxCount = (Integer) ((MessageEnvelope) payload).payload;
                } else {
                    maxCount = (Integer) payload;
                }

                // A failed count is logged and treated as 0, which skips both the schedule call
                // and the drain.
                int count = 0;
                try {
                    count = StatDatabaseHolder.getStatDao().count();
                } catch (Exception e) {
                    AppLogger.logThrowable(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            e
                    );
                }

                if (callback != null && count != 0) {
                    callback.schedule(2);
                }

                // Example: threshold 0 from requestCheck with 5 rows drains them, while threshold
                // 50 with 5 rows only calls schedule(2). When the config is enabled, the rows stay
                // in the table and only a log line is written.
                if (count != 0 && count >= maxCount) {
                    AdConfig2 config = ServiceLocator.get(AdConfig2.class);
                    boolean shouldFlush = config.isEnabled();

                    if (shouldFlush) {
                        StatUtils.logError(
                                StringDecoder.decode(new byte[]{}, new byte[]{})
                        );
                    } else {
                        try {
                            // runInTransaction runs call() inside one Room transaction, so the
                            // read and the deletes commit together. A SQLiteFullException here is
                            // printed and nothing is submitted.
                            List<Stat> list = StatDatabaseHolder.getDatabase().runInTransaction(this);
                            buffer.submit(list);
                            StatUtils.logError(
                                    StringDecoder.decode(new byte[]{}, new byte[]{}) + list
                            );
                        } catch (SQLiteFullException e) { // 捕获 SQLiteFullException
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            case MSG_INSERT: {
                Stat stat = payload instanceof MessageEnvelope
                        ? (Stat) ((MessageEnvelope) payload).payload // 解包 MessageEnvelope
                        : (Stat) payload;
                // On a full disk this Stat is dropped, but the log line below still runs.
                try {
                    StatDatabaseHolder.getStatDao().insert(stat);
                } catch (SQLiteFullException e) { // 捕获 SQLiteFullException
                    e.printStackTrace();
                }
                StatUtils.logError(
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + stat
                );
                break;
            }
        }
    }

    /**
     * Uses reflection to look up a Runnable field of the Room InvalidationTracker by name and
     * replaces it with a wrapper. The wrapper logs any Exception from the original run instead of
     * letting it propagate. If the field holds null, nothing is replaced and the flag stays false.
     */
    private void hookInvalidationTracker() {
        if (hookInstalled) {
            return;
        }
        try {
            InvalidationTracker tracker = StatDatabaseHolder.getDatabase().getInvalidationTracker();
            Field field = tracker
                    .getClass()
                    .getDeclaredField(
                            StringDecoder.decode(new byte[]{}, new byte[]{})
                    );
            field.setAccessible(true);
            Runnable original = (Runnable) field.get(tracker);
            if (original == null) {
                return;
            }
            Runnable hook = new Runnable() {
                @Override
                public void run() {
                    try {
                        original.run();
                    } catch (final Exception e) {
                        AppLogger.logThrowable(
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                e
                        );
                    }
                }
            };
            field.set(tracker, hook);
            hookInstalled = true;
        } catch (final Exception e) {
            AppLogger.logThrowable(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    e
            );
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        hookInvalidationTracker();
        try {
            dispatchMessage(msg);
        } catch (final SQLiteDatabaseLockedException ex) {
            // Message.obtain makes a copy, because the Looper recycles the original message after
            // dispatch returns.
            retryMessage(Message.obtain(msg), ex);
        } catch (final SQLiteFullException ex) {
            ex.printStackTrace();
        } catch (final SQLiteDiskIOException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    // --- Public API ---

    public void requestCheck() {
        sendCheckMessage(0); // 使用 0 作为阈值，总是触发检查
    }

    @Override
    public List<Stat> call() throws Exception {
        // deleteAll runs before the read, and the later delete removes only the rows that were
        // read, matched by sessionId. A failed read yields an empty list, which returns before the
        // id-based delete.
        StatDatabaseHolder.getStatDao().deleteAll();
        List<Stat> list = null;
        try {
            list = StatDatabaseHolder.getStatDao().getAll();
        } catch (Exception e) {
            list = new ArrayList<>();
            AppLogger.logThrowable(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    e
            );
        }

        List<String> sessionIds = new ArrayList<>();
        if (list.isEmpty()) {
            return list;
        }
        for (Stat stat : list) {
            sessionIds.add(stat.sessionId);
        }
        StatDatabaseHolder.getStatDao().deleteByIds(sessionIds);
        return list;
    }

    /**
     * createStat runs on the caller's thread; only the database insert waits for the handler
     * thread.
     */
    public void enqueueStat(String name, JSONObject props) {
        Stat stat = StatUtils.createStat(name, props);
        Message msg = handler.obtainMessage(MSG_INSERT, stat);
        handler.sendMessage(msg);
    }

    /**
     * Only the nested object from DeviceInfoHelper is queued, and it is parsed into Stat rows on
     * the handler thread.
     */
    public void enqueueJson(JSONObject request) {
        JSONObject nested = DeviceInfoHelper.getNestedObject(request);
        Message msg = handler.obtainMessage(MSG_ENQUEUE_JSON, nested);
        handler.sendMessage(msg);
    }

    public void scheduleFlush() {
        Message msg = handler.obtainMessage(MSG_FLUSH);
        handler.sendMessage(msg);
    }

    public void sendCheckMessage(int threshold) {
        Message msg = handler.obtainMessage(MSG_CHECK_COUNT, threshold);
        handler.sendMessage(msg);
    }
}

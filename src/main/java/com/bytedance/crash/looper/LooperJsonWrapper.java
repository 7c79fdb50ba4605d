/*
 * Turns the main looper's monitoring data into JSON in two forms: a streaming writer that dump()
 * sends to looper_monitor.json under a given directory, and an in-memory JSONObject built by
 * toJson(). Both forms read the message being dispatched and the saved history from the
 * LooperMonitor. Both also walk the main MessageQueue for pending messages through
 * LooperMessageExtractor. load() merges a file written by dump() back into a report object, and
 * the two static helpers read figures out of an object in that layout.
 */
package com.bytedance.crash.looper;

import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.bytedance.crash.debug.DLog;
import com.bytedance.crash.diagnose.NpthMonitor;
import com.bytedance.crash.dumper.tools.JsonDumper;
import com.bytedance.crash.entity.ScheduleMsgItem;
import com.bytedance.crash.util.FileSystemUtils;
import com.bytedance.crash.util.JSONUtils;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LooperJsonWrapper {
    private static final String HISTORY_MESSAGE = "history_message";
    private static final String CURRENT_MESSAGE = "current_message";
    private static final String PENDING_MESSAGES = "pending_messages";
    private static final String FILE_NAME = "looper_monitor.json";
    /**
     * Cap on pending messages per dump; toJson's request for 100 is lowered to this value.
     */
    private static final int PENDDING_MESSAGE_MAX_COUNT = 50;
    private final LooperMonitor mLooperMonitor;
    private final LooperMessageExtractor mMessageExtractor;

    public LooperJsonWrapper(LooperMonitor looperMonitor) {
        mLooperMonitor = looperMonitor;
        mMessageExtractor = new LooperMessageExtractor();
    }

    /**
     * Writes "current_message" as an object, leaving it empty when there is no dispatching message
     * (for example while DefaultLooperMonitor is in place). The caller adds the comma before the
     * next section with next().
     */
    private JsonDumper dumpCurrentMessage(JsonDumper jsonDumper) {
        jsonDumper.key(CURRENT_MESSAGE);
        jsonDumper.objectBegin();
        ScheduleMsgItem currentMsg = mLooperMonitor.getDispatchingMsg();
        if (currentMsg != null) {
            // The cost and CPU values are written under two names each: the short names match
            // formatScheduleMsgItem, and currentMessageCost is the key getCurrentMessageWallTime
            // reads back.
            jsonDumper.key("count").value(currentMsg.mMsgs).next();
            jsonDumper.key("cpuDuration").value(currentMsg.mDurationCpuTime).next();
            jsonDumper.key("currentMessageCost").value(currentMsg.mDuration).next();
            jsonDumper.key("currentMessageCpu").value(currentMsg.mDurationCpuTime).next();
            jsonDumper.key("duration").value(currentMsg.mDuration).next();
            jsonDumper.key("message").value(currentMsg.mScheduleMsg).next();
            jsonDumper.key("msg").value(currentMsg.mScheduleMsg).next();
            // No next() after the last key, so the object closes without a trailing comma.
            jsonDumper.key("type").value(currentMsg.mType);
        }
        jsonDumper.objectEnd();
        jsonDumper.flush();
        return jsonDumper;
    }

    /**
     * Builds the in-memory current_message from the fields of formatScheduleMsgItem plus message,
     * currentMessageCost and currentMessageCpu. It is an empty object when nothing is dispatching,
     * and on a JSONException the keys put so far are kept.
     */
    private JSONObject dumpDispatchingMessageAsJson() {
        JSONObject jsonObject = new JSONObject();
        ScheduleMsgItem currentMsg = mLooperMonitor.getDispatchingMsg();
        if (currentMsg == null) {
            return jsonObject;
        }

        try {
            jsonObject = formatScheduleMsgItem(currentMsg);
            jsonObject.put("message", currentMsg.mScheduleMsg);
            jsonObject.put("currentMessageCost", currentMsg.mDuration);
            jsonObject.put("currentMessageCpu", currentMsg.mDurationCpuTime);
        } catch (JSONException e) {
            NpthMonitor.reportInnerException(e);
        }
        return jsonObject;
    }

    /**
     * Streams "history_message" as an array of the saved records, in the oldest-first order
     * ItemPool returns them; a null list yields an empty array.
     */
    private JsonDumper dumpHistoryMessages(JsonDumper jsonDumper) {
        jsonDumper.key(HISTORY_MESSAGE);
        jsonDumper.arrayBegin();

        List<ScheduleMsgItem> itemList = mLooperMonitor.dumpMainLooperHistoryMsg();
        if (itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                ScheduleMsgItem item = itemList.get(i);
                jsonDumper.objectBegin();
                jsonDumper.key("count").value(item.mMsgs).next();
                jsonDumper.key("cpuDuration").value(item.mDurationCpuTime).next(); // 作为cpu时间
                jsonDumper.key("duration").value(item.mDuration).next();
                jsonDumper.key("msg").value(item.mScheduleMsg).next();
                jsonDumper.key("type").value(item.mType);
                jsonDumper.objectEnd();
                // A comma goes only between objects, so a list of one item writes no separator and
                // the array stays valid JSON.
                if (i != itemList.size() - 1) {
                    jsonDumper.next();
                }
            }
        }

        jsonDumper.arrayEnd();
        jsonDumper.flush();
        return jsonDumper;
    }

    private JSONArray dumpHistoryMessagesAsJson() {
        JSONArray jsonArray = new JSONArray();
        List<ScheduleMsgItem> itemList = mLooperMonitor.dumpMainLooperHistoryMsg();
        if (itemList == null) {
            return jsonArray;
        }

        for (ScheduleMsgItem item : itemList) {
            JSONObject jsonObject = formatScheduleMsgItem(item);
            jsonArray.put(jsonObject);
        }

        return jsonArray;
    }

    /**
     * Streams "pending_messages" by walking the queue from its head while holding the queue's
     * lock. Only messages whose due time is already before now are written, so "when" is negative
     * and counts the milliseconds overdue; a message due at uptime 1000 read at now 1250 gives
     * -250.
     */
    private JsonDumper dumpPendingMessages(JsonDumper jsonDumper) {
        jsonDumper.key(PENDING_MESSAGES);
        jsonDumper.arrayBegin();

        MessageQueue messageQueue = mMessageExtractor.getMainLooperMessageQueue();
        if (messageQueue != null) {
            // MessageQueue enqueues and removes under its own monitor, so holding it keeps the
            // chain stable while getNextMessage follows it.
            synchronized (messageQueue) {
                long now = SystemClock.uptimeMillis();
                int index = 0;
                Message msg = mMessageExtractor.getFirstMessage(messageQueue);
                while (msg != null) {
                    // The queue is ordered by due time, so the first message not yet due ends the
                    // walk.
                    if (msg.getWhen() >= now) {
                        break;
                    }
                    jsonDumper.objectBegin();
                    jsonDumper.key("when").value(msg.getWhen() - now).next();
                    if (msg.getCallback() != null) {
                        jsonDumper.key("callback").value(msg.getCallback() + "").next();
                    }
                    jsonDumper.key("what").value(msg.what).next();
                    if (msg.getTarget() != null) {
                        jsonDumper.key("target").value(msg.getTarget() + "").next();
                    } else {
                        jsonDumper.key("barrier").value(msg.arg1).next();
                    }
                    jsonDumper.key("arg1").value(msg.arg1).next();
                    jsonDumper.key("arg2").value(msg.arg2).next();
                    if (msg.obj != null) {
                        jsonDumper.key("obj").value(String.valueOf(msg.obj)).next();
                    }
                    jsonDumper.key("id").value(++index);
                    jsonDumper.objectEnd();
                    msg = mMessageExtractor.getNextMessage(msg);
                    // The next message is checked before a comma is written, so no separator
                    // precedes a message that will not be written.
                    if (msg != null) {
                        if (msg.getWhen() >= now) {
                            break;
                        }
                        // Trace of the cap: after the object with id 50 the comma is still written
                        // and the object with id 51 follows; then 51 <= 50 fails, so at most 51
                        // objects are written.
                        if (index <= PENDDING_MESSAGE_MAX_COUNT) {
                            jsonDumper.next();
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        jsonDumper.arrayEnd();
        jsonDumper.flush();
        return jsonDumper;
    }

    /**
     * Takes min(maxCount, 50) messages from the queue head. Unlike the streaming walk, it adds a
     * message before checking its due time, so the first message due after timeStamp is still
     * included and then ends the walk. For example, with messages due at -30 and +20 ms relative
     * to timeStamp, both appear and the walk stops there.
     */
    private JSONArray dumpPendingMessagesAsJson(int maxCount, long timeStamp) {
        JSONArray jsonArray = new JSONArray();
        MessageQueue messageQueue = mMessageExtractor.getMainLooperMessageQueue();
        if (messageQueue == null) {
            return jsonArray;
        }
        synchronized (messageQueue) {
            int index = 0;
            int count = Math.min(maxCount, PENDDING_MESSAGE_MAX_COUNT);
            Message msg = mMessageExtractor.getFirstMessage(messageQueue);
            while (msg != null) {
                if (index >= count) {
                    break;
                }
                JSONObject jsonObject = formatPendingMessage(msg, timeStamp);
                try {
                    // index is raised before the put, so ids start at 1 as in the streaming form.
                    index++;
                    jsonObject.put("id", index);
                    jsonArray.put(jsonObject);
                } catch (JSONException ignore) {
                }
                if ((msg.getWhen() - timeStamp) > 0) {
                    break;
                }
                msg = mMessageExtractor.getNextMessage(msg);
            }

            return jsonArray;
        }
    }

    /**
     * "when" is the due time minus timeStamp: negative when overdue, positive when still waiting.
     * Unlike the streaming form, obj is put as the object itself rather than as its string.
     */
    private static JSONObject formatPendingMessage(Message msg, long timeStamp) {
        JSONObject jsonObject = new JSONObject();
        if (msg == null) {
            return jsonObject;
        }
        try {
            jsonObject.put("when", msg.getWhen() - timeStamp);
            if (msg.getCallback() != null) {
                jsonObject.put("callback", msg.getCallback() + "");
            }
            jsonObject.put("what", msg.what);
            if (msg.getTarget() != null) {
                jsonObject.put("target", msg.getTarget() + "");
            } else {
                jsonObject.put("barrier", msg.arg1);
            }
            jsonObject.put("arg1", msg.arg1);
            jsonObject.put("arg2", msg.arg2);
            if (msg.obj != null) {
                jsonObject.put("obj", msg.obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Shared record layout for history items and the base of current_message; keys put before a
     * JSONException are kept.
     */
    private static JSONObject formatScheduleMsgItem(ScheduleMsgItem item) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", item.mScheduleMsg);
            jsonObject.put("cpuDuration", item.mDurationCpuTime);
            jsonObject.put("duration", item.mDuration);
            jsonObject.put("type", item.mType);
            jsonObject.put("count", item.mMsgs);
        } catch (JSONException ignore) {
        }

        return jsonObject;
    }

    /**
     * Reads current_message.currentMessageCost from a report in the layout written above,
     * returning 0 when either the object or the key is missing.
     */
    public static long getCurrentMessageWallTime(JSONObject jsonObject) {
        JSONObject currentMsgJson = jsonObject.optJSONObject(CURRENT_MESSAGE);
        if (currentMsgJson != null) {
            return currentMsgJson.optLong("currentMessageCost");
        }

        return 0;
    }


    /**
     * Averages the history entries of type 8, the type MessagePeer.getScheduleType gives to spans
     * over 300 ms, and writes history_message_cpu_avg and history_message_wall_avg into to.
     * Entries whose reads throw are ignored from that point on, and if from has no history array
     * nothing is written. Example: type-8 entries with duration 400 and 600 and cpuDuration 100
     * and 300 give wall 500 and cpu 200. Integer division drops remainders, and with no such
     * entries both values are 0.
     */
    public static void pushHistoryMsgCostAvg(JSONObject from, JSONObject to) {
        JSONArray msgs = from.optJSONArray(HISTORY_MESSAGE);
        if (msgs == null) {
            return;
        }
        long sumCpuCost = 0;
        long sumWallCost = 0;
        int jankCount = 0;
        for (int i = 0; i < msgs.length(); i++) {
            try {
                JSONObject msg = msgs.getJSONObject(i);
                int type = msg.getInt("type");
                if (type == 8) {
                    sumCpuCost += msg.getInt("cpuDuration");
                    sumWallCost += msg.getInt("duration");
                    jankCount++;
                }
            } catch (Throwable ignore) {
            }
        }

        Number avgWallCost = 0;
        long avgCpuCost = 0;
        if (jankCount > 0) {
            avgCpuCost = sumCpuCost / jankCount;
            avgWallCost = sumWallCost / jankCount;
            JSONUtils.put(to, "history_message_cpu_avg", avgCpuCost);
        } else {
            JSONUtils.put(to, "history_message_cpu_avg", 0);
        }
        JSONUtils.put(to, "history_message_wall_avg", avgWallCost);
    }


    /**
     * file is a directory, and the output goes to looper_monitor.json inside it. The three
     * sections are written in this order, next() adds the commas between them, and release() ends
     * the writer.
     */
    public void dump(File file) {
        JsonDumper jsonDumper = new JsonDumper(file.getAbsolutePath() + "/" + FILE_NAME);
        jsonDumper.objectBegin();

        dumpCurrentMessage(jsonDumper).next();
        dumpHistoryMessages(jsonDumper).next();
        dumpPendingMessages(jsonDumper);

        jsonDumper.objectEnd();
        jsonDumper.release();
    }

    /**
     * Merges a saved looper_monitor.json from directory file into jsonObject via
     * JSONUtils.combineJson. A missing or unreadable file (null text) leaves jsonObject unchanged,
     * and text that fails to parse is only logged.
     */
    public void load(@NonNull JSONObject jsonObject, File file) {
        String s = FileSystemUtils.readUtf8File(new File(file, FILE_NAME));
        if (s != null) {
            try {
                JSONUtils.combineJson(jsonObject, new JSONObject(s));
            } catch (JSONException e) {
                DLog.i(e);
            }
        }
    }

    /**
     * A timeStamp of zero or below is replaced by the current uptime, from which all pending
     * "when" offsets are measured.
     */
    public JSONObject toJson(long timeStamp) {
        if (timeStamp <= 0) {
            timeStamp = SystemClock.uptimeMillis();
        }
        JSONObject jsonObject = new JSONObject();

        JSONUtils.put(jsonObject, CURRENT_MESSAGE, dumpDispatchingMessageAsJson());
        JSONUtils.put(jsonObject, HISTORY_MESSAGE, dumpHistoryMessagesAsJson());
        JSONUtils.put(jsonObject, PENDING_MESSAGES, dumpPendingMessagesAsJson(100, timeStamp));
        return jsonObject;
    }
}

/*
 * Turns the looper's begin and end callbacks into a bounded history of slow spans. Each message's
 * begin and end times (uptime and thread CPU) are held in a MessagePeer pair. The gap between
 * messages is measured as idle time, and short messages are gathered into a batch. Whenever a
 * message, an idle gap or a combination with the batch passes 300 ms, one record is written into a
 * 100-slot ring buffer, which getHistoryMessages returns oldest first. All public entry points
 * synchronize on this object.
 */
package com.bytedance.crash.looper;

import android.os.SystemClock;

import com.bytedance.crash.entity.ScheduleMsgItem;
import com.bytedance.crash.jni.NativeBridge;

import java.util.ArrayList;
import java.util.List;

public class LooperState {
    /**
     * 卡顿阀值设定
     */
    private static final long LONG_MESSAGE_THRESHOLD_MS = 300;

    private static final String NO_MESSAGE_RUNNING = "no message running";

    private final MessagePeer mCurrentPeer = new MessagePeer();
    private final MessagePeer mLastPeer = new MessagePeer();
    /**
     * Batch of consecutive short messages that have not yet been recorded.
     */
    private final SkippedMessagePeer mSkippedPeer = new SkippedMessagePeer();
    private final IdleMessagePeer mIdlePeer = new IdleMessagePeer();
    /**
     * Scratch peer reused for getDispatchingMessage snapshots.
     */
    private final InstantMessagePeer mInstantMessagePeer = new InstantMessagePeer();
    private final ItemPool mItemPool;

    private static final int POOL_SIZE = 100;

    private int getSkippedCount() {
        return mSkippedPeer.getMesageCount();
    }

    /**
     * True between a dispatching call and its finished call; InstantMessagePeer reads it to choose
     * between the running message and the idle span.
     */
    private boolean mIsDispatching = false;

    public LooperState() {
        mItemPool = new ItemPool(POOL_SIZE);
    }

    /**
     * Marks the start of a message and decides whether the idle gap before it is recorded. A gap
     * over 300 ms is saved as an idle record (type 0). Otherwise, if the gap plus the batch span
     * passes 300 ms, the longer of the two is saved: gap 120 with batch 200 saves the batch, and
     * gap 200 with batch 120 saves the gap.
     */
    public synchronized void dispatching(String message) {
        long cpu = SystemClock.currentThreadTimeMillis();
        long uptime = SystemClock.uptimeMillis();
        mCurrentPeer.mBeginData.inflate(message, cpu, uptime);
        mIsDispatching = true;

        mIdlePeer.update(mCurrentPeer, mLastPeer);
        if (mIdlePeer.isExceeded(null)) {
            mIdlePeer.save();
        } else {
            if (!mIdlePeer.isExceeded(mSkippedPeer)) {
                return;
            }
            if (mSkippedPeer.compare(mIdlePeer) > 0) {
                mSkippedPeer.save();
            } else {
                mIdlePeer.save();
            }
        }
    }

    /**
     * Closes the current message. A message over 300 ms alone is saved as a long record (type 8).
     * Otherwise, if the batch span plus this message passes 300 ms, the longer is saved: batch 250
     * with message 80 saves the batch, and batch 100 with message 250 saves the message. Any other
     * message joins the batch.
     */
    public synchronized void finished(String message) {
        long cpu = SystemClock.currentThreadTimeMillis();
        long uptime = SystemClock.uptimeMillis();

        mCurrentPeer.mEndData.inflate(message, cpu, uptime);
        MessagePeer skipped = mCurrentPeer;
        if (mCurrentPeer.isExceeded(null)) {
            skipped.save();
            // In either branch skipped becomes null, so the update below clears the batch; when
            // the message is the longer one, the batch is dropped without its own record.
            skipped = null;
        } else {
            if (mSkippedPeer.isExceeded(mCurrentPeer)) {
                if (mSkippedPeer.compare(mCurrentPeer) > 0) {
                    mSkippedPeer.save();
                } else {
                    skipped.save();
                }
                skipped = null;
            }
        }

        mSkippedPeer.update(skipped);
        // mLastPeer keeps this message's end for the next idle gap and for snapshots taken while
        // idle, so it must be copied before mCurrentPeer is reset below.
        mLastPeer.update(mCurrentPeer);
        mIsDispatching = false;

        mCurrentPeer.update(null);
    }

    /**
     * get current message detail
     *
     * @return ScheduleMsgItem of the current message
     */
    public synchronized ScheduleMsgItem getDispatchingMessage() {
        // Returns a fresh item, never null, measured up to now: the running message from its
        // start, or while idle the time since the last message ended.
        ScheduleMsgItem item = new ScheduleMsgItem();
        mInstantMessagePeer.update(mCurrentPeer, mLastPeer);
        mInstantMessagePeer.inflate(item);
        return item;
    }

    public synchronized List<ScheduleMsgItem> getHistoryMessages() {
        return mItemPool.getItemList();
    }

    /**
     * Idle span from the last message's end to the current message's begin.
     */
    public class IdleMessagePeer extends MessagePeer {

        @Override
        public int getScheduleType() {
            return 0;
        }

        public void update(MessagePeer currentPeer, MessagePeer lastPeer) {
            mBeginData.update(lastPeer.mEndData);
            mEndData.update(currentPeer.mBeginData);
            // Set after the copy, because update overwrites mMessage with the last message's text.
            mBeginData.mMessage = NO_MESSAGE_RUNNING;
        }
    }

    public class SkippedMessagePeer extends MessagePeer {
        private int mMessageCount = 0;
        private final MessagePeer mLongestPeer = new MessagePeer();

        private SkippedMessagePeer() {
            super();
        }

        /**
         * Positive when the batch spans longer than msg by uptime.
         */
        public long compare(MessagePeer msg) {
            long v1 = getDurationUptime();
            long v2 = msg.getDurationUptime();
            return v1 - v2;
        }

        public int getMesageCount() {
            return mMessageCount;
        }

        /**
         * Records only the longest message of the batch, with the batch size as its count via
         * getSkippedCount, then empties the batch; an empty batch writes nothing.
         */
        @Override
        public void save() {
            if (mMessageCount > 0) {
                mLongestPeer.save();
                update(null);
            }
        }

        @Override
        public void update(MessagePeer currentPeer) {
            if (currentPeer == null) {
                super.update(null);
                mLongestPeer.update(null);
                mMessageCount = 0;
                return;
            }

            // The first message sets the batch begin and later ones move its end; with a single
            // message the end stays zeroed, so the batch span reads as 0.
            if (mMessageCount == 0) {
                mBeginData.update(currentPeer.mBeginData);
            } else {
                mEndData.update(currentPeer.mEndData);
            }

            // Using >= lets a later message of equal length replace the longest.
            if (currentPeer.getDurationUptime() >= mLongestPeer.getDurationUptime()) {
                mLongestPeer.update(currentPeer);
            }
            mMessageCount++;
        }
    }

    public class InstantMessagePeer extends MessagePeer {

        @Override
        public int getScheduleType() {
            if (mIsDispatching) {
                return super.getScheduleType();
            }
            return 0;
        }

        public void update(MessagePeer currentPeer, MessagePeer lastPeer) {
            long uptime = SystemClock.uptimeMillis();
            // The CPU end value comes from NativeBridge given the process id, not from
            // SystemClock.currentThreadTimeMillis as in dispatching and finished.
            long cpu = NativeBridge.getThreadCpuTimeMills(android.os.Process.myPid());
            if (mIsDispatching) {
                mBeginData.update(currentPeer.mBeginData);
            } else {
                mBeginData.update(lastPeer.mEndData);
                mBeginData.mMessage = NO_MESSAGE_RUNNING;
            }
            mEndData.inflate(mBeginData.mMessage, cpu, uptime);
        }
    }

    public class MessagePeer {
        public final MetaData mBeginData = new MetaData();
        public final MetaData mEndData = new MetaData();

        /**
         * A zero timestamp means unset (see MetaData.update(null)), so any span with an unset end
         * gives 0.
         */
        private long getDurationTime(long beginTime, long endTime) {
            if (beginTime == 0 || endTime == 0) {
                return 0;
            }
            return endTime - beginTime;
        }

        public long getDurationCputime() {
            return getDurationTime(mBeginData.mCputime, mEndData.mCputime);
        }

        public long getDurationUptime() {
            return getDurationTime(mBeginData.mUptime, mEndData.mUptime);
        }

        public String getScheduleMessage() {
            return mBeginData.mMessage;
        }

        /**
         * 8 marks a span over 300 ms and 2 anything shorter; IdleMessagePeer returns 0.
         */
        public int getScheduleType() {
            if (isExceeded(null)) {
                return 8;
            }
            return 2;
        }

        /**
         * mMsgs takes the current batch size from the enclosing LooperState, whichever peer is
         * being written.
         */
        public void inflate(ScheduleMsgItem item) {
            item.mDuration = getDurationUptime();
            item.mDurationCpuTime = getDurationCputime();
            item.mScheduleMsg = getScheduleMessage();
            item.mMsgs = getSkippedCount();
            item.mType = getScheduleType();
        }

        public boolean isExceeded(MessagePeer msg) {
            long duration = getDurationUptime();
            if (msg != null) {
                duration += msg.getDurationUptime();
            }

            if (duration > LONG_MESSAGE_THRESHOLD_MS) {
                return true;
            }
            return false;
        }

        /**
         * Writes this peer's values into the next ring-buffer slot, overwriting the oldest record
         * once 100 exist.
         */
        public void save() {
            inflate(mItemPool.obtain());
        }

        public void update(MessagePeer currentPeer) {
            mBeginData.update(currentPeer == null ? null : currentPeer.mBeginData);
            mEndData.update(currentPeer == null ? null : currentPeer.mEndData);
        }
    }

    public static class MetaData {
        private String mMessage;
        private long mCputime;
        private long mUptime;

        public MetaData() {
            update(null);
        }

        public void inflate(String message, long cputime, long uptime) {
            mMessage = message;
            mCputime = cputime;
            mUptime = uptime;
        }

        public void update(MetaData metaData) {
            if (metaData == null) {
                mMessage = NO_MESSAGE_RUNNING;
                mCputime = 0;
                mUptime = 0;
            } else {
                mMessage = metaData.mMessage;
                mCputime = metaData.mCputime;
                mUptime = metaData.mUptime;
            }
        }
    }

    /**
     * Ring buffer that grows to capacity and then reuses its slots in order; mPos is the slot of
     * the newest item, and -1 before the first.
     */
    public static class ItemPool {
        private final List<ScheduleMsgItem> mItemList;
        private final int mCapacity;
        private int mPos;


        public ItemPool(int capacity) {
            mCapacity = capacity;
            mItemList = new ArrayList<>();
            mPos = -1;
        }

        /**
         * Returns a new list in oldest-first order. With capacity 100 after 103 obtains, mPos is
         * 2, so slots 3 to 99 come first and then 0 to 2. The items are the pooled objects
         * themselves, which later saves overwrite in place.
         */
        public List<ScheduleMsgItem> getItemList() {
            List<ScheduleMsgItem> result = new ArrayList<>();
            if (mItemList.size() == mCapacity) {
                for (int i = mPos + 1; i < mItemList.size(); i++) {
                    result.add(mItemList.get(i));
                }
                for (int i = 0; i <= mPos; i++) {
                    result.add(mItemList.get(i));
                }
            } else {
                result.addAll(mItemList);
            }
            return result;
        }

        /**
         * A reused slot still holds an older record; inflate sets every field, so nothing from
         * that record remains.
         */
        public ScheduleMsgItem obtain() {
            ScheduleMsgItem item = null;
            if (mItemList.size() == mCapacity) {
                mPos = (mPos + 1) % mCapacity;
                item = mItemList.get(mPos);
            } else {
                ++mPos;
                item = new ScheduleMsgItem();
                mItemList.add(item);
            }
            return item;
        }
    }
}

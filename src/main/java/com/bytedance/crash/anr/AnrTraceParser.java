/*
 * Parses a thread-dump text file named trace.txt into per-thread blocks and turns them into JSON
 * fields about stacks, CPU use and thread states. Building an instance through get reads the whole
 * file at once. parseAllFile finds each header line that starts with a quote, uses LineParser to
 * cut out the name, tid and state, and hands the same reader to ThreadBlock.parse, which consumes
 * the indented lines that follow. Only blocks that yield both a sysTid and a state are kept in
 * mThreadList, which every getter and push method reads. The ignore patterns used by pushToFilters
 * are static, shared by all instances, and built once from whatever setMaxUtmThreadIgnore had
 * stored by then.
 */
package com.bytedance.crash.anr;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.crash.util.FileSystemUtils;
import com.bytedance.crash.util.JSONUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnrTraceParser {
    private static final String FILE_NAME = "trace.txt";
    private final int mPid;
    private final File mTraceFile;
    /**
     * Set only when the ignore patterns are built. It stays empty if pushToFilters never reaches
     * isMaxUtmThreadIgnore, for example when no thread blocks were parsed.
     */
    private static String maxUtmThreadVersion = "";
    private static JSONArray maxUtmThreadIgnoreArray;
    /**
     * Lazily built cache of ignore patterns. Null means not yet built, and once built it is never
     * rebuilt.
     */
    private static List<Pattern> mTmpMaxUtmConfig;

    private final ArrayList<ThreadBlock> mThreadList = new ArrayList<>();
    /**
     * Incremented together with every add to mThreadList, so it always equals that list's size.
     */
    private int mThreadCount;

    /**
     * The id passed in is kept as mPid and compared against each block's sysTid. Parsing runs
     * here, so a missing file or a directory simply leaves the thread list empty.
     */
    private AnrTraceParser(File file, int sysTid) {
        mTraceFile = file;
        mPid = sysTid;
        parseAllFile();
    }

    public static AnrTraceParser get(File directory, int tid) {
        return new AnrTraceParser(
                getTraceFile(directory),
                tid);
    }

    /**
     * Prefers the block whose sysTid equals the id given to get, and falls back to the first block
     * named main. It returns null only when neither exists.
     */
    @Nullable
    private ThreadBlock getMainThreadBlock() {
        for (ThreadBlock threadBlock : mThreadList) {
            if (threadBlock.mSysTid == mPid) {
                return threadBlock;
            }
        }

        for (ThreadBlock threadBlock : mThreadList) {
            if ("main".equals(threadBlock.mThreadName)) {
                return threadBlock;
            }
        }

        return null;
    }

    public static File getTraceFile(File directory) {
        return new File(directory, FILE_NAME);
    }

    /**
     * Builds the pattern list on the first call and reuses it afterwards, so an array set later
     * has no effect.
     */
    private static boolean isMaxUtmThreadIgnore(String threadName) {
        if (mTmpMaxUtmConfig == null) {
            maxUtmThreadVersion = "npth_inner_default";
            JSONArray jsonArray = maxUtmThreadIgnoreArray;
            if (jsonArray != null) {
                mTmpMaxUtmConfig = new LinkedList<>();
                // Element 0 of the configured array is the version label, and elements from index
                // 1 on are regexes.
                maxUtmThreadVersion = jsonArray.optString(0);
                for (int i = 1; i < jsonArray.length(); i++) {
                    try {
                        // A regex that fails to compile is skipped, and the remaining patterns are
                        // still added.
                        mTmpMaxUtmConfig.add(Pattern.compile(jsonArray.optString(i)));
                    } catch (Throwable e) {
                        // IGNORE
                    }
                }
            }

            // Defaults apply only when no array was set. An array holding only a version yields an
            // empty list, so no thread is ignored.
            if (mTmpMaxUtmConfig == null) {
                mTmpMaxUtmConfig = new LinkedList<>();
                mTmpMaxUtmConfig.add(Pattern.compile("^main$"));
                mTmpMaxUtmConfig.add(Pattern.compile("^default_npth_thread$"));
                mTmpMaxUtmConfig.add(Pattern.compile("^RenderThread$"));
                mTmpMaxUtmConfig.add(Pattern.compile("^Jit thread pool worker thread.*$"));
            }
        }

        for (Pattern pattern : mTmpMaxUtmConfig) {
            // matches() requires the whole thread name to fit the pattern, not just part of it.
            if (pattern.matcher(threadName).matches()) {
                return true;
            }
        }

        return false;
    }

    private void parseAllFile() {
        if (!mTraceFile.exists() || mTraceFile.isDirectory()) {
            return;
        }

        BufferedReader reader = null;
        try {
            LineParser lineParser = new LineParser();
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(mTraceFile)));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Only lines beginning with a double quote are treated as thread headers. All
                // other lines outside a block are skipped.
                if (line.length() > 0 && line.charAt(0) == '"') {
                    lineParser.reset(line);

                    // For the header "main" prio=5 tid=1 Native, this returns main and moves the
                    // cursor to the 5.
                    String name = lineParser.parse("\"", "\" prio=");
                    if (name == null) {
                        // A failed first attempt has already moved the cursor past the opening
                        // quote, so it must be reset before trying the daemon form.
                        lineParser.reset(line);
                        name = lineParser.parse("\"", "\" daemon prio=");
                    }
                    if (name == null) {
                        continue;
                    }

                    String parseTid = lineParser.parse("tid=");
                    if (parseTid == null) {
                        continue;
                    }
                    // A non-numeric tid throws here. The outer catch then stops reading the rest
                    // of the file, but blocks already added are kept.
                    int tid = Integer.parseInt(parseTid);

                    // With both limits null, this takes everything after the tid's trailing space,
                    // for example Native.
                    String state = lineParser.parse(null, null);

                    ThreadBlock threadBlock = new ThreadBlock(name, tid, state, line);
                    // The block reads its indented lines from the same reader, so parsing resumes
                    // after that block's terminating line.
                    if (threadBlock.parse(reader, lineParser)) {
                        mThreadList.add(threadBlock);
                        mThreadCount++;
                    }
                }
            }
        } catch (Throwable e) {
            // IGNORED
        }
        // Runs both after a normal end and after a caught failure.
        FileSystemUtils.close(reader);
    }

    public static void setMaxUtmThreadIgnore(JSONArray array) {
        maxUtmThreadIgnoreArray = array;
    }

    public String getMainStack() {
        ThreadBlock block = getMainThreadBlock();
        return block != null ? block.getStack() : null;
    }

    public JSONObject getSubThreadList() {
        JSONObject root = new JSONObject();
        JSONUtils.put(root, "thread_all_count", mThreadCount);
        JSONArray stacks = new JSONArray();
        for (ThreadBlock threadBlock : mThreadList) {
            // Blocks matching the given id are left out, but thread_all_count still counts them. A
            // main thread found only by name stays in this list.
            if (threadBlock.mSysTid != mPid) {
                JSONObject stack = new JSONObject();
                JSONArray stackLines = new JSONArray();

                for (String stackLine : threadBlock.mStack) {
                    stackLines.put(stackLine);
                }

                JSONUtils.put(stack, "thread_name", threadBlock.mThreadName);
                JSONUtils.put(stack, "thread_stack", stackLines);
                stacks.put(stack);
            }
        }
        JSONUtils.put(root, "thread_stacks", stacks);
        return root;
    }

    public boolean hasMainStack() {
        return getMainThreadBlock() != null;
    }

    public boolean hasTraceList() {
        return mThreadList.size() > 0;
    }

    public void pushToAttribute(@NonNull JSONObject root) {
        JSONObject cpuJson = root.optJSONObject("cpu");
        if (cpuJson == null) {
            cpuJson = new JSONObject();
            JSONUtils.put(root, "cpu", cpuJson);
        }

        JSONObject cpuJsonList = new JSONObject();

        int mainThreadCpu = 0;
        for (ThreadBlock threadBlock : mThreadList) {
            JSONObject threadCpuJson = new JSONObject();

            // The main thread's CPU is chosen by name here, not by sysTid. If several blocks are
            // named main, the last one wins.
            if ("main".equals(threadBlock.mThreadName)) {
                mainThreadCpu = threadBlock.mUsertime + threadBlock.mSystime;
            }

            try {
                threadCpuJson.put("thread_name", threadBlock.mThreadName);
                // The sum of user and system time, for example utm=5 and stm=3 give 8.
                threadCpuJson.put("cpu", threadBlock.mUsertime + threadBlock.mSystime);
                threadCpuJson.put("nice", threadBlock.mNice);
                threadCpuJson.put("runTime", threadBlock.mRunningTime);
                threadCpuJson.put("waitTime", threadBlock.mWaitingTime);
                threadCpuJson.put("switchCount", threadBlock.mSwitchCount);
                // Entries are keyed by the sysTid as text, so a later block with the same id
                // replaces an earlier one.
                cpuJsonList.put(String.valueOf(threadBlock.mSysTid), threadCpuJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONUtils.put(cpuJson, "cpu_thread_list", cpuJsonList);
        JSONUtils.put(cpuJson, "main_thread_cpu", mainThreadCpu);
    }

    public void pushToFeature(@NonNull JSONObject root) {
        int dStateCount = 0;
        for (ThreadBlock threadBlock : mThreadList) {
            // mLinuxState is never null here, because only blocks whose parse returned true are in
            // the list.
            if (threadBlock.mLinuxState.equals("D")) {
                dStateCount++;
            }
        }

        JSONUtils.put(root, "dstate_count", dStateCount);
        JSONUtils.put(root, "thread_all_count", mThreadCount);
    }

    public void pushToFilters(@NonNull JSONObject root) {
        if (!hasTraceList()) {
            JSONUtils.put(root, "anr_replace_mainstack", "OnlyJavaStack");
        }

        String maxUtmThread = "";
        String maxStmThread = "";
        String maxUtmStmThread = "";

        int maxUtm = 0;
        int maxStm = 0;
        int maxUtmAndStm = 0;

        for (ThreadBlock threadBlock : mThreadList) {
            if (!isMaxUtmThreadIgnore(threadBlock.mThreadName)) {
                // The strict comparison keeps the earliest thread on ties. If every counted thread
                // has zero time, the names stay empty.
                if (threadBlock.mUsertime > maxUtm) {
                    maxUtm = threadBlock.mUsertime;
                    maxUtmThread = threadBlock.mThreadName;
                }

                if (threadBlock.mSystime > maxStm) {
                    maxStm = threadBlock.mSystime;
                    maxStmThread = threadBlock.mThreadName;
                }

                int allTime = threadBlock.mUsertime + threadBlock.mSystime;
                if (allTime > maxUtmAndStm) {
                    maxUtmAndStm = allTime;
                    maxUtmStmThread = threadBlock.mThreadName;
                }
            }
        }

        JSONUtils.put(root, "max_utm_thread", maxUtmThread);
        JSONUtils.put(root, "max_stm_thread", maxStmThread);
        JSONUtils.put(root, "max_utm_stm_thread", maxUtmStmThread);
        JSONUtils.put(root, "max_utm_thread_version", maxUtmThreadVersion);
    }


    /**
     * Holds a line and a cursor. Each parse call searches from the cursor and advances it, so
     * successive calls read fields left to right.
     */
    public static class LineParser {
        public String mLine;
        public int mPos;

        public String parse(String limit) {
            return parse(limit, " ");
        }

        /**
         * 解析一行字符串。<BR/>
         * <p>提取limit和limit2之间的字符串</p>
         * <p>下一次从limit2之后开始进行搜索</p>
         *
         * @param limit  起始字符串
         * @param limit2 结束字符串
         * @return 截取到的字符串
         */
        @Nullable
        public String parse(String limit, String limit2) {
            if (limit != null) {
                int index = mLine.indexOf(limit, mPos);
                if (index < 0) {
                    return null;
                }
                // Moves the cursor past the start marker even if the end marker is then missing,
                // which is why callers reset before retrying.
                mPos = index + limit.length();
            }

            int pos;
            String result;
            if (limit2 != null) {
                int index2 = mLine.indexOf(limit2, mPos);
                if (index2 < 0) {
                    return null;
                }
                result = mLine.substring(mPos, index2);
                pos = index2 + limit2.length();
            } else {
                result = mLine.substring(mPos);
                // With no end marker, the cursor is left on the last character rather than past
                // the end.
                pos = mLine.length() - 1;
            }
            mPos = pos;
            return result;
        }

        public void reset(String line) {
            mLine = line;
            mPos = 0;
        }
    }

    /**
     * Holds one thread's header fields, its scheduler and CPU counters, and the raw lines of its
     * block.
     */
    public static class ThreadBlock {
        public String mThreadName;
        public int mVmTid;
        public int mSysTid;
        public int mNice;
        public String mLinuxState;
        public String mVmState;
        public long mRunningTime;
        public long mWaitingTime;
        public long mSwitchCount;

        public int mUsertime;
        public int mSystime;

        public ArrayList<String> mStack = new ArrayList<>();

        public ThreadBlock(String name, int tid, String state, String line) {
            mThreadName = name;
            mVmTid = tid;
            mVmState = state;
            // The header line is stored first, so getStack output starts with it.
            mStack.add(line);
        }

        public String getStack() {
            StringBuilder builder = new StringBuilder();
            for (String stack : mStack) {
                builder.append(stack);
                builder.append('\n');
            }
            return builder.toString();
        }

        public boolean parse(BufferedReader reader, LineParser lineParser) {
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // The first line without a two-space indent ends the block. That line is
                    // consumed and not re-examined by parseAllFile.
                    if (!line.startsWith("  ")) {
                        break;
                    }

                    // For "  | sysTid=1234 nice=-10 ...", this reads 1234 and then -10. Only the
                    // first such line is used.
                    if (mSysTid == 0 && line.startsWith("  | sysTid=")) {
                        lineParser.reset(line);
                        String param = lineParser.parse("  | sysTid=", " ");
                        if (param == null) {
                            // A continue skips mStack.add, so a line whose later fields are
                            // missing is left out of the stack although earlier fields stay set.
                            continue;
                        }
                        mSysTid = Integer.parseInt(param);

                        param = lineParser.parse("nice=", " ");
                        if (param == null) {
                            continue;
                        }
                        mNice = Integer.parseInt(param);
                    } else if (mLinuxState == null && line.startsWith("  | state=")) {
                        lineParser.reset(line);
                        String param = lineParser.parse("  | state=");
                        if (param == null) {
                            continue;
                        }
                        mLinuxState = param;

                        // For "schedstat=( 100 20 3 ) ", this yields running time 100, waiting
                        // time 20 and switch count 3. Any other count of numbers skips the rest of
                        // the line.
                        param = lineParser.parse("schedstat=( ", " ) ");
                        if (param == null) {
                            continue;
                        }
                        String[] schedStatParams = param.split(" ");
                        if (schedStatParams.length != 3) {
                            continue;
                        }
                        mRunningTime = Long.parseLong(schedStatParams[0]);
                        mWaitingTime = Long.parseLong(schedStatParams[1]);
                        mSwitchCount = Long.parseLong(schedStatParams[2]);

                        param = lineParser.parse("utm=");
                        if (param == null) {
                            continue;
                        }
                        mUsertime = Integer.parseInt(param);

                        param = lineParser.parse("stm=");
                        if (param == null) {
                            continue;
                        }
                        mSystime = Integer.parseInt(param);
                    }
                    mStack.add(line);
                }
            } catch (Throwable throwable) {
                // IGNORE
            }

            // A block is kept only if both a sysTid line and a state line were found. This also
            // holds after a parse exception, since fields set before it remain.
            return mSysTid != 0 && mLinuxState != null;
        }
    }
}

/*
 * Benchmarks two ways of writing a Throwable's stack trace to files in a given directory,
 * recording wall-clock time and current-thread allocations for each, and separately reads the
 * process name from procfs. Recursion adds stack frames before dumpStack runs, so the captured
 * trace is deeper. dumpStack enables allocation counting and resets the thread counters before
 * each timed section.
 */
package com.bytedance.crash.debug;

import com.bytedance.crash.dumper.tools.ThrowableDumper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class Test {

    private static final String TAG = "MyTest";

    /**
     * Each call with count above zero adds one frame, so for count 3 the frames for counts 3, 2, 1
     * and 0 precede dumpStack.
     */
    public static void Recursion(String dir, int count) {
        if (count > 0) { Recursion(dir, count - 1); return; }
        try {
            dumpStack(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dumpStack(String dir) throws IOException {
        File javaFile = new File(dir + "/stack_java.txt");
        AllocState.start();
        // Wrapping a second Throwable as the cause makes the printed trace include a "Caused by"
        // section as well.
        Throwable throwable = new Throwable(new Throwable());
        throwable.getStackTrace();
        long before = -1;
        long after = -1;

        int testCount = 1;
        before = System.currentTimeMillis();
        // Zeroing the thread counters here means the reading after the loop covers only this
        // section's allocations; the same reset comes before the native section.
        AllocState.resetThread();
        for (int i = 0; i < testCount; ++i) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            byte[] bytes = stringWriter.toString().getBytes();
            // Opening without append mode overwrites the file, so after any number of iterations
            // it holds a single trace.
            FileOutputStream fileOutputStream = new FileOutputStream(javaFile);
            fileOutputStream.write(bytes);
            fileOutputStream.close();
        }
        AllocState.printThread("MyTest Java Dump");
        after = System.currentTimeMillis();
        String javaDumpLog = "Java Dump " + (after - before);

        before = System.currentTimeMillis();
        File nativeFile = new File(dir, "stack_native.txt");
        AllocState.resetThread();
        for (int i = 0; i < testCount; ++i) {
            ThrowableDumper.dump(nativeFile, throwable);
        }
        AllocState.printThread("MyTest Native Dump");
        after = System.currentTimeMillis();
        String nativeDumpLog = "Native Dump " + (after - before);

    }

    public static void printProcessName() {
        StringBuilder builder = new StringBuilder();
        File file = new File("/proc/self/cmdline");

        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            byte[] bytes = new byte[64];
            // Keep reading until EOF or the first NUL/newline terminator.
            for (int count = stream.read(bytes, 0, bytes.length); count > 0; count = stream.read(bytes, 0, bytes.length)) {
                for (int i = 0; i < count; ++i) {
                    char c = (char) bytes[i];
                    if (c == 0 || c == '\n') {
                        // Setting count to -1 makes the check after this inner loop end the outer
                        // read loop too.
                        count = -1;
                        break;
                    }
                    builder.append(c);
                }
                if (count <= 0) {
                    break;
                }
            }
        } catch (Exception e) {

        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {

                }
            }
        }
    }

}

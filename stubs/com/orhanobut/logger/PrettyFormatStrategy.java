// Stand-in for the Orhanobut logger library: writes each entry to android.util.Log under its tag
// (the global tag, plus "-" and a one-off tag when one is given), optionally headed by the thread
// name and the calling methods, one Log line per message line.
package com.orhanobut.logger;

import android.util.Log;

public class PrettyFormatStrategy implements FormatStrategy {

    private final boolean showThreadInfo;
    private final int methodCount;
    private final String tag;

    private PrettyFormatStrategy(Builder builder) {
        showThreadInfo = builder.showThreadInfo;
        methodCount = builder.methodCount;
        tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String onceOnlyTag, String message) {
        String logTag = onceOnlyTag == null || onceOnlyTag.length() == 0 || onceOnlyTag.equals(tag)
                ? tag : tag + "-" + onceOnlyTag;
        if (showThreadInfo) {
            Log.println(priority, logTag, "Thread: " + Thread.currentThread().getName());
        }
        if (methodCount > 0) {
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            int printed = 0;
            for (StackTraceElement element : trace) {
                String cls = element.getClassName();
                if (cls.startsWith("com.orhanobut.logger.") || cls.startsWith("java.lang.Thread")
                        || cls.startsWith("dalvik.")) {
                    continue;
                }
                // Frames print nearest caller first, unindented; the library prints them outermost
                // first, each indented one step more.
                Log.println(priority, logTag, element.getClassName() + "." + element.getMethodName()
                        + " (" + element.getFileName() + ":" + element.getLineNumber() + ")");
                if (++printed >= methodCount) {
                    break;
                }
            }
        }
        // Lines go out unframed and unsplit; the library draws a box around each entry and cuts
        // messages over 4000 bytes into chunks.
        for (String line : String.valueOf(message).split("\n")) {
            Log.println(priority, logTag, line);
        }
    }

    public static class Builder {
        private boolean showThreadInfo = true;
        private int methodCount = 2;
        private String tag = "PRETTY_LOGGER";

        public Builder showThreadInfo(boolean value) {
            showThreadInfo = value;
            return this;
        }

        public Builder methodCount(int value) {
            methodCount = value;
            return this;
        }

        public Builder tag(String value) {
            tag = value;
            return this;
        }

        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy(this);
        }
    }
}

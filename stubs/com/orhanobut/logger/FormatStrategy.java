// Stand-in for the Orhanobut logger library: how a log entry is laid out and written.
package com.orhanobut.logger;

public interface FormatStrategy {
    void log(int priority, String tag, String message);
}

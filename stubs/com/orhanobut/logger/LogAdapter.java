// Stand-in for the Orhanobut logger library: a log output that decides what it prints.
package com.orhanobut.logger;

public interface LogAdapter {
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}

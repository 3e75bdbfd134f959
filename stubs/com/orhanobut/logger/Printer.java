// Stand-in for the Orhanobut logger library: formats log calls and hands them to every adapter
// that finds them loggable. t(tag) sets a tag for the next call on this thread only.
package com.orhanobut.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Printer {

    private final List<LogAdapter> adapters = new ArrayList<LogAdapter>();
    private final ThreadLocal<String> onceTag = new ThreadLocal<String>();

    Printer() {
    }

    synchronized void addAdapter(LogAdapter adapter) {
        adapters.add(adapter);
    }

    public Printer t(String tag) {
        if (tag != null) {
            onceTag.set(tag);
        }
        return this;
    }

    public void d(String message, Object... args) {
        log(Log.DEBUG, message, args);
    }

    public void d(Object object) {
        // An array prints inside one extra pair of brackets, so int {1, 2} comes out as [[1, 2]],
        // where the library prints [1, 2].
        String text = object != null && object.getClass().isArray()
                ? Arrays.deepToString(new Object[] {object}) : String.valueOf(object);
        log(Log.DEBUG, text);
    }

    public void v(String message, Object... args) {
        log(Log.VERBOSE, message, args);
    }

    public void json(String json) {
        if (json == null || json.trim().length() == 0) {
            log(Log.DEBUG, "Empty/Null json content");
            return;
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                log(Log.DEBUG, new JSONObject(text).toString(2));
                return;
            }
            if (text.startsWith("[")) {
                log(Log.DEBUG, new JSONArray(text).toString(2));
                return;
            }
            log(Log.ERROR, "Invalid Json");
        } catch (JSONException e) {
            log(Log.ERROR, "Invalid Json");
        }
    }

    private void log(int priority, String message, Object... args) {
        String tag = onceTag.get();
        onceTag.remove();
        // An empty message is passed on as it is, where the library logs "Empty/NULL log message"
        // in its place.
        String text = args == null || args.length == 0 ? message : String.format(message, args);
        List<LogAdapter> copy;
        synchronized (this) {
            copy = new ArrayList<LogAdapter>(adapters);
        }
        for (LogAdapter adapter : copy) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, text);
            }
        }
    }
}

// Stand-in for the Orhanobut logger library's facade: static log calls handed to the adapters
// added with addLogAdapter (AndroidLogAdapter writes to android.util.Log).
package com.orhanobut.logger;

public final class Logger {

    private static final Printer printer = new Printer();

    private Logger() {
    }

    public static void addLogAdapter(LogAdapter adapter) {
        printer.addAdapter(adapter);
    }

    public static Printer t(String tag) {
        return printer.t(tag);
    }

    public static void d(String message, Object... args) {
        printer.d(message, args);
    }

    public static void d(Object object) {
        printer.d(object);
    }

    public static void json(String json) {
        printer.json(json);
    }
}

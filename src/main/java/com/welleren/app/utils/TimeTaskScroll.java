/*
 * Scrolls a ListView one pixel per Timer tick: run posts a message from the timer thread, and the
 * Handler, bound to the thread that created this task, does the scroll.
 */
package com.welleren.app.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import java.util.TimerTask;

public class TimeTaskScroll extends TimerTask {

    private ListView listView;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            listView.smoothScrollBy(1,0);
        };
    };

    public TimeTaskScroll(ListView view) {
        listView = view;
    }

    @Override
    public void run() {

    final Message message = handler.obtainMessage();
        handler.sendMessage(message);
    }
}

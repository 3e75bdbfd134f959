/*
 * Runs on a background thread while both the activity's active and running flags hold. Every 100
 * ms it posts the current slot's entry from itemIndexes to the activity handler and moves
 * circulationIndex forward, cycling through slots 0 to 7.
 */
package com.welleren.app.ui.main;

import android.os.Message;

class LotteryPrivilegeActivity$Circulation implements Runnable {

    final LotteryPrivilegeActivity this$0;

    LotteryPrivilegeActivity$Circulation(LotteryPrivilegeActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void run() {
        while (this$0.active && this$0.running) {
            // Wrapping after slot 7 keeps get() inside the eight-entry itemIndexes list.
            // circulationIndex can briefly hold 8, because it is incremented after this check.
            if (this$0.circulationIndex > 7)  {
                this$0.circulationIndex = 0;
            }
            
            Message message = new Message();
            message.what = this$0.itemIndexes.get(this$0.circulationIndex);
            this$0.handler.sendMessage(message);
            
            int i = this$0.circulationIndex;
            this$0.circulationIndex = i + 1;
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Runs once on a background thread after the draw outcome is known. It continues posting slot
 * indexes from the slot after circulationIndex, with delays that grow as it goes, until it lands
 * on selectedIndex. If the activity is still active, it then posts message 10 carrying the final
 * counter.
 */
package com.welleren.app.ui.main;

import android.os.Message;

class LotteryPrivilegeActivity$Deceleration implements Runnable {

    final LotteryPrivilegeActivity this$0;

    LotteryPrivilegeActivity$Deceleration(LotteryPrivilegeActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void run() {
        int i = this$0.circulationIndex + 1;
        // Evaluated left to right, this reduces to 33 + selectedIndex. The last k posted is 32 +
        // selectedIndex, and 32 % 8 is 0, so the spin ends on selectedIndex. Example: with
        // circulationIndex 3 and selectedIndex 5, k runs 4..37 and the last slot posted is 37 % 8
        // = 5.
        int j = i + 8 - i + 24 + this$0.selectedIndex + 1;
        int k = i;
        while (this$0.active &&  k < j) {
            Message message = new Message();
            message.what = this$0.itemIndexes.get(k %8);
            k++;
            this$0.handler.sendMessage(message);
            try {
                // The delay depends on the absolute counter k rather than on the steps taken.
                // Posts before k reaches 20 are fast, and the steps slow to 400 ms from k = 40 on.
                if (k < 20) {
                    Thread.sleep(100L);
                } else if (k < 30) {
                    Thread.sleep(200L);
                } else if (k < 40) {
                    Thread.sleep(300L);
                } else {
                    Thread.sleep(400L); 
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
        // Skipped once onDestroy has cleared active, so no final message is sent to a destroyed
        // screen.
        if (this$0.active) {
            Message message1 = new Message();
            message1.what = 10;
            message1.obj = Integer.valueOf(k);
            this$0.handler.sendMessage(message1);
        }
    }
}

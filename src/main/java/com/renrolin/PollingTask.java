/*
 * Performs one polling step on each run: it moves the slide panel toward
 * UiLayoutHelper.pendingMode when that is positive, or settles it otherwise. It then tells
 * rootHandler with a what-1 message whether the container size changed.
 */
package com.renrolin;

import android.os.Message;

final class PollingTask implements Runnable {

    @Override
    public final void run() {
        if (UiLayoutHelper.pendingMode > 0) {
            UiLayoutHelper.slideToPendingMode();
        } else {
            UiLayoutHelper.settleSlidePanel();
        }

        if (UiLayoutHelper.rootHandler != null) {
            Message updateMsg = new Message();
            updateMsg.what = 1;
            // The size check runs only while rootHandler is set.
            if (UiLayoutHelper.updateContainerSize()) {
                updateMsg.obj = "SCREEN_SIZE_CHANGE";
            } else {
                updateMsg.obj = "";
            }
            UiLayoutHelper.rootHandler.sendMessage(updateMsg);
        }

        // Reposting itself after every run keeps the loop going at the pollDelay interval.
        UiLayoutHelper.mainHandler.postDelayed(this, UiLayoutHelper.pollDelay);
    }
}

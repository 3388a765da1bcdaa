/*
 * Downloads a bitmap from a URL on its own thread. When the fetch returns one, it posts it to the
 * owning UserManager's handler as message 13; a null result posts nothing.
 */
package com.lorvotra.iot.makegood.ui;

import android.graphics.Bitmap;
import android.os.Message;

import com.app.util.HttpUtil;

class IconLoadTask extends Thread {
    final UserManager owner;
    private final String url;

    IconLoadTask(UserManager owner, String url) {
        super();
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        Bitmap bitmap = HttpUtil.fetchBitmap(this.url);
        if(bitmap != null) {
            Message msg = new Message();
            msg.what = 13;
            msg.obj = bitmap;
            this.owner.handler.sendMessage(msg);
        }

    }
}

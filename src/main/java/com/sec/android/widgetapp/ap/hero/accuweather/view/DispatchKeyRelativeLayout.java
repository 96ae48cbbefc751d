/*
 * Turns each back key press into a message on the handler given to setHandler, and still passes
 * the key on through normal dispatch. It acts at the pre-IME stage, so it sees the press even
 * while a soft keyboard is shown.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

public class DispatchKeyRelativeLayout extends RelativeLayout {

    private Handler mHandler = null;
    private int mBackkeyMsgCode = -1;

    public DispatchKeyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandler(Handler handler, int msgCode) {
        mHandler = handler;
        mBackkeyMsgCode = msgCode;
    }

    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            SLog.e("", "========================= back key");
            // Only key-down sends, so one press gives one message; removing first keeps at most
            // one message of this code queued. Nothing is sent before setHandler is called.
            if (event.getAction() == KeyEvent.ACTION_DOWN && mHandler != null) {
                mHandler.removeMessages(mBackkeyMsgCode);
                Message msg = mHandler.obtainMessage(mBackkeyMsgCode);
                mHandler.sendMessage(msg);
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }
}

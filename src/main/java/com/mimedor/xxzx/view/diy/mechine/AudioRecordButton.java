package com.mimedor.xxzx.view.diy.mechine;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The hold-to-talk button of the chat input bar (voice messages are not sent yet).
 */
public class AudioRecordButton extends AppCompatButton {

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for com.manojbhadane:QButton (a styled Button; not served): a plain Button.
package com.manojbhadane;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class QButton extends AppCompatButton {
    public QButton(Context context) {
        super(context);
    }

    public QButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

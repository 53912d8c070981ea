// Stand-in for studio.carbonylgroup.textfieldboxes.TextFieldBoxes (not served): a FrameLayout
// around one ExtendedEditText; setError shows the text as the field's error.
package studio.carbonylgroup.textfieldboxes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

public class TextFieldBoxes extends FrameLayout {
    public TextFieldBoxes(Context context) {
        super(context);
    }

    public TextFieldBoxes(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets EditText's own popup error on each EditText child, while the library shows the error
     * text below the box.
     */
    public void setError(String errorText, boolean giveFocus) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                if (giveFocus) child.requestFocus();
                ((EditText) child).setError(errorText);
            }
        }
    }
}

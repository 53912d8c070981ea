// Stand-in for studio.carbonylgroup.textfieldboxes.ExtendedEditText (not served): a plain EditText.
package studio.carbonylgroup.textfieldboxes;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class ExtendedEditText extends AppCompatEditText {
    public ExtendedEditText(Context context) {
        super(context);
    }

    /**
     * Prefix and suffix attributes are ignored here; the library's ExtendedEditText reads and
     * draws them.
     */
    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

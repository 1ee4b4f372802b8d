package in.aabhasjindal.otptextview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Stand-in for OtpTextView (in.aabhasjindal:otptextview), a code-entry view not available here. It
 * is a plain number field: the user types the code and {@link #getOTP()} returns what was typed.
 */
public class OtpTextView extends AppCompatEditText {

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No code length is enforced here, unlike the library.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setSingleLine(true);
    }

    public String getOTP() {
        return getText() == null ? "" : getText().toString();
    }
}

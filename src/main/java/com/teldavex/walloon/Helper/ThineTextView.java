/*
 * A PLAIN TEXTVIEW SUBCLASS. BOTH CONSTRUCTORS ONLY PASS THEIR ARGUMENTS UP, SO IT ADDS NO
 * BEHAVIOUR.
 */
package com.teldavex.walloon.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ThineTextView extends TextView {

    public ThineTextView(Context context) {
        super(context);
    }

    public ThineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

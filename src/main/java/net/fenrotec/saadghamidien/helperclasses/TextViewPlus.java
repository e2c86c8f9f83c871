package net.fenrotec.saadghamidien.helperclasses;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView the splash layout shows its load status in.
 */
public class TextViewPlus extends TextView {

	/**
	 * Offers only the constructor that layout inflation calls.
	 */
	public TextViewPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

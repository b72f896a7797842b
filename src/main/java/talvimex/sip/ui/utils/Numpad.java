/*
 * A keypad layout whose buttons type their own label into the number field. setAddressWidget links
 * the field and walks the whole view tree inside the keypad, setting a click listener on every
 * Button.
 */
package talvimex.sip.ui.utils;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 拨号盘（R.id.Dialer）：其中每个按键把自己的文字输入到号码框的光标处
 */
public class Numpad extends LinearLayout implements AddressAware {

	private AddressText address;

	public Numpad(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAddressWidget(AddressText address) {
		this.address = address;
		// Listeners go only on buttons present at this moment; buttons added later get none.
		setKeyListeners(this);
	}

	private void setKeyListeners(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button) {
				child.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The button's label is the text typed, so "*" or "#" keys type those
						// characters.
						typeKey(((Button) v).getText());
					}
				});
			} else if (child instanceof ViewGroup) {
				setKeyListeners((ViewGroup) child);
			}
		}
	}

	private void typeKey(CharSequence key) {
		if (address == null) {
			return;
		}
		Editable text = address.getText();
		int start = address.getSelectionStart();
		int end = address.getSelectionEnd();
		// With no cursor the key is appended at the end.
		if (start < 0) {
			start = end = text.length();
		}
		// A selection is replaced by the key: "135" with "3" selected and key "2" gives "125".
		text.replace(Math.min(start, end), Math.max(start, end), key);
	}
}

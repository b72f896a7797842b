/*
 * An erase key for the dialer's number field: a tap removes the selected text or the character
 * before the cursor, and a long press clears the field.
 */
package talvimex.sip.ui.utils;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 删除键：单击删除光标前的一个字符（或选中的文字），长按清空号码
 */
public class EraseButton extends AppCompatButton implements AddressAware, View.OnClickListener, View.OnLongClickListener {

	/**
	 * Null until setAddressWidget is called; both actions do nothing without it.
	 */
	private AddressText address;

	public EraseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
		setOnLongClickListener(this);
	}

	public void setAddressWidget(AddressText address) {
		this.address = address;
	}

	public void onClick(View v) {
		if (address == null || address.getText() == null) {
			return;
		}
		Editable text = address.getText();
		int start = address.getSelectionStart();
		int end = address.getSelectionEnd();
		// With no cursor, erasing acts at the end, so "123" becomes "12".
		if (start < 0) {
			start = end = text.length();
		}
		if (start != end) {
			// min and max allow a selection made right to left.
			text.delete(Math.min(start, end), Math.max(start, end));
		} else if (start > 0) {
			// With "12345" and the cursor at 3 this removes "3", leaving "1245"; at position 0
			// nothing changes.
			text.delete(start - 1, start);
		}
	}

	public boolean onLongClick(View v) {
		if (address != null) {
			address.setText("");
		}
		// Returning true marks the long press as handled, so the tap action does not also run.
		return true;
	}
}

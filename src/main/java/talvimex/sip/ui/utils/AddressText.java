/*
 * A dialer number field that reports its full text to one listener after every change, whether
 * from typing, keypad taps, erasing or setText.
 */
package talvimex.sip.ui.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 拨号号码输入框：号码变化时通知监听者
 */
public class AddressText extends AppCompatEditText {

	public interface InputNumberChangedListener {
		void onInputNumberChanged(String number);
	}

	/**
	 * Holds only one listener; setting another replaces it and setting null stops reports.
	 */
	private InputNumberChangedListener inputNumberChangedListener;

	public AddressText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (inputNumberChangedListener != null) {
					// Gets the whole text, not the change, so a cleared field reports "".
					inputNumberChangedListener.onInputNumberChanged(s.toString());
				}
			}
		});
	}

	public void setInputNumberChangedListener(InputNumberChangedListener listener) {
		inputNumberChangedListener = listener;
	}
}

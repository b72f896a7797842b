/*
 * Draws LETTERS down its height in equal slices. While touched, it maps the touch's Y to one
 * label, shows that label in the hint TextView and scrolls the ListView to the position
 * alphaIndexer holds for it. A null hint or list is skipped, and a label absent from the map
 * leaves the list in place. Lifting or cancelling the touch hides the hint.
 */
package talvimex.sip.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 联系人列表右侧的字母索引条：按住或滑动到某个字母时，列表跳到以该字母开头的第一位联系人，
 * 并在提示框里显示这个字母
 */
public class QuickAlphabeticBar extends View {

	public static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	private TextView mDialogText;
	private ListView mList;
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void init(TextView dialogText) {
		mDialogText = dialogText;
		setDialogTextVisible(false);
	}

	public void setListView(ListView list) {
		mList = list;
	}

	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	public void setDialogTextVisible(boolean visible) {
		if (mDialogText != null) {
			mDialogText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setDialogTextVisible(false);
			return true;
		}
		int height = getHeight();
		// Y 110 in a 540-pixel bar gives 110/540*27 = 5.5, cut to 5, which is "E"; before layout
		// the height is 0 and index 0 is used.
		int index = height > 0 ? (int) (event.getY() / height * LETTERS.length) : 0;
		// A drag past either edge gives a negative index or one of 27 and above; clamping keeps it
		// on "#" or "Z".
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		String letter = LETTERS[index];
		if (mDialogText != null) {
			mDialogText.setText(letter);
		}
		setDialogTextVisible(true);
		Integer position = alphaIndexer.get(letter);
		if (position != null && mList != null) {
			mList.setSelection(position);
		}
		// Returning true for every action, ACTION_DOWN included, keeps the following move events
		// coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Height 540 gives slices of 20: text size 16, with "#" drawn on baseline 16 and "A" on
		// 36.
		float itemHeight = (float) getHeight() / LETTERS.length;
		paint.setTextSize(itemHeight * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight * 0.2f, paint);
		}
	}
}

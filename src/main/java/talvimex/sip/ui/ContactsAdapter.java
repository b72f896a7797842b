/*
 * Lists contacts with a letter header on the first row of each letter group, and tells the
 * alphabet bar which row each letter starts at. The constructor works out one letter per row from
 * the sort key. getView shows a header only where a row's letter differs from the row above, and
 * only while the search box is empty.
 */
package talvimex.sip.ui;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import cn.solreren.cangcall.R;

import java.util.HashMap;
import java.util.List;

import talvimex.sip.contacts.ContactsWrapper;
import talvimex.sip.ui.utils.QuickAlphabeticBar;
import talvimex.sip.utils.StringTools;

/**
 * 联系人列表：每个首字母的第一行带字母标题，字母条按这些位置跳转；搜索时不显示字母标题
 */
public class ContactsAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<ContentValues> list;
	private final EditText searchView;
	/**
	 * Holds one letter per row, filled once from the list as it stood at construction, so the list
	 * must keep that size and order while this adapter is in use.
	 */
	private final String[] sections;

	public ContactsAdapter(Context context, List<ContentValues> list, QuickAlphabeticBar alpha, EditText searchView) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.searchView = searchView;
		HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
		sections = new String[list.size()];
		// Keys "adam", "Bob", "bill" give A, B, B, so the indexer maps A to 0 and B to 1; a later
		// repeat of a letter keeps the first row.
		for (int i = 0; i < list.size(); i++) {
			String letter = getAlpha(list.get(i).getAsString(ContactsWrapper.SORT_KEY));
			if (!alphaIndexer.containsKey(letter)) {
				alphaIndexer.put(letter, i);
			}
			sections[i] = letter;
		}
		alpha.setAlphaIndexer(alphaIndexer);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contacts_list_item, parent, false);
			holder = new ViewHolder();
			holder.alpha = convertView.findViewById(R.id.contact_alpha);
			holder.name = convertView.findViewById(R.id.contact_name);
			holder.number = convertView.findViewById(R.id.contact_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContentValues values = list.get(position);
		holder.contactId = values.getAsString(ContactsWrapper.CONTACT_ID);
		holder.name.setText(values.getAsString(ContactsWrapper.NAME));
		holder.number.setText(values.getAsString(ContactsWrapper.NUMBER));

		// Row 0 always starts a group; otherwise a header needs a letter change, so with A, B, B
		// only rows 0 and 1 get headers.
		boolean firstOfLetter = position == 0 || !sections[position].equals(sections[position - 1]);
		if (firstOfLetter && StringTools.isNull(searchView.getText().toString())) {
			holder.alpha.setText(sections[position]);
			holder.alpha.setVisibility(View.VISIBLE);
		} else {
			// Hiding the header here matters for recycled rows that showed one before.
			holder.alpha.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 排序键的首字母（大写），不是字母时为 "#"
	 */
	private String getAlpha(String sortKey) {
		if (sortKey == null || sortKey.trim().length() == 0) {
			return "#";
		}
		// The key is trimmed first, so " bob" gives "B"; a digit or any character outside A to Z
		// falls into "#".
		char c = Character.toUpperCase(sortKey.trim().charAt(0));
		if (c >= 'A' && c <= 'Z') {
			return String.valueOf(c);
		}
		return "#";
	}

	public static class ViewHolder {
		public String contactId;
		public TextView alpha;
		public TextView name;
		public TextView number;
	}
}

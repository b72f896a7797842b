/*
 * Base for list adapters that keeps the context and the item list by reference, so a caller that
 * changes the list and calls notifyDataSetChanged sees the new rows; each row's id is its
 * position.
 */
package talvimex.sip.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of items; subclasses make the rows (getView).
 */
public abstract class BaseUserAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> list;

    public BaseUserAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

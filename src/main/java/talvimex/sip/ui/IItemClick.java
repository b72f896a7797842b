package talvimex.sip.ui;

/**
 * A tap on a list row, with the row's item.
 */
public interface IItemClick<T> {
    void onItemClicked(T item);
}

/*
 * Stand-in for the RecyclerView adapter wrappers (lib.recycler.adapter.base.wrapper, no published
 * artifact): wraps an adapter and shows the added footer views below its rows.
 */
package lib.recycler.adapter.base.wrapper;

import android.support.v7.widget.RecyclerView;

public class FooterWrapper<T> extends HeaderAdapter<T> {

    public FooterWrapper(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}

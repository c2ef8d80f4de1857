// Stand-in for AndroidX's RecyclerView: a vertical list in a ScrollView, rebuilt from its adapter.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {
    private final LinearLayout list;
    private Adapter adapter;

    public RecyclerView(Context context) {
        this(context, null);
    }

    /**
     * Rows stack vertically inside a ScrollView with no LayoutManager, which the real class needs
     * before it shows any item.
     */
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        if (adapter != null) adapter.a.register(this);
        fill();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    void fill() {
        list.removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each fill builds a new holder for every item with view type 0, unlike RecyclerView,
            // which recycles holders and honours getItemViewType.
            ViewHolder vh = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(vh, i);
            list.addView(vh.itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public final Observable a = new Observable();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);
    }

    public static class Observable {
        private final List<RecyclerView> views = new ArrayList<>();

        void register(RecyclerView view) {
            if (!views.contains(view)) views.add(view);
        }

        public void b() {
            for (RecyclerView view : views) view.fill();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}

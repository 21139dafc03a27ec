/*
 * Binds a list of Single entries to rows that show an icon and a name, and runs the tapped entry's
 * own event on a tap. The adapter is the one click listener for every row. Each bind stores the
 * row's position as the view's tag, and onClick reads the tag back to find the entry.
 */
package com.valrerex.musicvideomaker.photomodule.single.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.photomodule.single.bean.Single;
import com.sunfire.collagemaker.R;

import java.util.List;

public class SingleListAdapter extends RecyclerView.Adapter<SingleListAdapter.ItemHolder> implements View.OnClickListener {
    private LayoutInflater inflater;
    private List<Single> items;

    public SingleListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public Single getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind(getItem(position));
        // The tag is rewritten on every bind, so a recycled view always reports the position it
        // now shows.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.single_list_item, parent, false);
        return new ItemHolder(view);
    }

    /**
     * The adapter keeps the caller's list itself, not a copy.
     */
    public void setItems(List<Single> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The tag was boxed from an int in onBindViewHolder, so this cast unboxes it.
        int index = (int) v.getTag();
        items.get(index).getEvent().trigger();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;

        public ItemHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_view);
            nameView = itemView.findViewById(R.id.name_view);
        }

        public void bind(Single item) {
            // Both values are resource ids: one is a drawable and the other a string.
            iconView.setImageResource(item.getIcon());
            nameView.setText(item.getName());
        }
    }
}

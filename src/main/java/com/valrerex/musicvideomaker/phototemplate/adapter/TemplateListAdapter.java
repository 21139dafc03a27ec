/*
 * Runs in two modes switched by setTemplates and showError: normally position 0 is the store entry
 * and position p shows templates.get(p - 1); in error mode the list is emptied and one retry entry
 * is the only item. Template cards and action entries come from separate layouts, and the action
 * entries are made full-span. Every tap goes to ItemActionListener, which must be set before the
 * first tap since no handler checks it for null.
 */
package com.valrerex.musicvideomaker.phototemplate.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.phototemplate.bean.Template;
import com.valrerex.musicvideomaker.phototemplate.bean.TemplateAll;

import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;

/**
 * The template grid: a full-width store entry first, then one card per template, its height
 * following the template's shape. After an error the grid holds only a full-width retry entry.
 */
public class TemplateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_STORE = 1;
    private static final int TYPE_TEMPLATE = 2;
    private static final int TYPE_ERROR = 3;

    /**
     * Glide loads are tied to this activity.
     */
    private final Activity activity;
    private final LayoutInflater inflater;
    /**
     * Width of one card in px: on a 1080 px screen at density 3, 1080 / 2 - 42 = 498.
     */
    private final int itemWidth;
    /**
     * Each entry is cast to Template when bound, so every element must be a Template.
     */
    private List<TemplateAll> templates = new ArrayList<>();
    private boolean error;
    private ItemActionListener itemActionListener;

    /**
     * What the grid's entries do: a template was tapped, the store entry, the retry entry.
     */
    public interface ItemActionListener {
        void onTemplateClick(Template template);

        void onStoreClick();

        void onRetryClick();
    }

    public TemplateListAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // Two columns, each card with 7dp margins on both sides.
        itemWidth = ScreenUtils.getScreenWidth() / 2 - ScreenUtils.dpToPx(14);
    }

    public void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    public void setTemplates(List<TemplateAll> templates) {
        // The given list is kept as it is, not copied; leaving error mode brings back the store
        // entry.
        this.templates = templates;
        error = false;
        notifyDataSetChanged();
    }

    public void showError() {
        // An empty list keeps the count at 1 and leaves no template to bind while the retry entry
        // shows.
        templates = new ArrayList<>();
        error = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One more than the templates for the store entry, so an empty list still shows the store
        // entry.
        return error ? 1 : templates.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (error) {
            return TYPE_ERROR;
        }
        return position == 0 ? TYPE_STORE : TYPE_TEMPLATE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TEMPLATE) {
            return new TemplateViewHolder(inflater.inflate(R.layout.template_list_item, parent, false));
        }
        // The store and retry entries share this layout; their text and tap action are set in
        // bind.
        View itemView = inflater.inflate(R.layout.template_list_action_item, parent, false);
        // The store and retry entries span both columns.
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        params.setFullSpan(true);
        return new ActionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // position - 1 skips the store entry: position 1 binds templates.get(0).
        if (holder instanceof TemplateViewHolder) {
            ((TemplateViewHolder) holder).bind((Template) templates.get(position - 1));
        } else {
            ((ActionViewHolder) holder).bind(error);
        }
    }

    class TemplateViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iconView;
        private final TextView nameView;

        TemplateViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_view);
            nameView = itemView.findViewById(R.id.name_view);
        }

        void bind(final Template template) {
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            // Keeps the template's shape: a 600 x 900 template on a 498 px card gives 498 * 900 /
            // 600 = 747 px; the product is taken before the integer division, and a width of 0
            // would throw ArithmeticException.
            params.height = itemWidth * template.getHeight() / template.getWidth();
            iconView.setLayoutParams(params);
            Glide.with(activity).load(template.getLocalPath()).into(iconView);
            nameView.setText(template.getName());
            // Set again on every bind so a recycled card reports the template it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemActionListener.onTemplateClick(template);
                }
            });
        }
    }

    class ActionViewHolder extends RecyclerView.ViewHolder {

        private final TextView actionView;

        ActionViewHolder(View itemView) {
            super(itemView);
            actionView = itemView.findViewById(R.id.action_view);
        }

        void bind(final boolean retry) {
            // retry is the adapter's error flag: true shows the error text and calls onRetryClick,
            // false shows the store text and calls onStoreClick.
            actionView.setText(retry ? R.string.template_list_error : R.string.template_list_store);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retry) {
                        itemActionListener.onRetryClick();
                    } else {
                        itemActionListener.onStoreClick();
                    }
                }
            });
        }
    }
}

/*
 * Feeds a RecyclerView with a flat emoji list in which name rows for categories are mixed with
 * image rows. Each Emoji's type picks the row kind. getItemViewType returns it, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts to the matching holder, so all three
 * must keep the same rule: type 2 is an image and any other value is a name. Data comes in through
 * setEmojis. Each bound row stores its position as a tag, so the adapter's single click handler
 * can report which row was tapped.
 */
package com.valrerex.musicvideomaker.photomodule.sticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.Emoji;
import com.sunfire.collagemaker.R;

import java.util.List;

public class EmojiListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    //定义一个Context
    private Context context;
    private LayoutInflater inflater;
    //数据源
    private List<Emoji> emojis;
    /**
     * Receives the tapped position; while it is null, taps are ignored.
     */
    private OnEmojiClickListener clickListener;

    /**
     * 构造子
     */
    public EmojiListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 设置条目数，自定义adapter必须重写的方法
     */
    @Override
    public int getItemCount() {
        //判断数据源是否为空
        return emojis == null ? 0 : emojis.size();
    }

    /**
     * 获取条目类型，自定义adapter重写的方法
     */
    @Override
    public int getItemViewType(int position) {
        // This is only reached for positions below getItemCount, so the list is non-null here; a
        // null entry in the list would fail on getType.
        Emoji emoji = getItem(position);
        return emoji.getType();
    }

    /**
     * 绑定item上的每个控件的数据并且赋值
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        Emoji emoji = getItem(position);
        int viewType = viewHolder.getItemViewType();
        // 类型2为表情图片，其余为分类名称
        if (viewType != 2) {
            NameViewHolder nameViewHolder = (NameViewHolder) viewHolder;
            nameViewHolder.bind(emoji);
        } else {
            ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
            imageViewHolder.bind(emoji);
        }
        // The tag is the adapter position at bind time; onClick casts it back to int, so nothing
        // else may overwrite this tag.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this);
    }

    /**
     * 绑定布局
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != 2) {
            View view = inflater.inflate(R.layout.sticker_emoji_list_name_item, parent, false);
            return new NameViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.sticker_emoji_list_emoji_item, parent, false);
            return new ImageViewHolder(view);
        }
    }

    /**
     * Returns null when no list has been set; inside the adapter it is only reached after
     * getItemCount has reported rows.
     */
    public Emoji getItem(int position) {
        return emojis == null ? null : emojis.get(position);
    }

    /**
     * 获取设置数据源方法
     */
    public void setEmojis(List<Emoji> emojis) {
        this.emojis = emojis;
        // Rebinds every row, which also refreshes the position tags that onClick reads.
        notifyDataSetChanged();
    }

    public void setOnEmojiClickListener(OnEmojiClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Only the position is passed on; the receiver can turn it back into an item with
            // getItem.
            int position = (int) v.getTag();
            clickListener.onEmojiClick(position);
        }
    }

    /**
     * 继承RecyclerView.ViewHolder时一定要有构造方法
     */
    public class NameViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public NameViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.name_view);
        }

        public void bind(Emoji emoji) {
            textView.setText(emoji.getName());
        }

    }

    /**
     * 继承RecyclerView.ViewHolder时一定要有构造方法
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;


        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.emoji_view);
        }

        public void bind(Emoji emoji) {
            Glide.with(context).load("file:///android_asset/" + emoji.getPath()).into(imageView);
        }
    }

    public interface OnEmojiClickListener {
        void onEmojiClick(int position);
    }
}

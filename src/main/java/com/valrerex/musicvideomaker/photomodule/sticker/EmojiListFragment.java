/*
 * A sticker-pager page that shows emojis in a six-column grid and sends the tapped emoji to a
 * presenter. onActivityCreated first sets up the list's margin, spacing and adapter, then creates
 * the presenter, which delivers emojis through showEmojis. The click listener looks up the
 * presenter only when a tap arrives. The page's tab shows an icon read from the app's packaged
 * assets.
 */
package com.valrerex.musicvideomaker.photomodule.sticker;

import utils.LocaleUtils;

import util.ScreenUtils;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import stickercontract.EmojiView;

import com.bumptech.glide.Glide;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.photomodule.sticker.adapter.EmojiListAdapter;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.Emoji;

import stickerpresenter.EmojiPresenter;

import java.util.List;

public class EmojiListFragment extends AStickerListFragment implements EmojiView {
    private RecyclerView emojiListView;

    private EmojiListAdapter adapter;

    private EmojiPresenter presenter;

    private EmojiListAdapter.OnEmojiClickListener clickListener = new EmojiListAdapter.OnEmojiClickListener() {
        @Override
        public void onEmojiClick(int position) {
            // The tapped position is mapped back to its Emoji through the adapter before the
            // presenter receives it.
            presenter.selectEmoji(adapter.getItem(position));
        }
    };

    private void initViews() {
        setupRecyclerView();
        setupPresenter();
    }

    private void setupPresenter() {
        presenter = new EmojiPresenter(this);
    }

    private void setupRecyclerView() {
        emojiListView = requireView().findViewById(com.sunfire.collagemaker.R.id.emoji_list_view);
        int spanWidth = ScreenUtils.dpToPx(30.0F);
        // The width left after six 30dp cells is split into seven gaps. For example, with a 1080px
        // screen and dpToPx(30) returning 90, (1080 - 540) / 7 gives 77px by integer division.
        int paddingWidth = (ScreenUtils.getScreenWidth() - spanWidth * 6) / 7;

        // This cast requires the list's parent in the layout to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) emojiListView.getLayoutParams();
        // The gap goes on the end side: on the left in right-to-left locales, on the right
        // otherwise.
        if (LocaleUtils.isRtl()) {
            layoutParams.leftMargin = paddingWidth;
        } else {
            layoutParams.rightMargin = paddingWidth;
        }

        emojiListView.setLayoutParams(layoutParams);

        adapter = new EmojiListAdapter(getContext());
        adapter.setOnEmojiClickListener(clickListener);
        // Six columns, matching the six cells used for the margin above, so a run of type 2 items
        // wraps after every sixth one.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6);
        // View type 2 takes a single cell; every other type spans the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 2 ? 1 : 6;
            }
        });
        emojiListView.setLayoutManager(layoutManager);
        // The decoration adds 20dp below every item and nothing at the sides.
        emojiListView.addItemDecoration(new SpacingDecoration());
        emojiListView.setAdapter(adapter);
    }

    public static EmojiListFragment newInstance() {
        return new EmojiListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.sunfire.collagemaker.R.layout.fragment_emoji_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.pause();
    }

    @Override
    public void showEmojis(List<Emoji> items) {
        adapter.setEmojis(items);
    }

    @Override
    public View createTabView() {
        // The tab is inflated with the application context and no parent, so it does not depend on
        // this fragment's own view existing when the pager asks for tabs.
        View tabView = LayoutInflater.from(MusicVideoMakerApplication.getInstance())
                .inflate(com.sunfire.collagemaker.R.layout.sticker_tab_view, null, false);
        ImageView iconView = tabView.findViewById(com.sunfire.collagemaker.R.id.icon_view);
        String url = new StringBuffer().append("file:///android_asset/")
                .append("Stickers/Emoji/")
                .append("People").append("/").append("icon.png").toString();
        Glide.with(MusicVideoMakerApplication.getInstance()).load(url).into(iconView);
        return tabView;
    }

    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing = ScreenUtils.dpToPx(20.0F);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = spacing;
        }
    }
}

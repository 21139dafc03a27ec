/*
 * Shows the stickers of one sticker pack, with a button that switches between a free state and a
 * use state. start passes the StoreSticker in the intent under "STORE_STICKER". onCreate inflates
 * the views first, then creates the presenter and hands it the intent. The presenter drives the
 * screen through the StoreStickerDetailsView callbacks: initGrid, showLoading, showDetails or
 * showEmptyState, and showFreeState or showUseState. Clicks on the back view and on the button
 * reach presenter.onItemClick as view ids, and onDestroy calls presenter.release.
 */
package com.valrerex.musicvideomaker.materiallibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.base.BaseActivity;
import com.valrerex.musicvideomaker.materiallibrary.adapter.StoreStickerDetailsListAdapter;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickerDetails;
import com.valrerex.musicvideomaker.materiallibrary.presenter.StoreStickerDetailsPresenter;
import com.sunfire.collagemaker.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import contract.StoreStickerDetailsView;

import java.util.List;

import membership.MembershipUtils;

public class StoreStickerDetailsActivity extends BaseActivity implements StoreStickerDetailsView {

    private RecyclerView detailsListView;

    private StoreStickerDetailsListAdapter listAdapter;

    private StoreStickerDetailsPresenter presenter;

    private CircularProgressBar loadingView;

    private LinearLayout freeOrUseLayout;

    private TextView freeOrUseNameView;

    private ImageView freeOrUseVideoView;

    /**
     * One listener serves both back_view and free_or_use_layout, and it forwards only the view id,
     * so the presenter tells the two apart by R.id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onItemClick(v.getId());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is assigned during onCreate, so it is non-null here once onCreate has
        // completed.
        presenter.release();
    }

    private void initPresenter() {
        presenter = new StoreStickerDetailsPresenter(this);
        Intent intent = getIntent();
        // init calls initViews before this, so every view field is set before the presenter gets
        // the intent and can call the show methods.
        presenter.handleIntent(intent);
    }

    private void initViews() {
        setContentView(R.layout.activity_store_sticker_details);
        findViewById(R.id.back_view).setOnClickListener(clickListener);
        detailsListView = findViewById(R.id.store_sticker_details_list_view);
        loadingView = findViewById(R.id.loading_view);
        freeOrUseLayout = findViewById(R.id.free_or_use_layout);
        freeOrUseLayout.setOnClickListener(clickListener);
        freeOrUseVideoView = findViewById(R.id.free_or_use_video_view);
        freeOrUseNameView = findViewById(R.id.free_or_use_name_view);
    }

    public static void start(Context context, StoreSticker sticker) {
        Intent intent = new Intent(context, StoreStickerDetailsActivity.class);
        // putExtra accepts the sticker only if StoreSticker is Parcelable or Serializable.
        intent.putExtra("STORE_STICKER", sticker);
        context.startActivity(intent);
    }

    private void init() {
        initViews();
        initPresenter();
    }

    @Override
    public void showUseState() {
        // In the use state the video icon is always hidden, the background is store_use_bg and the
        // label is store_use.
        freeOrUseVideoView.setVisibility(View.GONE);
        freeOrUseLayout.setBackgroundResource(R.drawable.store_use_bg);
        freeOrUseNameView.setText(R.string.store_use);
    }

    @Override
    public void showFreeState() {
        // In the free state the video icon is shown only to non-Pro users; Pro users see the free
        // button without it.
        if (MembershipUtils.isPro()) {
            freeOrUseVideoView.setVisibility(View.GONE);
        } else {
            freeOrUseVideoView.setVisibility(View.VISIBLE);
        }
        freeOrUseLayout.setBackgroundResource(R.drawable.store_free_bg);
        freeOrUseNameView.setText(R.string.store_free);
    }

    @Override
    public void showDetails(List<StoreStickerDetails> details) {
        // INVISIBLE keeps the views' space in the layout, unlike GONE, which removes the video
        // icon from layout entirely.
        loadingView.setVisibility(View.INVISIBLE);
        detailsListView.setVisibility(View.VISIBLE);
        // listAdapter is created only in initGrid, so initGrid must run before showDetails.
        listAdapter.setDetails(details);
    }

    @Override
    public void showEmptyState() {
        // The empty state hides both the spinner and the grid and shows nothing else in their
        // place.
        loadingView.setVisibility(View.INVISIBLE);
        detailsListView.setVisibility(View.INVISIBLE);
    }

    @Override
    public Activity getActivity() {
        // Satisfies the contract's getActivity with this activity itself.
        return this;
    }

    @Override
    public void initGrid(StoreSticker sticker) {
        // The column count comes from the pack, so a pack whose getSpanCount is 4 shows four
        // stickers per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, sticker.getSpanCount());
        detailsListView.setLayoutManager(layoutManager);
        // A new adapter is made on each initGrid call, which discards details passed to an earlier
        // adapter.
        listAdapter = new StoreStickerDetailsListAdapter(this);
        detailsListView.setAdapter(listAdapter);
    }

    @Override
    public void showLoading() {
        // Shows the spinner and hides the grid; showDetails or showEmptyState hides the spinner
        // again.
        loadingView.setVisibility(View.VISIBLE);
        detailsListView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isActive() {
        // Returns false once finish has been called or the activity is destroyed, so callers can
        // check it before touching views.
        return !isFinishing() && !isDestroyed();
    }
}

/*
 * Shows the items of one store background in a three-column grid, together with a button that
 * offers the background free or for use. The StoreBackground arrives as the "STORE_BACKGROUND"
 * intent extra, and StoreBackgroundDetailsPresenter reads it from the intent in start. The
 * presenter then drives the screen through the view methods: the loading states (showLoading,
 * showDetails, hideLoading), the choice between the free and use button, and isActive. Clicks on
 * the back view and the button are both passed to the presenter by view id, and the presenter is
 * released in onDestroy.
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
import com.valrerex.musicvideomaker.materiallibrary.adapter.StoreBackgroundDetailsAdapter;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackground;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackgroundDetails;
import com.valrerex.musicvideomaker.materiallibrary.presenter.StoreBackgroundDetailsPresenter;
import com.sunfire.collagemaker.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import storeviews.StoreBackgroundDetailsView;
import membership.MembershipUtils;

import java.util.List;

public class StoreBackgroundDetailsActivity extends BaseActivity implements StoreBackgroundDetailsView {

    private RecyclerView recyclerView;
    private StoreBackgroundDetailsAdapter adapter;
    private CircularProgressBar loadingView;
    private StoreBackgroundDetailsPresenter presenter;
    private LinearLayout freeOrUseLayout;
    private ImageView freeOrUseVideoView;
    private TextView freeOrUseNameView;

    public static void start(Context context, StoreBackground storeBackground) {
        Intent starter = new Intent(context, StoreBackgroundDetailsActivity.class);
        // putExtra with a StoreBackground needs it to be Parcelable or Serializable, and the key
        // must match what the presenter reads.
        starter.putExtra("STORE_BACKGROUND", storeBackground);
        context.startActivity(starter);
    }

    /**
     * One listener serves both the back view and the free/use layout; the presenter tells them
     * apart by id.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            presenter.handleClick(v.getId());
        }

    };

    private void initViews() {
        setContentView(R.layout.activity_store_background_details);

        findViewById(R.id.back_view).setOnClickListener(itemClickListener);

        recyclerView = findViewById(R.id.store_background_details_list_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new StoreBackgroundDetailsAdapter(this);
        recyclerView.setAdapter(adapter);

        loadingView = findViewById(R.id.loading_view);

        freeOrUseLayout = findViewById(R.id.free_or_use_layout);
        freeOrUseLayout.setOnClickListener(itemClickListener);
        freeOrUseVideoView = findViewById(R.id.free_or_use_video_view);
        freeOrUseNameView = findViewById(R.id.free_or_use_name_view);
    }

    /**
     * Must run after initViews, because start may call the view methods at once.
     */
    private void initPresenter() {
        presenter = new StoreBackgroundDetailsPresenter(this);
        presenter.start(getIntent());
    }

    private void init() {
        initViews();
        initPresenter();
    }

    @Override
    public void showLoading() {
        // The list is INVISIBLE rather than GONE, so it keeps its space while the spinner shows.
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showDetails(List<StoreBackgroundDetails> items) {
        loadingView.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setDetails(items);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.INVISIBLE);
        // Hides both the spinner and the grid, leaving the area empty. showDetails makes the grid
        // visible again.
        recyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showFreeButton() {
        // The video icon next to "free" appears only for non-pro users and is hidden for pro
        // members.
        if (MembershipUtils.isPro()) {
            freeOrUseVideoView.setVisibility(View.GONE);
        } else {
            freeOrUseVideoView.setVisibility(View.VISIBLE);
        }
        freeOrUseLayout.setBackgroundResource(R.drawable.store_free_bg);
        freeOrUseNameView.setText(R.string.store_free);
    }

    @Override
    public void showUseButton() {
        freeOrUseVideoView.setVisibility(View.GONE);
        freeOrUseLayout.setBackgroundResource(R.drawable.store_use_bg);
        freeOrUseNameView.setText(R.string.store_use);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter stop its own work when the screen is destroyed.
        presenter.release();
    }

    @Override
    public boolean isActive() {
        // Returns false from the moment finish is called, not only after destruction, so callers
        // can skip view updates for a closing screen.
        return !isFinishing() && !isDestroyed();
    }

}

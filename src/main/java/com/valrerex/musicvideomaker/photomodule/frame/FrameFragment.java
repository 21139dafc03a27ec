/*
 * Shows the horizontal list of frames with a confirm button, and links FrameListAdapter,
 * FramePresenter and the event bus. Taps on the confirm view and selection changes in the adapter
 * go to the presenter. The presenter answers through the FrameView callbacks onFramesLoaded,
 * onFrameSelected and onFramesCleared, which update the adapter. Store-frame download and use
 * events arrive on the main thread and are passed on to the presenter.
 */
package com.valrerex.musicvideomaker.photomodule.frame;

import editor.EditorState;

import org.greenrobot.eventbus.Subscribe;

import bus.EventBusHelper;

import Z5.FrameView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b6.FramePresenter;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.frame.adapter.FrameListAdapter;
import com.valrerex.musicvideomaker.photomodule.frame.bean.Frame;
import com.sunfire.collagemaker.R;

import java.util.List;

import event.DownloadStoreFrameSuccessEvent;
import event.StartUseStoreFrameEvent;

import org.greenrobot.eventbus.ThreadMode;

public class FrameFragment extends BaseFragment implements FrameView {

    private FramePresenter presenter;

    private RecyclerView frameListView;
    private FrameListAdapter frameAdapter;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };
    /**
     * A pending frame dropped for another one has its download cancelled; a frame that still has
     * to be downloaded is passed on to the presenter.
     */
    private FrameListAdapter.OnFrameSelectListener frameItemListener =
            new FrameListAdapter.OnFrameSelectListener() {
                @Override
                public void onFrameCleared() {
                    // A clear on the adapter side is reported to the presenter as onMoreClick.
                    presenter.onMoreClick();
                }

                @Override
                public void onFrameSelected(Frame f) {
                    presenter.selectFrame(f);
                }
            };

    private void initialize() {
        bindViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new FramePresenter(this);
        presenter.start();
    }

    private void bindViews() {
        requireView().findViewById(R.id.confirm_view).setOnClickListener(clickListener);
        frameListView = requireView().findViewById(R.id.frame_list_view);
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        layout.setOrientation(RecyclerView.HORIZONTAL);
        frameListView.setLayoutManager(layout);
        frameAdapter = new FrameListAdapter(getContext());
        // The listener is set before setAdapter, so it is in place when the list first binds rows.
        frameAdapter.setOnFrameSelectListener(frameItemListener);
        frameListView.setAdapter(frameAdapter);
    }

    public static FrameFragment newInstance() {
        return new FrameFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each onCreateView registers this fragment; the matching unregister is in onDestroyView.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_frame, container, false);
    }

    @Override
    public void onFrameSelected(Frame frame) {
        frameAdapter.selectFrame(frame);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering comes before the presenter is destroyed, so no bus event reaches a
        // destroyed presenter.
        EventBusHelper.unregister(this);
        presenter.destroy();
    }

    @Override
    public void onFramesLoaded(List<Frame> frames) {
        frameAdapter.setFrames(frames);
        // Scrolling comes after setFrames, so the position from EditorState is applied to the
        // loaded list.
        frameListView.scrollToPosition(EditorState.getInstance().getFrameSelectedPosition());
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, so the presenter call runs on the UI
     * thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStoreFrameSuccessEvent(DownloadStoreFrameSuccessEvent event) {
        presenter.onStoreFrameDownloaded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartUseStoreFrameEvent(StartUseStoreFrameEvent event) {
        presenter.onStoreFrameUsed();
    }

    @Override
    public void onFramesCleared() {
        // Clearing is handed entirely to the adapter's resetSelection.
        frameAdapter.resetSelection();
    }

    /**
     * initialize runs here rather than in onViewCreated; the views it binds are looked up through
     * requireView().
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }
}

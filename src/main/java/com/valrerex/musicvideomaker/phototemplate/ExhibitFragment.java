/*
 * Hosts the photo-template editing canvas: a sized exhibit layout, a layer for template views, a
 * sticker view and a loading animation, all driven by ExhibitPresenter through the ExhibitView
 * interface. The lifecycle order matters. onCreateView registers the fragment on the event bus and
 * inflates the layout. onActivityCreated looks up the views, then creates and starts the
 * presenter. onDestroyView unregisters and destroys the presenter. Bus events for filters,
 * cropping, rotation, text styling, stickers, replacing and saving arrive on the main thread and
 * are mostly forwarded to the presenter, some with their event object. Sticker gestures reach the
 * presenter through stickerListener.
 */
package com.valrerex.musicvideomaker.phototemplate;

import rotateevent.RotateResetEvent;
import rotateevent.RotateZoomInEvent;
import rotateevent.RotateZoomOutEvent;
import rotateevent.RotateMoveBottomEvent;
import rotateevent.RotateMoveLeftEvent;
import rotateevent.RotateMoveRightEvent;
import rotateevent.RotateMoveTopEvent;
import rotateevent.RotateRotateEvent;

import sticker.StickerIcon;
import sticker.DeleteAction;
import sticker.EditAction;
import sticker.FlipAction;
import sticker.DrawableSticker;
import sticker.TextSticker;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.phototemplate.presenter.ExhibitPresenter;
import com.valrerex.musicvideomaker.phototemplate.view.TemplateView;
import com.sunfire.collagemaker.R;
import com.xiaopo.flying.sticker.StickerView;

import adjustevent.AdjustFinishEvent;
import adjustevent.AdjustStartEvent;

import text.ConfirmTextEvent;
import textevent.InputTextEvent;
import textevent.SelectTextAlignmentEvent;
import textevent.SelectTextColorEvent;
import textevent.SelectTextDegreeEvent;
import textevent.SelectTextFontEvent;
import textevent.SelectTextGradientEvent;
import textevent.SelectTextLetterSpacingEvent;
import textevent.SelectTextLineSpacingEvent;
import textevent.SelectTextOutlineColorEvent;
import textevent.SelectTextOutlineGradientEvent;
import textevent.SelectTextOutlineThicknessEvent;
import textevent.SelectTextShadowEvent;
import textevent.SelectTextTransparencyEvent;
import text.UnSelectTextEvent;
import textevents.UnSelectTextStickerEvent;

import crop.CropFinishEvent;
import dataevent.DataFinishEvent;
import dataevent.DataStartEvent;
import Q5.SelectFilterEvent;
import filter.FilterEvent;
import filterevent.FilterFinishEvent;
import filterevent.FilterStartEvent;
import layoutevent.HideSingleLayoutEvent;
import directionevents.HorizontalEvent;
import directionevents.VerticalEvent;
import replace.ReplaceEvent;
import replaceevent.ReplacePhotoFinishEvent;
import save.SaveEvent;
import stickerevent.SelectStickerEvent;

import java.util.Arrays;

import org.greenrobot.eventbus.ThreadMode;

import exhibitview.ExhibitView;

import org.greenrobot.eventbus.Subscribe;
import bus.EventBusHelper;

public class ExhibitFragment extends BaseFragment
		implements ExhibitView
{
	/**
	 * Outer container whose pixel size setExhibitSize sets; handed to the presenter through
	 * getExhibitLayout.
	 */
	private FrameLayout exhibitLayout;
	/**
	 * Parent for the TemplateView children that the presenter adds and clears.
	 */
	private FrameLayout templateLayout;
	private StickerView stickerView;
	
	/**
	 * Its drawable must be an AnimationDrawable, because showLoading and hideLoading cast to it.
	 */
	private ImageView loadingView;
	
	/**
	 * Set in initPresenter during onActivityCreated; every handler that forwards to it relies on
	 * that having run.
	 */
	private ExhibitPresenter presenter;
	
	/**
	 * Only callbacks onStickerDeleted, onStickerTouchOutside, onStickerClicked and onStickerDoubleTapped do any work. onStickerTouchOutside posts UnSelectTextEvent and carries no sticker.
	 * The others are left empty on purpose by this fragment.
	 */
	private StickerView.OnStickerOperationListener stickerListener = new StickerView.OnStickerOperationListener() {
		@Override
		public void onStickerAdded(com.xiaopo.flying.sticker.Sticker sticker) { }
		
		@Override
		public void onStickerDragFinished(com.xiaopo.flying.sticker.Sticker sticker) { }
		
		@Override
		public void onStickerTouchedDown(com.xiaopo.flying.sticker.Sticker sticker) { }
		
		@Override
		public void onStickerDeleted(com.xiaopo.flying.sticker.Sticker sticker) {
			// A deletion reaches the presenter as a general change, without the deleted sticker.
			presenter.onStickerChanged();
		}
		
		@Override
		public void onStickerTouchOutside() {
			new UnSelectTextEvent().post();
		}
		
		@Override
		public void onStickerClicked( com.xiaopo.flying.sticker.Sticker sticker ) {
			// A single tap goes to onStickerPicked and a double tap to onStickerActivated, each
			// with the touched sticker, so the presenter tells them apart by which method is
			// called.
			presenter.onStickerPicked(sticker);
		}
		
		@Override
		public void onStickerZoomFinished(com.xiaopo.flying.sticker.Sticker sticker) { }
		
		@Override
		public void onStickerFlipped(com.xiaopo.flying.sticker.Sticker sticker) { }
		
		@Override
		public void onStickerDoubleTapped( com.xiaopo.flying.sticker.Sticker sticker ) {
			presenter.onStickerActivated(sticker);
		}
	};
	
	private void
	initViews() {
		// Views are looked up before the presenter exists, so any view method the presenter calls
		// from start() finds its fields set.
		initLayouts();
		initPresenter();
	}
	private void
	initPresenter() {
		presenter = new ExhibitPresenter(this);
		// start() runs right after construction; destroy() in onDestroyView is its counterpart.
		presenter.start();
	}
	private void
	initStickers() {
		stickerView = requireView().findViewById(R.id.sticker_view);
		stickerView.setOnStickerOperationListener(stickerListener);
		// Each icon pairs a drawable with an action run when that icon is touched; all four are
		// installed in one setIcons call, in the order delete, zoom, flip, edit.
		StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.sticker_delete), 0);
		deleteIcon.setIconEvent(new DeleteAction());
		StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.sticker_zoom), 3);
		zoomIcon.setIconEvent(new com.xiaopo.flying.sticker.ZoomIconEvent());
		StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.sticker_flip), 1);
		flipIcon.setIconEvent(new FlipAction());
		StickerIcon editIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.sticker_edit), 1);
		editIcon.setIconEvent(new EditAction());
		stickerView.setIcons(
				Arrays.asList(new StickerIcon[]{
						deleteIcon,
						zoomIcon,
						flipIcon,
						editIcon})
		);
	}
	private void
	initLayouts() {
		exhibitLayout = requireView().findViewById(R.id.exhibit_layout);
		templateLayout = requireView().findViewById(R.id.template_layout);
		initStickers();
		
		loadingView = requireView().findViewById(R.id.loading_view);
	}
	
	
	public static ExhibitFragment
	newInstance() {
		return new ExhibitFragment();
	}
	
	@Override
	public void
	addTemplateView( TemplateView templateView ) {
		templateLayout.addView(templateView);
	}
	
	@Override
	public View
	onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// Registered here and unregistered in onDestroyView. Bus events reach this fragment only between
		// those two points.
		EventBusHelper.register(this);
		
		return inflater.inflate(R.layout.fragment_exhibit, container, false);
	}
	
	@Override
	public void
	onDestroyView() {
		super.onDestroyView();
		
		EventBusHelper.unregister(this);
		presenter.destroy();
	}
	
	@Override
	public void
	setExhibitSize( int width, int height ) {
		// The cast requires exhibitLayout's parent to be a FrameLayout. The params are edited in
		// place and set back so the view lays out again. For example, setExhibitSize(1080, 1350)
		// makes the canvas 1080 by 1350 pixels.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) exhibitLayout.getLayoutParams();
		lp.width = width;
		lp.height = height;
		
		exhibitLayout.setLayoutParams(lp);
	}
	
	@Override
	public FrameLayout
	getExhibitLayout() {
		return exhibitLayout;
	}
	
	@Override
	public void
	clearTemplateViews() {
		// Removes every child of templateLayout, so the presenter can rebuild the template layer
		// from scratch.
		templateLayout.removeAllViews();
	}
	
	@Override
	public boolean
	canLeave() {
		// Whether the screen may be left is decided entirely by the presenter.
		return presenter.canLeave();
	}
	
	
	@Override
	public void
	addDrawableSticker( DrawableSticker drawableSticker ) {
		// Drawable and text stickers go into the same StickerView, so they share its icons and the
		// listener above.
		stickerView.addSticker(drawableSticker);
	}
	
	@Override
	public StickerView
	getStickerView() {
		return stickerView;
	}
	@Override
	public void
	addTextSticker( TextSticker textSticker ) {
		stickerView.addSticker(textSticker);
	}
	
	
	@Override
	public void
	showLoading() {
		// Showing sets visibility and starts the frame animation; hideLoading reverses both, so
		// the two calls are meant to be paired.
		loadingView.setVisibility(View.VISIBLE);
		((AnimationDrawable) loadingView.getDrawable()).start();
		
	}
	@Override
	public void
	hideLoading() {
		loadingView.setVisibility(View.INVISIBLE);
		((AnimationDrawable) loadingView.getDrawable()).stop();
	}
	
	
	
	
	/**
	 * Every handler below is delivered by EventBus on the main thread (ThreadMode.MAIN), so it may
	 * touch views and call the presenter directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onAdjustFinishEvent(AdjustFinishEvent event) {
		presenter.onAdjustFinish();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onAdjustStartEvent(AdjustStartEvent event) {
		// Adjust, data and filter work each come as a start event and a finish event, and each
		// maps to a matching presenter method.
		presenter.onAdjustStart();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onConfirmTextEvent( ConfirmTextEvent event ) {
		// Confirming text and UnSelectTextStickerEvent are handled alike, by stickerView.unselectSticker(),
		// without going through the presenter.
		stickerView.unselectSticker();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onCropFinishEvent(CropFinishEvent event) {
		// Only the end of a crop is handled; no start event is subscribed.
		presenter.onCropFinish();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onDataFinishEvent(DataFinishEvent event) {
		presenter.onDataFinish();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onDataStartEvent(DataStartEvent event) {
		presenter.onDataStart();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onFilterFinishEvent(FilterFinishEvent event) {
		presenter.onFilterFinish();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onFilterStartEvent(FilterStartEvent event) {
		presenter.onFilterStart();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onFilterEvent(FilterEvent event) {
		// FilterEvent passes nothing to the presenter, while SelectFilterEvent below is passed
		// whole to onFilterUse.
		presenter.onFilter();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onSelectFilterEvent(SelectFilterEvent event) {
		presenter.onFilterUse(event);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onHideSingleLayoutEvent(HideSingleLayoutEvent event) {
		// No payload; the presenter decides what to hide.
		presenter.onHideSingleLayout();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onHorizontalEvent(HorizontalEvent event) {
		// Paired with onVertical at the end; neither passes its event on.
		presenter.onHorizontal();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onInputTextEvent(InputTextEvent event) {
		// Passed whole so the presenter receives the event object itself.
		presenter.onInputText(event);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onReplaceEvent(ReplaceEvent event) {
		// onReplace gets no payload, and the matching finish event below is handled separately.
		presenter.onReplace();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onReplacePhotoFinishEvent(ReplacePhotoFinishEvent event) {
		presenter.onReplacePhotoFinish();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onRotateMoveBottomEvent(RotateMoveBottomEvent event) {
		// The four move events, reset and both zoom events pass nothing to the presenter; only
		// RotateRotateEvent is passed on whole.
		presenter.onRotateMoveBottom();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onRotateMoveLeftEvent(RotateMoveLeftEvent event) {
		presenter.onRotateMoveLeft();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onRotateMoveRightEvent(RotateMoveRightEvent event) {
		presenter.onRotateMoveRight();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onRotateMoveTopEvent(RotateMoveTopEvent event) {
		presenter.onRotateMoveTop();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onRotateResetEvent(RotateResetEvent event) {
		presenter.onRotateReset();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onRotateRotateEvent(RotateRotateEvent event) {
		// This is the only rotate event whose object reaches the presenter.
		presenter.onRotateRotate(event);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onRotateZoomInEvent(RotateZoomInEvent event) {
		presenter.onRotateZoomIn();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onRotateZoomOutEvent(RotateZoomOutEvent event) {
		presenter.onRotateZoomOut();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onSaveEvent(SaveEvent event) {
		// Saving is triggered without a payload; what is written is up to the presenter.
		presenter.onSave();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onSelectStickerEvent(SelectStickerEvent event) {
		// The sticker selection event is passed whole to the presenter.
		presenter.onSelectSticker(event);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextAlignmentEvent(SelectTextAlignmentEvent event) {
		// Each text style event from here to onSelectTextTransparencyEvent is passed whole to the
		// presenter method with the matching name.
		presenter.onSelectTextAlignment(event);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextColorEvent(SelectTextColorEvent event) {
		presenter.onSelectTextColor(event);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextDegreeEvent(SelectTextDegreeEvent event) {
		presenter.onSelectTextDegree(event);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextFontEvent(SelectTextFontEvent event) {
		presenter.onSelectTextFont(event);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextGradientEvent(SelectTextGradientEvent event) {
		presenter.onSelectTextGradient(event);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextLetterSpacingEvent(SelectTextLetterSpacingEvent event) {
		presenter.onSelectTextLetterSpacing(event);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextLineSpacingEvent(SelectTextLineSpacingEvent event) {
		presenter.onSelectTextLineSpacing(event);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextOutlineColorEvent(SelectTextOutlineColorEvent event) {
		presenter.onSelectTextOutlineColor(event);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextOutlineGradientEvent(SelectTextOutlineGradientEvent event) {
		presenter.onSelectTextOutlineGradient(event);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextOutlineThicknessEvent(SelectTextOutlineThicknessEvent event) {
		presenter.onSelectTextOutlineThickness(event);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextShadowEvent(SelectTextShadowEvent event) {
		presenter.onSelectTextShadow(event);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextTransparencyEvent(SelectTextTransparencyEvent event) {
		// The last of the text style events forwarded to the presenter.
		presenter.onSelectTextTransparency(event);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onUnSelectTextStickerEvent(UnSelectTextStickerEvent event) {
		stickerView.unselectSticker();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void
	onVerticalEvent(VerticalEvent event) {
		// The counterpart of onHorizontal; no payload is passed.
		presenter.onVertical();
	}
	
	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		// initViews calls requireView(), which works here because onCreateView has already
		// returned the inflated layout.
		super.onActivityCreated(savedInstanceState);
		
		initViews();
	}
}

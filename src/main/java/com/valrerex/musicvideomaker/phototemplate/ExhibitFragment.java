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

import textevent.ConfirmTextEvent;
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
import textevent.UnSelectTextEvent;
import textevent.UnSelectTextStickerEvent;

import cropevent.CropFinishEvent;
import dataevent.DataFinishEvent;
import dataevent.DataStartEvent;
import filterevent.FilterFinishEvent;
import filterevent.FilterStartEvent;
import layoutevent.HideSingleLayoutEvent;
import orientationevent.HorizontalEvent;
import orientationevent.VerticalEvent;
import replaceevent.ReplaceEvent;
import replaceevent.ReplacePhotoFinishEvent;
import saveevent.SaveEvent;
import stickerevent.SelectStickerEvent;

import java.util.Arrays;

import org.greenrobot.eventbus.ThreadMode;

import exhibitview.ExhibitView;

import subscriber.EventSubscriber;
import eventhelper.EventBusHelper;

/**
 * Hosts the exhibit frame, the template views and the sticker layer. It forwards bus events to the
 * presenter and offers view operations back to it.
 */
public class ExhibitFragment extends BaseFragment
		implements ExhibitView
{
	private FrameLayout exhibitLayout;
	private FrameLayout templateLayout;
	private StickerView stickerView;
	
	private ImageView loadingView;
	
	private ExhibitPresenter presenter;
	
	/**
	 * Only callbacks d, e, f and i do any work. e posts UnSelectTextEvent and carries no sticker.
	 * The others are left empty on purpose by this fragment.
	 */
	private StickerView.b_2 stickerListener = new StickerView.b_2() {
		@Override
		public void a(com.xiaopo.flying.sticker.a_2 sticker) { }
		
		@Override
		public void b(com.xiaopo.flying.sticker.a_2 sticker) { }
		
		@Override
		public void c(com.xiaopo.flying.sticker.a_2 sticker) { }
		
		@Override
		public void d(com.xiaopo.flying.sticker.a_2 sticker) {
			presenter.onStickerChanged();
		}
		
		@Override
		public void e() {
			new UnSelectTextEvent().post();
		}
		
		@Override
		public void f( com.xiaopo.flying.sticker.a_2 sticker ) {
			presenter.onStickerPicked(sticker);
		}
		
		@Override
		public void g(com.xiaopo.flying.sticker.a_2 sticker) { }
		
		@Override
		public void h(com.xiaopo.flying.sticker.a_2 sticker) { }
		
		@Override
		public void i( com.xiaopo.flying.sticker.a_2 sticker ) {
			presenter.onStickerActivated(sticker);
		}
	};
	
	private void
	initViews() {
		// Every ExhibitView method here uses a field set in initLayouts, so the layouts are found
		// before the presenter is created and started with this view.
		initLayouts();
		initPresenter();
	}
	private void
	initPresenter() {
		presenter = new ExhibitPresenter(this);
		presenter.start();
	}
	private void
	initStickers() {
		// The listener and icons are attached to the view found here. It must exist before any
		// sticker is added through addDrawableSticker or addTextSticker.
		stickerView = c3().findViewById(R.id.sticker_view);
		stickerView.z(stickerListener);
		StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.sticker_delete), 0);
		deleteIcon.setAction(new DeleteAction());
		StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.sticker_zoom), 3);
		zoomIcon.setAction(new com.xiaopo.flying.sticker.c_2());
		StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.sticker_flip), 1);
		flipIcon.setAction(new FlipAction());
		StickerIcon editIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.sticker_edit), 1);
		editIcon.setAction(new EditAction());
		// setIcons receives the four icons in the order delete, zoom, flip, edit.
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
		exhibitLayout = c3().findViewById(R.id.exhibit_layout);
		templateLayout = c3().findViewById(R.id.template_layout);
		initStickers();
		
		loadingView = c3().findViewById(R.id.loading_view);
	}
	
	
	public static ExhibitFragment
	newInstance() {
		return new ExhibitFragment();
	}
	
	/**
	 * Template views pile up in templateLayout until clearTemplateViews removes them all.
	 */
	@Override
	public void
	addTemplateView( TemplateView templateView ) {
		templateLayout.addView(templateView);
	}
	
	@Override
	public View
	onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// Registered here and unregistered in G3. Bus events reach this fragment only between
		// those two points.
		EventBusHelper.register(this);
		
		return inflater.inflate(R.layout.fragment_exhibit, container, false);
	}
	
	@Override
	public void
	G3() {
		super.G3();
		
		// The bus is released before the presenter is destroyed, so no handler can forward an
		// event to a destroyed presenter.
		EventBusHelper.unregister(this);
		presenter.destroy();
	}
	
	@Override
	public void
	setExhibitSize( int width, int height ) {
		// The cast requires exhibitLayout to sit inside a FrameLayout. The params are changed in
		// place and set again so the new size is laid out.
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
		templateLayout.removeAllViews();
	}
	
	@Override
	public boolean
	canLeave() {
		return presenter.canLeave();
	}
	
	
	@Override
	public void
	addDrawableSticker( DrawableSticker drawableSticker ) {
		stickerView.a(drawableSticker);
	}
	
	@Override
	public StickerView
	getStickerView() {
		return stickerView;
	}
	@Override
	public void
	addTextSticker( TextSticker textSticker ) {
		stickerView.a(textSticker);
	}
	
	
	@Override
	public void
	showLoading() {
		// The loading view's drawable must be an AnimationDrawable. The animation starts once the
		// view is shown.
		loadingView.setVisibility(View.VISIBLE);
		((AnimationDrawable) loadingView.getDrawable()).start();
		
	}
	@Override
	public void
	hideLoading() {
		// The animation is stopped whenever the view is hidden, so it does not keep running out of
		// sight.
		loadingView.setVisibility(View.INVISIBLE);
		((AnimationDrawable) loadingView.getDrawable()).stop();
	}
	
	
	
	
	/**
	 * Every handler below runs on the main thread, so it may touch views and the presenter
	 * directly.
	 */
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onAdjustFinishEvent(AdjustFinishEvent event) {
		presenter.onAdjustFinish();
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onAdjustStartEvent(AdjustStartEvent event) {
		presenter.onAdjustStart();
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onConfirmTextEvent( ConfirmTextEvent event ) {
		// Confirming text and UnSelectTextStickerEvent are handled alike, by stickerView.C(),
		// without going through the presenter.
		stickerView.C();
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onCropFinishEvent(CropFinishEvent event) {
		presenter.onCropFinish();
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onDataFinishEvent(DataFinishEvent event) {
		presenter.onDataFinish();
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onDataStartEvent(DataStartEvent event) {
		presenter.onDataStart();
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onFilterFinishEvent(FilterFinishEvent event) {
		presenter.onFilterFinish();
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onFilterStartEvent(FilterStartEvent event) {
		presenter.onFilterStart();
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onHideSingleLayoutEvent(HideSingleLayoutEvent event) {
		presenter.onHideSingleLayout();
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onHorizontalEvent(HorizontalEvent event) {
		presenter.onHorizontal();
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onInputTextEvent(InputTextEvent event) {
		// Events that carry values are passed on whole. The others only signal the presenter.
		presenter.onInputText(event);
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onReplaceEvent(ReplaceEvent event) {
		presenter.onReplace();
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onReplacePhotoFinishEvent(ReplacePhotoFinishEvent event) {
		presenter.onReplacePhotoFinish();
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onRotateMoveBottomEvent(RotateMoveBottomEvent event) {
		presenter.onRotateMoveBottom();
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onRotateMoveLeftEvent(RotateMoveLeftEvent event) {
		presenter.onRotateMoveLeft();
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onRotateMoveRightEvent(RotateMoveRightEvent event) {
		presenter.onRotateMoveRight();
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onRotateMoveTopEvent(RotateMoveTopEvent event) {
		presenter.onRotateMoveTop();
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onRotateResetEvent(RotateResetEvent event) {
		presenter.onRotateReset();
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onRotateRotateEvent(RotateRotateEvent event) {
		presenter.onRotateRotate(event);
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onRotateZoomInEvent(RotateZoomInEvent event) {
		presenter.onRotateZoomIn();
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onRotateZoomOutEvent(RotateZoomOutEvent event) {
		presenter.onRotateZoomOut();
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onSaveEvent(SaveEvent event) {
		presenter.onSave();
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onSelectStickerEvent(SelectStickerEvent event) {
		presenter.onSelectSticker(event);
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextAlignmentEvent(SelectTextAlignmentEvent event) {
		presenter.onSelectTextAlignment(event);
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextColorEvent(SelectTextColorEvent event) {
		presenter.onSelectTextColor(event);
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextDegreeEvent(SelectTextDegreeEvent event) {
		presenter.onSelectTextDegree(event);
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextFontEvent(SelectTextFontEvent event) {
		presenter.onSelectTextFont(event);
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextGradientEvent(SelectTextGradientEvent event) {
		presenter.onSelectTextGradient(event);
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextLetterSpacingEvent(SelectTextLetterSpacingEvent event) {
		presenter.onSelectTextLetterSpacing(event);
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextLineSpacingEvent(SelectTextLineSpacingEvent event) {
		presenter.onSelectTextLineSpacing(event);
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextOutlineColorEvent(SelectTextOutlineColorEvent event) {
		presenter.onSelectTextOutlineColor(event);
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextOutlineGradientEvent(SelectTextOutlineGradientEvent event) {
		presenter.onSelectTextOutlineGradient(event);
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextOutlineThicknessEvent(SelectTextOutlineThicknessEvent event) {
		presenter.onSelectTextOutlineThickness(event);
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextShadowEvent(SelectTextShadowEvent event) {
		presenter.onSelectTextShadow(event);
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onSelectTextTransparencyEvent(SelectTextTransparencyEvent event) {
		presenter.onSelectTextTransparency(event);
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onUnSelectTextStickerEvent(UnSelectTextStickerEvent event) {
		stickerView.C();
	}
	
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void
	onVerticalEvent(VerticalEvent event) {
		presenter.onVertical();
	}
	
	@Override
	public void t3( Bundle savedInstanceState ) {
		super.t3(savedInstanceState);
		
		// initViews runs here, after the super call, not when the view is inflated.
		initViews();
	}
}

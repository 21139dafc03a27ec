/*
 * Binds a list of transitions to rows with an icon, a selection mark and a lock mark, and keeps a
 * single selection. A row tap reads the row's position from the view tag set during binding. If
 * the transition is locked and the rating unlock is off, the tap opens RatingToUnlockDialog
 * instead of selecting. Selecting clears the previous item, stores the position in EditorState,
 * posts a TransitionSelectEvent and redraws every row. The unlock flag is read from AppPreferences
 * at construction and reread only after the dialog reports an unlock.
 */
package com.valrerex.musicvideomaker.photomodule.transition.adapter;

import preferences.AppPreferences;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.photomodule.transition.bean.Transition;
import com.valrerex.musicvideomaker.rating.RatingToUnlockDialog;
import com.sunfire.collagemaker.R;

import editor.EditorState;

import java.util.List;

import transitionevent.TransitionSelectEvent;

public class TransitionListAdapter extends RecyclerView.Adapter<TransitionListAdapter.TransitionViewHolder>
		implements View.OnClickListener
{
	private Context context;
	private LayoutInflater inflater;
	
	private List<Transition> transitions;
	
	/**
	 * The last item chosen through this adapter; null until the first tap, so the first tap finds
	 * the old mark by scanning the list.
	 */
	private Transition selectedTransition;
	
	/**
	 * Cached copy of the rating-unlock preference, read by both bindTransition and onClick.
	 */
	private boolean unlocked;
	
	public
	TransitionListAdapter( Context context ) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		unlocked = AppPreferences.getInstance().isRatingUnlocked();
	}
	
	private void
	selectTransition( int position ) {
		Transition targetTransition = getTransition(position);
		if( targetTransition == null ) {
			return;
		}
		
		// With no tap yet, the selected mark can only come from the loaded data; only the first
		// flagged item is cleared, because of the break.
		if( selectedTransition == null ) {
			for( Transition transition : transitions ) {
				if( transition.isSelected() ) {
					transition.setSelected(false);
					break;
				}
			}
		} else {
			// Tapping the already-selected transition (same id) returns early, so no event is
			// posted and EditorState is not rewritten.
			if( selectedTransition.getId() == targetTransition.getId() ) {
				return;
			} else {
				selectedTransition.setSelected(false);
			}
		}
		targetTransition.setSelected(true);
		selectedTransition = targetTransition;
		
		// Example: with the selection at position 2, a tap on position 5 clears item 2, marks item
		// 5, stores 5 here for showTransitions to scroll back to, and posts an event carrying item
		// 5.
		EditorState.getInstance()
		           .setTransitionIndex(position);
		
		TransitionSelectEvent event = new TransitionSelectEvent();
		event.setTransition(targetTransition);
		event.post();
		
		// A whole-list refresh redraws both the old and the new selected rows.
		notifyDataSetChanged();
	}
	
	
	
	
	@Override
	public int
	getItemCount() {
		return transitions == null ? 0 : transitions.size();
	}
	
	public Transition
	getTransition( int position ) {
		// Returns null only when no list has been set; on a set list, an out-of-range position
		// throws from List.get.
		return transitions == null ? null : transitions.get(position);
	}
	
	@Override
	public void
	onBindViewHolder( TransitionViewHolder holder, int position ) {
		holder.bindTransition( getTransition(position) );
		// The adapter position is stored as the tag so the one shared onClick can find the item;
		// onClick unboxes it with an int cast.
		holder.itemView.setTag(position);
		holder.itemView.setOnClickListener(this);  //this=点击事件
	}
	
	@Override
	public void
	onClick( View v ) {
		int position = (int) v.getTag();
		Transition transition = getTransition(position);
		if( transition.isLocked() && !unlocked ) {
			RatingToUnlockDialog dialog = new RatingToUnlockDialog(context);
			dialog.setOnUnlockListener(new RatingToUnlockDialog.OnUnlockListener() {
				@Override
				public void onUnlock() {
					// The tap that opened the dialog selects nothing. After an unlock the flag is
					// reread, and 3000 ms later on the main thread all rows are redrawn so the
					// lock marks hide.
					unlocked = AppPreferences.getInstance().isRatingUnlocked();
					
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							notifyDataSetChanged();
						}
					}, 3000);
				}
			});
			dialog.show();
		} else {
			selectTransition(position);
		}
	}
	
	@Override
	public TransitionViewHolder
	onCreateViewHolder( ViewGroup parent, int viewType ) {
		View itemView = inflater.inflate(R.layout.transition_list_item, parent, false);
		return new TransitionViewHolder(itemView);
	}
	
	public void
	setTransitions( List<Transition> transitions ) {
		this.transitions = transitions;
		notifyDataSetChanged();
	}
	
	
	
	
	/**
	 * An inner, non-static class, so bindTransition can read the adapter's unlocked flag.
	 */
	public class TransitionViewHolder extends RecyclerView.ViewHolder {
		private ImageView iconView;
		private View selectedView;
		private ImageView lockView;
		
		public
		TransitionViewHolder(View itemView) {
			super(itemView);
			iconView = itemView.findViewById(R.id.icon_view);
			selectedView = itemView.findViewById(R.id.selected_view);
			lockView = itemView.findViewById(R.id.lock_view);
		}
		
		public void
		bindTransition( Transition transition ) {
			if( transition == null ) {
				return;
			}
			
			iconView.setImageResource(transition.getIconResId());

			// The lock mark shows only for a locked transition while unlocked is false; INVISIBLE
			// rather than GONE keeps the row the same size.
			if( transition.isLocked() ) {
				if( unlocked ) {
					lockView.setVisibility(View.INVISIBLE);
				} else {
					lockView.setVisibility(View.VISIBLE);
				}
			} else {
				lockView.setVisibility(View.INVISIBLE);
			}
			
			if( transition.isSelected() ) {
				selectedView.setVisibility(View.VISIBLE);
			} else {
				selectedView.setVisibility(View.INVISIBLE);
			}
		}
	}
}

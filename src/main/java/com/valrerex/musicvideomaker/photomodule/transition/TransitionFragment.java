/*
 * Shows a horizontal list of transitions and connects it to a presenter that loads them and
 * handles clicks. Once the view exists, onViewCreated builds the list and adapter first, then
 * creates the presenter and asks it to load. That order matters because showTransitions, which the
 * presenter reaches through the TransitionView interface, hands the list to the adapter and
 * scrolls to the index kept in EditorState.
 */
package com.valrerex.musicvideomaker.photomodule.transition;

import editor.EditorState;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.photomodule.transition.adapter.TransitionListAdapter;
import com.valrerex.musicvideomaker.photomodule.transition.bean.Transition;
import com.sunfire.collagemaker.R;

import java.util.List;

import transitionview.TransitionView;
import transitionpresenter.TransitionPresenter;

public class TransitionFragment extends BaseFragment
		implements TransitionView
{
	private RecyclerView recyclerView;
	private TransitionListAdapter adapter;
	
	private TransitionPresenter presenter;
	
	/**
	 * Passes the clicked view's id to the presenter, which decides what it means; only the confirm
	 * view is given this listener here.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			presenter.handleClick( view.getId() );
		}
	};
	
	private void
	initViews() {
		// Order matters: showTransitions dereferences adapter and recyclerView, so both must exist
		// before the presenter loads.
		setupRecyclerView();
		initPresenter();
	}
	
	private void
	initPresenter() {
		presenter = new TransitionPresenter(this);
		
		presenter.loadTransitions();
	}
	
	private void
	setupRecyclerView() {
		requireView().findViewById(R.id.confirm_view)
		    .setOnClickListener(clickListener);
		
		recyclerView = requireView().findViewById(R.id.transition_list_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		
		adapter = new TransitionListAdapter(getContext());
		recyclerView.setAdapter(adapter);
	}
	
	public static TransitionFragment
	newInstance() {
		return new TransitionFragment();
	}
	
	@Override
	public View
	onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_transition, container, false);
	}
	
	@Override
	public void
	onViewCreated( View view, Bundle savedInstanceState ) {
		super.onViewCreated(view, savedInstanceState);
		
		// Setup runs here because requireView() only returns a view once onCreateView has returned
		// one.
		initViews();
	}
	
	
	
	
	@Override
	public void
	showTransitions(List<Transition> transitions) {
		adapter.setTransitions(transitions);
		// scroll to the transition selected in the editor
		recyclerView.scrollToPosition( EditorState.getInstance().getTransitionIndex() );
	}
}

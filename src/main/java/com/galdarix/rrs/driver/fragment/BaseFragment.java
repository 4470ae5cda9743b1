/*
 * Base for fragments that build their view in createContentView and fill it in initData;
 * onActivityCreated runs initData only after onCreateView has returned the view, so subclasses can
 * use the widgets they looked up.
 */
package com.galdarix.rrs.driver.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
	protected Activity activity;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createContentView();
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}


	protected  void initData(){
		
	}

	protected abstract View createContentView();

	/**
	 * Skips null views and calls setVisibility only when the value differs.
	 */
	protected static void setVisibilityIfChanged(View view,int visibility){
		if (view!=null && view.getVisibility()!=visibility) {
			view.setVisibility(visibility);
		}
	}
}

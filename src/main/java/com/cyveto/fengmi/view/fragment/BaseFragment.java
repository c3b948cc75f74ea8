/*
 * Base fragment that records whether its view exists and reports page start on resume and page end
 * on pause to Umeng, named by the subclass's simple class name.
 */
package com.cyveto.fengmi.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 *	@see android.support.v4.app.Fragment
 *
 */
public class BaseFragment extends Fragment {
	
	/**
	 * True from onDestroyView until the next onViewCreated, so callers can skip view work once the
	 * view is gone.
	 */
	private boolean isDestroyView = false;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		isDestroyView = false;
	}

	public boolean isDestroyView() {
		return isDestroyView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isDestroyView = true;
	}



	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

}

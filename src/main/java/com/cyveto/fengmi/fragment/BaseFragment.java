package com.cyveto.fengmi.fragment;

/**
 * Base of the older line's fragments: the app's view.fragment.BaseFragment under the name they use.
 */
public class BaseFragment extends com.cyveto.fengmi.view.fragment.BaseFragment {
}

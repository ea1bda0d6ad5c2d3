package com.torrabex.onecode.basic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base tab. onCreateView inflates the layout, binds views, then calls initViews, initEvents and
 * initData in that order, as BasicActivity does; isInit is true from then on.
 */
public abstract class BasicFragment extends Fragment {
	protected Context mContext;
	protected boolean isInit;
	private Unbinder bind;

	/** 获取内容布局文件ID */
	protected abstract int getLayoutResource();

	/** 初始化View控件 */
	protected abstract void initViews();

	/** 初始化Data数据 */
	protected abstract void initData();

	/** 初始化View的各种事件 */
	protected abstract void initEvents();

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutResource(), container, false);
		bind = ButterKnife.bind(this, view);
		initViews();
		initEvents();
		initData();
		isInit = true;
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isInit = false;
		bind.unbind();
	}
}

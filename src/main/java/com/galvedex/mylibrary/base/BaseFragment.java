/*
 * Lazy-loading base for fragments. Visibility comes from three sources: view creation, the pager's
 * user-visible hint, and resume or pause. All three go through dispatchVisible, which reports only
 * real changes. onFragmentFirstVisible runs once per instance, on the first switch to visible,
 * before onFragmentVisibleChange(true). Outside a pager the hint keeps its default of true, so the
 * fragment becomes visible in onViewCreated.
 */
package com.galvedex.mylibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galvedex.mylibrary.R;
import com.galvedex.mylibrary.utils.ToastUtils;

/**
 * 懒加载的 Fragment 基类：由 ViewPager 的 setUserVisibleHint 和 onResume/onPause 驱动可见性
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    /**
     * Guards setUserVisibleHint, which a pager can call before this fragment's view exists.
     */
    private boolean isViewCreated;
    private boolean isFirstVisible = true;
    private boolean isFragmentVisible;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContentViewLayoutID(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        // Example: pager page 0 gets hint true before its view exists, so its first dispatch
        // happens here; the onResume that follows finds it already visible and does nothing.
        if (getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // isFirstVisible is not reset here, so a recreated view does not trigger
        // onFragmentFirstVisible again.
        isViewCreated = false;
        isFragmentVisible = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isViewCreated) {
            dispatchVisible(isVisibleToUser);
        }
    }

    //被其他页面盖住再回来时，当前页的可见性也要变化
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the page the user sees reports hidden on pause; off-screen pager pages have hint
        // false and are already hidden.
        if (getUserVisibleHint()) {
            dispatchVisible(false);
        }
    }

    private void dispatchVisible(boolean visible) {
        // Skips repeated reports, for example onViewCreated and onResume both reporting true.
        if (visible == isFragmentVisible) {
            return;
        }
        isFragmentVisible = visible;
        if (visible && isFirstVisible) {
            isFirstVisible = false;
            onFragmentFirstVisible();
        }
        onFragmentVisibleChange(visible);
    }

    protected abstract int getContentViewLayoutID();

    //第一次可见
    protected abstract void onFragmentFirstVisible();

    //每次可见性改变
    protected abstract void onFragmentVisibleChange(boolean isVisible);

    //标题栏：没有返回，showAction 时显示右侧操作
    public void setTitleBar(String title, boolean showAction, View.OnClickListener actionListener) {
        // requireView throws IllegalStateException until the view exists, so call this from
        // onViewCreated or later. The layout must contain all three title views.
        View view = requireView();
        ((TextView) view.findViewById(R.id.title_text)).setText(title);
        view.findViewById(R.id.title_back).setVisibility(View.GONE);
        View action = view.findViewById(R.id.title_action);
        action.setVisibility(showAction ? View.VISIBLE : View.GONE);
        action.setOnClickListener(actionListener);
    }

    public void showToast(String msg) {
        ToastUtils.showToast(mContext, msg);
    }
}

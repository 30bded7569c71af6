/*
 * Turns the fragment lifecycle and the user-visible hint into onVisible and onInvisible callbacks
 * for subclasses. Both setUserVisibleHint and onViewCreated route into isCanLoadData, which does
 * nothing until the view exists, and onDestroyView resets both flags so the cycle starts over with
 * the next view.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public final String TAG = "BaseFragment";
    /**
     * 标志位，标志已经初始化完成
     */
    public boolean isInit = false;

    /**
     * 标志位，判断当前fragment是否已经可见
     */
    public boolean isLoad = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Calls that arrive before onViewCreated stop at the isInit check, and onViewCreated
        // repeats this check once the view exists.
        isCanLoadData();//这里是关键

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        isInit = true;
        isCanLoadData();
    }

    private void isCanLoadData() {
        if (!isInit) {//如果未初始化完成，禁止执行
            return;
        }
        //可见
        if (getUserVisibleHint()) {
            onVisible();
            // isLoad is set only after a visible callback, so onInvisible fires only for a
            // fragment that has been shown since its view was created.
            isLoad = true;

        } else if (isLoad) {
            //不可见并且已加载
            onInvisible();
        }
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }
}

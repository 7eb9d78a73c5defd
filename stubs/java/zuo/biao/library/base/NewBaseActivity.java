// Replacement for zuo.biao.library (ZBLibrary, not served): NewBaseActivity, written from the app's calls. A
// FragmentActivity that names its set-up steps and lets subclasses colour the status bar once the content is set.
package zuo.biao.library.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;

public abstract class NewBaseActivity extends FragmentActivity {
    /** This activity, as the context subclasses pass around. */
    protected Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    /** Called after every setContentView(int); nothing by default. */
    protected void setStatusBar() {
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();
}

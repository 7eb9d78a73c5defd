/*
 * Renders a course's details text as rich text in a TextView for the details tab. The inflated
 * view is kept in mView and returned again on later onCreateView calls, so one set of widgets
 * serves the fragment for its whole life.
 */
package com.brivotix.activity.academy;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.util.WebInit;
import com.zzhoujay.richtext.RichText;

public class CurriculumDetailsPageFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only once. Later calls reuse the cached view and the widget fields set here.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_comments_details_page, container, false);
            webView = (WebView) mView.findViewById(R.id.webView);
            tv_context = (TextView) mView.findViewById(R.id.tv_context);
            mWebInit = new WebInit();
        }
        return mView;
    }

    private View mView;
    private WebView webView;
    private TextView tv_context;
    private WebInit mWebInit;

    public void setWebViewConTent(String conTent) {
        // tv_context is assigned in onCreateView, so this call needs that method to have run
        // first.
        RichText.initCacheDir(getActivity());
        RichText.from(conTent)
                .bind(this)
                .showBorder(false)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .into(tv_context);
    }
}

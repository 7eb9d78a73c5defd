package com.brivotix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivotix.R;

/**
 * One tab of the older TnSearchResultActivity: a page headed by its tab title, the "text" argument.
 */
public class SearchResultFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_simple, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getArguments().getString("text"));
        return view;
    }
}

package com.galtaza.merlin.ui.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtaza.merlin.BaseWithoutMenu;

/**
 * The shop terms, shown from the registration form: the terms page that HelpActivity opens.
 */
public class RegulaminFragmen extends Fragment {

    private static final String URL = "http://shop.example/info/help/regulation.html?full=true";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseWithoutMenu) getActivity()).setHeaderText("Regulamin");
        WebView webView = new WebView(getActivity());
        // Keeps the page's own links inside this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(URL);
        return webView;
    }
}

/*
 * Fragment that posts a payment form into a WebView and watches its navigation for the success and
 * failure sentinel URLs that PaySelectMethod puts into PaymentRequest, replacing itself with
 * SummeryFragment when either one appears. onCreateView clears cookies and web data, locks the
 * screen orientation and configures the WebView, then returns a progress container.
 * onActivityCreated adds the real layout, shows progress and posts the form. onPageFinished swaps
 * progress for content. The orientation stays locked until onDestroyView.
 */
package com.galtaza.merlin.ui.order;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.response.helpers.PaymentForm;

import hugo.weaving.DebugLog;

import org.apache.http.util.EncodingUtils;

import ru.vang.progressswitcher.ProgressFragment;

public class PayWebFragment extends ProgressFragment {
    public static final String TAG = "pay_webview";
    @InjectView(R.id.web_view)
    WebView webView;
    /**
     * Payment page address from the arguments; it also serves as MyWebViewClient's base for
     * deciding which links to load.
     */
    public String url;
    private View rootView;

    /**
     * The form goes under "PAY" and the address under "URL"; onCreateView and onActivityCreated
     * read them back under the same keys.
     */
    public static Fragment newInstance(String url, PaymentForm form) {
        Fragment fragment = new PayWebFragment();
        Bundle args = new Bundle();
        args.putParcelable("PAY", form);
        args.putString("URL", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.delivery_web, container, false);
        ButterKnife.inject(this, rootView);

        // CookieSyncManager must be created before CookieManager is used on older platforms.
        // Removing all cookies means each payment page loads with no stored cookies.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.removeAllCookie();
        url = getArguments().getString("URL");


        // Locked because a recreated fragment would run onActivityCreated again and post the form
        // a second time.
        disableRotation(getActivity());

        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearSslPreferences();

        webView.setWebViewClient(new MyWebViewClient(url));
        webView.setWebChromeClient(new MyWebChromeClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSaveFormData(false);
        // Matches the iso-8859-2 bytes posted in onActivityCreated.
        webView.getSettings().setDefaultTextEncodingName("iso-8859-2");

        return inflater.inflate(R.layout.fragment_custom_progress, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        addContentView(rootView);
        showProgress();

        ((BaseWithoutMenu) getActivity()).withoutActionMenu(true);
        ((BaseWithoutMenu) getActivity()).setHeaderText("Płatność");


        // Any exception, for example a missing form, is printed; nothing is posted and the
        // progress view stays.
        try {
            PaymentForm paymentForm = getArguments().getParcelable("PAY");
            String postData = PaymentForm.genPostString(paymentForm.fields);
            webView.postUrl(url, EncodingUtils.getBytes(postData, "iso-8859-2"));

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Requests the orientation the screen is in now. Rotation 0 or 90 gives normal portrait or
     * landscape; 180 or 270 gives the reverse forms. For example, rotation 180 with a portrait
     * configuration locks reverse portrait. On SDK 8 or lower the reverse constants do not exist,
     * so the normal ones are used.
     */
    private static void disableRotation(Activity activity) {
        final int orientation = activity.getResources().getConfiguration().orientation;
        final int rotation = activity.getWindowManager().getDefaultDisplay().getOrientation();

        final int SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        final int SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        if (Build.VERSION.SDK_INT <= 8) {
            SCREEN_ORIENTATION_REVERSE_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            SCREEN_ORIENTATION_REVERSE_PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            SCREEN_ORIENTATION_REVERSE_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            SCREEN_ORIENTATION_REVERSE_PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        }


        if (rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_90) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (rotation == Surface.ROTATION_180
                || rotation == Surface.ROTATION_270) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        }
    }

    private static void enableRotation(Activity activity) {
        // Allow device to rotate based on physical rotation
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Clears the bindings and lets the activity rotate freely again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        enableRotation(getActivity());
    }

    private class MyWebViewClient extends WebViewClient {
        private final String baseUrl;

        @DebugLog
        public MyWebViewClient(String base) {
            this.baseUrl = base;
        }

        /**
         * Sentinels are matched as exact strings, trailing slash included. The success URL passes
         * false as the first SummeryFragment flag and the failure URL passes true; neither
         * replacement goes on the back stack. Other URLs return false so the WebView loads them,
         * and URLs that do not contain baseUrl are also passed to loadUrl.
         */
        @DebugLog
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            switch (url) {
                case "http://www.transaction.success.pl/":
                    getFragmentManager().
                            beginTransaction().
                            replace(R.id.container, SummeryFragment.newInstance(false, false)).
                            commit();
                    // Handled here: the web view does not load the sentinel address.
                    return true;
                case "http://www.transaction.failed.pl/":
                    getFragmentManager().
                            beginTransaction().
                            replace(R.id.container, SummeryFragment.newInstance(true, false)).
                            commit();
                    return true;
                default:
                    if (!url.contains(baseUrl)) {
                        view.loadUrl(url);
                    }
                    break;
            }


            return false;
        }


        /**
         * Shows the content once the layout has been added; this runs for every page that finishes
         * loading.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (getContentView() != null) {
                showContent();
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        /**
         * When a page closes its window, the back stack is popped, leaving this fragment.
         */
        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);

            getFragmentManager().popBackStack();
        }
    }


}

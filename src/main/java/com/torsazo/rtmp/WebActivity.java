/*
 * Shows a single web page in a WebView, taking its address from the URL intent extra that start
 * puts in. The activity closes at once when no address is given.
 */
package com.torsazo.rtmp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.brirevio.www.omcsdk.omcutils.LogUtil;

public class WebActivity extends AppCompatActivity {

    private static final String TAG = "WebActivity";

    /**
     * Extra key shared by start and onCreate.
     */
    public static final String URL = "url";

    /**
     * Page addresses that callers pass to start; this class does not load them itself.
     */
    public static final String PRIVACY_URL = "http://h5.example:8082/appH5/privacy_easyLive.html";

    public static final String SERVICE_URL = "http://h5.example:8082/appH5/service_easyLive.html";

    private WebView mWebView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);

        mWebView = findViewById(R.id.web);

        // A missing intent becomes an empty string and a missing extra becomes null, and
        // TextUtils.isEmpty treats both as empty, so either case finishes the activity.
        String url = getIntent() == null ? "" : getIntent().getStringExtra(URL);

        LogUtil.d(TAG, "url:" + url);

        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            mWebView.loadUrl(url);
        }

    }

}

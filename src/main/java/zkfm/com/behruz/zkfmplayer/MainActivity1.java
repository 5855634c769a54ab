/*
 * Activity whose whole content is one WebView with JavaScript enabled, loading the address that
 * getUrl returns; subclasses change only that address.
 */
package zkfm.com.behruz.zkfmplayer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Мобильная веб версия сайта
public class MainActivity1 extends AppCompatActivity {

    protected String getUrl() {
        return "http://muzmo.ru/";
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getUrl());
    }
}

/*
 * Shows the server's user agreement page in a WebView with JavaScript and zoom turned on. A
 * progress bar fills as the page loads and hides once loading reaches 100.
 */
package activity;

import config.ApiSerice;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import base.BaseActivity;

import com.example.administrator.part.R;

public class WebActivity extends BaseActivity {
    private WebView mWebView;
    private ProgressBar pb;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mWebView = (WebView) findViewById(R.id.wb_user_xieyi);
        WebSettings webSettings = mWebView.getSettings();
//设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        setBack();
        //设置标题
        setTitle("用户协议");
        pb = (ProgressBar) findViewById(R.id.pb);
        // A max of 100 matches the 0 to 100 progress range that WebChromeClient reports.
        pb.setMax(100);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);//设置放大功能
        mWebView.getSettings().setBuiltInZoomControls(true);//让页面支持手势放大缩小

        mWebView.loadUrl(ApiSerice.BASE_URL + "agreement");//访问网址，加载网页路径

        mWebView.setWebChromeClient(new WebViewClient());//显示网页加载进度

    }

    @Override
    public int setContentView() {
        return R.layout.activity_web;
    }


    /**
     * This class extends WebChromeClient, so it only handles load progress; no page-navigation
     * handling is set on the WebView.
     */
    private class WebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pb.setProgress(newProgress);
            // At 100 the bar is hidden and nothing shows it again, so later page loads in this
            // view have no progress display.
            if (newProgress == 100) {
                pb.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}

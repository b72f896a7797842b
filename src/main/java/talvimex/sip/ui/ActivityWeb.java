/*
 * Shows a web page in a WebView inside the shared base screen. The URL is either passed in the
 * intent or, when an ad id is given, fetched from the content API. initView reads the title, URL
 * and id from the extras, configures the WebView in viewInit, then loads the page or queries for
 * it. The web client turns "shop" URLs into a launch of the payment screen with an id and a price,
 * and loads the shop cart URL after an SSL error or on any page that is not http. Market links are
 * handed to the app market, and the back button walks the page history before closing.
 */
package talvimex.sip.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.solreren.cangcall.R;
import cn.solreren.cangcall.databinding.ActivityFindBinding;
import cn.solreren.hidecall.models.AdItem;
import cn.solreren.services.ApiConfig;
import cn.solreren.services.CallApiService;
import cn.solreren.services.GsonTools;
import cn.solreren.services.HttpThirdApiResponseCallback;
import cn.solreren.services.ReturnData;

import com.google.gson.JsonObject;

import talvimex.sip.ui.utils.WebJumpUtil;
import talvimex.sip.utils.ConstValues;
import talvimex.sip.utils.StringTools;

public class ActivityWeb extends BaseActivity<ActivityFindBinding> implements View.OnClickListener {

    private WebView mWebView;
    private String serverUrl;
    private String title;
    private final CallApiService mCallApiService = new CallApiService();
    /**
     * Ad id from the "data.id" extra; when set, the page URL comes from the server instead of the
     * URL extra.
     */
    private String adId;

    public ActivityWeb() {
        super(R.layout.activity_find);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Extras are only read when present; with none, the title, URL and ad id all stay null.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            title = bd.getString(ConstValues.DATA_WEB_TITLE);
            serverUrl = bd.getString(ConstValues.DATA_WEB_URL);
            adId = getIntent().getStringExtra("data.id");
        }
        viewInit();
        // An empty ad id loads the passed URL directly; otherwise query fetches the URL first.
        if (StringTools.isNull(adId)) {
            loadUrl();
        } else {
            query();
        }
    }

    /**
     * Replaces the stored URL and loads it; the web client uses this to fall back to the shop cart
     * page.
     */
    public void loadUrl(String url) {
        serverUrl = url;
        loadUrl();
    }

    private void loadUrl() {
        mWebView.loadUrl(serverUrl);

    }

    /**
     * Fetches the ad content. On status 1 the "datas" object is converted to an AdItem, whose
     * non-empty title replaces the screen title and whose text becomes the URL to load. Any other
     * status shows a toast with the server's msg. The handler runs on the UI thread because it
     * changes views.
     */
    private void query() {
        mCallApiService.get(ApiConfig.getContentUrl(adId), new HttpThirdApiResponseCallback() {
            @Override
            public void apiResponse(String key, String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject obj = GsonTools.fromJson(result, JsonObject.class);
                        Integer status = GsonTools.parseJsonNodeAsInt(obj, "status");
                        String msg = GsonTools.parseJsonNodeAsString(obj, "msg");

                        if (status != null && status
                                .equals(1)) {
                            JsonObject data = GsonTools.parseJsonNodeAsObject(obj, "datas");
                            AdItem item = GsonTools.fromJson(GsonTools.toJson(data), AdItem.class);
                            if (item != null) {
                                String title = item.getTitle();
                                if (!StringTools.isNull(title)) {
                                    setMyTitle(title);
                                }
                                serverUrl = item.getText();
                                loadUrl();
                            }
                        } else {
                            Toast.makeText(ActivityWeb.this, "获取数据失败：" + msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                });


            }

            @Override
            public void apiResponse(String key, ReturnData data) {

            }
        });
    }

    @Override
    protected void viewInit() {
        super.viewInit();
        showBackButton();
        if (!StringTools.isNull(title)) {
            setMyTitle(title);
        }
        findViewById(R.id.iv_back).setOnClickListener(this);

        mWebView = findViewById(R.id.webview);
        // Turns JavaScript on and turns saved passwords and file access off; the three named
        // JavaScript interfaces are then removed from the page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.clearCache(true);
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");

        mWebView.clearHistory();

        // 开启定位与 database storage API 功能
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        // The geolocation database goes in the app-private "database" directory.
        String cacheDirPath = getApplicationContext().getDir(
                "database", Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setGeolocationDatabasePath(cacheDirPath);
        // 开启 DOM storage API 功能
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Each page's own title replaces the one from the intent or the ad.
                setMyTitle(title);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // Returning false leaves the confirm dialog to the WebView's default handling.
                super.onJsConfirm(view, url, message, result);
                return false;
            }

            // 由用户确认后授予网页定位权限
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // The dialog grants or denies only this origin, and the third argument false means
                // the choice is not retained; cancelling counts as a denial.
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                new AlertDialog.Builder(ActivityWeb.this)
                        .setMessage(origin + " 请求获取您的位置信息，是否允许？")
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            }

        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // For a shop URL, the id is taken after "shop/" and the price from the text after
                // the id. The price is turned into hundredths with rounding ("12.5" gives 1250),
                // and an unparseable price leaves 0.
                if (url.startsWith("shop")) {
                    Log.e("url====", url);
                    String id = StringTools.getValue(url, "shop/", "/");
                    String priceStr = url.substring(url.indexOf(id) + id.length());
                    priceStr = StringTools.getValue(priceStr, "/", "");
                    long price = 0;
                    try {
                        price = Math.round(Double.parseDouble(priceStr) * 100);
                    } catch (Exception e) {

                    }
                    Intent intent = new Intent(ActivityWeb.this, ActivityPay.class);
                    intent.putExtra("data.id", id);
                    intent.putExtra(ConstValues.DATA_BALANCE, price);

                    startActivity(intent);
                }
                // A "shop" URL also fails the http check, so after launching the payment screen
                // the shop cart page is loaded too. An empty URL or any other scheme gets the same
                // fallback.
                if (StringTools.isNull(url) || !url.startsWith("http")) {
                    loadUrl(ApiConfig.getShopCartUrl());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The waiting overlay is hidden once any page finishes loading.
                findViewById(R.id.layout_web_waiting).setVisibility(View.GONE);
                if (StringTools.isNull(url) || !url.startsWith("http")) {
                    loadUrl(ApiConfig.getShopCartUrl());
                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // 证书无效时拒绝加载
                handler.cancel();
                // After the load is cancelled, the shop cart page is loaded in its place.
                loadUrl(ApiConfig.getShopCartUrl());
            }

            //使用该方法可实现跳过webview访问网址，而在手机中通过其他浏览器或app进行跳转。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For market links, the text after the prefix goes to WebJumpUtil.openAppMarket,
                // and returning true stops the WebView from loading the link; other URLs get
                // default handling.
                if (url.startsWith("market://details?id=")) {
                    WebJumpUtil.openAppMarket(view.getContext(), url.replace("market://details?id=", ""));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            // Back moves through the page history and finishes the screen only when there is
            // nothing left to go back to.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }

        }
    }


}

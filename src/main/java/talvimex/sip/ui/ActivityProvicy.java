/*
 * Shows the bundled privacy statement in a WebView. initView calls viewInit to add the back button
 * and sets the title. It then configures the WebView: JavaScript on, file access off, the cache
 * and history cleared, and three named script bridges removed. It also turns on geolocation,
 * database and DOM storage, installs a chrome client, and finally loads the asset page.
 */
package talvimex.sip.ui;

import android.content.Context;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.solreren.cangcall.R;
import cn.solreren.cangcall.databinding.ActivityProvicyBinding;

public class ActivityProvicy extends BaseActivity<ActivityProvicyBinding> {

    public ActivityProvicy() {
        super(R.layout.activity_provicy);
    }

    @Override
    protected void initView() {
        viewInit();
        setMyTitle("隐私声明");

        binding.webview.getSettings().setDefaultTextEncodingName("utf-8");//设置编码格式
        binding.webview.getSettings().setJavaScriptEnabled(true);//支持javascript
        binding.webview.getSettings().setSavePassword(false);//不保存密码
        binding.webview.getSettings().setAllowFileAccess(false);//禁止文件操作

        binding.webview.clearCache(true);// 清除缓存
        // Removing these named bridge objects before loading means the page's script cannot call
        // them, even though JavaScript is enabled above.
        binding.webview.removeJavascriptInterface("searchBoxJavaBridge_");
        binding.webview.removeJavascriptInterface("accessibility");
        binding.webview.removeJavascriptInterface("accessibilityTraversal");
        binding.webview.clearHistory();

        //设置定位的数据库路径
        binding.webview.getSettings().setGeolocationEnabled(true);
        binding.webview.getSettings().setDatabaseEnabled(true);
        // getDir creates the app-private "database" directory if it is absent, so the geolocation
        // path always points to an existing folder.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        binding.webview.getSettings().setGeolocationDatabasePath(dir);
        binding.webview.getSettings().setDomStorageEnabled(true);
        binding.webview.setWebChromeClient(new WebChromeClient() {
            // The base handler is called, but false is returned, so the WebView keeps its default
            // handling of confirm dialogs.
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

                super.onJsConfirm(view, url, message, result);
                return false;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location to any origin that asks, with retain set to false. The grant is
                // not remembered, so this callback runs again on the next request.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

        });
        // Loaded last so every setting and the chrome client above are already in place for this
        // page.
        binding.webview.loadUrl("file:///android_asset/provicy/index.html");

    }
    @Override
    protected void initData() {

    }

    @Override
    protected void viewInit() {
        super.viewInit();
        showBackButton();
    }
}

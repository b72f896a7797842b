/*
 * Tests the in-app web screen, which loads either a URL given in the intent or a content page
 * looked up by id on the test server. The checks reach the WebView through Robolectric's
 * ShadowWebView: the last loaded URL, the back-history calls and the WebViewClient. The client's
 * callbacks are called directly to simulate a shop payment link and a market link. The payment
 * link's intent is then fed to ActivityPay to follow it on to ActivityOrderPay.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import cn.solreren.cangcall.R;
import cn.solreren.hidecall.models.RechargeItem;
import cn.solreren.server.ServerTestBase;
import cn.solreren.services.ApiConfig;
import cn.solreren.services.GsonTools;
import talvimex.sip.utils.ConstValues;

/** Web pages by address and by content id, back through history, shop and market links. */
public class ActivityWebTest extends ServerTestBase {

    private ActivityWeb open(Intent intent) {
        return Robolectric.buildActivity(ActivityWeb.class, intent).setup().get();
    }

    private static ShadowWebView web(ActivityWeb activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    private static String title(ActivityWeb activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void loadsAddressOrContentById() {
        Intent intent = new Intent().putExtra(ConstValues.DATA_WEB_TITLE, "发现")
                .putExtra(ConstValues.DATA_WEB_URL, ApiConfig.getShopUrl());
        // Given a URL, the screen loads it unchanged and shows the title extra.
        ActivityWeb byUrl = open(intent);
        assertEquals(ApiConfig.getShopUrl(), web(byUrl).getLastLoadedUrl());
        assertEquals("发现", title(byUrl));

        // 分享页：内容编号 3，地址和标题来自服务器
        ActivityWeb byId = open(new Intent().putExtra("data.id", ApiConfig.getMoreServiceId()));
        // The content lookup runs asynchronously, so the test waits until some URL has been
        // loaded.
        waitFor(() -> web(byId).getLastLoadedUrl() != null);
        assertEquals(server.url() + "/content/3.html", web(byId).getLastLoadedUrl());
        assertEquals("分享", title(byId));

        // An id with no content leads to a toast carrying the server's error, and nothing is
        // loaded.
        ActivityWeb missing = open(new Intent().putExtra("data.id", "99"));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("获取数据失败：内容不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(null, web(missing).getLastLoadedUrl());
    }

    @Test
    public void backButtonGoesBackThenCloses() {
        ActivityWeb activity = open(new Intent().putExtra(ConstValues.DATA_WEB_URL, ApiConfig.getShopUrl()));
        // Two history entries let the first back press go back instead of closing the screen.
        web(activity).pushEntryToHistory(ApiConfig.getShopUrl());
        web(activity).pushEntryToHistory(ApiConfig.getShopCartUrl());

        activity.findViewById(R.id.iv_back).performClick();
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // With one entry left there is nothing to go back to, so the second press closes the
        // screen.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shopLinkOpensOrderPayAndMarketLinkTheMarket() {
        ActivityWeb activity = open(new Intent().putExtra(ConstValues.DATA_WEB_URL, ApiConfig.getShopUrl()));
        // A second screen shows that only the screen whose client handled the link changes its
        // page.
        ActivityWeb otherTab = open(new Intent().putExtra(ConstValues.DATA_WEB_URL, ApiConfig.getShopUrl()));
        WebView webView = activity.findViewById(R.id.webview);
        // A started-page address of the form shop/<id>/<price> is handled as a payment link; here
        // that is id 2 at price 19.99.
        web(activity).getWebViewClient().onPageStarted(webView, "shop/2/19.99", null);

        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPay.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("data.id"));
        // The price travels in cents, so 19.99 becomes 1999.
        assertEquals(1999L, pay.getLongExtra(ConstValues.DATA_BALANCE, 0));
        // 不是 http 地址：网页回到购物车
        assertEquals(ApiConfig.getShopCartUrl(), web(activity).getLastLoadedUrl());
        // The other screen still shows the shop page.
        assertEquals(ApiConfig.getShopUrl(), web(otherTab).getLastLoadedUrl());

        ActivityPay payActivity = Robolectric.buildActivity(ActivityPay.class, pay).setup().get();
        // ActivityPay only forwards: it finishes at once after starting the order screen.
        assertTrue(payActivity.isFinishing());
        Intent order = shadowOf(payActivity).getNextStartedActivity();
        assertEquals(ActivityOrderPay.class.getName(), order.getComponent().getClassName());
        // The item travels as JSON; its id and real money come back as 2 and 19.99.
        RechargeItem item = GsonTools.fromJson(order.getStringExtra("item"), RechargeItem.class);
        assertEquals(Integer.valueOf(2), item.getId());
        assertEquals(19.99, item.getRealMoney(), 0.001);

        // Returning true means the screen handled the market link itself, by starting an
        // ACTION_VIEW intent for the same URI.
        assertTrue(web(activity).getWebViewClient().shouldOverrideUrlLoading(webView, "market://details?id=cn.example.app"));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=cn.example.app", market.getDataString());
    }
}

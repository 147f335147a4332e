package activity;

import android.content.Intent;

import com.example.administrator.part.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.Data;
import server.StubServer;
import testsupport.AlipayPaid;
import testsupport.Screens;
import testsupport.Wallets;
import wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Wallets.SEEKER;

/** The balance rules of buying work coins and topping up (the job seeker has 100 yuan, 10 coins; a coin costs 1 yuan). */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Wallets.accounts();
        Wallets.signedIn(server, SEEKER);
    }

    /** No amount stops on the screen; more coins than the balance pays answers 020005 and changes nothing; exactly the balance is spent. */
    @Test
    public void coinsFromTheBalanceAtMostTheBalance() {
        Recharge buy = Screens.open(Recharge.class, new Intent(RuntimeEnvironment.getApplication(), Recharge.class)
                .putExtra("identitytype", "foundjob"));
        Screens.click(buy, R.id.btn_confirm);
        assertEquals("金额不能为空", Screens.toast());
        Screens.type(buy, R.id.et_money, "101");
        Screens.click(buy, R.id.btn_confirm);
        assertEquals("账号余额不足", Screens.toast());
        assertFalse(buy.isFinishing());
        assertCoins(100, 10);

        Screens.type(buy, R.id.et_money, "100");
        buy.findViewById(R.id.btn_confirm).performClick();
        Screens.click(buy, R.id.ll_ali_pay); // another way tapped before the answer comes
        assertTrue(buy.isFinishing());
        assertCoins(0, 110);
    }

    /** Alipay answering paid closes both screens with 支付成功; the stand-in server got no payment, so nothing is credited. */
    @Test
    @Config(shadows = AlipayPaid.class, instrumentedPackages = "com.alipay.sdk")
    public void alipayPaidClosesTheScreens() {
        RechargeActivity top = Screens.open(RechargeActivity.class);
        Screens.type(top, R.id.et_money, "50");
        ShadowToast.reset();
        Screens.click(top, R.id.btn_confirm);
        assertEquals("支付成功", Wallets.awaitToast());
        assertTrue(top.isFinishing());

        Recharge buy = Screens.open(Recharge.class, new Intent(RuntimeEnvironment.getApplication(), Recharge.class)
                .putExtra("identitytype", "foundjob"));
        Screens.click(buy, R.id.ll_ali_pay);
        Screens.type(buy, R.id.et_money, "5");
        ShadowToast.reset();
        Screens.click(buy, R.id.btn_confirm);
        assertEquals("支付成功", Wallets.awaitToast());
        assertTrue(buy.isFinishing());
        assertCoins(100, 10);
    }

    /** WeChat answering paid (through WXPayEntryActivity) closes the top-up with 支付成功. */
    @Test
    public void weChatPaidClosesTheTopUp() {
        RechargeActivity top = Screens.open(RechargeActivity.class);
        Screens.open(WXPayEntryActivity.class, Wallets.fromWeChat(BaseResp.ErrCode.ERR_OK));
        assertEquals("支付成功", Wallets.customToast());
        assertTrue(top.isFinishing());
    }

    private void assertCoins(double balance, int credit) {
        synchronized (server.data()) {
            assertEquals(balance, Data.money(Wallets.row(server, SEEKER), "balance"), 0);
            assertEquals(credit, Data.num(Wallets.row(server, SEEKER), "credit"));
        }
    }
}

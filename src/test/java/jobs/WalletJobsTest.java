/*
 * Robolectric tests of the wallet flows, run against the stub server. Before each test, setUp
 * takes a fresh server from Wallets.accounts(). Each test then seeds rows in server.data() or
 * reads them while holding its lock. It drives the screens with Screens clicks, typing and follow,
 * and uses Backend.settle() to wait for the app's server calls. Each test checks both the texts on
 * screen and the rows the server keeps.
 */
package jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.administrator.part.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import activity.AddBankCord;
import activity.BankCordChange;
import activity.DetailedActivity;
import activity.HomeActivity;
import activity.InvoiceActivity;
import activity.InvoiceListActivity;
import activity.MoreMessageActivity;
import activity.MyUserInfo;
import activity.PurseActivity;
import activity.Putforward;
import activity.Recharge;
import activity.RechargeActivity;
import activity.SettingActivity;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.jpush.android.api.JPushInterface;
import server.Data;
import server.StubServer;
import server.Wallet;
import testsupport.Backend;
import testsupport.FullTime;
import testsupport.Screens;
import testsupport.Wallets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Wallets.EMPLOYER;
import static testsupport.Wallets.SEEKER;

/** Jobs 20 to 22: wallet and details, top-up, work coins, withdrawal, bank cards, invoices, from Home on. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * Replaced before every test. Each read or write of its data in this class is done while
     * synchronized on server.data().
     */
    private StubServer server;

    @Before
    public void setUp() {
        // Runs before each test, so rows a test adds (recharges, cards, withdrawals, bills) come
        // from that test's own server.
        server = Wallets.accounts();
    }

    /** Job 20: Home's wallet button shows balance and coins; the amount details page by 10, the coin details follow. */
    @Test
    public void walletShowsBalanceCoinsAndPagedDetails() {
        // Twelve incomes of 10 and a spend of 2 work coins. With the seeker's starting balance of
        // 100 and 10 coins (see buyWorkCoinsFromBalance), the wallet must show 100 + 12 × 10 =
        // 220.00 and 10 − 2 = 8.
        synchronized (server.data()) {
            for (int i = 1; i <= 12; i++) {
                Wallet.money(server.data(), Wallets.row(server, SEEKER), 10, "订单收入" + i, "income");
            }
            Wallet.credit(server.data(), Wallets.row(server, SEEKER), -2, "查看电话");
        }
        HomeActivity home = Wallets.home(SEEKER);
        Screens.click(home, R.id.right2);
        Activity purse = Screens.follow();
        assertEquals(PurseActivity.class, purse.getClass());
        // appCompatTextView3 holds the balance and appCompatTextView the coin count.
        assertEquals("220.00", Screens.text(purse, R.id.appCompatTextView3));
        assertEquals("8", Screens.text(purse, R.id.appCompatTextView));

        Screens.click(purse, R.id.appCompatTextView2);
        DetailedActivity amounts = (DetailedActivity) Screens.follow();
        RecyclerView list = amounts.findViewById(R.id.recyclerView);
        // The first page holds 10 of the 12 rows, newest first, so the last income added (订单收入12)
        // leads.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("订单收入12", "+10.00"), FullTime.texts(list).subList(0, 2));
        assertTrue(FullTime.texts(list).contains("220.00"));
        // Calls the load-more callback directly, as a pull at the list's end would. Settle waits
        // for the second page's call, which brings the count to 10 + 2.
        amounts.onBGARefreshLayoutBeginLoadingMore((BGARefreshLayout) amounts.findViewById(R.id.bgaRefreshLayout));
        Backend.settle();
        assertEquals(12, list.getAdapter().getItemCount());

        // The wallet screen is still open under the details screen, so its second details button
        // can be clicked without going back.
        Screens.click(purse, R.id.appCompatTextView4);
        DetailedActivity coins = (DetailedActivity) Screens.follow();
        List<String> texts = FullTime.texts((RecyclerView) coins.findViewById(R.id.recyclerView));
        assertEquals(Arrays.asList("查看电话", "-2"), texts.subList(0, 2));
        assertTrue(texts.contains("8"));
    }

    /** Job 20: the employer tops up from MyUserInfo's wallet: Alipay comes back unpaid, WeChat is not installed; nothing paid. */
    @Test
    public void topUpEndsUnpaidThroughAlipayAndWeChat() {
        Activity purse = Wallets.wallet(EMPLOYER);
        Screens.click(purse, R.id.tv_balance_recharge);
        RechargeActivity top = (RechargeActivity) Screens.follow();
        Screens.type(top, R.id.et_money, "200");
        ShadowToast.reset();
        Screens.click(top, R.id.btn_confirm);
        // This class sets no AlipayPaid shadow, so the Alipay payment comes back unpaid and the
        // top-up screen stays open.
        assertEquals("已取消支付", Wallets.awaitToast());
        assertFalse(top.isFinishing());

        Screens.click(top, R.id.ll_wx_pay);
        Screens.click(top, R.id.btn_confirm);
        assertEquals("请您先安装微信", Wallets.customToast());

        // Neither attempt may move money: the employer's balance stays at 500, compared with no
        // tolerance.
        synchronized (server.data()) {
            assertEquals(500, Data.money(Wallets.row(server, EMPLOYER), "balance"), 0);
            JsonArray recharges = server.data().table("recharges");
            assertEquals(2, recharges.size());
            for (int i = 0; i < 2; i++) {
                JsonObject r = recharges.get(i).getAsJsonObject();
                assertEquals("amount", Data.str(r, "type"));
                // One recharge row per attempt, in order: the Alipay try is pay_type 2 and the
                // WeChat try is pay_type 3. Both keep status 0.
                assertEquals(i + 2, Data.num(r, "pay_type"));
                assertEquals(0, Data.num(r, "status"));
            }
        }
    }

    /** Job 20: the job seeker buys work coins from the balance; the wallet shows both changed on return. */
    @Test
    public void buyWorkCoinsFromBalance() {
        HomeActivity home = Wallets.home(SEEKER);
        Screens.click(home, R.id.right2);
        // Taken as a controller rather than a plain activity, so the test can pause and resume the
        // wallet after the purchase screen closes.
        ActivityController<? extends Activity> wallet = Wallets.followController();
        Activity purse = wallet.get();
        Screens.click(purse, R.id.atv_pull_part_money);
        Recharge buy = (Recharge) Screens.follow();
        // tv_amount shows the balance that is available to spend on coins.
        assertEquals("100.00", Screens.text(buy, R.id.tv_amount));
        Screens.type(buy, R.id.et_money, "30");
        Screens.click(buy, R.id.btn_confirm);
        assertTrue(buy.isFinishing());

        // Returning to the wallet: the pause and resume make it load again, and settle waits for
        // that call.
        wallet.pause().resume();
        Backend.settle();
        // Buying 30 coins: balance 100 − 30 = 70.00 and coins 10 + 30 = 40, so each coin costs 1
        // of balance.
        assertEquals("70.00", Screens.text(purse, R.id.appCompatTextView3));
        assertEquals("40", Screens.text(purse, R.id.appCompatTextView));
        synchronized (server.data()) {
            assertEquals(70, Data.money(Wallets.row(server, SEEKER), "balance"), 0);
            assertEquals(40, Data.num(Wallets.row(server, SEEKER), "credit"));
            // The coin purchase is stored as a recharge row with status 1, unlike the unpaid
            // top-ups of the test above.
            assertEquals(1, Data.num(server.data().table("recharges").get(0).getAsJsonObject(), "status"));
        }
    }

    /** Job 20: the employer withdraws 300 to a card picked through BankCordChange; the amount details show it. */
    @Test
    public void withdrawToPickedCard() {
        // The card is put straight into the server's data, so BankCordChange has a row to offer.
        Wallets.card(server, EMPLOYER, "6222020200112233445", "工商银行");
        Activity purse = Wallets.wallet(EMPLOYER);
        Screens.click(purse, R.id.tv_tixian);
        Putforward out = (Putforward) Screens.follow();
        Screens.click(out, R.id.ll_select_bank_card);
        // The withdrawal screen started BankCordChange for a result. choose opens it, lets the
        // lambda pick the first row, checks that it finished, and hands its result back to the
        // withdrawal screen.
        FullTime.choose(out, picker -> {
            RecyclerView cards = picker.findViewById(R.id.recycler_view);
            // Only the last four digits of the card number are shown.
            assertTrue(FullTime.texts(cards).contains("**** **** **** 3445"));
            FullTime.clickRow(cards, 0);
        });
        assertEquals("工商银行", Screens.text(out, R.id.atv_bankcard));
        Screens.type(out, R.id.et_amount, "300");
        Screens.click(out, R.id.btn_confirm);
        assertTrue(out.isFinishing());

        synchronized (server.data()) {
            // 500 − 300 = 200 left. The withdrawal's amount is stored as text with two decimals.
            assertEquals(200, Data.money(Wallets.row(server, EMPLOYER), "balance"), 0);
            assertEquals("300.00", Data.str(server.data().table("withdrawals").get(0).getAsJsonObject(), "amount"));
        }
        Screens.click(purse, R.id.appCompatTextView2);
        List<String> texts = FullTime.texts((RecyclerView) Screens.follow().findViewById(R.id.recyclerView));
        // The newest amount detail names the bank and the card's last four digits.
        assertEquals(Arrays.asList("提现至工商银行(尾号3445)", "-300.00"), texts.subList(0, 2));
    }

    /** Job 21: from Settings, the job seeker adds a card (the list reloads on return) and unbinds it with the action sheet. */
    @Test
    public void bankCardsAddListAndDelete() {
        Activity me = Wallets.me(SEEKER);
        Screens.click(me, R.id.iv_setting);
        SettingActivity settings = (SettingActivity) Screens.follow();
        Screens.click(settings, R.id.ll_bank_card);
        ActivityController<? extends Activity> controller = Wallets.followController();
        BankCordChange cards = (BankCordChange) controller.get();
        // With no card yet, the empty view shows.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.ll_empty_bank_card).getVisibility());

        Screens.click(cards, R.id.iv_add_bank_card);
        // Kept as a controller, so the test can decide when the add screen stops and is destroyed
        // relative to the list's return.
        ActivityController<? extends Activity> adding = Wallets.followController();
        AddBankCord add = (AddBankCord) adding.get();
        Screens.type(add, R.id.et_card_name, "李明");
        // Typed with spaces. The list later shows only its last four digits, 5678.
        Screens.type(add, R.id.et_card_num, "6217 0000 1000 2345 678");
        Screens.type(add, R.id.et_bank_name, "建设银行");
        Screens.click(add, R.id.btn_confirm);
        assertEquals("添加成功", Screens.toast());
        assertTrue(add.isFinishing());

        // As the system closes it: the list comes back before the add screen is destroyed, and push stays on.
        adding.pause();
        // The list screen is restarted and resumed, which is the point where it reloads its cards.
        controller.pause().stop().restart().resume();
        // Marks the add screen as not the task's root before it is destroyed. The push check below
        // then shows that push is still on after that destroy.
        shadowOf(add).setIsTaskRoot(false);
        adding.stop().destroy();
        Backend.settle();
        assertFalse(JPushInterface.isPushStopped(cards));
        RecyclerView list = cards.findViewById(R.id.recycler_view);
        // Each card row shows three texts: the bank, the card kind and the masked number.
        assertEquals(Arrays.asList("建设银行", "储蓄卡", "**** **** **** 5678"), FullTime.texts(list));
        assertEquals(View.GONE, cards.findViewById(R.id.ll_empty_bank_card).getVisibility());

        FullTime.clickRow(list, 0);
        // A row click opens an action sheet. Choosing 解除绑定 must empty the list, show the empty
        // view again and delete the server's row.
        Wallets.pickSheet("解除绑定");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, cards.findViewById(R.id.ll_empty_bank_card).getVisibility());
        synchronized (server.data()) {
            assertEquals(0, server.data().table("bank_cards").size());
        }
    }

    /**
     * Job 22: the employer asks for an electronic invoice of what was spent, with the company data
     * from MoreMessageActivity, then finds it in the history.
     */
    @Test
    public void invoiceRequestAndHistory() {
        synchronized (server.data()) {
            // A spend of 120.5 of type "pay", which is what the invoice screen offers to bill.
            Wallet.money(server.data(), Wallets.row(server, EMPLOYER), -120.5, "发布零工订单", "pay");
        }
        MyUserInfo me = Wallets.me(EMPLOYER);
        // The MyUserInfo menu entry at index 3 opens the invoice screen.
        InvoiceActivity invoice = (InvoiceActivity) Wallets.menu(me, 3);
        // Only whole yuan of the 120.5 spent can be invoiced, so the screen shows 120, and the
        // bill is stored as 120.00.
        assertEquals("120", Screens.text(invoice, R.id.atv_money_invoice));
        Screens.type(invoice, R.id.aet_Invoice_start, "北京星火科技有限公司");
        Screens.type(invoice, R.id.aet_shibie_nunber, "91110000MA01XH8K2P");
        Screens.type(invoice, R.id.aet_invoice_content, "技术服务费");
        Screens.type(invoice, R.id.et_email, "mail@xinghuo.example");
        // The company's address, phone, bank and account are entered on this screen. After
        // agreeing, it closes and its values end up in the bill the invoice screen posts.
        Screens.click(invoice, R.id.MmormMessage);
        MoreMessageActivity more = (MoreMessageActivity) Screens.follow();
        Screens.type(more, R.id.computer_comtext, "北京市朝阳区建国路88号");
        Screens.type(more, R.id.computer_ophone, "010-88886666");
        Screens.type(more, R.id.Mdevelopmentbank, "招商银行北京分行");
        Screens.type(more, R.id.Maccount, "110900000010001");
        Screens.click(more, R.id.btn_agree);
        assertTrue(more.isFinishing());
        Screens.click(invoice, R.id.btn_confirm);
        assertEquals("数据信息提交请等待", Screens.toast());
        assertTrue(invoice.isFinishing());

        synchronized (server.data()) {
            JsonObject bill = server.data().table("bills").get(0).getAsJsonObject();
            assertEquals("120.00", Data.str(bill, "money"));
            assertEquals(1, Data.num(bill, "bill_type"));
            assertEquals("招商银行北京分行", Data.str(bill, "bank_type"));
            assertEquals("110900000010001", Data.str(bill, "company_account"));
        }
        InvoiceActivity again = (InvoiceActivity) Wallets.menu(me, 3);
        // Once billed, nothing is left to invoice.
        assertEquals("0", Screens.text(again, R.id.atv_money_invoice));
        Screens.click(again, R.id.tv_invoice_record);
        InvoiceListActivity history = (InvoiceListActivity) Screens.follow();
        // The history shows the total spent (120.50) next to the amount already invoiced (120.00).
        assertEquals("120.50", Screens.text(history, R.id.tv_total_amount));
        assertEquals("120.00", Screens.text(history, R.id.tv_open_credit));
        List<String> row = FullTime.texts((RecyclerView) history.findViewById(R.id.recycler_view));
        // The row texts are passed as the failure message, so a failing check shows what the list
        // held.
        assertTrue(row.toString(), row.containsAll(Arrays.asList("120.00", "91110000MA01XH8K2P", "技术服务费",
                "mail@xinghuo.example", "代开票", "预计7个工作日内发送至邮箱")));
    }
}

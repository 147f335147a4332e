/*
 * Checks the withdrawal screen against the stub wallet accounts. setUp gives the employer one bank
 * card and signs in. Each test types an amount and taps 确定, then reads the toast, whether the
 * screen closed, and the withdrawals, amount_log and balance on the server. A card must be picked
 * through the card picker before a request goes out.
 */
package activity;

import android.support.v7.widget.RecyclerView;

import com.example.administrator.part.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Data;
import server.StubServer;
import testsupport.FullTime;
import testsupport.Screens;
import testsupport.Wallets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Wallets.EMPLOYER;

/** The withdrawal screen's checks and the balance it may take (the employer has 500 yuan and one card). */
@RunWith(RobolectricTestRunner.class)
public class PutforwardTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Wallets.accounts();
        Wallets.card(server, EMPLOYER, "6222020200112233445", "工商银行");
        Wallets.signedIn(server, EMPLOYER);
    }

    /** Empty, not whole hundreds (short, odd, leading zero), then no card: each stops with its message and sends nothing. */
    @Test
    public void checksStopBeforeTheServer() {
        Putforward out = Screens.open(Putforward.class);
        // 0300 is refused although its value is 300, so the check looks at the text and not only
        // the number; 300 passes and the missing card is reported next.
        String[][] cases = {{"", "请输入提现金额"}, {"50", "提现金额必须为整百"}, {"150", "提现金额必须为整百"},
                {"0300", "提现金额必须为整百"}, {"300", "请选择银行卡"}};
        for (String[] c : cases) {
            Screens.type(out, R.id.et_amount, c[0]);
            Screens.click(out, R.id.btn_confirm);
            // The typed amount is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], Screens.toast());
        }
        assertFalse(out.isFinishing());
        synchronized (server.data()) {
            assertEquals(0, server.data().table("withdrawals").size());
            assertEquals(500, Data.money(Wallets.row(server, EMPLOYER), "balance"), 0);
        }
    }

    /** The whole balance can go; after it, 100 more answers 020005 (账号余额不足) and the screen stays. */
    @Test
    public void withdrawalTakesAtMostTheBalance() {
        // The whole 500 can be withdrawn, and the screen closes.
        Putforward all = withCard();
        Screens.type(all, R.id.et_amount, "500");
        Screens.click(all, R.id.btn_confirm);
        assertTrue(all.isFinishing());

        // A new screen and a new card pick are needed because the first screen has closed.
        Putforward more = withCard();
        Screens.type(more, R.id.et_amount, "100");
        Screens.click(more, R.id.btn_confirm);
        assertEquals("账号余额不足", Screens.toast());
        assertFalse(more.isFinishing());
        synchronized (server.data()) {
            // Only the first withdrawal left records: balance 0, one withdrawal and one amount_log
            // row.
            assertEquals(0, Data.money(Wallets.row(server, EMPLOYER), "balance"), 0);
            assertEquals(1, server.data().table("withdrawals").size());
            assertEquals(1, server.data().table("amount_log").size());
        }
    }

    /**
     * Opens the screen and picks the first card in the picker; without a card, 确定 stops at 请选择银行卡.
     */
    private static Putforward withCard() {
        Putforward out = Screens.open(Putforward.class);
        Screens.click(out, R.id.ll_select_bank_card);
        FullTime.choose(out, picker -> FullTime.clickRow((RecyclerView) picker.findViewById(R.id.recycler_view), 0));
        return out;
    }
}

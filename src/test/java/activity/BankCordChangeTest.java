/*
 * Checks who may add a bank card and what the add screen refuses, starting each test from the
 * accounts Wallets.accounts builds with the job seeker signed in. The first test marks the seeker
 * unverified and follows both add buttons. The second drives the add form through its refusals,
 * one success and a repeated card, and reads results from toasts, finishing state and the
 * bank_cards table.
 */
package activity;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;

import com.example.administrator.part.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;
import testsupport.Screens;
import testsupport.Wallets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testsupport.Wallets.SEEKER;

/** Who may add a bank card, and the add screen's checks. */
@RunWith(RobolectricTestRunner.class)
public class BankCordChangeTest {
    private StubServer server;

    @Before
    public void setUp() {
        // Rebuilt before each test, so the two tests share no rows.
        server = Wallets.accounts();
    }

    /**
     * Unverified: the screen's add button shows the verification prompt on the screen itself (not the
     * Application) and its confirm opens the job seeker's profile; the title bar's add button leads to the add
     * screen, where the server answers 020008.
     */
    @Test
    public void unverifiedUserIsSentToVerification() {
        synchronized (server.data()) {
            // Set before signing in, so the screens opened afterwards see the account as
            // unverified.
            Wallets.row(server, SEEKER).addProperty("verify_status", 0);
        }
        Wallets.signedIn(server, SEEKER);
        BankCordChange cards = Screens.open(BankCordChange.class);
        Screens.click(cards, R.id.iv_add_bank_card);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The dialog's context wraps the card screen itself, so the prompt belongs to that screen.
        assertSame(cards, ((ContextWrapper) prompt.getContext()).getBaseContext());
        assertNull(Screens.started());
        Screens.click(prompt.findViewById(R.id.acb_baoming));
        Intent profile = Screens.started();
        assertEquals(ModifyEmployeeInfoActivity.class.getName(), profile.getComponent().getClassName());

        // Unlike the screen's add button, this one opens the add screen even for the unverified
        // seeker; the server refuses on confirm, and the screen stays open.
        Screens.click(cards, R.id.lv_set_add);
        AddBankCord add = (AddBankCord) Screens.follow();
        fill(add, "张伟", "6217000010002345678", "建设银行");
        Screens.click(add, R.id.btn_confirm);
        assertEquals("账号未认证", Screens.toast());
        assertFalse(add.isFinishing());
    }

    /** The add screen's checks in screen order, and a card added twice (020007). */
    @Test
    public void addCardChecksAndTwice() {
        Wallets.signedIn(server, SEEKER);
        AddBankCord add = Screens.open(AddBankCord.class);
        // Each row holds the holder name, card number, bank and expected toast. The third row's
        // spaced number passes its check, so the missing bank is what gets reported.
        String[][] cases = {{"", "6217000010002345678", "建设银行", "请输入持卡人姓名"},
                {"李明", "6217 0000 1", "建设银行", "请输入正确的银行卡号"},
                {"李明", "6217 0000 1000 2345 678", "", "请输入开户银行"}};
        for (String[] c : cases) {
            fill(add, c[0], c[1], c[2]);
            Screens.click(add, R.id.btn_confirm);
            assertEquals(c[3], Screens.toast());
        }
        fill(add, "李明", "6217 0000 1000 2345 678", "建设银行");
        Screens.click(add, R.id.btn_confirm);
        assertTrue(add.isFinishing());

        // The same digits without spaces are refused as a duplicate, so the two numbers are
        // expected to match once the spaces are set aside.
        AddBankCord again = Screens.open(AddBankCord.class);
        fill(again, "李明", "6217000010002345678", "建设银行");
        Screens.click(again, R.id.btn_confirm);
        assertEquals("银行卡不能重复添加", Screens.toast());
        assertFalse(again.isFinishing());
        synchronized (server.data()) {
            assertEquals(1, server.data().table("bank_cards").size());
        }
    }

    /**
     * All three fields are typed each time, replacing whatever an earlier case left.
     */
    private static void fill(AddBankCord add, String name, String number, String bank) {
        Screens.type(add, R.id.et_card_name, name);
        Screens.type(add, R.id.et_card_num, number);
        Screens.type(add, R.id.et_bank_name, bank);
    }
}

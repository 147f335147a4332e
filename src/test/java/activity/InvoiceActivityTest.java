/*
 * Checks the invoice form and the MoreMessageActivity company form for an employer whose wallet
 * records an 80 yuan spend. One test walks the invoice checks in order, switches to a paper
 * invoice, fills the company data, sends, and reads the stored bill. The other opens two forms on
 * the same 80 yuan and expects the second request refused. Results come from toasts, view
 * visibility, finishing state and the bills table.
 */
package activity;

import android.view.View;

import com.example.administrator.part.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Data;
import server.StubServer;
import server.Wallet;
import testsupport.Screens;
import testsupport.Wallets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Wallets.EMPLOYER;

/** The invoice form's checks, the paper invoice, the extra company data, and what can still be invoiced. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Wallets.accounts();
        synchronized (server.data()) {
            // A minus 80 entry recorded through Wallet.money; it is the 80 each form shows as what
            // can still be invoiced.
            Wallet.money(server.data(), Wallets.row(server, EMPLOYER), -80, "发布零工订单", "pay");
        }
        Wallets.signedIn(server, EMPLOYER);
    }

    /**
     * The form's checks in their order (the email first); a paper invoice shows its notice, needs the
     * postal address and no email, and goes out with it and the remark from MoreMessageActivity.
     */
    @Test
    public void checksAndPaperInvoice() {
        InvoiceActivity invoice = Screens.open(InvoiceActivity.class);
        // Each row holds the email, invoice title, tax number, content and expected toast. With
        // a@b also refused, the email is checked before any other field.
        String[][] steps = {{"", "", "", "", "电子邮箱格式不正确"}, {"a@b", "", "", "", "电子邮箱格式不正确"},
                {"cw@xinghuo.example", "", "", "", "请填写发票抬头"},
                {"cw@xinghuo.example", "星火科技", "", "", "请填写纳税人识别号"},
                {"cw@xinghuo.example", "星火科技", "91110000MA01XH8K2P", "", "请填写发票内容"}};
        for (String[] s : steps) {
            Screens.type(invoice, R.id.et_email, s[0]);
            Screens.type(invoice, R.id.aet_Invoice_start, s[1]);
            Screens.type(invoice, R.id.aet_shibie_nunber, s[2]);
            Screens.type(invoice, R.id.aet_invoice_content, s[3]);
            Screens.click(invoice, R.id.btn_confirm);
            // The typed email is the assertion's message, naming the failing row.
            assertEquals(s[0], s[4], Screens.toast());
        }
        Screens.type(invoice, R.id.aet_invoice_content, "服务费");
        Screens.click(invoice, R.id.tv_paper_invoice);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissing the notice switches the form to a postal address and hides the email field.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.acb_i_know));
        assertEquals(View.VISIBLE, invoice.findViewById(R.id.ll_address).getVisibility());
        assertEquals(View.GONE, invoice.findViewById(R.id.ll_email).getVisibility());
        // The email is emptied so the request carries none; the refusal asks for the postal
        // address, which is still blank.
        Screens.type(invoice, R.id.et_email, "");
        Screens.click(invoice, R.id.btn_confirm);
        assertEquals("请填写邮件地址", Screens.toast());

        Screens.click(invoice, R.id.MmormMessage);
        MoreMessageActivity more = (MoreMessageActivity) Screens.follow();
        // Same layout for the company form: address, phone, bank, account and expected toast.
        String[][] company = {{"", "", "", "", "请填写公司地址"}, {"建国路88号", "", "", "", "请填写公司电话号"},
                {"建国路88号", "010-88886666", "", "", "请填写开户银行"},
                {"建国路88号", "010-88886666", "招商银行", "", "请填写企业账号"}};
        for (String[] c : company) {
            more(more, c[0], c[1], c[2], c[3]);
            Screens.click(more, R.id.btn_agree);
            assertEquals(c[4], Screens.toast());
        }
        assertFalse(more.isFinishing());
        more(more, "建国路88号", "010-88886666", "招商银行", "110900000010001");
        Screens.type(more, R.id.Minstructions, "请开专票");
        Screens.click(more, R.id.btn_agree);
        // The remark and company data come back from MoreMessageActivity; the postal address is
        // the last field the paper invoice needs.
        Screens.type(invoice, R.id.et_address, "北京市朝阳区建国路88号 王建国收");
        Screens.click(invoice, R.id.btn_confirm);
        assertTrue(invoice.isFinishing());
        synchronized (server.data()) {
            JsonObject bill = server.data().table("bills").get(0).getAsJsonObject();
            // bill_type 2 is expected for the paper invoice, and the money is stored with two
            // decimals.
            assertEquals(2, Data.num(bill, "bill_type"));
            assertEquals("80.00", Data.str(bill, "money"));
            assertEquals("北京市朝阳区建国路88号 王建国收", Data.str(bill, "address"));
            assertEquals("请开专票", Data.str(bill, "remark"));
            assertEquals("建国路88号", Data.str(bill, "company_address"));
        }
    }

    /** Two forms open on the same 80 yuan: the second request passes what can still be invoiced and is refused. */
    @Test
    public void invoicedAtMostWhatWasSpent() {
        // Both forms are opened and filled before either sends, so both show the full 80.
        InvoiceActivity first = filled();
        InvoiceActivity second = filled();
        Screens.click(first, R.id.btn_confirm);
        assertTrue(first.isFinishing());
        Screens.click(second, R.id.btn_confirm);
        // The first bill used the 80, so the second request exceeds what remains and no bill is
        // added.
        assertEquals("开票金额超过可开票金额", Screens.toast());
        assertFalse(second.isFinishing());
        synchronized (server.data()) {
            assertEquals(1, server.data().table("bills").size());
        }
    }

    private static InvoiceActivity filled() {
        InvoiceActivity invoice = Screens.open(InvoiceActivity.class);
        // On opening, the form must show the 80 that can be invoiced; the four fields are then
        // filled past its checks, leaving the email option in place.
        assertEquals("80", Screens.text(invoice, R.id.atv_money_invoice));
        Screens.type(invoice, R.id.et_email, "cw@xinghuo.example");
        Screens.type(invoice, R.id.aet_Invoice_start, "星火科技");
        Screens.type(invoice, R.id.aet_shibie_nunber, "91110000MA01XH8K2P");
        Screens.type(invoice, R.id.aet_invoice_content, "服务费");
        return invoice;
    }

    /**
     * Types all four company fields, replacing what an earlier case left.
     */
    private static void more(MoreMessageActivity more, String address, String phone, String bank, String account) {
        Screens.type(more, R.id.computer_comtext, address);
        Screens.type(more, R.id.computer_ophone, phone);
        Screens.type(more, R.id.Mdevelopmentbank, bank);
        Screens.type(more, R.id.Maccount, account);
    }
}

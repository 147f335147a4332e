package utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of HttpUtil that the resume, withdrawal and position screens rest on. */
public class HttpUtilTest {
    @Test
    public void workExperienceEndsNotBeforeItStarts() {
        // The month strings carry a leading space. An end equal to the start passes and an earlier
        // end fails. An end of 至今 is expected to fail as well.
        assertTrue(HttpUtil.TimeCompare(" 2018-03", " 2019-01"));
        assertTrue(HttpUtil.TimeCompare(" 2019-01", " 2019-01"));
        assertFalse(HttpUtil.TimeCompare(" 2019-02", " 2019-01"));
        assertFalse(HttpUtil.TimeCompare(" 2019-02", "至今"));
    }

    @Test
    public void withdrawalsAreWholeHundreds() {
        // Only whole hundreds such as 300 or 1200 pass. 350, 0, the decimal form 100.00 and an
        // empty string are all rejected.
        assertTrue(HttpUtil.getmoeny("300"));
        assertTrue(HttpUtil.getmoeny("1200"));
        assertFalse(HttpUtil.getmoeny("350"));
        assertFalse(HttpUtil.getmoeny("0"));
        assertFalse(HttpUtil.getmoeny("100.00"));
        assertFalse(HttpUtil.getmoeny(""));
    }

    @Test
    public void codesBecomeTheLabelsTheScreensShow() {
        assertEquals("本科", HttpUtil.geteducation("5"));
        assertEquals("不限", HttpUtil.geteducation("0"));
        assertEquals("1-3年", HttpUtil.getWorkyear(2));
        assertEquals("女", HttpUtil.getsex(2));
        assertEquals("五险一金", HttpUtil.getfuli("1"));
        assertEquals("3000-5000元/月", HttpUtil.getpaymoeny("2"));
        // Codes without a label, such as education 9 or sex -1, give an empty string, not null.
        assertEquals("", HttpUtil.geteducation("9"));
        assertEquals("", HttpUtil.getsex(-1));
        // The mask keeps the first three and the last four digits of the 11-digit number and puts
        // four asterisks between them.
        assertEquals("138****5678", HttpUtil.getshihuaPhone("13812345678"));
    }
}

/*
 * Checks RiskDetectionUtils' screening for chat scams. checkTextRisk returns a RiskInfoBean for
 * text holding money-transfer words in several languages and null otherwise. isPaymentQRCode tells
 * payment links apart from other decoded QR text.
 */
package com.tencent.qcloud.tuikit.tuichat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.qcloud.tuikit.tuichat.bean.message.RiskInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat scam warning: keywords in text, payment / account QR codes in images. */
@RunWith(RobolectricTestRunner.class)
public class RiskDetectionUtilsTest {
    @Test
    public void moneyWordsInAnyLanguageAreARisk() {
        RiskInfoBean r = RiskDetectionUtils.checkTextRisk("Can you send me a Cash-App top up?");
        assertNotNull(r);
        assertEquals(1, r.getRiskType());
        assertEquals(1, r.getRiskLevel());
        // Chinese and German transfer words are flagged as well as English ones.
        assertNotNull(RiskDetectionUtils.checkTextRisk("快点转账给我"));
        assertNotNull(RiskDetectionUtils.checkTextRisk("Bitte eine Überweisung"));
        assertNull(RiskDetectionUtils.checkTextRisk("see you at dinner tonight"));
        // Empty text yields null rather than a bean.
        assertNull(RiskDetectionUtils.checkTextRisk(""));
    }

    @Test
    public void wordsThatOnlyEndInAKeywordAreNoRisk() {
        // These words only contain a keyword at their end, so the matcher must respect word
        // boundaries.
        assertNull(RiskDetectionUtils.checkTextRisk("Likewise, see you tonight, otherwise call me."));
    }

    /** What a decoded QR code must hold to be a payment code (image decoding needs java.io opened to Robolectric). */
    @Test
    public void paymentLinksAreRecognisedAndOtherLinksAreNot() {
        // The upper-case host still matches, so the comparison ignores case.
        assertTrue(RiskDetectionUtils.isPaymentQRCode("https://QR.ALIPAY.COM/fkx12345"));
        assertTrue(RiskDetectionUtils.isPaymentQRCode("wxp://f2f0abc"));
        // A payment link embedded in other text is still recognised.
        assertTrue(RiskDetectionUtils.isPaymentQRCode("see https://www.paypal.me/lily"));
        assertFalse(RiskDetectionUtils.isPaymentQRCode("https://example.org/menu"));
        // A null value gives false instead of throwing.
        assertFalse(RiskDetectionUtils.isPaymentQRCode(null));
        // An empty path yields null without reading any file.
        assertNull(RiskDetectionUtils.scanImageFileForRisk(""));
    }
}

/*
 * Flags risky chat content: checkTextRisk matches message text against a fixed multilingual
 * keyword set, and scanImageFileForRisk decodes a QR or barcode from an image file and grades its
 * text by payment-link patterns or a long digit run. Keywords and text go through one shared
 * punctuation-stripping, lowercasing pass. They are compared in space-free form, with a parallel
 * array recording where words began. Images are downsampled, then decodeQRCodeFromBitmap tries
 * three binarization strategies on a per-thread ZXing reader that is reset after each attempt. A
 * RiskInfoBean signals a hit and null means none; getRiskPlaceholderPath separately caches a
 * bundled risk image as a file.
 */
package com.tencent.qcloud.tuikit.tuichat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.tencent.mars.xlog.Log;
import com.tencent.qcloud.tuicore.TUILogin;
import com.qualazo.qualazo.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.RiskInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.regex.Pattern;

public class RiskDetectionUtils {
    private static final String TAG = "RiskDetectionUtils";

    // 提示间隔时长，单位：毫秒（1分钟）
    private static final long PROMPT_INTERVAL = 1 * 60 * 1000;
    // 提示时间缓存
    private static final LruCache<String, Long> lastPromptTimeMap = new LruCache<>(200);

    /**
     * 关键词列表：涵盖中、英、法、德、意、西、日、韩、俄九国核心关键词
     */
    private static final Set<String> KEYWORD_SET;
    static {
        // Grouped by language only for readability; the groups are flattened into one set, so
        // entries repeated across languages such as PayPal or bitcoin end up stored once after
        // lowercasing.
        String[][] rawKeywords = {
            // 中文
            {"转账", "汇款", "转钱", "打钱", "微信支付", "支付宝", "银行卡", "卡号", "收款", "帮我付一下",
             "急用钱", "转给我", "代付", "垫付", "收款码", "扫码付款", "红包", "借钱", "投资", "理财",
             "虚拟货币", "比特币", "充值", "解冻", "借款"},
            // 英文
            {"transfer money", "wire transfer", "send money", "bank transfer", "payment", "pay me", "remit",
             "urgent", "help me pay", "pay for me", "scan to pay", "I'll pay you back", "PayPal", "Venmo",
             "Zelle", "Cash App", "Wise", "TransferWise", "Western Union", "Paytm", "GCash", "GrabPay",
             "Kakao Pay", "LINE Pay", "invest", "crypto", "bitcoin", "gift card", "reload", "top up",
             "urgent help", "medical bills"},
            // 法语
            {"argent", "paiement", "transfert d’argent", "virement bancaire", "envoyer de l’argent", "PayPal",
             "Western Union", "investissement", "crypto", "bitcoin", "carte-cadeau", "aide urgente",
             "compte bloqué", "factures médicales"},
            // 德语
            {"Geld", "Zahlung", "Überweisung", "Geld senden", "Banküberweisung", "PayPal", "Western Union",
             "Investition", "Kryptowährung", "Bitcoin", "Geschenkkarte", "dringende Hilfe", "Konto gesperrt",
             "Arztrechnung"},
            // 意大利语
            {"soldi", "pagamento", "trasferimento di denaro", "bonifico bancario", "inviare soldi", "PayPal",
             "Western Union", "investimento", "criptovaluta", "bitcoin", "carta regalo", "aiuto urgente",
             "conto bloccato", "spese mediche"},
            // 西班牙语
            {"dinero", "pago", "transferencia de dinero", "transferencia bancaria", "enviar dinero", "PayPal",
             "Western Union", "inversión", "criptomonedas", "bitcoin", "tarjeta de regalo", "ayuda urgente",
             "cuenta bloqueada", "gastos médicos"},
            // 日语
            {"お金", "支払い", "送金", "銀行振込", "振り込み", "ペイパル", "ウエスタンユニオン", "投資",
             "仮想通貨", "ビットコイン", "ギフトカード", "緊急援助", "アカウント凍結", "医療費"},
            // 韩语
            {"돈", "결제", "송금", "계좌이체", "돈 보내기", "페이팔", "웨스턴유니온", "투자",
             "가상화폐", "비트코인", "기프트카드", "긴급 지원", "계정 정지", "병원비"},
            // 俄语
            {"деньги", "оплата", "перевод денег", "банковский перевод", "отправить деньги", "PayPal",
             "Western Union", "инвестиции", "крипта", "биткоин", "подарочная карта", "срочная помощь",
             "счет заблокирован", "медицинские счета"}
        };
        Set<String> set = new HashSet<>();
        for (String[] arr : rawKeywords) {
            for (String kw : arr) {
                set.add(kw.replaceAll("[\\s.,!?;:'\"()\\[\\]{}<>@#$%^&*\\-_+=|~\\\\/，。！？：；]+", "").toLowerCase());
            }
        }
        // Built once in the static initializer and only read afterwards, so concurrent callers of
        // checkTextRisk can iterate it without locking.
        KEYWORD_SET = Collections.unmodifiableSet(set);
    }

    /**
     * 检测文本中的风险
     *
     * @param content 待检测的文本内容
     * @return RiskInfoBean，如果存在风险则不为null；否则为null
     */
    public static RiskInfoBean checkTextRisk(String content) {
        // Null or empty text is never treated as risky.
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        // 1. 去除空白与标点并转小写后比较
        String spaced = content.replaceAll("[\\s.,!?;:'\"()\\[\\]{}<>@#$%^&*\\-_+=|~\\\\/，。！？：；]+", " ").toLowerCase();
        // Punctuation runs first become single spaces so word boundaries survive in spaced;
        // removing the spaces then gives the compact form the keywords are stored in. For "Please,
        // pay me!" spaced is "please pay me " and engLower is "pleasepayme".
        String engLower = spaced.replace(" ", "");
        // starts has one entry per character of engLower; for the example above it is true at
        // indexes 0 (p), 6 (p) and 9 (m).
        boolean[] starts = wordStarts(spaced, engLower.length());

        // Stops at the first keyword that hits; HashSet order decides which one that is, which
        // only changes the logged keyword, since every text hit yields the same type and level.
        for (String keyword : KEYWORD_SET) {
            if (containsAtWordStart(engLower, starts, keyword)) {
                // Type 1 marks a text hit and level 1 high risk, per the comments here; image hits
                // use type 2.
                RiskInfoBean riskInfoBean = new RiskInfoBean();
                // 文本命中，高风险
                riskInfoBean.setRiskType(1);
                riskInfoBean.setRiskLevel(1);
                Log.d(TAG, "文本风险：" + keyword);
                return riskInfoBean;
            }
        }

        return null;
    }

    /**
     * For each non-space character of spaced, records whether a space preceded it, writing at
     * index j so the flags line up with engLower. The first entry is always true because
     * afterSpace starts true. length must equal the number of non-space characters, which holds
     * since engLower is spaced with its spaces removed.
     */
    private static boolean[] wordStarts(String spaced, int length) {
        boolean[] starts = new boolean[length];
        int j = 0;
        boolean afterSpace = true;
        for (int i = 0; i < spaced.length(); i++) {
            if (spaced.charAt(i) == ' ') {
                afterSpace = true;
                continue;
            }
            starts[j++] = afterSpace;
            afterSpace = false;
        }
        return starts;
    }

    /**
     * Counts letters and digits below U+0250 (Latin) or in U+0400–U+052F (Cyrillic) as word
     * characters; CJK, kana and Hangul fall outside, so keywords in those scripts skip the
     * boundary check.
     */
    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) && (c < 0x0250 || (c >= 0x0400 && c <= 0x052F));
    }

    /**
     * A keyword whose first character is not a word character is matched anywhere. Otherwise each
     * occurrence is tried until one begins a word, either because a space or punctuation preceded
     * it originally or because the character before it is not a word character. Only the start is
     * anchored: "payment" hits "payments", while "repayment" is rejected since "e" precedes the
     * match.
     */
    private static boolean containsAtWordStart(String text, boolean[] starts, String keyword) {
        if (!isWordChar(keyword.charAt(0))) {
            return text.contains(keyword);
        }
        for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + 1)) {
            // text.charAt(i - 1) is reached only when starts[i] is false, and starts[0] is always
            // true, so i is at least 1 here.
            if (starts[i] || !isWordChar(text.charAt(i - 1))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 计算图片的缩放比例
     */
    private static int calculateInSampleSize(int originalWidth, int targetWidth) {
        // Returns a power of two no larger than the width ratio: 3000 px against 1000 gives 3,
        // rounded down to 2, decoding at 1500 px; 2500 px gives 2 and 1999 px gives 1, so the
        // decoded width stays at or above the target.
        if (originalWidth <= targetWidth) {
            return 1;
        }
        return Integer.highestOneBit(originalWidth / targetWidth);
    }

    /**
     * 判断是否需要显示风险提示
     *
     * @param strConversationId 会话 ID
     * @return 如果需要显示返回true，否则返回false
     */
    public static boolean shouldShowPrompt(String strConversationId) {
        //不限制间隔时长，出现风险都明显提示
        return true;
    }

    /**
     * UTF-8编码名称
     */
    private static final String ENCODE_UTF_8 = "utf-8";

    /**
     * One MultiFormatReader per thread, because a reader keeps state between decodeWithState
     * calls; images scanned on different threads each get their own.
     */
    private static final ThreadLocal<MultiFormatReader> QR_READER;

    static {
        // 每个线程独立实例化 MultiFormatReader
        Supplier<MultiFormatReader> supplier = () -> {
            // TRY_HARDER has ZXing spend more effort searching for a code and CHARACTER_SET makes
            // it read byte-mode content as UTF-8; the hints are set once when a thread's reader is
            // created and reused by every decodeWithState call.
            MultiFormatReader reader = new MultiFormatReader();
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, ENCODE_UTF_8);
            reader.setHints(hints);
            return reader;
        };
        QR_READER = new QrReaderThreadLocal(supplier);
    }

    // 支付类二维码常见跳转/域名特征（支付宝、微信、银联、PayPal、Venmo、Cash App、Western Union、ShopeePay、DANA、Touch n Go、GCash、Grab、Paytm、Revolut、Klarna、STC Pay、LINE Pay、KakaoPay）
    private static final Pattern PAYMENT_PATTERN = Pattern.compile(
            "alipay\\.com|alipayqr://|alipays://|wx\\.tenpay\\.com|pay\\.weixin\\.qq\\.com|weixin://|wxp://|" +
                    "pay\\.95516\\.com|qr\\.95516\\.com|paypal|paypal\\.me|paypal\\.com|venmo\\.com|venmo://|cash\\.app|" +
                    "western\\s*union|shopeepay|shopee\\.com/shopeepay|link\\.dana\\.id|dana://|tngd://|tngdigital\\.com|" +
                    "gcash://|gcash\\.com|grab://|grab\\.com|paytm\\.com|paytm://|revolut\\.me|klarna\\.com|klarna://|" +
                    "stcpay://|stcpay\\.com\\.sa|line://pay|pay\\.line\\.me|kakaopay://|kakaopay\\.com",
            Pattern.CASE_INSENSITIVE);

    // 纯数字账号：匹配 12~32 位数字 (排除常见的包含字母/链接的情况)
    private static final Pattern NUMERIC_PATTERN = Pattern.compile("^[0-9]{12,32}$");

    private static String decodeQRCodeFromBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Copies every pixel into an int array for RGBLuminanceSource, so memory grows with width
        // × height; a 1500 × 2000 bitmap needs 3,000,000 ints, which is why scanImageFileForRisk
        // downsamples first.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        // 使用当前线程独立的 Reader 实例
        MultiFormatReader reader = QR_READER.get();
        try {
            // Attempt 1: HybridBinarizer
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            // Any failure, including no code found, falls through to the next strategy; reset()
            // clears the reader's state first so the next attempt starts fresh.
            return reader.decodeWithState(binaryBitmap).getText();
        } catch (Exception e1) {
            reader.reset();
            try {
                // Attempt 2: GlobalHistogramBinarizer
                BinaryBitmap binaryBitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
                return reader.decodeWithState(binaryBitmap).getText();
            } catch (Exception e2) {
                reader.reset();
                try {
                    // Attempt 3: HybridBinarizer with inverted colors (light code on dark background)
                    // Note: invert() returns new Source
                    LuminanceSource invertedSource = source.invert();
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(invertedSource));
                    return reader.decodeWithState(binaryBitmap).getText();
                } catch (Exception e3) {
                    // All attempts failed
                    return null;
                } finally {
                    // The nested finally blocks reset the reader on every exit path, including a
                    // successful decode, so the next call on this thread starts from a clean
                    // state.
                    reader.reset();
                }
            } finally {
                reader.reset();
            }
        } finally {
            reader.reset();
        }
    }

    /**
     * 获取风险图片的本地绝对路径
     *
     * @return 本地文件绝对路径，失败返回null
     */
    public static String getRiskPlaceholderPath() {
        // Without an application context there is no cache directory to write to, so null is
        // returned.
        Context context = TUILogin.getAppContext();
        if (context == null) return null;
        
        // The file acts as a cache: once written, later calls return its path without decoding the
        // drawable again; if the cache directory is cleared, the next call writes it anew.
        File file = new File(context.getCacheDir(), "img_im_risk_placeholder.webp");
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        
        try {
            // Decodes the bundled drawable and writes it as WEBP at quality 100;
            // try-with-resources closes the stream before the bitmap is recycled and the path
            // returned.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_im_risk);
            if (bitmap != null) {
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 100, fos);
                    fos.flush();
                }
                bitmap.recycle();
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            // Failures are logged and fall through to null, as does a drawable that decodes to
            // null.
            TUIChatLog.e(TAG, "getRiskPlaceholderPath error: " + e.getMessage());
        }
        return null;
    }

    /**
     * 判断扫码内容是否为支付相关(强相关于支付账单)
     *
     * @param content 已识别的二维码文本
     * @return true表示命中
     */
    public static boolean isPaymentQRCode(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        return PAYMENT_PATTERN.matcher(content).find();
    }

    /**
     * 本地扫描图片中的二维码/条形码
     * 
     * @param localPath 图片本地绝对路径
     * @return RiskInfoBean 如果命中规则则不为 null
     */
    public static RiskInfoBean scanImageFileForRisk(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return null;
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass only reads the dimensions into outWidth and outHeight without
            // allocating pixels; non-positive values mean the file could not be read as an image.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(localPath, options);
            
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                TUIChatLog.e(TAG, "scanImageFileForRisk: invalid image dimensions for " + localPath);
                return null;
            }
            
            // 按目标宽度 1000 降采样解码图片
            options.inSampleSize = calculateInSampleSize(options.outWidth, 1000);
            // Reuses the same options for the real decode, now carrying the sample size.
            options.inJustDecodeBounds = false;
            
            Bitmap bitmap = BitmapFactory.decodeFile(localPath, options);
            if (bitmap == null) {
                TUIChatLog.e(TAG, "scanImageFileForRisk: decode bitmap failed for " + localPath);
                return null;
            }
            
            try {
                // Pixels are copied out inside decodeQRCodeFromBitmap, so the bitmap can be
                // recycled in the finally block whatever the outcome.
                String qrContent = decodeQRCodeFromBitmap(bitmap);
                TUIChatLog.d(TAG, "scanImageFileForRisk qrContent=" + qrContent);
                if (!TextUtils.isEmpty(qrContent)) {
                    RiskInfoBean riskInfoBean = new RiskInfoBean();
                    // 二维码图片命中
                    riskInfoBean.setRiskType(2);
                    
                    // 命中支付规则 -> 高风险
                    if (isPaymentQRCode(qrContent)) {
                        // A payment link grades the image high risk (level 1) and is checked
                        // before the digit rule.
                        riskInfoBean.setRiskLevel(1);
                        return riskInfoBean;
                    }
                    
                    // 纯数字 -> 中风险
                    if (NUMERIC_PATTERN.matcher(qrContent).matches()) {
                        // Only text made entirely of 12 to 32 digits counts, such as a 16-digit
                        // account number; 11 digits, or digits mixed with spaces or letters, do
                        // not. Decoded text matching neither rule returns null.
                        riskInfoBean.setRiskLevel(2);
                        return riskInfoBean;
                    }
                }
            } finally {
                bitmap.recycle();
            }
        } catch (Exception e) {
            // Any exception while reading or decoding the image is logged and treated as no risk.
            TUIChatLog.e(TAG, "scanImageFileForRisk exception: " + e.getMessage());
        }
        
        return null;
    }
}

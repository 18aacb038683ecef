package com.tencent.qcloud.tuikit.tuichat.bean.message;

/**
 * What RiskDetectionUtils found in a chat message: riskType 1 = text keyword, 2 = payment QR code in an image;
 * riskLevel 1 = high, 2 = lower.
 */
public class RiskInfoBean {
    private int riskType;
    private int riskLevel;

    public int getRiskType() {
        return riskType;
    }

    public void setRiskType(int riskType) {
        this.riskType = riskType;
    }

    public int getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(int riskLevel) {
        this.riskLevel = riskLevel;
    }
}

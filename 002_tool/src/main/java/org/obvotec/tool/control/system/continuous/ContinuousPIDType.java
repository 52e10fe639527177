package org.obvotec.tool.control.system.continuous;

/**
 * 連続時間PIDコントローラの形です。Nは微分フィルタの係数です。
 */
public enum ContinuousPIDType {
    /** 並列形 P + I/s + D N s/(s + N) */
    PARALELL,
    /** 理想形 P (1 + I/s + D N s/(s + N)) */
    IDEAL
}

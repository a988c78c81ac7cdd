/*
 * Shared constant tables for the app, here the vehicle-type names.
 */
package cn.solterio.common;

public class AppConstants {

    // 车型，按 1 起始的车型编号取 vehicleTypes[type - 1]
    public static final String[] vehicleTypes = { "短途小货", "普卡", "平板", "高栏", "箱式", "集装箱", "全封闭", "特种", "危险", "自卸", "冷藏", "保温", "砂石", "其他" };
}

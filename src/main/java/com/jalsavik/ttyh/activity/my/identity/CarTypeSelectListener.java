/*
 * Turns the index picked in the vehicle-type list dialog into a fixed label and writes it into
 * MyCarActivity's carTypeText, reaching the activity through the CarTypeClickListener that opened
 * the dialog. The label is chosen only from which and never read from truckTypes.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.DialogInterface;

class CarTypeSelectListener implements DialogInterface.OnClickListener {
    final CarTypeClickListener listener;

    CarTypeSelectListener(CarTypeClickListener listener) {
        this.listener = listener;
    }

    /**
     * which is taken as the position of the tapped list entry, so cases 0 to 13 must stay in the
     * same order as the entries in truckTypes or the wrong label is written. For example, tapping
     * the third entry gives which 2 and sets the third label. Any other index falls to default and
     * leaves the text unchanged.
     */
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            default:
                return;
            case 0:
                this.listener.activity.carTypeText.setText("短途小货");
                return;
            case 1:
                this.listener.activity.carTypeText.setText("普卡");
                return;
            case 2:
                this.listener.activity.carTypeText.setText("平板");
                return;
            case 3:
                this.listener.activity.carTypeText.setText("高栏");
                return;
            case 4:
                this.listener.activity.carTypeText.setText("箱式");
                return;
            case 5:
                this.listener.activity.carTypeText.setText("集装箱");
                return;
            case 6:
                this.listener.activity.carTypeText.setText("全封闭");
                return;
            case 7:
                this.listener.activity.carTypeText.setText("特种");
                return;
            case 8:
                this.listener.activity.carTypeText.setText("危险");
                return;
            case 9:
                this.listener.activity.carTypeText.setText("自卸");
                return;
            case 10:
                this.listener.activity.carTypeText.setText("冷藏");
                return;
            case 11:
                this.listener.activity.carTypeText.setText("保温");
                return;
            case 12:
                this.listener.activity.carTypeText.setText("砂石");
                return;
            case 13:
                this.listener.activity.carTypeText.setText("其他");
                return;
        }
    }
}

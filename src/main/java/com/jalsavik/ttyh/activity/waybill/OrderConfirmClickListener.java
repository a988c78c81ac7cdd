/*
 * Moves from InitWayBill to InitWayBillActivity once a product is selected and the truck data has
 * loaded, passing both to the new activity as JSON strings.
 */
package com.jalsavik.ttyh.activity.waybill;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class OrderConfirmClickListener implements View.OnClickListener {
    final InitWayBill bill;

    OrderConfirmClickListener(InitWayBill initWayBill){
        super();
        this.bill = initWayBill;
    }

    @Override
    public void onClick(View view){
        // selectedProduct is static, so every InitWayBill instance shares it. It is checked first,
        // so a missing selection is reported ahead of missing truck data.
        if(InitWayBill.selectedProduct == null){
            Toast.makeText(bill, "请选择货源", Toast.LENGTH_SHORT).show();
        }else{
            if(this.bill.truckJson == null){
                Toast.makeText(bill, "数据未加载完毕", Toast.LENGTH_SHORT).show();
            }else{
                Intent intent = new Intent(bill, InitWayBillActivity.class);
                intent.putExtra("ProductInfoToWaybill", InitWayBill.selectedProduct.toString());
                intent.putExtra("TruckerInfoToWaybill", this.bill.truckJson.toString());
                bill.startActivity(intent);

            }
        }
    }
}

/*
 * Turns a tap on a purchase button into a payment dialog on the main activity. It reads the price
 * and transaction id that BuyItemAdapter stored as view tags, and the adapter's order type picks
 * the dialog arguments.
 */
package app.accounts;

import android.view.View;

import app.social.instagram.SocialUtils;

import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_MainActivity_CC;
import com.alrorel.hamsavahini.R;

public class BuyClickListener implements View.OnClickListener {
    public final BuyItemAdapter adapter;

    public BuyClickListener(BuyItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String price = v.getTag(R.id.app_itm_buy_price).toString();
        String tranIdCode = v.getTag(R.id.app_itm_buy_transaction_id).toString();
        // Types 106, 116 and 120 pass 1, 2 and 3 as the third argument, and 120 passes 1 in place
        // of SocialUtils.pageSize; any other type does nothing. The cast needs the adapter's
        // context to be Cchamdasi_MainActivity_CC.
        if (adapter.orderType == 106) {
            ((Cchamdasi_MainActivity_CC) adapter.context).showPaymentDialog(SocialUtils.pageSize, tranIdCode, 1, price);
        } else if (adapter.orderType == 116) {
            ((Cchamdasi_MainActivity_CC) adapter.context).showPaymentDialog(SocialUtils.pageSize, tranIdCode, 2, price);
        } else if (adapter.orderType == 120) {
            ((Cchamdasi_MainActivity_CC) adapter.context).showPaymentDialog(1, tranIdCode, 3, price);
        }
    }
}

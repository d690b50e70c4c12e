/*
 * Records the radio choice of the order-type dialog in the fragment's selectedOrder, which
 * OrderConfirmListener reads when Done is pressed.
 */
package app.gain;

import android.content.DialogInterface;

public class OrderTypeListener implements DialogInterface.OnClickListener {
    public final OrderFragment owner;

    public OrderTypeListener(OrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        owner.selectedOrder = which;
    }
}

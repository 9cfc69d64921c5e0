/*
 * Declares a single callback that receives the clicked View.
 */
package com.jalvetix.simpleinappbillingv3.ui.xml;

import android.view.View;

public interface MainMenu {

    /**
     * The public void signature with one View parameter is the form Android's XML onClick
     * attribute requires.
     */
    public void onPurchaseItemClick(View view);

}

/*
 * Stand-in for the billing service's purchase check (billing is not rebuilt here): no purchase
 * can be made, so the user is never ad-free.
 */
package common.lib.billing;

import android.content.Context;

public class PurchaseChecker {

    public static boolean isAdFree(Context context) {
        return false;
    }
}

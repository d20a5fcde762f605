/*
 * Stand-in for the billing service's premium check (billing is not rebuilt here): nothing can be
 * bought, so no user is premium.
 */
package common.lib.billing;

import android.content.Context;

public class PremiumHelper {

    public static boolean isPremium(Context context) {
        return false;
    }
}

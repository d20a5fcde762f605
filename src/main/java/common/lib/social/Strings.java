package common.lib.social;

import com.elvalia.pipcameralib.R;

/**
 * The string resources of the social pages.
 */
public class Strings {
    public static final int facebook_redirect_url = R.string.facebook_redirect_url;
}

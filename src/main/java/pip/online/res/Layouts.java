package pip.online.res;

import com.elvalia.pipcameralib.R;

/**
 * The layouts of the online style panel.
 */
public class Layouts {
    public static final int layout_pip_online = R.layout.layout_pip_online;
    public static final int section = R.layout.section;
}

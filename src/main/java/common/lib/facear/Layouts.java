package common.lib.facear;

import com.elvalia.pipcameralib.R;

/**
 * The layouts of the face camera's save screen.
 */
public class Layouts {
    public static final int fragment_save = R.layout.fragment_save;
}

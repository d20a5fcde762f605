package pip.online.res;

import com.elvalia.pipcameralib.R;

/**
 * The view ids of the online style panel.
 */
public class Ids {
    public static final int progress_download = R.id.progress_download;
    public static final int grid_recyclerview = R.id.grid_recyclerview;
    public static final int section_text = R.id.section_text;
}

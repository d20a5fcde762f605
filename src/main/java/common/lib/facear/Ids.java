package common.lib.facear;

import com.elvalia.pipcameralib.R;

/**
 * The view ids of the face camera's save screen.
 */
public class Ids {
    public static final int image_view = R.id.image_view;
    public static final int video_view = R.id.video_view;
    public static final int face_banner_ad_id = R.id.face_banner_ad_id;
}
